package com.system.edu.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast whose text can be changed and shown again.
 */
public class AHDownToast {

	private Toast toast;

	public AHDownToast(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public void setText(String text) {
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}
}
