/*
 * Checks that RequestUtils fills request parameters from values kept in the app_share preferences.
 * setUp commits a token, a user id and coordinates, then builds RequestUtils over those prefs;
 * each test sets one request and reads its parameters back by name. The assertions look for
 * substrings of the parameters' toString, so order and extra fields do not matter.
 */
package com.dratetia.easybuymedicine.net;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

	private RequestUtils requestUtils;

	@Before
	public void storeLogin() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are in place before RequestUtils is built.
		prefs.edit().putString("personal_login_info_token", "tok123")
				.putString("personal_login_info_userId", "u42")
				.putString("personal_longitude", "108.8925")
				.putString("personal_latitude", "34.2054").commit();
		requestUtils = new RequestUtils(context, prefs);
	}

	@Test
	public void loginCarriesTheStoredTokenAndLocation() {
		requestUtils.setLoginRequest("13800000000", "1234", "20261217", "1234", "ch1", "bd1", "3");
		String params = requestUtils.getRequestParams("login").toString();
		assertTrue(params, params.contains("phone_number=13800000000"));
		assertTrue(params, params.contains("token=tok123"));
		// location joins the stored longitude and latitude with a comma, taking them from prefs
		// rather than from the login arguments.
		assertTrue(params, params.contains("location=108.8925,34.2054"));
		assertTrue(params, params.contains("device_type=3"));
	}

	@Test
	public void symptomCarriesTheStoredUserTokenAndLocation() {
		DrugListSymptomSelect select = new DrugListSymptomSelect();
		select.setType_code("OTCH01");
		requestUtils.setDrugListRequest(select);
		String params = requestUtils.getRequestParams("symptom").toString();
		assertTrue(params, params.contains("type_code=OTCH01"));
		assertTrue(params, params.contains("user_id=u42"));
		assertTrue(params, params.contains("token=tok123"));
		assertTrue(params, params.contains("location=108.8925,34.2054"));
		// Besides the joined location, the symptom request also sends longitude on its own.
		assertTrue(params, params.contains("longitude=108.8925"));
	}
}
