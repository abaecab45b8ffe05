/*
 * Lets the user pick an age range and saves it to the server. The current range arrives as the
 * "ageString" extra and checks the matching one of five radio buttons; listeners keep the other
 * four unchecked. Confirm copies the checked button's text into ageString, passes it to
 * RequestUtils and sends a PUT to NetworkManager.Uri_PerfectUser. If the server answers rescode
 * 200 with msg "ok", the age is stored as "personal_age" in "app_share", result code 3 is set and
 * the screen closes.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.LoginResponse;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class PersonalEditAgeActivity extends AbActivity {

	/**
	 * Holds the incoming label first; confirm replaces it with the checked button's text, and the
	 * success handler saves that value.
	 */
	private String ageString;
	private String sexString;

	private Context mContext;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private LoginResponse mLoginResponse;
	private SharedPreferences prefs;

	private RadioButton tvAgeOne;
	private RadioButton tvAgeTwo;
	private RadioButton tvAgeThree;
	private RadioButton tvAgeFour;
	private RadioButton tvAgeFive;
	private Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.personal_edit_age);
		setTitleText(R.string.drug_personal_age_select);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);

		mContext = this;
		System.gc();

		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				ageString = intent.getExtras().getString("ageString");
			}

			// 初始化
			initView();

			// Matching is by exact text: an empty string preselects the first range, as does
			// "20岁以下", and any other unmatched value leaves the layout's default check state.
			if (ageString.equals("")) {
				tvAgeOne.setChecked(true);
				tvAgeTwo.setChecked(false);
				tvAgeThree.setChecked(false);
				tvAgeFour.setChecked(false);
				tvAgeFive.setChecked(false);
			} else if (ageString.equals("20岁以下")) {
				tvAgeOne.setChecked(true);
				tvAgeTwo.setChecked(false);
				tvAgeThree.setChecked(false);
				tvAgeFour.setChecked(false);
				tvAgeFive.setChecked(false);
			} else if (ageString.equals("20~27")) {
				tvAgeOne.setChecked(false);
				tvAgeTwo.setChecked(true);
				tvAgeThree.setChecked(false);
				tvAgeFour.setChecked(false);
				tvAgeFive.setChecked(false);
			} else if (ageString.equals("28~35")) {
				tvAgeOne.setChecked(false);
				tvAgeTwo.setChecked(false);
				tvAgeThree.setChecked(true);
				tvAgeFour.setChecked(false);
				tvAgeFive.setChecked(false);
			} else if (ageString.equals("36~45")) {
				tvAgeOne.setChecked(false);
				tvAgeTwo.setChecked(false);
				tvAgeThree.setChecked(false);
				tvAgeFour.setChecked(true);
				tvAgeFive.setChecked(false);
			} else if (ageString.equals("45以上")) {
				tvAgeOne.setChecked(false);
				tvAgeTwo.setChecked(false);
				tvAgeThree.setChecked(false);
				tvAgeFour.setChecked(false);
				tvAgeFive.setChecked(true);
			}

			// Each of the five listeners unchecks the other four when its own button becomes
			// checked; the uncheck calls reach the other listeners with false, and they do
			// nothing.
			tvAgeOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						tvAgeTwo.setChecked(false);
						tvAgeThree.setChecked(false);
						tvAgeFour.setChecked(false);
						tvAgeFive.setChecked(false);
					}
				}
			});

			tvAgeTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						tvAgeOne.setChecked(false);
						tvAgeThree.setChecked(false);
						tvAgeFour.setChecked(false);
						tvAgeFive.setChecked(false);
					}
				}
			});

			tvAgeThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						tvAgeTwo.setChecked(false);
						tvAgeOne.setChecked(false);
						tvAgeFour.setChecked(false);
						tvAgeFive.setChecked(false);
					}
				}
			});

			tvAgeFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

					if (arg1) {
						tvAgeTwo.setChecked(false);
						tvAgeThree.setChecked(false);
						tvAgeOne.setChecked(false);
						tvAgeFive.setChecked(false);
					}

				}
			});

			tvAgeFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

					if (arg1) {
						tvAgeTwo.setChecked(false);
						tvAgeThree.setChecked(false);
						tvAgeOne.setChecked(false);
						tvAgeFour.setChecked(false);
					}
				}
			});

			btSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The first checked button in order one to five wins; if none is checked,
					// ageString keeps the value passed in.
					if (tvAgeOne.isChecked()) {
						ageString = tvAgeOne.getText().toString();
					} else if (tvAgeTwo.isChecked()) {
						ageString = tvAgeTwo.getText().toString();
					} else if (tvAgeThree.isChecked()) {
						ageString = tvAgeThree.getText().toString();
					} else if (tvAgeFour.isChecked()) {
						ageString = tvAgeFour.getText().toString();
					} else if (tvAgeFive.isChecked()) {
						ageString = tvAgeFive.getText().toString();
					}

					// The selection must be stored in RequestUtils before getPerfectUserInterface,
					// which builds the "perfectUser" parameters from it.
					mRequestUtils.setPerfectUserRequest(sexString, ageString);
					getPerfectUserInterface();
				}
			});
		}
	}

	private void getPerfectUserInterface() {
		// When offline, nothing is sent and the screen stays open.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		}

		RequestParams mMap = mRequestUtils.getRequestParams("perfectUser");

		LogE("年龄接口  上传 ==" + mMap);
		// A loading dialog opens in onStart and closes in onFinish, so it covers the whole
		// request.
		HttpUtils.put(NetworkManager.Uri_PerfectUser, mMap, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LoadingUtil.showLoading(mContext, "加载中...");
			} // 开始执行前

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingUtil.dismiss();
			} // 执行后

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] responseBody, Throwable arg3) {
				LogE("年龄接口  返回成功=  " + arg3);
				// Dismisses the loading dialog again on failure; nothing else happens, so the user
				// stays on the screen.
				LoadingUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {

				try {
					String response = new String(responseBody, "UTF-8");
					mLoginResponse = JSONUtils.fromJson(response, new TypeToken<LoginResponse>() {
					});

					int rescode = mLoginResponse.getRescode();
					String msg = mLoginResponse.getMsg();

					// All three checks must pass: rescode 200, msg "ok" and a non-empty age. A 200
					// reply with any other msg does nothing, and a non-200 code shows the server's
					// msg.
					if (rescode == 200) {
						if (msg.equals("ok")) {
							if (!ageString.equals("")) {
								prefs.edit().putString("personal_age", ageString).commit();
								// Result code 3 tells the calling screen that the age changed; the
								// value itself is in preferences, not in a result Intent.
								setResult(3);
								finish();
								Toast.makeText(mContext, "提交成功！", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
				} catch (UnsupportedEncodingException e) {
					// Only an encoding failure is caught here.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without sending anything, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Looks up the five range buttons and the confirm button; onCreate calls it before the
	 * preselection code, which needs these views.
	 */
	private void initView() {
		tvAgeOne = (RadioButton) findViewById(R.id.tv_age_one);
		tvAgeTwo = (RadioButton) findViewById(R.id.tv_age_two);
		tvAgeThree = (RadioButton) findViewById(R.id.tv_age_three);
		tvAgeFour = (RadioButton) findViewById(R.id.tv_age_four);
		tvAgeFive = (RadioButton) findViewById(R.id.tv_age_five);
		btSure = (Button) findViewById(R.id.bt_sure);
	}
}
