/*
 * Lists repair notes. initData creates the backing list and a NotesAdapter over it. setData
 * refills that list in place and shows the no-data layout when the result is empty. A tapped row
 * posts the matching item on the default EventBus with CMD_Page_NoteItem. setData relies on
 * initData having run, since it uses both the list and the adapter.
 */
package com.quarevex.repairnotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.eltaza.adapter.NotesAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.RepairItemBean;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists repair notes. Tapping one posts an EventBean with CMD_Page_NoteItem and that item, which
 * DetailFragment handles.
 */
public class NotesFragment extends BaseFragment
{

	@BindView(R.id.fragment_notes_layout_nodata)
	LinearLayout layoutNoData;


	@BindView(R.id.fragment_notes_listview)
	ListView listview;


	private NotesAdapter adapter;

	private String TAG;
	private List<RepairItemBean> repairNotes;




	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_notes,container);

		TAG = getClass().getSimpleName();

		return view;
	}

	@Override
	protected void initWidget(View v) 
	{

		



	}


	@OnItemClick(R.id.fragment_notes_listview)
	public void onItemClick(View view, int position)
	{

		// position indexes repairNotes, the same list object the adapter was given, so the tapped
		// row and the posted item match.
		EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_NoteItem,repairNotes.get(position)));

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
		// The list is cleared rather than replaced, so the adapter keeps pointing at the list it
		// was built with.
		repairNotes.clear();
		
		// Null data is treated like an empty list, which leaves the no-data layout visible.
		if ( data != null)
			repairNotes.addAll(data);
		
		adapter.notifyDataSetChanged();
		
		if (repairNotes.size() == 0)
			layoutNoData.setVisibility(View.VISIBLE);
		else
			layoutNoData.setVisibility(View.GONE);
	}

}
