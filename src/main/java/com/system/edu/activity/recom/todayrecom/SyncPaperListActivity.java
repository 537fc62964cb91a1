/*
 * Lists getSyncPapers rows as SyncPaper objects through BaseListActivity, drawn by
 * SyncPaperAdapter. The request has no parameters, and tapping a row does nothing.
 */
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

	public SyncPaperListActivity() {
		super(R.layout.activity_sync_paper_list, "同步试卷", "mobile/appService/getSyncPapers", SyncPaper.class);
	}

	@Override
	protected BaseCustomAdapter<SyncPaper> createAdapter() {
		return new SyncPaperAdapter(activity);
	}
}
