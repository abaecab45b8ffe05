/*
 * Stand-in for the Aliyun OSS Android SDK v1 ("mbaas") OSSClient: holds the global request
 * signer and the application context that the uploads of OSSFile use.
 */
package com.aliyun.mbaas.oss;

import android.content.Context;

import com.aliyun.mbaas.oss.model.TokenGenerator;

public class OSSClient {
	private static TokenGenerator tokenGenerator;
	private static Context applicationContext;

	public static void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
		tokenGenerator = generator;
	}

	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public static TokenGenerator getTokenGenerator() {
		return tokenGenerator;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}
}
