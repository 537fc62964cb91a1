package com.system.edu.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {

	/**
	 * Fills one bean of the class from each object of the array.
	 */
	public static <T> List<T> getInstance(Class<T> cls, JSONArray array) throws JSONException {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(gson.fromJson(array.getJSONObject(i).toString(), cls));
		}
		return list;
	}
}
