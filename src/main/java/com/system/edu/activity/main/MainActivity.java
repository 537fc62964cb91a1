/*
 * Builds a TabHost of four tabs, each running its own activity, started from an Intent, inside the
 * tab's content area. The tabs appear in the order they are added.
 */
package com.system.edu.activity.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.system.edu.activity.R;
import com.system.edu.activity.home.MainHomeActivity;
import com.system.edu.activity.org.MainOrgActivity;
import com.system.edu.activity.recom.MainRecomActivity;
import com.system.edu.activity.search.MainSearchActivity;

/**
 * The start screen: the four main screens as tabs.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "主页", MainHomeActivity.class);
		addTab(tabHost, "名校", MainRecomActivity.class);
		addTab(tabHost, "招办", MainOrgActivity.class);
		addTab(tabHost, "查询", MainSearchActivity.class);
	}

	private void addTab(TabHost tabHost, String label, Class<?> cls) {
		// The label is also the tab's tag, so two tabs given the same label would share a tag.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(new Intent(this, cls)));
	}
}
