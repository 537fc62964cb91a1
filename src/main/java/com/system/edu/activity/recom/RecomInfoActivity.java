/*
 * Shows one unit's profile from the RecomItem passed as JSON in "data". It loads the unit's
 * picture with Picasso and fills in the name, type, description and address. It then wires tiles
 * that open map navigation, show info dialogs through showTips, or start list and registration
 * screens. The overrides supply the layout, the data binding and the click wiring to BaseActivity.
 */
package com.system.edu.activity.recom;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;
import com.system.edu.activity.activities.ActivitiesListActivity;
import com.system.edu.activity.im.activity.BaiduMapActivity;
import com.system.edu.activity.recom.todayrecom.SyncPaperListActivity;
import com.system.edu.activity.recom.todayrecom.TeacherClassListActivity;
import com.system.edu.activity.unitreg.UnitRegisterActivity;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.RecomItem;

import org.xutils.view.annotation.ViewInject;

public class RecomInfoActivity extends BaseActivity {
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
	@ViewInject(R.id.unit_ex)
	private TextView unit_ex;
	@ViewInject(R.id.tab_nav)// 导航
	private View tab_nav;
	@ViewInject(R.id.tab_vip)// vip
	private View tab_vip;
	@ViewInject(R.id.tab_call)// 联系方式
	private View tab_call;
	@ViewInject(R.id.tab_code)// 二维码
	private View tab_code;
	@ViewInject(R.id.unit_about)// 单位介绍
	private View unit_about;

	// 实用工具
	@ViewInject(R.id.today_top)// 今日置顶
	private View today_top;
	@ViewInject(R.id.today_recom)// 今日推荐
	private View today_recom;
	@ViewInject(R.id.today_teacher)// 教师排课
	private View today_teacher;
	@ViewInject(R.id.today_paper)// 同步试卷
	private View today_paper;

	// 招生信息
	@ViewInject(R.id.unit_reg)// 在线报名
	private View unit_reg;
	@ViewInject(R.id.unit_activity)// 内容活动
	private View unit_activity;
	/**
	 * This is the unit parsed in initBeforeData and read by every click handler.
	 */
	private RecomItem item;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_recom_info);
	}

	@Override
	protected void initBeforeData() {
		String data = getIntent().getStringExtra("data");
		// The extra holds the RecomItem as Gson JSON, which is the form RecomFrameActivity passes
		// to its first tab.
		item = new Gson().fromJson(data, RecomItem.class);
		Log.i("data", data + " " + item);
		// A unit without a picture shows the loading drawable.
		String imgHead = item.getImgHead() == null ? "" : item.getImgHead();
		Log.i("imgHead", imgHead);
		// Backslashes are removed from the path before it is appended to baseUrl, and the same
		// drawable covers both the loading and the failed state.
		Picasso.with(activity).load(baseUrl + imgHead.replaceAll("\\\\", ""))
				.placeholder(R.drawable.a_image_loding).error(R.drawable.a_image_loding).into(unit_img);
		unit_name.setText(item.getUnitName());
		unit_type.setText(isType(item.getUnitType()));
		unit_intro.setText(item.getUnitDesc());
		unit_addr.setText(item.getUnitAddr());
		// Units of type "0" hide the teacher schedule and synced paper tiles.
		if ("0".equals(item.getUnitType())) {
			today_teacher.setVisibility(View.GONE);
			today_paper.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		// 导航
		tab_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coordinates default to 0 when a value is missing or not a number; for example,
				// "abc" gives (0, 0), because the parse exception is swallowed.
				double lon = 0;
				double lat = 0;
				try {
					lon = Double.parseDouble(item.getUnitLon());
					lat = Double.parseDouble(item.getUnitLat());
				} catch (Exception e) {
				}
				Intent itent = new Intent();
				itent.setClass(activity, BaiduMapActivity.class);
				itent.putExtra("longitude", lon);
				itent.putExtra("latitude", lat);
				itent.putExtra("address", item.getUnitAddr());
				startActivity(itent);
			}
		});
		// vip
		tab_vip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The VIP dialog shows the label that isVip derives from the unit's flag.
				showTips("vip", null, isVip(item.getIsVip()));
			}
		});
		// 联系方式
		tab_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTips("联系方式", null, item.getUnitContactPhone());
			}
		});
		// 二维码
		tab_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR code dialog always shows the same bundled drawable, whichever unit is
				// displayed.
				showTips("二维码", R.drawable.default_code, null);
			}
		});
		// 简介
		unit_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTips("简介", null, item.getUnitDesc());
			}
		});
		// 今日置顶
		today_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TodayTopListActivity.class);
			}
		});
		// 今日推荐
		today_recom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 教师排课
		today_teacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TeacherClassListActivity.class);
			}
		});
		// 同步试卷
		today_paper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SyncPaperListActivity.class);
			}
		});
		// 在线报名
		unit_reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UnitRegisterActivity.class);
			}
		});
		// 内容活动
		unit_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	 * Maps the unit's VIP flag to a label: null gives an empty string, "0" gives the non-member
	 * text, and any other value, such as "1" or "", gives "vip".
	 */
	private String isVip(String vip) {
		if (vip == null) {
			return "";
		} else if ("0".equals(vip)) {
			return "非会员";
		} else {
			return "vip";
		}
	}
}
