/*
 * Builds repair record rows. Each field of a RepairItemBean is written into its TextView with that
 * view's android:tag text put in front as a label. The integer repair type picks a name from the
 * array_repairtype string array, which is loaded once in the constructor.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltaza.bean.RepairItemBean;
import com.vehicle.yyt.R;

import java.util.List;

/**
 * 维修记录列表, 行的标签文字在 android:tag 中
 */
public class NotesAdapter extends BaseAdapter {
	private final Context context;
	private final List<RepairItemBean> listNotes;
	private final String[] aRepairType;

	public NotesAdapter(Context context, List<RepairItemBean> listNotes) {
		this.context = context;
		this.listNotes = listNotes;
		// Loaded once per adapter so getView does not read resources again for each row.
		this.aRepairType = context.getResources().getStringArray(R.array.array_repairtype);
	}

	@Override
	public int getCount() {
		return listNotes.size();
	}

	@Override
	public RepairItemBean getItem(int position) {
		return listNotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notes, parent, false);
		}
		RepairItemBean item = getItem(position);
		setText(convertView, R.id.item_notes_textview_createdate, item.date);
		setText(convertView, R.id.item_notes_textview_status, item.getStatus());
		setText(convertView, R.id.item_notes_textview_plateno, item.plateNo);
		// type is an index into array_repairtype and must lie within that array's bounds.
		setText(convertView, R.id.item_notes_textview_ordertype, aRepairType[item.type]);
		return convertView;
	}

	private void setText(View row, int id, String value) {
		TextView textView = (TextView) row.findViewById(id);
		// The tag is the label; for example, a tag "Plate: " and a value "X" display as "Plate:
		// X".
		textView.setText(textView.getTag() + value);
	}
}
