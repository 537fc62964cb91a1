package com.system.edu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.system.edu.activity.R;

public class ToastUtils {

	/**
	 * A modal dialog with a spinner and the message; the caller shows and dismisses it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = View.inflate(context, R.layout.loading_dialog, null);
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
