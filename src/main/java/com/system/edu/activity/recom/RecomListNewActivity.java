package com.system.edu.activity.recom;

import android.view.View;
import android.widget.TextView;

import com.system.edu.activity.R;

/**
 * The units of one type, whose label (e.g. 运城名校) comes under "data": the school list of that
 * type, with its label as title and a back button.
 */
public class RecomListNewActivity extends RecomListActivity {

	@Override
	protected void initBeforeData() {
		String label = getIntent().getBundleExtra("bundle").getString("data");
		for (int code = 0; code <= 6; code++) {
			if (isType(String.valueOf(code)).equals(label)) {
				type = String.valueOf(code);
			}
		}
		super.initBeforeData();
		((TextView) findViewById(R.id.main_head_title_lft)).setText(label);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.imageViewLft).setVisibility(View.GONE);
	}
}
