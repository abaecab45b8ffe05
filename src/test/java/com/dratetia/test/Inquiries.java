package com.dratetia.test;

import com.dratetia.easybuymedicine.net.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Inquiries made through the stand-in the way the screens post them, for the member logged in with
 * Backend.signUpAndLogin.
 */
public final class Inquiries {

	/** Where Backend.signUpAndLogin puts the member. */
	public static final String LATITUDE = "34.205402", LONGITUDE = "108.892506";

	private Inquiries() {
	}

	/**
	 * A barcode inquiry from the given place, as the cart and CodeUploadActivity post it
	 * (operateBarCode), for the packages and counts given in pairs: "N002-1", 2, ... Returns its id.
	 */
	public static String ask(String latitude, String longitude, Object... packagesAndCounts) {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < packagesAndCounts.length; i += 2) {
			lines.append(i == 0 ? "" : ",").append("{\"guige_code\":\"").append(packagesAndCounts[i])
					.append("\",\"drug_num\":\"").append(packagesAndCounts[i + 1]).append("\"}");
		}
		String form = "user_id=" + user() + "&latitude=" + latitude + "&longitude=" + longitude + "&collect=否&purch_remark="
				+ "&druginfo=" + encode("{\"druginfo\":[" + lines + "]}");
		return Backend.post(NetworkManager.Uri_OperateBarCode, form).get("inquiry_id").getAsString();
	}

	/** A prescription inquiry from where the member is, as PrescriptionsUploadActivity posts it (uploadPhoto). */
	public static String prescription() {
		String form = "user_id=" + user() + "&latitude=" + LATITUDE + "&longitude=" + LONGITUDE + "&device_type=3&collect=否"
				+ "&purch_remark=" + encode("发热!@#!@#!@#!@#") + "&icon_path=" + encode("2024-01-01/prescription.jpg");
		return Backend.post(NetworkManager.Uri_UploadPhoto, form).get("inquiry_id").getAsString();
	}

	private static String user() {
		return Backend.prefs().getString("personal_login_info_userId", "");
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
