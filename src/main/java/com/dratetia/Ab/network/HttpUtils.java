package com.dratetia.Ab.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared AsyncHttpClient for every backend call. URLs are absolute; the handler gets the reply
 * on the caller's looper.
 */
public class HttpUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String urlString, AsyncHttpResponseHandler res) {
		client.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		client.post(urlString, params, res);
	}

	public static void put(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		client.put(urlString, params, res);
	}
}
