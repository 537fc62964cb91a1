/*
 * Binds GridViewItem rows to grid cells, each cell showing only the item's name and reusing a
 * recycled cell when the grid offers one. No paging happens, because onReachBottom does nothing.
 */
package com.system.edu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.GridViewItem;

/**
 * Category cells: each shows its item's name.
 */
public class GridTextViewAdapter extends BaseCustomAdapter<GridViewItem> {

	public GridTextViewAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only the first time a cell is used, with no parent; later calls
			// only rebind the text.
			convertView = View.inflate(context, R.layout.activity_main_notify_type_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).name);
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}
}
