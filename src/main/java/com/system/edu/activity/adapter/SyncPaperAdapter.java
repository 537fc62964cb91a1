/*
 * Turns SyncPaper entries into rows of the shared item_list_promotion layout, with the title as
 * the main line and the paper type as the second line. A row is inflated and its views looked up
 * only when no recycled row is given; recycled rows reuse the ViewHolder kept in their tag.
 */
package com.system.edu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.SyncPaper;
import com.system.edu.utils.MyViewHolder;

public class SyncPaperAdapter extends BaseCustomAdapter<SyncPaper> {

	public SyncPaperAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder creation and setTag happen together, so the cast in the else branch always finds
		// a ViewHolder.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_list_promotion, null);
			holder = new ViewHolder();
			holder.icon = MyViewHolder.get(convertView, R.id.icon);
			holder.name = MyViewHolder.get(convertView, R.id.tv_plist_item_name);
			holder.time = MyViewHolder.get(convertView,
					R.id.tv_plist_item_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position must be a valid index into getListData().
		SyncPaper item = getListData().get(position);
		holder.name.setText(item.getTitle());
		// The time view receives the paper type, not a time.
		holder.time.setText(item.getType());

		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	/**
	 * Holds the row's looked-up views; only name and time are written here.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView time;
	}

}
