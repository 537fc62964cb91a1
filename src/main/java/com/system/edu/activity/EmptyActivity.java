package com.system.edu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows nothing: the content of a tab that is only a header.
 */
public class EmptyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
