package com.system.edu.update;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps a downloaded update.
 */
public class Function_Utility {

	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * The update folder, made when missing, as a path ending in "/".
	 */
	public static String getUpgradePath() {
		File dir = new File(appContext.getFilesDir(), "upgrade");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
