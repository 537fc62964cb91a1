/*
 * Shows a horizontal progress dialog while a worker thread streams the upgrade package, from the
 * URL in the incoming Upgrade extra, into a temporary file in the app's files directory. The
 * worker reports percent progress, completion or failure to the main-thread handler. On completion
 * the handler opens UpgradeInstall with the new version and forced-upgrade flag. On failure it
 * shows a toast and closes. onDestroy sets isStop, which ends the loop and deletes the partial
 * file.
 */
package com.system.edu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.system.edu.domain.Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件版本更新
 *
 */
public class UpgradeDownload extends Activity implements Runnable {
	private String url;
	private String newversion;
	private String isupdate;
	private ProgressDialog progressDialog;
	/**
	 * Bytes written so far; only the download thread updates it, and it feeds the percentage.
	 */
	private int downloadfilesize = 0;
	/**
	 * Content length reported by the server; when it is unknown (-1), progress stays at 0.
	 */
	private int filesize = 0;
	/**
	 * Runs on the main thread. What 2 means the download is in place and 3 means it failed.
	 * Anything else (the worker sends 1) carries a percentage under "len".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Intent intent = new Intent(UpgradeDownload.this,
						UpgradeInstall.class);
				// The forced-upgrade flag is passed on so the install dialog can also refuse
				// cancelling.
				intent.putExtra("newversion", newversion);
				intent.putExtra("isupdate", isupdate);
				startActivity(intent);
				finish();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "抱歉，下载失败， 请稍后再试",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				int len = msg.getData().getInt("len");
				progressDialog.setProgress(len);
				File apk = new File(getFilesDir() + "/"
						+ getString(R.string.app_apk_file_name));
				if (apk.exists()) {
					apk.delete();
				}
				break;
			}
		}

	};
	/**
	 * Read by the download loop and set from onDestroy to stop it early.
	 */
	boolean isStop = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getSerializableExtra returns null when no "upgrade" extra is passed, and reading its
		// fields then throws.
		Upgrade upgrade = (Upgrade) getIntent().getSerializableExtra("upgrade");
		url = upgrade.url;
		newversion = upgrade.newversion;
		isupdate = upgrade.isupdate;

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("软件升级");
		progressDialog.setMessage("软件正在下载，请稍候");
		progressDialog.setIndeterminate(false);
		// 如果是强制升级则禁止使用回退按钮
		if ("1".equals(upgrade.isupdate)) {
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setCancelable(true);
		}
		// 设置取消监听事件
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling closes the activity; onDestroy then sets isStop, so the worker stops
				// and deletes its partial file.
				progressDialog.dismiss();
				finish();
			}
		});
		// 设置进度条最大值
		progressDialog.setMax(100);
		progressDialog.show();

		// Runs run() off the main thread, since Android forbids network reads on it.
		new Thread(this).start();

	}

	/**
	 * Downloads url beside the installed file's path, sending the progress out of 100; the
	 * progress branch deletes the installed file, so the download is moved there only after the
	 * last progress message was handled, then what 2 follows. A failure sends 3.
	 */
	@Override
	public void run() {
		final File apk = new File(getFilesDir() + "/" + getString(R.string.app_apk_file_name));
		// A separate .part file keeps the progress branch's deletes of the final path away from
		// the new download.
		final File part = new File(apk.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			filesize = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int len;
			// isStop is checked before each read, so a destroyed activity stops within one 8 KB
			// buffer.
			while (!isStop && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				downloadfilesize += len;
				Message msg = handler.obtainMessage(1);
				// The long multiply avoids int overflow on large files; e.g. 4,096 of 8,192 bytes
				// gives 409,600 / 8,192 = 50.
				msg.getData().putInt("len", filesize > 0 ? (int) (downloadfilesize * 100L / filesize) : 0);
				handler.sendMessage(msg);
			}
			out.close();
			in.close();
			// A stopped download deletes the part file and sends nothing, since the activity is
			// already closing.
			if (isStop) {
				part.delete();
				return;
			}
			// Posting to the same handler queues this behind every progress message already sent,
			// so the rename comes after their deletes.
			handler.post(new Runnable() {
				@Override
				public void run() {
					part.renameTo(apk);
					handler.sendEmptyMessage(2);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			part.delete();
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is hidden while paused; onResume shows it again each time the activity
		// returns to the front.
		progressDialog.dismiss();
	}

	@Override
	protected void onResume() {
		progressDialog.show();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
