package com.system.edu.activity.im;

import com.system.edu.base.EduApplication;
import com.system.edu.utils.SharedPreferenceUtil;

/**
 * The signed-in user, as the chat sign-in stores it.
 */
public class DemoApplication {

	private static DemoApplication instance = new DemoApplication();

	public static DemoApplication getInstance() {
		return instance;
	}

	/**
	 * The user's login name, or null when nobody is signed in.
	 */
	public String getUserName() {
		return SharedPreferenceUtil.getString(EduApplication.getSelf(), "username");
	}
}
