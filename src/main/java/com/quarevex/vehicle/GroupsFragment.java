/*
 * Lets the user browse a group tree one level at a time and select the vehicles at the current
 * level. listCache is a stack of GroupBeans running from the root to the group now shown.
 * cacheToShow rebuilds listShow, the adapter's rows, from the top of that stack, with sub-groups
 * first and vehicles after them. A CMD_Page_Vehicle_Group event pushes the chosen sub-group, and
 * the last-level text pops one level but never removes the root. realInfoListener is registered on
 * TcpCenter in initData and removed in onDestroy, and it writes live position updates into the
 * matching vehicle row.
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
import com.eltaza.bean.GroupBean;
import com.eltaza.bean.GroupItemBean;
import com.eltaza.bean.RealInfoBean;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehicleGroupBean;
import com.eltaza.bean.VehiclesBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.interfas.RealInfoListener;
import com.eltaza.net.TcpCenter;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupsFragment extends BaseFragment
{
    private String TAG;
    @BindView(R.id.fragment_vehicle_all_layout_selectall)
    LinearLayout layoutSelectAll;
    @BindView(R.id.fragment_vehicle_all_imageview_selectall)
    ImageView ivSelectAll;
    @BindView(R.id.fragment_vehicle_all_layout_lastlevel)
    LinearLayout layoutLastLevel;
    @BindView(R.id.fragment_vehicle_all_listview)
    ListView listview;
    private VehicleGroupAdapter adapter;
    private List<VehicleGroupBean> listShow;
    private List<GroupBean> listCache;
    /**
     * While true, jump events in onMessageEvent are ignored.
     */
    public  boolean isShowSearch;
    /**
     * Never reassigned, so incoming CMD_Page_Vehicle_JumpMonitor must carry type 0 to reach this fragment.
     */
    private int indexFragment=0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TAG = getClass().getSimpleName();
        setEventBus();
        return  inflater.inflate(R.layout.fragment_vehicle_all,container);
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
        // Removes the listener added in initData so TcpCenter stops calling back into this
        // fragment.
        TcpCenter.getInstance().removeRealInfoListener(realInfoListener);
    }

    @Override
    protected void initWidget(View v) {

    }

    @Override
    protected void initData()
    {
        // setData pushes onto listCache and cacheToShow fills listShow, so initData must run
        // before setData.
        listCache = new ArrayList<>();
        listShow =new ArrayList<>();
        adapter =new VehicleGroupAdapter(getActivity(),listShow);
        adapter.indexFragment=indexFragment;
        listview.setAdapter(adapter);
        // The listener is registered only after the adapter exists, since its callback notifies
        // the adapter.
        TcpCenter.getInstance().addRealInfoListener(realInfoListener);
    }

    @OnClick({R.id.fragment_vehicle_all_textview_lastlevel,R.id.fragment_vehicle_all_layout_selectall})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fragment_vehicle_all_textview_lastlevel:
            {
                // For example, a stack of [root, A] pops to [root]. With only the root left, the
                // click does nothing.
                if(listCache.size()>1)
                {
                    listCache.remove(listCache.size()-1);
                    cacheToShow();
                }
            }
            break;
            case R.id.fragment_vehicle_all_layout_selectall:
            {
                if(ivSelectAll.isSelected())
                {
                    ivSelectAll.setSelected(false);
                }
                else
                {
                    ivSelectAll.setSelected(true);
                }
                UserBean user=UserSession.getInstance().getUserBean();
                if(user!=null)
                {
                    // Only vehicles directly in the current group are affected, not those in its
                    // sub-groups. The icon is reset whenever cacheToShow changes the level.
                    GroupBean showData=listCache.get(listCache.size() - 1);
                    if(showData.vehicles!=null)
                    {
                        for (VehiclesBean vehicle : showData.vehicles)
                        {
                            if(ivSelectAll.isSelected())
                            {
                                UserSession.getInstance().addSelctedVid(vehicle.vid);
                            }
                            else
                            {
                                UserSession.getInstance().removeSelctedVid(vehicle.vid);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Posted only when a user is logged in and the current group has a vehicle
                        // list.
                        EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Vehicle_Monitor,0));
                    }
                }
            }
            break;
            default:
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event)
    {
        switch (event.cmd)
        {
            case EventBean.CMD_Page_Vehicle_Group:
            {
                UserBean user=UserSession.getInstance().getUserBean();
                if(user!=null)
                {
                    // event.iMsg indexes listShow. Group rows come before vehicle rows, so an
                    // index below the sub-group count picks a group.
                    VehicleGroupBean item =listShow.get(event.iMsg);
                    if(item.groups!=null)
                    {
                        // descend into the clicked sub-group
                        String gid=item.groups.gid;
                        GroupBean groupCach=listCache.get(listCache.size()-1);
                        listCache.set(listCache.size()-1,groupCach);
                        // The row carries only a GroupItemBean copy of gid, pid and name, so the
                        // full GroupBean is looked up by gid among the current group's children.
                        // With no match, nothing is pushed and the current level is simply
                        // redrawn.
                        for (GroupBean group : groupCach.groups)
                        {
                            if(group.gid.equals(gid))
                            {
                                listCache.add(group);
                                break;
                            }
                        }
                        cacheToShow();
                    }
                }
            }
            break;
            case EventBean.CMD_Page_Vehicle_JumpMonitor:
            {
                if(event.type==indexFragment&&!isShowSearch)
                {
                    VehicleGroupBean item=listShow.get(event.iMsg);
                    // Group rows have no vehicle, so they also take the no-position branch.
                    if(item.vehicle!=null&&item.vehicle.realInfo!=null)
                    {
                        Intent intent =new Intent(getActivity(), MonitorActivity.class);
                        intent.putExtra(Keys.Intent_Activity,item.vehicle.vid);
                        startActivity(intent);
                    }
                    else
                    {
                        showLoadResult("该车无位置信息");
                    }
                }
            }
            break;
        }
    }

    private void cacheToShow()
    {
        // Each level starts deselected, because a selected icon would refer to the previous
        // level's vehicles.
        ivSelectAll.setSelected(false);
        GroupBean showData=listCache.get(listCache.size()-1);
        listShow.clear();
        if(showData.groups!=null)
        {
            List<GroupBean> dataGroup=showData.groups;
            for(int i=0;i<dataGroup.size();i++)
            {
                GroupBean itemGroup=dataGroup.get(i);
                // Each sub-group becomes a row with only groups set and vehicle left unset.
                VehicleGroupBean item =new VehicleGroupBean();
                item.groups =new GroupItemBean();
                item.groups.gid=itemGroup.gid;
                item.groups.pid=itemGroup.pid;
                item.groups.gName=itemGroup.gName;
                listShow.add(item);
            }
        }
        // Each vehicle gets its realInfo from the current TcpCenter map. A vid with no entry gets
        // null, which CMD_Page_Vehicle_JumpMonitor reports as having no position.
        HashMap<String, RealInfoBean> mapRealInfo= TcpCenter.getInstance().getMapRealInfo();
        if(showData.vehicles!=null)
        {
            List<VehiclesBean> dataVehicles=showData.vehicles;
            for(int i=0;i<dataVehicles.size();i++)
            {
                VehicleGroupBean item =new VehicleGroupBean();
                item.vehicle=dataVehicles.get(i);
                // item.vehicle is the same VehiclesBean held in the tree, so the realInfo is
                // written into listCache's data as well.
                item.vehicle.realInfo=mapRealInfo.get(item.vehicle.vid);
                listShow.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        // The last-level control is shown only below the root: a stack size of 1 hides it, and 2
        // or more shows it.
        layoutLastLevel.setVisibility(listCache.size()>1?View.VISIBLE:View.GONE);
    }

    public void setData(List<GroupBean> listTree)
    {
        // Only the first element of listTree is used, and it is pushed on top of whatever the
        // stack already holds. An empty list throws IndexOutOfBoundsException.
        listCache.add(listTree.get(0));
        cacheToShow();
    }

    public void notifyAdapter()
    {
        adapter.notifyDataSetChanged();
    }

    private RealInfoListener realInfoListener=new RealInfoListener()
    {
        // Bulk updates are ignored; only single-vehicle updates change rows.
        @Override
        public void vehicles(HashMap<String, RealInfoBean> mapData)
        {

        }
        @Override
        public void vehicle(RealInfoBean data)
        {
            // Finds the first shown row whose vehicle has data.vid, stores the new realInfo there
            // and refreshes the list. Vehicles at other levels keep their old value until
            // cacheToShow reads TcpCenter's map again.
            for(int i=0;i<listShow.size();i++)
            {
                VehicleGroupBean item =listShow.get(i);
                if(item.vehicle!=null)
                {
                    if(item.vehicle.vid.equals(data.vid))
                    {
                        item.vehicle.realInfo=data;
                        listShow.set(i,item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };
}
