/*
 * Adapter for the booking date grid. Each cell is an item_date layout whose root is used as a
 * TextView and shows a DateBean's date and weekday on two lines. Recycled cells are reused, and
 * only their text changes.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltaza.bean.DateBean;
import com.vehicle.yyt.R;

import java.util.List;

/**
 * 预约日期表格
 */
public class DateAdapter extends BaseAdapter {
	private final Context context;
	private final List<DateBean> listDate;

	public DateAdapter(Context context, List<DateBean> listDate) {
		this.context = context;
		this.listDate = listDate;
	}

	@Override
	public int getCount() {
		return listDate.size();
	}

	@Override
	public DateBean getItem(int position) {
		return listDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_date, parent, false);
		}
		DateBean item = getItem(position);
		((TextView) convertView).setText(item.date + "\n" + item.week);
		return convertView;
	}
}
