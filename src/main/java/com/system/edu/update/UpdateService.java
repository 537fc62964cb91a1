/*
 * Downloads a file from the URL given at start into a fixed name in the update folder on a worker
 * thread, then, back on the main thread, asks the system to install it; the service stops itself
 * once the download ends, whether or not it succeeded.
 */
package com.system.edu.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the apk named by the extra "url" into the update folder, then opens the system
 * installer on it.
 */
public class UpdateService extends Service {

	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		// Must run before getUpgradePath, which reads the context stored here.
		Function_Utility.setAppContext(this);
		final File apk = new File(Function_Utility.getUpgradePath() + "eduApp.apk");
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// Needed because the activity is started from a service, which has no
							// task of its own.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						}
					});
				} catch (Exception e) {
					Log.e("UpdateService", "download failed: " + url, e);
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
