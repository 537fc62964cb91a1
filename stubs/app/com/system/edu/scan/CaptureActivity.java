package com.system.edu.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.system.edu.activity.R;

/**
 * Stand-in for the QR code scanner (a camera device that can't be had here): the user types the
 * code, and it is returned under "result" as a scan would return it.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		final EditText code = (EditText) findViewById(R.id.input_code);
		findViewById(R.id.return_scan_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString()));
				finish();
			}
		});
	}
}
