package com.system.edu.utils;

import android.view.View;

public class MyViewHolder {

	/**
	 * The child of the row with the id, typed as the caller's field.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}
}
