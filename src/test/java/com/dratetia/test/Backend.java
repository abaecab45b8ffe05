package com.dratetia.test;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.reqresponse.LoginResponse;
import com.dratetia.ruisilib.Contents;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stub.BackendStub;
import stub.MemberEndpoints;

/**
 * What the screen tests share: the backend stand-in on 127.0.0.1, the app's prefs, and waiting
 * for loopj's replies, which arrive on the main looper.
 */
public final class Backend {

	private Backend() {
	}

	public static BackendStub start() {
		try {
			return BackendStub.shared();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE);
	}

	/**
	 * Signs a member up and logs in through the stand-in's own endpoints (getToken, register,
	 * login) and stores the prefs that the login screen stores. Returns the member's user id.
	 */
	public static String signUpAndLogin(String phone) {
		start();
		String token = post(NetworkManager.Uri_GetToken, "appid=a&appkey=k").get("token").getAsString();
		String ticket = post(NetworkManager.Uri_Register, "phone_number=" + phone).get("val_number").getAsString();
		String form = "phone_number=" + phone + "&old_val_number=" + ticket + "&new_val_number=" + MemberEndpoints.lastCode.get(phone);
		LoginResponse login = new Gson().fromJson(post(NetworkManager.Uri_Login, form), LoginResponse.class);
		prefs().edit().putString("personal_login_info_token", token)
				.putString("personal_longitude", "108.892506").putString("personal_latitude", "34.205402")
				.putString("personal_is_member", login.getIs_member())
				.putString("personal_login_info_userName", phone)
				.putString("personal_login_info_userCredits", login.getUser_credits())
				.putString("personal_login_info_userTotalNotification", login.getUser_total_notification())
				.putString("personal_login_info_userNickname", login.getUser_nickname())
				.putString("personal_login_info_userId", login.getUser_id())
				.putString("personal_login_info_total_stint", login.getTotal_stint())
				.putString("personal_login_info_user_voucher", login.getUser_voucher())
				.putBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, true)
				.putString("personal_age", login.getAge()).putString("personal_sex", login.getSex()).commit();
		return login.getUser_id();
	}

	/** Posts a form to the stand-in and returns its JSON reply. */
	public static JsonObject post(String url, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				return new Gson().fromJson(in, JsonObject.class);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** CommonUtils.isFastDoubleClick drops a tap that comes within half a second of the one before. */
	public static void afterTheDoubleTapGuard() {
		try {
			Thread.sleep(510);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds, for thirty seconds at most. */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("no reply in time");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
