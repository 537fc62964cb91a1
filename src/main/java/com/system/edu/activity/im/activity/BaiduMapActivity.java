package com.system.edu.activity.im.activity;

import android.view.View;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * Stand-in for the map screen: the map renderer can't be had here, so it shows as text the address
 * and the coordinates it was given ("address", "longitude", "latitude").
 */
public class BaiduMapActivity extends BaseActivity {

	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	@ViewInject(R.id.tv_location)
	private TextView tv_location;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_baidumap);
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("导航");
		back.setVisibility(View.VISIBLE);
		tv_location.setText(getIntent().getStringExtra("address") + "\n经度: "
				+ getIntent().getDoubleExtra("longitude", 0) + "\n纬度: "
				+ getIntent().getDoubleExtra("latitude", 0));
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initAfterData() {
	}

	@Override
	public void back(View v) {
		finish();
	}
}
