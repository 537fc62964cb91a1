/*
 * Asks the user to install the downloaded upgrade package. It reads the new version and
 * forced-upgrade flag from the starting intent and shows a dialog naming the version. Install
 * hands the package file in the app's files directory to the system installer through an
 * ACTION_VIEW intent. A forced upgrade ("1") has no cancel button and cannot be dismissed;
 * otherwise cancelling just closes the activity.
 */
package com.system.edu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import java.io.File;

/**
 * 软件版本更新
 *
 */
public class UpgradeInstall extends Activity {
	private AlertDialog alertDialog;
	private String newVersion;
	private String isupdate;

	private void setupApk() {
		// This is the same path UpgradeDownload renames its download to, and the package-archive
		// type routes it to the installer.
		Uri uri = Uri.fromFile(new File(getApplicationContext().getFilesDir()
				+ "/" + getString(R.string.app_apk_file_name)));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newVersion = getIntent().getStringExtra("newversion");
		isupdate = getIntent().getStringExtra("isupdate");
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示提示对话框
		showDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause and showing on resume tie the dialog to the visible activity;
		// onCreate creates alertDialog before the first onResume.
		alertDialog.dismiss();
	}

	@Override
	protected void onResume() {
		alertDialog.show();
		super.onResume();
	}

	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件升级");
		StringBuilder msg = new StringBuilder();
		msg.append("最新版本: ").append(newVersion);
		builder.setMessage(msg.toString());
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				setupApk();
				// The activity ends as soon as the installer is launched.
				finish();
			}
		});
		if ("1".equals(isupdate)) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					finish();
				}
			});
		}
		alertDialog = builder.create();
		alertDialog.show();
	}
}
