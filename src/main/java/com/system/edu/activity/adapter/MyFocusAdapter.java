/*
 * Turns MyFocus entries into rows of the shared item_list_promotion layout, showing the focus
 * title and its creation time. A new row and its ViewHolder are built only when no recycled row is
 * offered; otherwise the holder comes back from the row's tag.
 */
package com.system.edu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.MyFocus;
import com.system.edu.utils.MyViewHolder;

public class MyFocusAdapter extends BaseCustomAdapter<MyFocus> {

	public MyFocusAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated without a parent, and each new row's holder goes into its tag for
		// reuse.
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
		MyFocus item = getListData().get(position);
		holder.name.setText(item.getFocusTitle());
		// The creation time is shown exactly as the item holds it, with no formatting here.
		holder.time.setText(item.getCreateTime());

		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	/**
	 * Holds the row's looked-up views; only name and time are written by this adapter.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView time;
	}

}
