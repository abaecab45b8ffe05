/*
 * Changes the user's nickname. The current name is read from preferences and shown, and new input
 * is checked against a weighted length in which each counted Chinese character counts twice. Valid
 * input is staged in mRequestUtils, and getEditNickNameInterface sends the "updateNickName"
 * parameters by PUT. A 200 reply saves the new name, returns result code 3 and closes. The
 * activity registers with AppManager in onCreate and unregisters in onDestroy, and a touch-down
 * outside the input hides the keyboard.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.RegisterResponse;

import org.apache.http.Header;

public class PersonalEditUserNameActivity extends AbActivity {
	private Context mContext;
	private InputMethodManager mInputMethodManager;
	private SharedPreferences prefs;
	private ProgressDialog progressDialog;

	private TextView person_yuanusername;
	private EditText personUsername;

	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	private RegisterResponse mRegisterResponse;

	/**
	 * Captured at submit and read again in onSuccess, so the saved name is the text as it was when
	 * submitted.
	 */
	private String newNickName;
	private final String tag = "PersonalEditUserNameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.personal_edit_username);
		setTitleText(R.string.personal_myaccount_change_Nickname);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		System.gc();
		mContext = this;

		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

		person_yuanusername = (TextView) findViewById(R.id.person_yuanusername);
		personUsername = (EditText) findViewById(R.id.person_username);

		// This key is read here for display and overwritten with newNickName after a successful
		// update.
		String username = prefs.getString("personal_login_info_userNickname", "");
		person_yuanusername.setText(username);

		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				newNickName = personUsername.getText().toString();
				// Weighted length is chineseLength*2 + the other characters, and it must be 2 to
				// 12. For example, "张三" gives 2*2+0 = 4 and is accepted, while "a" gives 1 and is
				// rejected.
				int chineseLength = chineseNums(newNickName);
				int englishLength = newNickName.length() - chineseLength;
				if (newNickName.equals("")
						|| (chineseLength * 2 + englishLength < 2 || chineseLength * 2 + englishLength > 12)) {
					Toast.makeText(mContext, "请输入2-12个字符或1-6个汉字", Toast.LENGTH_LONG).show();
				} else {
					mRequestUtils.setChangeNicknameRequest(newNickName);
					getEditNickNameInterface();
				}
			}
		});

		// Paired with AppManager.finishActivity in onDestroy.
		AppManager.addActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity's onTouchEvent only receives touches that no view consumed. Checking both
		// the focus and its token before hiding the keyboard avoids a null dereference when
		// nothing is focused.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}

	@SuppressWarnings("deprecation")
	private void openDailog(String title, String content) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 计算字符串中汉字个数
	 */
	private int chineseNums(String str) {
		// Counts how many bytes exceed the character count and halves the result. With Android's
		// UTF-8 default, each 3-byte Chinese character adds 2 extra bytes and so counts as 1. For
		// "张a", (4-2)/2 = 1. Integer division drops any odd remainder.
		byte[] s = str.getBytes();
		int bytesNum = s.length;
		int length = str.length();
		int chineseNum = (bytesNum - length) / 2;
		return chineseNum;
	}

	private void getEditNickNameInterface() {// 根据请求地址获取返回的最直接数据
		// Without a network only a toast is shown, and the request stays staged but unsent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("updateNickName");
			HttpUtils.put(NetworkManager.Uri_UpdateNickName, mMap, new AsyncHttpResponseHandler() {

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
					LogE("response  =  " + error);
					Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
					LoadingUtil.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String str = new String(responseBody, "UTF-8");
						LogE("修改昵称  response  =  " + str);
						mRegisterResponse = JSONUtils.fromJson(str, new TypeToken<RegisterResponse>() {
						});
						int rescode = mRegisterResponse.getRescode();
						String msg = mRegisterResponse.getMsg();
						// Only rescode is checked here; unlike the sex screen, msg does not have
						// to be "ok".
						if (rescode == 200) {
							Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
							// commit() writes synchronously, so the preference is updated before
							// setResult and finish run.
							prefs.edit().putString("personal_login_info_userNickname", newNickName).commit();
							setResult(3);
							finish();
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without a result, so the caller keeps the old nickname display.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
