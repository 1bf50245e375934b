package com.quarevex.reapair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.eltaza.adapter.DateAdapter;
import com.eltaza.bean.DateBean;
import com.eltaza.bean.EventBean;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a grid of dates. Tapping one posts an EventBean with CMD_Page_Repair_Date and the tapped DateBean.
 */
public class DateFragment extends BaseFragment
{

	@BindView(R.id.fragment_date_gridview)
	GridView gridView;


	private DateAdapter adapter;
	private List<DateBean> listDate;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_date,container,false);
	}

	@Override
	protected void initWidget(View v) 
	{


	}



	@Override
	protected void initData() 
	{

		// setData may run before initData. In that case listDate already holds the caller's list,
		// and the adapter must be built on it rather than on a new one.
		if (listDate == null)
		{
			listDate = new ArrayList<>();
		}

		adapter = new DateAdapter(getActivity(),listDate);

		gridView.setAdapter(adapter);
	}




	@OnItemClick(R.id.fragment_date_gridview)
	public void onItemClick(int position) 
	{

		// position indexes listDate, the same list the adapter displays.
		EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Repair_Date,listDate.get(position)));
		
	}


	
	@Override
	public void onDestroy() 
	{

		super.onDestroy();
	}

	/**
	 * Before initData the caller's list is kept by reference. Afterwards its contents are copied
	 * into the existing list, so the adapter's reference stays valid; the kept list itself needs
	 * no copy.
	 */
	public void setData(List<DateBean> dates) 
	{
		if (adapter != null)
		{
			if (dates != listDate)
			{
				listDate.clear();

				listDate.addAll(dates);
			}

			adapter.notifyDataSetChanged();
		}
		else
		{
			listDate = dates;
		}
	}
	
}
