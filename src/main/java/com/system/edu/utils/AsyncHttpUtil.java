package com.system.edu.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One shared client for every request to the app's server.
 */
public class AsyncHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request gets its own context over the client's: in one shared context, two requests
		 * at once (a screen's count and state) read each other's connection and one fails.
		 */
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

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
