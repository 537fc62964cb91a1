/*
 * Reads the display's current size in pixels from the context's resources, height and width
 * separately.
 */
package com.system.edu.utils;

import android.content.Context;

public class ScreenUtils {

	public static int getScreenSizeHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenSizeWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
