/*
 * Turns a list of TeacherClass items into rows of item_list_class for a list view. A new row is
 * inflated only when no recycled row is offered; its child views are looked up once and kept in a
 * ViewHolder stored in the row's tag. Every bind rewrites the picture and all five texts, so a
 * reused row shows nothing left over from its last item.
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
import com.system.edu.domain.TeacherClass;
import com.system.edu.utils.MyViewHolder;

public class ClassAdapter extends BaseCustomAdapter<TeacherClass> {

	public ClassAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its holder in the tag, so lookups happen once per
		// inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_class, null);
			holder = new ViewHolder();
			holder.icon = MyViewHolder.get(convertView, R.id.icon);
			holder.tv_class_item_name = MyViewHolder.get(convertView,
					R.id.tv_class_item_name);
			holder.tv_class_item_1 = MyViewHolder.get(convertView,
					R.id.tv_class_item_1);
			holder.tv_class_item_2 = MyViewHolder.get(convertView,
					R.id.tv_class_item_2);
			holder.tv_class_item_3 = MyViewHolder.get(convertView,
					R.id.tv_class_item_3);
			holder.tv_class_item_4 = MyViewHolder.get(convertView,
					R.id.tv_class_item_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes getListData() directly, so it must lie within the list's current size.
		TeacherClass item = getListData().get(position);
		// A load starts only for rows that have an image path. Rows without one drop a recycled
		// row's icon and its pending load.
		if (!TextUtils.isEmpty(item.getImgPath())) {
			Picasso.with(context)
					.load(baseUrl + item.getImgPath().replaceAll("\\\\", ""))
					.placeholder(R.drawable.a_image_loding)
					.error(R.drawable.a_image_loding).into(holder.icon);
		} else {
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(null);
		}
		holder.tv_class_item_name.setText(item.getTitle());
		// Each text gets a fixed label in front; a null field is appended as the text "null".
		holder.tv_class_item_1.setText("学科：" + item.getType());
		holder.tv_class_item_2.setText("年级:" + item.getClassGrade());
		holder.tv_class_item_3.setText("知识点：" + item.getTips());
		holder.tv_class_item_4.setText("主讲:" + item.getMasterTeacher());
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	/**
	 * Caches the row's icon and five text views so getExView can reach them without searching the
	 * row again.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView tv_class_item_name;
		TextView tv_class_item_1;
		TextView tv_class_item_2;
		TextView tv_class_item_3;
		TextView tv_class_item_4;
	}

}
