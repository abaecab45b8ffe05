/*
 * Runs an SMS-code login screen: the user enters an 11-character phone number, requests a code,
 * enters the code and submits. On success the server's profile fields are written to the
 * "app_share" preferences and the app opens NearByActivity. Text watchers keep phoneNumber and
 * validation current, and getTestGetCode fills mRegisterResponse, valNumber and valDate, which the
 * login button needs before it builds the login request. A Runnable and Handler pair run a
 * 60-second countdown that hides the code link until it ends. onResume fetches an auth token when
 * none is stored, and onDestroy clears the stored code values.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WebViewActivity;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.NearByActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.LoginResponse;
import com.dratetia.medicine.server.rs.reqresponse.RegisterResponse;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class PersonalOneKeyLoginActivity extends AbActivity {
	private final String tag = "PersonalOneKeyLoginActivity";
	private Context mContext;
	private EditText person_username, person_code;
	private TextView tv_enterCode, sendCode, tv_xieyi;
	private RelativeLayout RelativePersonDelete;
	/**
	 * isMobileNum is true exactly when the phone field holds 11 characters, and isValidation when
	 * the trimmed code holds 6; only the length is checked, not the characters.
	 */
	private boolean isMobileNum, isValidation;
	private RequestUtils mRequestUtils;
	private String phoneNumber = "";
	/**
	 * Stays null until the first code request gets a parsed reply; the login button refuses to
	 * proceed while it is null.
	 */
	private RegisterResponse mRegisterResponse;
	private LoginResponse mLoginResponse;
	/**
	 * Seconds left in the countdown; isTime is true while a countdown runs, so a second successful
	 * code request does not start a parallel loop.
	 */
	private int time = 60;
	private boolean isTime = false;
	private SharedPreferences prefs;
	private NetworkManager mNetword;
	/**
	 * valDate and valNumber come from the code response and are passed back unchanged in the login
	 * request.
	 */
	private String valDate = "";
	private String valNumber = "";
	private String validation = "";

	/**
	 * Each run queues a message one second ahead; the handler then decrements time and posts this
	 * runnable again, so the pair ticks once per second. Starting at 60, the first tick shows 59
	 * and the sixtieth reaches 0, where the handler stops reposting.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			Message msg = updateHandler.obtainMessage();
			updateHandler.sendMessageDelayed(msg, 1000);
			if (time == 0) {
				updateHandler.removeCallbacks(updateThread);
				tv_enterCode.setVisibility(View.VISIBLE);
			}
		}
	};
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The guard keeps time from going below zero if a message arrives after the count has
			// ended.
			if (time > 0) {
				time -= 1;
			}
			// At zero the countdown label is hidden and cleared, the code link comes back, and
			// isTime is reset so a new request can restart the timer.
			if (time == 0) {
				sendCode.setVisibility(View.GONE);
				tv_enterCode.setVisibility(View.VISIBLE);
				sendCode.setText("");
				isTime = false;
			} else {
				sendCode.setText(new StringBuilder().append(time).append("秒")
						.toString());
				updateHandler.post(updateThread);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_onekey_login);
		mContext = this;
		// The same preferences are handed to RequestUtils and written by the network callbacks
		// below.
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
		mNetword=new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(this, prefs);
		isMobileNum = false;
		isValidation = false;
		person_username = (EditText) findViewById(R.id.person_username);
		person_code = (EditText) findViewById(R.id.person_password);
		tv_enterCode = (TextView) findViewById(R.id.tv_enterCode);
		sendCode = (TextView) findViewById(R.id.time);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		// Html.fromHtml renders the u tag, so the agreement link text appears underlined.
		tv_xieyi.setText(Html.fromHtml("<u>药比较用户协议</u>"));
		RelativePersonDelete = (RelativeLayout) findViewById(R.id.RelativeLayout_person_delete);
		person_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The whole untrimmed text is read on every edit, so phoneNumber always mirrors
				// the field.
				phoneNumber = person_username.getText().toString();
				if (phoneNumber.length() == 11) {
					isMobileNum = true;
				} else
					isMobileNum = false;
				// The clear button is shown only while the field has text; clicking it empties the
				// field, which runs this watcher again and hides it.
				if (!phoneNumber.equals("")) {
					RelativePersonDelete.setVisibility(View.VISIBLE);
				} else {
					RelativePersonDelete.setVisibility(View.GONE);
				}
			}
		});
		RelativePersonDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				person_username.setText("");
			}
		});
		tv_enterCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setRegister must store the number before getTestGetCode, because that method
				// builds its "register" parameters from RequestUtils. Both other branches show the
				// same toast.
				if (isMobileNum) {
					mRequestUtils.setRegister(phoneNumber);
					getTestGetCode();
				} else if ("".equals(phoneNumber)) {
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT)
							.show();;
				} else {
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		person_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code is trimmed here, so surrounding spaces do not count toward its length.
				validation = person_code.getText().toString().trim();
				if (validation.length() == 6) {
					isValidation = true;
				} else
					isValidation = false;
			}
		});
		findViewById(R.id.bt_Login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an 11-character number passes this test; any other length reaches the else
				// branch.
				if (phoneNumber.length() != 0 && phoneNumber.length() == 11) {
					// A null response means no code request has returned yet.
					if (mRegisterResponse == null) {
						Toast.makeText(mContext, "请输入正确的验证码",
								Toast.LENGTH_SHORT).show();
					} else {
						if (validation.length() == 0) {
							Toast.makeText(mContext, "验证码不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							// The channel and user ids default to empty strings when absent; the
							// fixed "3" is passed as the last login argument.
							String channelId = prefs
									.getString(
											"personal_channel_id",
											"");
							String baiduId = prefs.getString(
									"personal_user_id", "");
							mRequestUtils.setLoginRequest(phoneNumber,
									valNumber, valDate, validation, channelId,
									baiduId, "3");
							getSMSLoginInterface();
						}
					}

				} else
					Toast.makeText(mContext, "请输入11位手机号", Toast.LENGTH_SHORT)
							.show();
			}
		});

		tv_xieyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the agreement page in WebViewActivity through the title and url extras.
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", "用户协议");
				intent.putExtra("url", NetworkManager.Uri_UserAgreement);
				startActivity(intent);
			}
		});
		findViewById(R.id.tv_register).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The network check runs before navigating. Request code 4 pairs with
						// onActivityResult, which closes this screen when the child returns result
						// 1.
						if (!mNetword.isNetworkConnected()) {
							Toast.makeText(mContext, "网络未连接,请连接网络！",
									Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(mContext,
								PersonalOneKeyRegisterActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				});

		findViewById(R.id.findPassword_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mNetword.isNetworkConnected()) {
							Toast.makeText(mContext, "网络未连接,请连接网络！",
									Toast.LENGTH_LONG).show();
							return;
						}
						try {
							Intent intent = new Intent(mContext,
									PersonalForgetPasswordActivity.class);
							Bundle bundle = new Bundle();
							// The "LoginOrRegister" extra tells the password screen it was opened
							// from login.
							bundle.putString("LoginOrRegister", "login");
							intent.putExtras(bundle);
							startActivityForResult(intent, 4);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					}
				});
		// The returned string is ignored; the call runs for its side effect of storing the id in
		// preferences.
		getMyUUID(mContext);
		AppManager.addActivity(this);
	}
	/**
	 * Builds a UUID whose high 64 bits are the Android ID hash. The low 64 bits are the device id
	 * hash shifted into the upper half, ORed with the SIM serial hash; a negative serial hash is
	 * sign-extended, which sets all upper 32 bits. Prefixing "" turns a null value into the text
	 * "null", so hashCode never sees null.
	 */
	private String getMyUUID(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uuid = deviceUuid.toString();
		if(Contents.DEBUG){
		LogE("uuid="+uuid);
		}
		// The id is stored under KEY_PERSONAL_PHONE_UUID, and commit writes it synchronously.
		prefs.edit().putString(Contents.KEY_PERSONAL_PHONE_UUID, uuid)
				.commit();
		return uuid;
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogE("登录 onResume  =  ");
		// A token is requested only while the stored token is empty, so each resume retries until
		// one has been saved.
		if (prefs.getString("personal_login_info_token", "").equals(""))
			getAuthToken("YOUR_APP_ID", "YOUR_APP_KEY");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all pending messages and posts stops the countdown from touching views after
		// this activity is destroyed.
		updateHandler.removeCallbacksAndMessages(null);
		AppManager.finishActivity(this);
		// Clears the code number and time saved by getTestGetCode, so they do not outlive this
		// screen.
		prefs.edit().putString("personal_account_validation", "").commit();
		prefs.edit().putString("personal_account_validation_time", "")
				.commit();
	}

	// 获取验证码请求
	private void getTestGetCode() {
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The "register" parameters use the phone number stored by setRegister.
		RequestParams mMap = mRequestUtils.getRequestParams("register");
		HttpUtils.post(NetworkManager.Uri_Register, mMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody, "UTF-8");
							LogE("注册成功返回 response  =  " + response);
							// The response is assigned before rescode is checked, so
							// mRegisterResponse becomes non-null even for an error reply.
							mRegisterResponse = JSONUtils.fromJson(response,
									new TypeToken<RegisterResponse>() {
									});
							int rescode = mRegisterResponse.getRescode();
							String msg = mRegisterResponse.getMsg();
							// Both rescode 200 and msg "ok" are needed; any other reply shows the
							// server's msg as a toast.
							if (rescode == 200) {
								if ("ok".equals(msg)) {
									valDate = mRegisterResponse.getVal_date();
									valNumber = mRegisterResponse
											.getVal_number();
									prefs.edit()
											.putString(
													"personal_account_validation",
													valNumber).commit();
									prefs.edit()
											.putString(
													"personal_account_validation_time",
													valDate).commit();
									tv_enterCode.setVisibility(View.GONE);
									sendCode.setVisibility(View.VISIBLE);
									// The timer starts only if none is running; a repeat success
									// still hides the link and shows the countdown.
									if (!isTime) {
										isTime = true;
										time = 60;
										updateHandler.post(updateThread);
									}
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure is logged and its error text is shown to the user.
						LogE("response  =  " + error);
						Toast.makeText(mContext, error.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	public void getSMSLoginInterface() {
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The "login" parameters come from the values passed to setLoginRequest just before this
		// call.
		RequestParams mMap = mRequestUtils.getRequestParams("login");
		HttpUtils.post(NetworkManager.Uri_Login, mMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody, "UTF-8");
							LogE("登录 response  =  " + response);
							mLoginResponse = JSONUtils.fromJson(response,
									new TypeToken<LoginResponse>() {
									});
							int rescode = mLoginResponse.getRescode();
							String msg = mLoginResponse.getMsg();
							String userCredits = mLoginResponse
									.getUser_credits();
							String totalStint = mLoginResponse.getTotal_stint();
							String userTotalNotification = mLoginResponse
									.getUser_total_notification();
							String userNickname = mLoginResponse
									.getUser_nickname();
							String userId = mLoginResponse.getUser_id();
							String isMember = mLoginResponse.getIs_member();
							String userVoucher = mLoginResponse
									.getUser_voucher();
							String sexString = mLoginResponse.getSex();
							String ageString = mLoginResponse.getAge();
							// On success each profile field is saved with its own commit, and the
							// login state is set to true. NearByActivity is started, then this
							// screen finishes.
							if (rescode == 200) {
								if (msg.equals("ok")) {
									prefs.edit()
											.putString("personal_is_member",
													isMember).commit();
									// The stored user name is the phone number from the login
									// request, not a field of the response.
									prefs.edit()
											.putString(
													"personal_login_info_userName",
													mRequestUtils
															.getLoginPostRequest()
															.getPhone_number())
											.commit();
									prefs.edit()
											.putString(
													"personal_login_info_userCredits",
													userCredits).commit();
									prefs.edit()
											.putString(
													"personal_login_info_userTotalNotification",
													userTotalNotification)
											.commit();
									prefs.edit()
											.putString(
													"personal_login_info_userNickname",
													userNickname).commit();
									prefs.edit()
											.putString(
													"personal_login_info_userId",
													userId).commit();
									prefs.edit()
											.putString(
													"personal_login_info_total_stint",
													totalStint).commit();
									prefs.edit()
											.putString(
													"personal_login_info_user_voucher",
													userVoucher).commit();
									prefs.edit()
											.putBoolean(
													Contents.KEY_PERSONAL_LOGIN_STATE,
													true).commit();

									prefs.edit()
											.putString(
													"personal_age",
													ageString).commit();
									prefs.edit()
											.putString(
													"personal_sex",
													sexString).commit();
									Intent intent = new Intent(mContext,
											NearByActivity.class);
									Bundle bundle = new Bundle();
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
								} else
									Toast.makeText(mContext, msg,
											Toast.LENGTH_SHORT).show();
							} else
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
										.show();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Login failures are logged and shown only when DEBUG is set.
						if(Contents.DEBUG){
						LogE("response  =  " + error);
						Toast.makeText(mContext, error.toString(),
								Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to exitBy2Click. The method returns false for every key, so the default
		// handling still runs afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * Static, so the flag is shared by every instance of this activity. The timer clears it on its
	 * own thread 2000 ms after the first press.
	 */
	private static Boolean isExit = false;

	private void exitBy2Click() {
		// A first press only warns. A second press inside the two-second window finishes all
		// activities tracked by AppManager and ends the process.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			AppManager.finishAllActivity();
			System.exit(0);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Main", "requestCode:" + requestCode + "resultCode:"
				+ resultCode);
		// Only request code 4 with result code 1 closes this screen; other results leave it open.
		if (requestCode == 4 && resultCode == 1)
			this.finish();
	}

	/**
	 * Posts the appid and appkey and stores the returned token under "personal_login_info_token",
	 * which onResume checks. rescode is read as a string and compared with "200".
	 */
	public void getAuthToken(String appid, String appkey) {
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！",
					Toast.LENGTH_LONG).show();
			return;
		}
		if(Contents.DEBUG)
		Log.e("wop", "start getAuthToken response  =  ");
		RequestParams mMap = new RequestParams();
		mMap.put("appid", appid);
		mMap.put("appkey", appkey);
		HttpUtils.post(NetworkManager.Uri_GetToken, mMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody, "UTF-8");
							// The response carries the auth token, so its body is not logged
							LogE("getAuthToken response received");
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								// getString throws JSONException when a key is missing; the
								// exception is caught below and printed, and no token is saved.
								String rescode = jsonObject.getString("rescode");
								String msg = jsonObject.getString("msg");
								if (rescode.equals("200")) {
									String token = jsonObject
											.getString("token");
									prefs.edit()
											.putString(
													"personal_login_info_token",
													token).commit();
								} else
									Toast.makeText(mContext, msg,
											Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Token failures are only logged, so onResume tries again the next time
						// the screen resumes.
						LogE("response  =  " + error);
					}
				});
	}
}
