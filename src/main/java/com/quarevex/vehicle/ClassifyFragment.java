/*
 * Shows a flat list of VehicleGroupBean rows in a ListView and lets the user select or deselect
 * every listed vehicle at once. setEventCmd must be called before initData, because initData
 * copies eventCmd into the adapter. setData then fills the list, sorting by vehicle validity when
 * eventCmd is CMD_Page_Vehicle_Valid, and posts an EventBean carrying the row count. Selected vids
 * are kept in the UserSession singleton, not in the rows. onMessageEvent runs on the main thread
 * and handles jump requests tagged with this fragment's eventCmd by opening MonitorActivity for
 * that row's vehicle.
 */
package com.quarevex.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activity.main.MonitorActivity;
import com.eltaza.adapter.VehicleGroupAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehicleGroupBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassifyFragment extends BaseFragment
{
    private String TAG;
    @BindView(R.id.fragment_vehicle_classify_layout_lastlevel)
    LinearLayout layoutLastLevel;
    @BindView(R.id.fragment_vehicle_classify_imageview_selectall)
    ImageView ivSelectAll;
    @BindView(R.id.fragment_vehicle_classify_listview)
    ListView listview;

    private VehicleGroupAdapter adapter;
    private List<VehicleGroupBean> listGroups;
    /**
     * Tags this fragment's events. Incoming CMD_Page_Vehicle_JumpMonitor is handled only when its type equals this
     * value, and setData posts it with the row count.
     */
    private int eventCmd;
    public boolean isShowSearch;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TAG = getClass().getSimpleName();
        setEventBus();
        return  inflater.inflate(R.layout.fragment_vehicle_classify,container);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    protected void initWidget(View v) {

    }

    @Override
    protected void initData()
    {
        // setData clears and refills this list and calls the adapter, so initData must run before
        // setData. The adapter is given this same list instance, which is why setData changes it
        // in place.
        if(listGroups==null)
        {
            listGroups =new ArrayList<>();
        }
        adapter =new VehicleGroupAdapter(getActivity(), listGroups);
        // Copied once, so a later setEventCmd call does not reach the adapter.
        adapter.indexFragment=eventCmd;
        listview.setAdapter(adapter);
    }

    @OnClick({R.id.fragment_vehicle_classify_layout_selectall})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fragment_vehicle_classify_layout_selectall:
            {
                if(ivSelectAll.isSelected())
                {
                    ivSelectAll.setSelected(false);
                }
                else
                {
                    ivSelectAll.setSelected(true);
                }
                // With no logged-in user the icon still toggles, but no vids change and no event
                // is posted.
                UserBean user=UserSession.getInstance().getUserBean();
                if(user!=null) {
                    // Rows without a vehicle are skipped. Every vehicle row is added to or removed
                    // from the selection to match the icon's new state, whatever each row's state
                    // was before.
                    for (VehicleGroupBean item : listGroups)
                    {
                        if(item.vehicle!=null)
                        {
                            if(ivSelectAll.isSelected())
                            {
                                UserSession.getInstance().addSelctedVid(item.vehicle.vid);
                            }
                            else
                            {
                                UserSession.getInstance().removeSelctedVid(item.vehicle.vid);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Always posts CMD_Page_Vehicle_Monitor with a count of 0, telling listeners
                    // that the selection changed.
                    EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Vehicle_Monitor,0));
                }
                break;
            }
        }
    }

    public void setEventCmd(int cmd)
    {
        this.eventCmd=cmd;
    }

    /**
     * A null list hides the last-level layout and leaves the rows as they were. Any other list
     * replaces the rows, so an empty list clears them and posts a count of 0.
     */
    public void setData(List<VehicleGroupBean> listData)
    {
        if(listData==null)
        {
            layoutLastLevel.setVisibility(View.GONE);
        }
        else
        {
            if(layoutLastLevel!=null) {layoutLastLevel.setVisibility(View.VISIBLE);}
            listGroups.clear();
            // The sort is applied to the caller's list in place, before it is copied into
            // listGroups. Every row must have a non-null vehicle here.
            if(eventCmd==EventBean.CMD_Page_Vehicle_Valid)
            {
                adapter.isValidTab(true);
                // sort by vehicle validity, ascending
                Comparator<VehicleGroupBean> c = new Comparator<VehicleGroupBean>()
                {
                    @Override
                    public int compare(VehicleGroupBean arg0, VehicleGroupBean arg1)
                    {
                        int one=arg0.vehicle.valid;
                        int two=arg1.vehicle.valid;
                        // Ascending by valid. For example, valid 2 against valid 1 returns 1, so
                        // the vehicle with valid 1 comes first.
                        return one > two ? 1 : (one == two ? 0 : -1);
                    }
                };
                Collections.sort(listData,c);
            }
            if(listData.size()>0)
            {
                listGroups.addAll(listData);
            }
            if(layoutLastLevel!=null)
            {
                // For example, one row hides the layout and two rows show it.
                if(listGroups.size()<=1)
                {
                    layoutLastLevel.setVisibility(View.GONE);
                }
                else
                {
                    layoutLastLevel.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // Tagged with eventCmd so listeners can tell which tab's count changed;
            // listData.size() equals the number of rows now shown.
            EventBus.getDefault().post(new EventBean(eventCmd,listData.size()));
        }
    }

    public void notifyAdapter()
    {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event)
    {
        switch (event.cmd)
        {
            case EventBean.CMD_Page_Vehicle_JumpMonitor:
            {
                // event.iMsg is an index into listGroups. The jump is ignored while isShowSearch
                // is true or when the event is tagged for another eventCmd.
                if(event.type==eventCmd&&!isShowSearch)
                {
                    VehicleGroupBean item=listGroups.get(event.iMsg);
                    if(item.vehicle.realInfo!=null)
                    {
                        Intent intent =new Intent(getActivity(), MonitorActivity.class);
                        // The vid is passed under Keys.Intent_Activity for MonitorActivity to
                        // read.
                        intent.putExtra(Keys.Intent_Activity,item.vehicle.vid);
                        startActivity(intent);
                    }
                    else
                    {
                        // Without realInfo there is no position to monitor, so a message is shown
                        // instead of opening the activity.
                        showLoadResult("该车无位置信息");
                    }
                }
            }
            break;
        }
    }
}
