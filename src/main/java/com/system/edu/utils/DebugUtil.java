/*
 * Reports whether the installed app is marked debuggable, by testing that one bit of its
 * application flags.
 */
package com.system.edu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {

	public static boolean isApkDebugable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
