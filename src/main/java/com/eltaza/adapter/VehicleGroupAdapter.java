/*
 * Lists vehicle groups and individual vehicles in one adapter, where each VehicleGroupBean carries
 * either a groups part or a vehicle part. getView reuses or inflates an item_vehiclegroup row and
 * first resets the properties that differ between cases. It then fills group rows with the group
 * name and icon, and vehicle rows with plate, rotation badge, drive status, date, selection icon
 * and a state icon loaded through Glide. Selection lives in the shared UserSession set of selected
 * vids: tapping the selection icon adds or removes the vehicle's vid, posts an EventBean and
 * redraws the list so every row rereads that set. Row and detail taps either post navigation
 * events or start DetailActivity.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.activity.main.DetailActivity;
import com.bumptech.glide.Glide;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.RealInfoBean;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehicleGroupBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.util.ViewReset;
import com.eltaza.widget.GlideCircle;
import com.vehicle.yyt.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VehicleGroupAdapter extends BaseAdapter {
    private final String TAG;
    private final Context context;
    private final List<VehicleGroupBean> listCars;
    /**
     * Public, and read only when a vehicle row is tapped, so the value at tap time is what goes
     * into the jump event.
     */
    public int indexFragment;
    private boolean isValid;
    private UserBean user;

    public VehicleGroupAdapter(Context context, List<VehicleGroupBean> listCars) {
        this.context = context;
        this.TAG = getClass().getSimpleName();
        this.listCars = listCars;
        this.user = UserSession.getInstance().getUserBean();
    }

    @Override
    public int getCount() {
        return listCars.size();
    }

    @Override
    public VehicleGroupBean getItem(int position) {
        return listCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vehiclegroup, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VehicleGroupBean item = getItem(position);
        // Reset on every bind because the no-realInfo branch below clears the background with 0.
        // Without this, a recycled row would keep that cleared background.
        convertView.setBackgroundResource(R.drawable.sl_item_vehicle);
        holder.tvDesc.setTextColor(holder.cRemind);
        // groups is tested first, so an item with both parts is shown as a group. An item with
        // neither part gets no updates beyond the two resets above.
        if (item.groups != null) {
            holder.tvRotateStatus.setVisibility(View.GONE);
            holder.vSpace.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.GONE);
            holder.ivSelected.setVisibility(View.GONE);
            // Group icons are loaded without the circular transform used for vehicle state icons.
            Glide.with(context).load(R.drawable.ic_vehicle_group).dontAnimate().into(holder.ivState);
            holder.tvPlate.setText(item.groups.gName);
            holder.tvDesc.setText("");
            holder.tvStatus.setText("");
            holder.ivMore.setVisibility(View.GONE);
        } else if (item.vehicle != null) {
            // Hidden first so that only rotate values 1 and -1 below turn the badge back on; any
            // other value, or a missing realInfo, leaves it hidden.
            holder.tvRotateStatus.setVisibility(View.GONE);
            holder.vSpace.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvPlate.setText(item.vehicle.plateNo);
            holder.ivMore.setVisibility(View.VISIBLE);

            RealInfoBean realInfo = item.vehicle.realInfo;
            if (realInfo != null) {
                if (realInfo.rotate == 1) {
                    holder.tvRotateStatus.setVisibility(View.VISIBLE);
                    holder.tvRotateStatus.setBackgroundResource(R.drawable.circle_roatestatus_0);
                    holder.tvRotateStatus.setText("正");
                } else if (realInfo.rotate == -1) {
                    holder.tvRotateStatus.setVisibility(View.VISIBLE);
                    holder.tvRotateStatus.setBackgroundResource(R.drawable.circle_roatestatus_1);
                    holder.tvRotateStatus.setText("反");
                }
                holder.tvStatus.setText(realInfo.driveStatus);
                holder.tvDesc.setText(realInfo.date);
                holder.ivSelected.setVisibility(View.VISIBLE);

                // Membership in the session set drives the selected state, so it survives row
                // recycling and matches what the click handler changed.
                boolean isSelcted = UserSession.getInstance().getSelctedVids().contains(realInfo.vid);
                holder.ivSelected.setSelected(isSelcted);

                // The first match wins: a non-empty alarm shows the alarm icon whatever the
                // status. Otherwise status 2, 0 and 1 each pick an icon; for example, alarm ""
                // with status 0 shows the park icon.
                if (realInfo.alarm.length() > 0) {
                    Glide.with(context).load(R.drawable.ic_state_alarm).dontAnimate()
                            .bitmapTransform(new GlideCircle(context)).into(holder.ivState);
                } else if (realInfo.status == 2) {
                    Glide.with(context).load(R.drawable.ic_state_offline).dontAnimate()
                            .bitmapTransform(new GlideCircle(context)).into(holder.ivState);
                } else if (realInfo.status == 0) {
                    Glide.with(context).load(R.drawable.ic_state_park).dontAnimate()
                            .bitmapTransform(new GlideCircle(context)).into(holder.ivState);
                } else if (realInfo.status == 1) {
                    Glide.with(context).load(R.drawable.ic_state_drive).dontAnimate()
                            .bitmapTransform(new GlideCircle(context)).into(holder.ivState);
                }
            } else {
                // Without realInfo, the row loses its selector background and the selection icon
                // becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
                convertView.setBackgroundResource(0);
                holder.tvStatus.setText("");
                holder.tvDesc.setText("");
                holder.ivSelected.setVisibility(View.INVISIBLE);
                Glide.with(context).load(R.drawable.ic_state_offline).dontAnimate()
                        .bitmapTransform(new GlideCircle(context)).into(holder.ivState);
            }
        }

        // The listener reads the selection from this holder at tap time rather than from the
        // session.
        final ViewHolder holderRef = holder;
        holder.ivSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's current selected state decides the toggle: unselected adds the vid,
                // selected removes it. notifyDataSetChanged then rebinds every visible row, which
                // reapplies setSelected from the updated session set.
                if (!holderRef.ivSelected.isSelected()) {
                    UserSession.getInstance().addSelctedVid(item.vehicle.vid);
                } else {
                    UserSession.getInstance().removeSelctedVid(item.vehicle.vid);
                }
                EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Vehicle_Monitor));
                notifyDataSetChanged();
            }
        });
        // Like the other listeners, this one is attached again on each getView, so a recycled row
        // opens the item it currently shows.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // DetailActivity receives the vehicle's vid under the Intent_Activity extra.
                intent.putExtra(Keys.Intent_Activity, item.vehicle.vid);
                context.startActivity(intent);
            }
        });

        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same groups-first order as getView. Group rows post the group command
                // with the row position; vehicle rows post the jump command with the position and
                // indexFragment.
                if (item.groups != null) {
                    EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Vehicle_Group, position));
                } else if (item.vehicle != null) {
                    EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Vehicle_JumpMonitor, position, indexFragment));
                }
            }
        });

        return convertView;
    }

    public void isValidTab(boolean isValid) {
        this.isValid = isValid;
    }

    class ViewHolder {
        @BindView(R.id.item_vehiclegroup_layout_parent)
        LinearLayout layoutParent;
        @BindView(R.id.item_vehiclegroup_iv_select)
        ImageView ivSelected;
        @BindView(R.id.item_vehiclegroup_v_space)
        View vSpace;
        @BindView(R.id.item_vehiclegroup_iv_state)
        ImageView ivState;
        @BindView(R.id.item_vehiclegroup_laoyut_plate)
        RelativeLayout layoutPlate;
        @BindView(R.id.item_vehiclegroup_tv_rotatestate)
        TextView tvRotateStatus;
        @BindView(R.id.item_vehiclegroup_tv_plate)
        TextView tvPlate;
        @BindView(R.id.item_vehiclegroup_tv_status)
        TextView tvStatus;
        @BindView(R.id.item_vehiclegroup_tv_desc)
        TextView tvDesc;
        @BindView(R.id.item_vehiclegroup_tv_more)
        ImageView ivMore;

        @BindColor(R.color.text_input_hint)
        int cRemind;
        @BindColor(R.color.txt_red)
        int cRed;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            new ViewReset().setViewsSize(view);
        }
    }
}
