/*
 * Turns NotifyItem entries into rows of the shared item_list_promotion layout with an icon, a
 * title and a time. Rows are recycled through a ViewHolder kept in each row's tag. Icons are
 * fetched with Picasso from an address built from the item itself, and each bind either starts a
 * new load or clears the icon.
 */
package com.system.edu.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.NotifyItem;
import com.system.edu.utils.MyViewHolder;

public class NotifyAdapter extends BaseCustomAdapter<NotifyItem> {

	public NotifyAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled; its holder is stored in the tag so
		// later binds skip the lookups.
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
		NotifyItem item = getListData().get(position);
		// A background color stands in for the icon while it loads and when loading fails. Rows
		// with no icon start no load and drop a recycled row's icon.
		if (!TextUtils.isEmpty(item.getIcon())) {
			Picasso.with(context)
					.load(item.getHost() + item.getIcon())
					.placeholder(R.color.common_bg_color)
					.error(R.color.common_bg_color).into(holder.icon);
		} else {
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(null);
		}
		// Title and time are both rewritten on every bind, so a recycled row never keeps its last
		// item's text.
		holder.name.setText(item.getTitle());
		holder.time.setText(item.getTime());
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView time;
	}

}
