/*
 * Start screen of the recommendation section, made only of navigation. The city entry and twelve
 * county entries each open RecomFrameActivity with an int under key "data": 0 for the city and 1
 * to 12 for the counties, the latter through one shared onClick that switches on the view id. The
 * other entry folds a bottom panel in and out, and two more entries open RecomListNewActivity with
 * a string label under the same key.
 */
package com.system.edu.activity.recom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 推荐主界面
 */
public class MainRecomActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;

	@ViewInject(R.id.imageViewLft)
	private ImageView imageViewLft;
	/**
	 * view_city opens the city list; view_other folds bottom_view, which holds the further
	 * entries.
	 */
	@ViewInject(R.id.view_city)
	View view_city;
	@ViewInject(R.id.view_other)
	View view_other;
	/**
	 * Exactly one of tree_ec and tree_ex is made visible on each toggle, tree_ex while the bottom
	 * panel is open.
	 */
	@ViewInject(R.id.tree_ec)
	ImageView tree_ec;
	@ViewInject(R.id.tree_ex)
	ImageView tree_ex;
	@ViewInject(R.id.bottom_view)
	View bottom_view;
	/**
	 * Each county view is routed to this activity's onClick, whose switch needs a case for its id
	 * or a tap starts nothing.
	 */
	@ViewInject(R.id.county_ly)
	View county_ly;

	@ViewInject(R.id.county_wr)
	View county_wr;

	@ViewInject(R.id.county_wx)
	View county_wx;
	@ViewInject(R.id.county_js)
	View county_js;
	@ViewInject(R.id.county_xj)
	View county_xj;
	@ViewInject(R.id.county_jx)
	View county_jx;

	@ViewInject(R.id.county_yq)
	View county_yq;

	@ViewInject(R.id.county_xx)
	View county_xx;

	@ViewInject(R.id.county_pl)
	View county_pl;

	@ViewInject(R.id.county_rc)
	View county_rc;
	@ViewInject(R.id.county_yj)
	View county_yj;

	@ViewInject(R.id.county_hj)
	View county_hj;

	@ViewInject(R.id.view_ycmx)
	View view_ycmx;
	@ViewInject(R.id.view_zzxx)
	View view_zzxx;
	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_main_recom);
	}

	@Override
	protected void initBeforeData() {
		imageViewLft.setVisibility(View.VISIBLE);
		main_head_title_lft.setText("名校");

	}

	@Override
	protected void initEvents() {
		view_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				// 0 is the city's index; the counties use 1 to 12.
				b.putInt("data", 0);
				startActivity(RecomFrameActivity.class, b);
			}
		});
		view_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only GONE counts as folded; any other visibility, INVISIBLE included, takes the
				// hide branch.
				if (bottom_view.getVisibility() == View.GONE) {
					bottom_view.setVisibility(View.VISIBLE);
					tree_ec.setVisibility(View.GONE);
					tree_ex.setVisibility(View.VISIBLE);
				} else {
					bottom_view.setVisibility(View.GONE);
					tree_ex.setVisibility(View.GONE);
					tree_ec.setVisibility(View.VISIBLE);
				}
			}
		});
		// Passing the activity itself sends these clicks to the shared onClick below.
		county_ly.setOnClickListener(this);

		county_wr.setOnClickListener(this);

		county_wx.setOnClickListener(this);
		county_js.setOnClickListener(this);
		county_xj.setOnClickListener(this);

		county_jx.setOnClickListener(this);

		county_yq.setOnClickListener(this);

		county_xx.setOnClickListener(this);

		county_pl.setOnClickListener(this);

		county_rc.setOnClickListener(this);
		county_yj.setOnClickListener(this);
		
		county_hj.setOnClickListener(this);
		view_ycmx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				// The label is passed as a String under "data", unlike the int given to
				// RecomFrameActivity.
				b.putString("data", "运城名校");
				startActivity(RecomListNewActivity.class, b);
				
			}
		});
		view_zzxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("data", "中职学校");
				startActivity(RecomListNewActivity.class, b);
				
			}
		});
	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void back(View view) {

	}

	@Override
	public void onClick(View arg0) {
		Bundle b = new Bundle();
		// Maps each county id to a fixed index, for example county_rc to 10 and county_hj to 12;
		// an id with no case falls to default and opens nothing.
		switch (arg0.getId()) {
		case R.id.county_ly:
			b.putInt("data", 1);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_wr:
			b.putInt("data", 2);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_wx:
			b.putInt("data", 3);
			startActivity(RecomFrameActivity.class, b);
			break;
		case R.id.county_js:
			b.putInt("data", 4);
			startActivity(RecomFrameActivity.class, b);
			break;
		case R.id.county_xj:
			b.putInt("data", 5);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_jx:
			b.putInt("data", 6);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_yq:
			b.putInt("data", 7);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_xx:
			b.putInt("data", 8);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_pl:
			b.putInt("data", 9);
			startActivity(RecomFrameActivity.class, b);
			break;

		case R.id.county_rc:
			b.putInt("data", 10);
			startActivity(RecomFrameActivity.class, b);
			break;
		case R.id.county_yj:
			b.putInt("data", 11);
			startActivity(RecomFrameActivity.class, b);
			break;
		case R.id.county_hj:
			b.putInt("data", 12);
			startActivity(RecomFrameActivity.class, b);
			break;
		default:
			break;
		}
	}
}
