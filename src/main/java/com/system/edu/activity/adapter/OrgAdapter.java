/*
 * Turns RecomItem entries into rows of item_list_org showing a picture, the unit name, its address
 * and a labelled phone number. A row is inflated only when no recycled row is offered, and its
 * views are cached in a ViewHolder kept in the row's tag. Pictures load through Picasso from the
 * inherited baseUrl, and every bind rewrites all four views.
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
import com.system.edu.domain.RecomItem;
import com.system.edu.utils.MyViewHolder;

public class OrgAdapter extends BaseCustomAdapter<RecomItem> {

	public OrgAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder creation and setTag go together, so the cast in the else branch always finds a
		// ViewHolder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_org, null);
			holder = new ViewHolder();
			holder.icon = MyViewHolder.get(convertView, R.id.icon);
			holder.name = MyViewHolder.get(convertView, R.id.tv_org_item_name);
			holder.location = MyViewHolder.get(convertView,
					R.id.tv_org_item_location);
			holder.phone = MyViewHolder
					.get(convertView, R.id.tv_org_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position must be a valid index into getListData().
		RecomItem item = getListData().get(position);
		// Only rows with an image path load a picture; the others drop a recycled row's picture.
		// The path has its backslashes removed and is then appended to baseUrl.
		if (!TextUtils.isEmpty(item.getImgHead())) {
			Picasso.with(context)
					.load(baseUrl + item.getImgHead().replaceAll("\\\\", ""))
					.placeholder(R.drawable.a_image_loding)
					.error(R.drawable.a_image_loding).into(holder.icon);
		} else {
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(item.getUnitName());
		// The address is shown as given; a null one is cleared by setText.
		holder.location.setText(item.getUnitAddr());
		// A null phone number leaves the prefix alone.
		holder.phone.setText("联系电话:" + (item.getUnitContactPhone() == null ? "" : item.getUnitContactPhone()));
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	/**
	 * Caches the icon and three text views for one row.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView location;
		TextView phone;
	}
}
