/*
 * Lists the newest news from getNewNews through BaseListActivity, drawing rows with NotifyAdapter,
 * and opens MainNotifyDetailActivity for a tapped row.
 */
package com.system.edu.activity.home;

import android.os.Bundle;

import com.system.edu.activity.R;
import com.system.edu.activity.adapter.NotifyAdapter;
import com.system.edu.activity.notify.MainNotifyDetailActivity;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.base.BaseListActivity;
import com.system.edu.domain.NotifyItem;

/**
 * All the newest news; a tap opens the news.
 */
public class MainHomeMoreActivity extends BaseListActivity<NotifyItem> {

	public MainHomeMoreActivity() {
		super(R.layout.activity_main_notify, "最新资讯", "mobile/appService/getNewNews", NotifyItem.class);
	}

	@Override
	protected BaseCustomAdapter<NotifyItem> createAdapter() {
		return new NotifyAdapter(activity);
	}

	@Override
	protected void onRowClick(NotifyItem item) {
		Bundle b = new Bundle();
		// MainNotifyDetailActivity reads the item back from its "bundle" extra under the key
		// "data", so this key and the NotifyItem type must match what that screen expects.
		b.putSerializable("data", item);
		startActivity(MainNotifyDetailActivity.class, b);
	}
}
