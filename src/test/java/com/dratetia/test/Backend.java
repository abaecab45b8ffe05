package com.dratetia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailList;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailModel;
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

	/**
	 * Places an order at S001 for the member, as DrugStoreDetailsActivity posts it: two
	 * boxes of N002-1 at 6.26 and one of N003-1 at 14.10 (26.62 yuan). Returns its order_no.
	 */
	public static String placeOrder(String userId) throws Exception {
		return placeOrder(userId, "", orderLine("N002", "N002-1", "秦宁 对乙酰氨基酚片", "6.26", "2"),
				orderLine("N003", "N003-1", "长乐 小儿感冒颗粒", "14.10", "1"));
	}

	/** Places an order of these lines at S001 for the member, from the inquiry if one is given. Returns its order_no. */
	public static String placeOrder(String userId, String inquiryId, OrderDetailModel... lines) throws Exception {
		OrderDetailList detail = new OrderDetailList();
		detail.setOrder_detail(Arrays.asList(lines));
		String form = "user_id=" + userId + "&device_type=3&use_voucher=1&store_code=S001&total_price="
				+ "&channel_id=&baidu_id=&inquiry_id=" + inquiryId + "&location=108.892506,34.205402&token=t&order_detail="
				+ URLEncoder.encode(new Gson().toJson(detail), "UTF-8");
		JsonObject reply = post(NetworkManager.Uri_AddIntegral, form);
		assertEquals(200, reply.get("rescode").getAsInt());
		return reply.get("order_no").getAsString();
	}

	/** One drug line of an order. */
	public static OrderDetailModel orderLine(String normId, String guige, String name, String price, String num) {
		OrderDetailModel line = new OrderDetailModel();
		line.setNorm_id(normId);
		line.setGuige_code(guige);
		line.setDrug_name(name);
		line.setPrice(price);
		line.setDrug_num(num);
		line.setTotalfee("");
		line.setType_code("");
		return line;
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
