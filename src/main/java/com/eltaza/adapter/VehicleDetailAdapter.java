/*
 * Shows a list of label/value rows, each a Map read through the keys "Key", "Value" and "Tag".
 * getView reuses or inflates an item_detail row and fills the name and content from the map. The
 * presence of "Tag" decides whether the row shows an action label and accented content colour.
 * Taps on the content open the phone dialer for tagged rows with a value, while taps on the action
 * label post an EventBean on the default EventBus.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltaza.bean.EventBean;
import com.eltaza.util.ViewReset;
import com.vehicle.yyt.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleDetailAdapter extends BaseAdapter {
    private final String TAG;
    private final Context context;
    private final List<Map<String, String>> listInfo;

    public VehicleDetailAdapter(Context context, List<Map<String, String>> listInfo) {
        this.context = context;
        this.TAG = getClass().getSimpleName();
        this.listInfo = listInfo;
    }

    @Override
    public int getCount() {
        return listInfo.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, String> item = getItem(position);
        holder.tvName.setText(item.get("Key"));
        holder.tvContent.setText(item.get("Value"));
        // Only the key's presence matters, not its value. Both branches set visibility and colour
        // because recycled rows keep whatever the previous row set. For example, a tagged row with
        // Value "" shows the handle with the first label, while Value "123" shows the second.
        if (item.get("Tag") != null) {
            holder.tvHandle.setVisibility(View.VISIBLE);
            if (item.get("Value") == null || item.get("Value").length() == 0) {
                holder.tvHandle.setText("添加");
            } else {
                holder.tvHandle.setText("修改");
            }
            holder.tvContent.setTextColor(Color.parseColor("#3988fb"));
        } else {
            holder.tvContent.setTextColor(Color.parseColor("#212121"));
            holder.tvHandle.setVisibility(View.GONE);
        }

        // A new listener is attached on every getView, so a recycled row always acts on the map it
        // currently shows.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = item.get("Value");
                // Checks the same conditions again at tap time, so untagged or empty-value rows
                // ignore the tap. ACTION_DIAL only opens the dialer with the number filled in; it
                // places no call.
                if (item.get("Tag") != null && value != null && value.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                    context.startActivity(intent);
                }
            }
        });

        holder.tvHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no row data, so every row's handle posts the same command.
                EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_VehicleDetial));
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_detail_textview_name)
        TextView tvName;
        @BindView(R.id.item_detail_textview_content)
        TextView tvContent;
        @BindView(R.id.item_detail_textview_handle)
        TextView tvHandle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            new ViewReset().setViewsSize(view);
        }
    }
}
