package com.system.edu.activity.recom;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.adapter.UnitMsgAdapter;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.base.BaseListActivity;
import com.system.edu.domain.UnitMsg;

/**
 * The messages of one unit, whose id comes as the extra "data"; a page of RecomFrameActivity.
 */
public class RecomNoticeActivity extends BaseListActivity<UnitMsg> {

	public RecomNoticeActivity() {
		super(R.layout.activity_recom_notice, "通知", "mobile/appService/getUnitMsgs", UnitMsg.class);
	}

	@Override
	protected BaseCustomAdapter<UnitMsg> createAdapter() {
		return new UnitMsgAdapter(activity);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("data"));
		return params;
	}

	@Override
	protected void initBeforeData() {
		super.initBeforeData();
		// The frame around this page has the title bar.
		findViewById(R.id.titlebar).setVisibility(View.GONE);
	}
}
