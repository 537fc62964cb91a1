package com.system.edu.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared client for every request to the app's server.
 */
public class AsyncHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
