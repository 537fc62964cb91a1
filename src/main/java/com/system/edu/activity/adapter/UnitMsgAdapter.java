/*
 * Turns UnitMsg entries into rows of the shared item_list_promotion layout, writing only the
 * message name into each row. A row is inflated and its views looked up only when no recycled row
 * is given; otherwise the ViewHolder stored in the row's tag is reused.
 */
package com.system.edu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.UnitMsg;
import com.system.edu.utils.MyViewHolder;

public class UnitMsgAdapter extends BaseCustomAdapter<UnitMsg> {

	public UnitMsgAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each new row's holder goes into its tag, so the cast in the else branch finds it on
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
		UnitMsg item = getListData().get(position);
		// Only the name is written, so the icon and second line keep whatever content the layout
		// gives them.
		holder.name.setText(item.getMsgName());

		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	/**
	 * Holds the views looked up for one row.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView time;
	}

}
