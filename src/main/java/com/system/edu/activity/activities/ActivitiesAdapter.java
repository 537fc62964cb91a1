/*
 * Builds list rows for ActivityBean entries, reusing each row's child views through a holder
 * stored as the view's tag. Each row shows the event's title, speaker, address, sign-up deadline
 * and attendance limit. When the bean has an image path, the row also shows a remote image sized
 * to the screen's shorter side by half of it. Rows without an image clear whatever a recycled row
 * last showed.
 */
package com.system.edu.activity.activities;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.domain.ActivityBean;
import com.system.edu.utils.MyViewHolder;
import com.system.edu.view.RemoteImageView;

public class ActivitiesAdapter extends BaseCustomAdapter<ActivityBean> {
	/**
	 * Shorter screen side in pixels, so the image width is the same in portrait and landscape;
	 * e.g. a 1080x1920 screen gives 1080.
	 */
	private int WIDTH_SCREEN;

	public ActivitiesAdapter(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm.widthPixels > dm.heightPixels)
			WIDTH_SCREEN = dm.heightPixels;
		else
			WIDTH_SCREEN = dm.widthPixels;
	}

	@Override
	protected View getExView(int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no row to recycle, so one is inflated and its child views are
		// looked up once and kept in a holder.
		if (view == null) {
			view = View.inflate(context, R.layout.sale_activities_item, null);
			holder = new ViewHolder();
			holder.sale_activities_item_img = MyViewHolder.get(view,
					R.id.sale_activities_item_img);
			holder.sale_activities_item_title = MyViewHolder.get(view,
					R.id.sale_activities_item_title);
			holder.sale_activities_item_master = MyViewHolder.get(view,
					R.id.sale_activities_item_master);
			holder.sale_activities_item_address = MyViewHolder.get(view,
					R.id.sale_activities_item_address);
			holder.sale_activities_item_date = MyViewHolder.get(view,
					R.id.sale_activities_item_date);
			holder.sale_activities_item_attend = MyViewHolder.get(view,
					R.id.sale_activities_item_attend);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ActivityBean activityBean = getListData().get(index);
		if (!TextUtils.isEmpty(activityBean.getImgPath())) {
			holder.sale_activities_item_img
					.setDefaultImage(R.drawable.a_image_loding);
			// The URL is baseUrl plus the path with every backslash removed; the regex "\\\\"
			// matches one literal backslash, so "a\/b.jpg" becomes "a/b.jpg".
			holder.sale_activities_item_img
					.setImage(baseUrl
							+ activityBean.getImgPath().replaceAll("\\\\", ""));
			// Width is the shorter screen side and height half of it, e.g. 1080 by 540.
			holder.sale_activities_item_img
					.setLayoutParams(new LinearLayout.LayoutParams(
							WIDTH_SCREEN, WIDTH_SCREEN / 2));
		} else {
			// A recycled row drops the former row's picture, its pending load and its size.
			Picasso.with(context).cancelRequest(holder.sale_activities_item_img);
			holder.sale_activities_item_img.setImageDrawable(null);
			holder.sale_activities_item_img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		holder.sale_activities_item_title.setText(activityBean.getTitle());
		holder.sale_activities_item_master.setText(activityBean
				.getMasterSpeecher());
		holder.sale_activities_item_address.setText(activityBean.getAddress());
		holder.sale_activities_item_date.setText("报名期限："
				+ activityBean.getEndDate());
		holder.sale_activities_item_attend.setText("限制人数："
				+ activityBean.getPeples());
		return view;
	}

	/**
	 * Keeps one row's child views, so getExView skips the lookups when a row is recycled.
	 */
	static class ViewHolder {
		RemoteImageView sale_activities_item_img;
		TextView sale_activities_item_title;
		TextView sale_activities_item_master;
		TextView sale_activities_item_address;
		TextView sale_activities_item_date;
		TextView sale_activities_item_attend;
	}

	/**
	 * Left empty, so this adapter adds no action when the list end is reached.
	 */
	@Override
	protected void onReachBottom() {

	}

}
