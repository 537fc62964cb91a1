/*
 * Shows an upgrade prompt as its own activity, built from the Upgrade object passed in the intent
 * under "upgrade" and from the installed versionName. onCreate reads both, then showDialog builds
 * the alert. The 升级 button hands the same Upgrade to UpgradeDownload and closes this screen. The
 * 取消 button goes through exit, which, when isupdate equals "1", goes to the home screen and ends
 * the process. The dialog callbacks, onBackPressed and onResume all share the alertDialog field,
 * and showDialog runs only from onCreate.
 */
package com.system.edu.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;

import com.system.edu.domain.Upgrade;

public class UpgradeDialog extends Activity {
	Context context;
	AlertDialog alertDialog;
	private Upgrade upgrade;
	String current_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			current_version = info.versionName;
			// The dialog is built only if the package lookup succeeds, because showDialog runs
			// inside the try block.
			upgrade = (Upgrade) getIntent().getSerializableExtra("upgrade");
			showDialog();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件升级");
		String msg = "本地版本: " + current_version + "\n" + "最新版本: "
				+ upgrade.newversion + "  大小: " + upgrade.size + "\n"
				+ "升级内容: " + upgrade.describe;
		builder.setMessage(msg);
		// A mandatory update can't be cancelled by back or a touch outside: only 升级 or 取消.
		builder.setCancelable(!"1".equals(upgrade.isupdate));
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				Intent intent = new Intent(UpgradeDialog.this,
						UpgradeDownload.class);
				intent.putExtra("upgrade", upgrade);
				startActivity(intent);
				UpgradeDialog.this.finish();

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exit();
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// This guard stops finish from being called a second time when the cancel is
				// raised while the activity is already finishing, as it is from exit or
				// onBackPressed.
				if (!UpgradeDialog.this.isFinishing()) {
					UpgradeDialog.this.finish();
				}
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	private void exit() {
		// A mandatory update that was declined: go home and kill the app
		if ("1".equals(upgrade.isupdate)) {
			alertDialog.cancel();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(intent);
			this.finish();
			ActivityManager am = (ActivityManager) context
					.getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
			Process.killProcess(Process.myPid());
			System.exit(0);
		} else {
			// Reached for any isupdate value other than "1", including null, and this path only
			// cancels the dialog and finishes the activity.
			alertDialog.cancel();
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		alertDialog.cancel();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Shows the dialog again when the activity returns to the foreground after the dialog was
		// hidden without the activity finishing. The null check covers a failed lookup in
		// onCreate.
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
		super.onResume();
	}

}
