/*
 * Turns RecomItem entries into rows of item_unit with a picture, name, address, type label and
 * phone. Rows are recycled through a ViewHolder kept in each row's tag, so views are looked up
 * once per inflated row. The picture loads through Picasso from the inherited baseUrl. isType
 * turns the item's unit-type code into a display label.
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

public class RecomAdapter extends BaseCustomAdapter<RecomItem> {

	public RecomAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row and holder are built only when the list offers no recycled row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_unit, null);
			holder = new ViewHolder();
			holder.icon = MyViewHolder.get(convertView,
					R.id.iv_unit_img);
			holder.name = MyViewHolder.get(convertView, R.id.tv_unit_title);
			holder.address = MyViewHolder.get(convertView, R.id.tv_unit_addr);
			holder.type = MyViewHolder.get(convertView, R.id.tv_unit_type);
			holder.phone = MyViewHolder.get(convertView, R.id.tv_unit_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position must be a valid index into getListData().
		RecomItem item = getListData().get(position);
		// Without an image path no load starts and a recycled row's picture goes. With one,
		// backslashes are stripped and baseUrl is prepended.
		String icon = item.getImgHead();
		if (!TextUtils.isEmpty(icon)) {
			Picasso.with(context)
					.load(baseUrl + icon.replaceAll("\\\\", ""))
					.placeholder(R.drawable.a_image_loding)
					.error(R.drawable.a_image_loding).into(holder.icon);
		} else {
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(item.getUnitName());
		holder.address.setText(item.getUnitAddr());
		// The type code is never shown raw; isType turns it into text first.
		holder.type.setText(isType(item.getUnitType()));
		// A null phone number leaves the prefix alone.
		holder.phone.setText("联系电话：" + (item.getUnitContactPhone() == null ? "" : item.getUnitContactPhone()));
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	/**
	 * Maps the type code by exact string match: "0" to "6" each give a fixed label, null gives ""
	 * and anything else gives the fallback label "未知". Example: "3" gives "中小学", while "03" or "
	 * 3" fail every equals test and get the fallback.
	 */
	private String isType(String type) {
		String rs = "";
		if (type == null) {
			return rs;
		} else if (type.equals("0")) {
			rs = "招办";
		} else if (type.equals("1")) {
			rs = "运城名校";
		} else if (type.equals("2")) {
			rs = "中职学校";
		} else if (type.equals("3")) {
			rs = "中小学";
		} else if (type.equals("4")) {
			rs = "大中院校";
		} else if (type.equals("5")) {
			rs = "教育机构";
		} else if (type.equals("6")) {
			rs = "培训机构";
		} else {
			rs = "未知";
		}
		return rs;
	}

	/**
	 * Caches the icon and four text views for one row.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView address;
		TextView type;
		TextView phone;
	}
}
