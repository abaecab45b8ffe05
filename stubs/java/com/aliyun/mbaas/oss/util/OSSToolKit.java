/*
 * Stand-in for the Aliyun OSS Android SDK v1 OSSToolKit: the request token "OSS <key id>:<sig>",
 * where sig is the Base64 of the HMAC-SHA1 of the content keyed with the secret.
 */
package com.aliyun.mbaas.oss.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSToolKit {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String generateToken(String accessKey, String screctKey, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(screctKey.getBytes(UTF8), "HmacSHA1"));
			byte[] sig = mac.doFinal(content.getBytes(UTF8));
			return "OSS " + accessKey + ":" + Base64.encodeToString(sig, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
