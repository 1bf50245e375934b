/*
 * Shows one repair item's details. onMessageEvent runs on the main thread and reacts only to
 * CMD_Page_NoteItem. It fills the header text views by appending item values to each view's tag
 * text, colours the status value, and puts the item's detail lines into the list through a
 * DetailAdapter. initData builds a NotesAdapter over repairNotes, and setData refills that list
 * and toggles the no-data layout. setData needs initData to have run first, because it uses both
 * the list and the adapter.
 */
package com.quarevex.repairnotes;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.eltaza.adapter.DetailAdapter;
import com.eltaza.adapter.NotesAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.RepairItemBean;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the header and detail lines of a repair item when an EventBean with CMD_Page_NoteItem arrives, which
 * NotesFragment posts on item click.
 */
public class DetailFragment extends BaseFragment
{

	@BindView(R.id.fragment_detail_layout_nodata)
	LinearLayout layoutNoData;

	//信息头布局的组件
	@BindView(R.id.item_notes_imageview_more)
	ImageView ivMore;

	@BindView(R.id.item_notes_textview_createdate)
	TextView tvCreatedate;

	@BindView(R.id.item_notes_textview_status)
	TextView tvStatus;

	@BindView(R.id.item_notes_textview_plateno)
	TextView tvPlateno;

	@BindView(R.id.item_notes_textview_ordertype)
	TextView tvOrdertype;



	@BindView(R.id.fragment_detail_listview)
	ListView listview;


	//维修类型的数组
	@BindArray(R.array.array_repairtype)
	String[] aRepairType;

	private NotesAdapter adapter;

	private String TAG;
	private List<RepairItemBean> repairNotes;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		TAG = getClass().getSimpleName();

		setEventBus();

		return inflater.inflate(R.layout.fragment_detail,container);
	}

	@Override
	protected void initWidget(View v)
	{


	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBean eventBean)
	{
		// Events with any other command are ignored.
		if (eventBean.cmd == EventBean.CMD_Page_NoteItem)
		{
			//设置头部数据

			ivMore.setVisibility(View.GONE);

			// The view's tag serves as the label prefix, so the shown text is the tag followed by
			// the item's date.
			tvCreatedate.setText(tvCreatedate.getTag() + eventBean.repairItem.date);
			//修改status字体颜色
			String status = tvStatus.getTag() + eventBean.repairItem.getStatus();
			SpannableString s = new SpannableString(status);
			// Colour used for any status other than 0 or 1; status 0 uses #FF9800 and 1 uses
			// #2196F3.
			String color = "#212121";

			if (eventBean.repairItem.status == 0)
			{
				color = "#FF9800";
			}
			else if (eventBean.repairItem.status == 1)
			{
				color = "#2196F3";
			}

			// The span covers only the trailing status value: with a tag of "Status: " (8 chars)
			// and a status of "Done" (4), the string is 12 long and the span runs over [8, 12).
			s.setSpan(new ForegroundColorSpan(Color.parseColor(color)),status.length() - eventBean.repairItem.getStatus().length(),status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvStatus.setText(s);
			tvPlateno.setText(tvPlateno.getTag() + eventBean.repairItem.plateNo);

			// repairItem.type indexes aRepairType directly, so it must lie between 0 and the array
			// length minus one.
			tvOrdertype.setText(tvOrdertype.getTag() + aRepairType[eventBean.repairItem.type]);

			// Replaces the list's adapter with one over this item's detail lines.
			listview.setAdapter(new DetailAdapter(getActivity(),eventBean.repairItem.detail));

		}

	}

	@Override
	protected void initData()
	{
		if (repairNotes == null)
		{
			repairNotes = new ArrayList<RepairItemBean>();
		}

		adapter = new NotesAdapter(getActivity(),repairNotes);

		listview.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
	}




	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}

	public void setData(List<RepairItemBean> data)
	{

		// The list is cleared and refilled in place, so the adapter built in initData keeps the
		// same list object; null data leaves the list empty.
		repairNotes.clear();

		if ( data != null)
			repairNotes.addAll(data);

		adapter.notifyDataSetChanged();

		// An empty list shows the no-data layout; otherwise that layout is hidden.
		if (repairNotes.size() == 0)
			layoutNoData.setVisibility(View.VISIBLE);
		else
			layoutNoData.setVisibility(View.GONE);
	}

}
