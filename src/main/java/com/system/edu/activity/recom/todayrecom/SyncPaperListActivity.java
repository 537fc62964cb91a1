package com.system.edu.activity.recom.todayrecom;

import com.system.edu.activity.R;
import com.system.edu.activity.adapter.SyncPaperAdapter;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.base.BaseListActivity;
import com.system.edu.domain.SyncPaper;

/**
 * The synchronized papers.
 */
public class SyncPaperListActivity extends BaseListActivity<SyncPaper> {

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_sync_paper_list);
	}

	@Override
	protected BaseCustomAdapter<SyncPaper> createAdapter() {
		return new SyncPaperAdapter(activity);
	}

	@Override
	protected String getTitleText() {
		return "同步试卷";
	}

	@Override
	protected String getPath() {
		return "mobile/appService/getSyncPapers";
	}

	@Override
	protected Class<SyncPaper> getRowClass() {
		return SyncPaper.class;
	}
}
