/*
 * Lists the detail lines of one repair record as plain strings, one item_notesdetail TextView per
 * line, and treats a null list as empty.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vehicle.yyt.R;

import java.util.List;

/**
 * 维修记录的明细行
 */
public class DetailAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> listDetail;

	public DetailAdapter(Context context, List<String> listDetail) {
		this.context = context;
		this.listDetail = listDetail;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem is never called on it.
		return listDetail == null ? 0 : listDetail.size();
	}

	@Override
	public String getItem(int position) {
		return listDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notesdetail, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
