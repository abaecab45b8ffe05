/*
 * Lets the user pick a sex with two radio buttons and uploads the choice. The buttons are
 * preselected from the "sexString" intent extra. Tapping confirm copies the checked button's label
 * into sexString and stages it in mRequestUtils, then getPerfectUserInterface sends the staged
 * "perfectUser" parameters by PUT. On a 200/"ok" reply it saves the value under "personal_sex",
 * returns result code 3 and closes. sexString is shared by the click handler and the success
 * callback.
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

public class PersonalEditSexActivity extends AbActivity {
	private Context mContext;
	private SharedPreferences prefs;

	private RadioButton tvSexMan;
	private RadioButton tvSexWomen;
	private Button btSure;

	/**
	 * Starts as the intent extra and is then overwritten by the checked label on confirm;
	 * onSuccess reads it to decide whether to save.
	 */
	private String sexString;
	private String ageString;

	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	private LoginResponse mLoginResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.personal_edit_sex);

		setTitleText(R.string.personal_myaccount_Account);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);

		mContext = this;

		System.gc();

		// The same preferences object is handed to RequestUtils and is later written with the
		// chosen sex.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

		tvSexMan = (RadioButton) findViewById(R.id.tv_sex_man);
		tvSexWomen = (RadioButton) findViewById(R.id.tv_sex_women);
		btSure = (Button) findViewById(R.id.bt_sure);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				sexString = intent.getExtras().getString("sexString");
			}

			// A missing or empty extra defaults to the man button. "男" checks man and "女" checks
			// woman. Any other value leaves both buttons as the layout defines them.
			if (sexString == null || sexString.equals("")) {
				tvSexWomen.setChecked(false);
				tvSexMan.setChecked(true);
			} else {
				if (sexString.equals("男")) {
					tvSexWomen.setChecked(false);
					tvSexMan.setChecked(true);
				} else if (sexString.equals("女")) {
					tvSexWomen.setChecked(true);
					tvSexMan.setChecked(false);
				}
			}

			// Checking one button unchecks the other. That uncheck calls the other listener with
			// isChecked false, which does nothing, so the two listeners never loop.
			tvSexMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if (isChecked) {
						tvSexWomen.setChecked(false);
					}
				}
			});

			tvSexWomen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if (isChecked) {
						tvSexMan.setChecked(false);
					}
				}
			});

			btSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If neither button is checked, sexString keeps its earlier value, which may
					// be the raw extra or null.
					if (tvSexMan.isChecked()) {
						sexString = tvSexMan.getText().toString();
					} else if (tvSexWomen.isChecked()) {
						sexString = tvSexWomen.getText().toString();
					}
					// The request must be staged before getPerfectUserInterface runs, because that
					// method reads it back by the "perfectUser" key.
					mRequestUtils.setPerfectUserRequest(sexString, "");
					getPerfectUserInterface();
				}
			});
		}
	}

	private void getPerfectUserInterface() {// 根据请求地址获取返回的最直接数据
		// With no connection only a toast appears, nothing is sent and the screen stays open.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("perfectUser");
			LogE("性别接口  上传 ==" + mMap);
			HttpUtils.put(NetworkManager.Uri_PerfectUser, mMap, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					LoadingUtil.showLoading(mContext, "加载中...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingUtil.dismiss();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LogE("性别接口  返回成功=  " + error);
					LoadingUtil.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String jsonResult = new String(responseBody, "UTF-8");
						mLoginResponse = JSONUtils.fromJson(jsonResult, new TypeToken<LoginResponse>() {
						});
						// Closing needs rescode 200, msg "ok" and a non-empty sexString. A 200
						// reply with any other msg leaves the screen open without a toast, and
						// only a non-200 code shows the server message.
						int rescode = mLoginResponse.getRescode();
						String msg = mLoginResponse.getMsg();
						if (rescode == 200) {
							if (msg.equals("ok")) {
								if (!sexString.equals("")) {
									prefs.edit().putString("personal_sex", sexString).commit();
									// Result code 3 is set before finish() so that it reaches the
									// calling activity.
									setResult(3);
									finish();
									Toast.makeText(mContext, "提交成功！", Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without calling setResult, so the caller gets no result code 3.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
