/*
 * Feeds a list of TrackItemBean records to an AdapterView, one inflated layout_trackform row per
 * record. getView reuses a recycled row when one is passed in and recovers its ViewHolder from the
 * view tag. Otherwise it inflates a new row and builds a holder whose constructor binds the views
 * through ButterKnife and resizes them with ViewReset. Each call then writes the record's date,
 * park and mileage values, the alarm text and the address list into the holder.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltaza.bean.TrackItemBean;
import com.eltaza.util.ViewReset;
import com.vehicle.yyt.R;

import java.util.List;

public class TrackFormAdapter extends BaseAdapter {
    private final String TAG;
    private final Context context;
    private final List<TrackItemBean> listTrack;

    public TrackFormAdapter(Context context, List<TrackItemBean> listTrack) {
        this.context = context;
        this.TAG = getClass().getSimpleName();
        this.listTrack = listTrack;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so items the caller adds or removes show up once the
        // adapter is notified.
        return listTrack.size();
    }

    @Override
    public TrackItemBean getItem(int position) {
        return listTrack.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_trackform, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TrackItemBean itemBean = getItem(position);
        // The TextView's tag is concatenated in front of the value. For example, a tag of "Time:"
        // and a date of "08:00" give "Time:08:00"; a null tag would be rendered as the text
        // "null".
        holder.tvTime.setText(holder.tvTime.getTag() + itemBean.date);
        holder.tvSpeed.setText(holder.tvSpeed.getTag() + itemBean.park);
        holder.tvMileage.setText(holder.tvMileage.getTag() + itemBean.mileage);
        // Both null and empty alarm text hide the whole alarm block. Visibility is set in both
        // branches because a recycled row still carries the previous record's state.
        if (itemBean.alarm == null || itemBean.alarm.length() == 0) {
            holder.layoutAlarm.setVisibility(View.GONE);
        } else {
            holder.tvAlarm.setText(itemBean.alarm);
            holder.layoutAlarm.setVisibility(View.VISIBLE);
        }
        holder.tvAddress.setText(itemBean.addressList);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.layout_oilform_textview_time)
        TextView tvTime;
        @BindView(R.id.layout_oilform_textview_speed)
        TextView tvSpeed;
        @BindView(R.id.layout_oilform_textview_mileage)
        TextView tvMileage;
        @BindView(R.id.layout_oilform_layout_alarm)
        LinearLayout layoutAlarm;
        @BindView(R.id.layout_oilform_textview_alarm)
        TextView tvAlarm;
        @BindView(R.id.layout_oilform_layout_machine)
        LinearLayout layoutMachine;
        @BindView(R.id.layout_oilform_textview_machine)
        TextView tvMachine;
        @BindView(R.id.layout_oilform_textview_address)
        TextView tvAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            new ViewReset().setViewsSize(view);
        }
    }
}
