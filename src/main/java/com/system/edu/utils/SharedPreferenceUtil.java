package com.system.edu.utils;

import android.content.Context;

public class SharedPreferenceUtil {

	public static final String NAME = "edu";

	/**
	 * The stored value, or null when none was stored under the key.
	 */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
