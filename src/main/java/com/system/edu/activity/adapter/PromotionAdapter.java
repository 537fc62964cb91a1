/*
 * Turns PromotionItem entries into rows of the shared item_list_promotion layout, showing the
 * title and the end date with the icon hidden. Rows are recycled: a new row is inflated and its
 * views are looked up only when none is offered, and the ViewHolder kept in the row's tag is
 * reused after that.
 */
package com.system.edu.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.PromotionItem;
import com.system.edu.utils.MyViewHolder;

public class PromotionAdapter extends BaseCustomAdapter<PromotionItem> {

	public PromotionAdapter(Context context) {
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
		PromotionItem item = getListData().get(position);
		// The icon is hidden on every bind, so the layout's image slot takes no space in any
		// promotion row.
		holder.icon.setVisibility(View.GONE);
		holder.name.setText(item.getTitle());
		// The end date is shown as the item holds it, with no formatting.
		holder.time.setText(item.getEndDate());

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
