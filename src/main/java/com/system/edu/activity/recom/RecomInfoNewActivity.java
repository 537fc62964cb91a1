/*
 * Shows one school's details from a RecomItem passed as JSON in the "data" intent extra.
 * initBeforeData parses it into item, then fills the picture, name, type, description and address
 * views, and hides two entries for unit type "0". The click listeners set in initEvents read item
 * only when tapped. They pass its coordinates, address, phone, VIP flag, description or id to the
 * map, tip or paper screens, and the remaining entries open fixed list and register screens.
 */
package com.system.edu.activity.recom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;
import com.system.edu.activity.activities.ActivitiesListActivity;
import com.system.edu.activity.im.activity.BaiduMapActivity;
import com.system.edu.activity.recom.paper.PaperBaseInfoActivity;
import com.system.edu.activity.recom.todayrecom.SyncPaperListActivity;
import com.system.edu.activity.recom.todayrecom.TeacherClassListActivity;
import com.system.edu.activity.unitreg.UnitRegisterActivity;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.RecomItem;

import org.xutils.view.annotation.ViewInject;

/*
 * 学校详细信息界面  (新版)
 */
public class RecomInfoNewActivity extends BaseActivity {

	/**
	 * Set once from the intent extra; the navigation, tip and sign handlers read it at click time.
	 */
	private RecomItem item;

	@ViewInject(R.id.unit_img)
	private ImageView unit_img;

	@ViewInject(R.id.unit_name)
	private TextView unit_name;
	
	@ViewInject(R.id.unit_type)
	private TextView unit_type;
	
	@ViewInject(R.id.unit_intro)
	private TextView unit_intro;
	
	@ViewInject(R.id.unit_addr)
	private TextView unit_addr;

	@ViewInject(R.id.tab_nav)
	private View tab_nav;
	
	@ViewInject(R.id.tab_vip)
	private View tab_vip;

	@ViewInject(R.id.tab_call)
	private View tab_call;

	@ViewInject(R.id.tab_code)
	private View tab_code;

	@ViewInject(R.id.today_top)
	private View today_top;
	

	@ViewInject(R.id.today_teacher)
	private View today_teacher;
	

	@ViewInject(R.id.today_paper)
	private View today_paper;
	

	@ViewInject(R.id.today_sign)
	private View today_sign;
	

	@ViewInject(R.id.unit_reg)
	private View unit_reg;
	

	@ViewInject(R.id.unit_activity)
	private View unit_activity;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_recom_new_info);
	}

	@Override
	protected void initBeforeData() {
		String data = getIntent().getStringExtra("data");
		// The extra carries the whole item as a JSON string, and Gson maps its fields onto
		// RecomItem.
		item = new Gson().fromJson(data, RecomItem.class);
		
		Log.i("data", data + " " + item);

		// A unit without a picture shows the loading drawable.
		String imgHead = item.getImgHead() == null ? "" : item.getImgHead();
		Log.i("imgHead", imgHead);
		// Backslashes are removed before the path is appended to the base URL, so an escaped path
		// such as upload\/a.jpg becomes upload/a.jpg. The same drawable serves as the placeholder
		// while loading and as the error image.
		Picasso.with(activity).load(baseUrl + imgHead.replaceAll("\\\\", "")).placeholder(R.drawable.a_image_loding).error(R.drawable.a_image_loding)
				.into(unit_img);
		
		unit_name.setText(item.getUnitName());
		unit_type.setText(isType(item.getUnitType()));
		unit_intro.setText(item.getUnitDesc());
		unit_addr.setText(item.getUnitAddr());
		
		// Type "0" hides the entries that open TeacherClassListActivity and SyncPaperListActivity;
		// any other type, null included, leaves them visible.
		if("0".equals(item.getUnitType())){
			today_teacher.setVisibility(View.GONE);
			today_paper.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		
		tab_nav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both coordinates start at 0. If a value is null or not a number, the parse
				// throws and the exception is swallowed, so the map still opens with what was
				// parsed so far, e.g. a valid longitude with latitude 0.
				double longitude = 0;
				double latitude = 0;
				try {
					longitude = Double.parseDouble(item.getUnitLon());
					latitude = Double.parseDouble(item.getUnitLat());
				}
					catch (Exception e) {
				}
				
				Intent intent = new Intent();
				intent.setClass(activity, BaiduMapActivity.class);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("address", item.getUnitAddr());
				startActivity(intent);
			}
		});
		
		tab_vip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A missing VIP flag yields an empty tip message through isVip.
				showTips("vip", null, isVip(item.getIsVip()));
			}
		});

		tab_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTips("联系方式", null, item.getUnitContactPhone());
			}
		});

		tab_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This tip always shows the same bundled drawable, not one built from the item.
				showTips("二维码", R.drawable.default_code, null);
			}
		});

		unit_intro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showTips("简介", null, item.getUnitDesc());
			}
		});

		today_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(TodayTopListActivity.class);
			}
		});

		today_teacher.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(TeacherClassListActivity.class);
			}
		});

		today_paper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(SyncPaperListActivity.class);
			}
		});

		today_sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The school id goes to PaperBaseInfoActivity under the key "data"; without an
				// item a toast is shown instead.
				if(item != null){
					Bundle b = new Bundle();
					b.putSerializable("data", item.getId());
					startActivity(PaperBaseInfoActivity.class,b);
				}else{
					showDownToast("学校id获取失败");
				}
			}
		});

		unit_reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(UnitRegisterActivity.class);
			}
		});

		unit_activity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(ActivitiesListActivity.class);
			}
		});
	}

	@Override
	protected void initAfterData() {
	}

	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * null gives an empty string, "0" gives the non-member label, and any other value, e.g. "1",
	 * gives "vip".
	 */
	private String isVip(String isVip){
		if(isVip == null)return "";
		return "0".equals(isVip)?"非会员":"vip";
	}

}
