/*
 * Runs the personal sign-up screen in two network steps: request a verification code for an
 * 11-character phone number, then submit that code with a password to create the account and log
 * in. Text watchers keep phoneNumber, validation, password1 and password2 and their length flags
 * current, and the click handlers read only those fields. A successful code request stores
 * val_number and val_date in the "app_share" preferences and starts a 60-second resend countdown
 * run by updateThread and updateHandler; the submit step reads those two values back and sends
 * them along. A successful submit saves the login details to the same preferences, opens
 * NearByActivity and finishes with result 1, while onDestroy cancels the countdown and blanks the
 * stored values.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.apache.http.Header;

/**
 * 个人注册界面
 */
public class PersonalOneKeyRegisterActivity extends AbActivity { 

	private final String TAG = "PersonalOneKeyRegisterActivity";
	private boolean isMobileNum ; //判断手机号码
	private boolean isValidation ; // 判断验证码
	private boolean inputPassword1; //第一次输入的密码是否足够长
	private boolean inputPassword2; //第二次输入的密码是否足够长
	private Context mContext ;
	private SharedPreferences prefs ;
	private TextView tvXieyi; //用户协议
	private TextView tvSubmit ; // 确定提交按钮
	private TextView tvSubmitHui ;
	private TextView tvEnterCode ; //获取验证码
	private ImageView ivDelete; // 删除手机号码
	private EditText etPhone ; // 手机号码
	private EditText etCode; //手机验证码
	private CheckBox check_box ; // 点击选择协议框
	private EditText  adPassword1  ;  // 输入密码1
	private EditText adPassword2  ;   // 输入密码2
	private NetworkManager mNetword ;
	private RequestUtils mRequestUtils ;
	/**
	 * Seconds left before the code can be requested again; counted down once per second by
	 * updateHandler and reset to 60 each time a code request succeeds.
	 */
	private int time = 60 ;
	/**
	 * True while a countdown chain is running, so a second successful code request does not start
	 * a parallel chain that would count twice as fast.
	 */
	private boolean isTime = false ;
	private String   phoneNumber =""; // 手机号码
	private TextView sendPassword ; // 重发验证码的倒计时
	private String validation ="" ; // 验证码
	private String password1 = "";
	private String password2 = "";
	private RegisterResponse mRegisterResponse ;
	private LoginResponse mLoginResponse ;
	private boolean validationFailure = false ; // 验证码 过期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.personal_register);

		setTitleText(R.string.drug_register) ;
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206,206);

		mContext = this;
		// The same preferences object is handed to RequestUtils and also holds the validation
		// values between the two requests and the saved login state.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);	
		mRequestUtils = new RequestUtils(mContext, prefs) ;
		isMobileNum = false;
		isValidation = false ;
		inputPassword1= false ;
		inputPassword2 = false ;

		ivDelete = (ImageView)findViewById(R.id.iv_delete);
		etPhone = (EditText)findViewById(R.id.eT_phones);
		tvEnterCode = (TextView)findViewById(R.id.tv_enterCode);
		etCode = (EditText)findViewById(R.id.et_code);
		sendPassword = (TextView)findViewById(R.id.time);
		adPassword1 = (EditText)findViewById(R.id.ad_password1);
		adPassword2 = (EditText)findViewById(R.id.ad_password2);
		check_box = (CheckBox)findViewById(R.id.check_box);
		tvSubmit  = (TextView)findViewById(R.id.tv_submit);
		tvSubmitHui = (TextView)findViewById(R.id.tv_submit_hui);
		tvXieyi = (TextView)findViewById(R.id.tv_xieyi);
		tvXieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,WebViewActivity.class);
				intent.putExtra("title", "用户协议");
				intent.putExtra("url",NetworkManager.Uri_UserAgreement);
				startActivity(intent);
			}
		});
		// 监听文本框 手机号码
		etPhone.addTextChangedListener(new TextWatcher() {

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
				// Trimmed, so surrounding spaces neither count toward the length nor get sent to
				// the server.
				phoneNumber = etPhone.getText().toString().trim() ;
					// Only the length is checked: any 11 characters enable the code request, and
					// 10 or 12 do not.
					if (phoneNumber.length() == 11) {// 判断手机号码
						isMobileNum = true ;
					} else {
						isMobileNum = false ;
					}
				// The clear icon is shown only while the field holds something; tapping it empties
				// the field, which fires this watcher again and hides the icon.
				if (!phoneNumber.equals("")) {
					ivDelete.setVisibility(View.VISIBLE);
				} else {
					ivDelete.setVisibility(View.GONE);
				}
			}
		});
		
		ivDelete.setVisibility(View.GONE);
		ivDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etPhone.setText("");
			}
		});
		// 监听 验证码按钮
		tvEnterCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the register request from the current number before sending; an empty
				// number and a wrong-length number get different messages.
				if (isMobileNum) {
					mRequestUtils.setRegister(phoneNumber);
					getRegisterInterface();
				} else if(phoneNumber.equals("")) {
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
				}
			}
		});
		// 监听验证码
		etCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
		
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				validation = etCode.getText().toString().trim() ;
				// The code counts as well-formed only at exactly 6 characters, so 5 or 7 both fail
				// the submit check.
				if (validation.length() == 6) {
					isValidation = true ;
				} else {
					isValidation = false ;
				}
			
			}
		});
		// 输入密码1
		adPassword1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Six or more characters after trimming sets the flag; for example "12345 " trims
				 // to 5 characters and stays false.
				 password1 = adPassword1.getText().toString().trim() ;
				 if (password1.length() >= 6) {
					 inputPassword1 = true ;
				 } else {
					 inputPassword1 = false ;
				 }
			}
		});
		// 输入密码2
		adPassword2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				 password2 = adPassword2.getText().toString().trim() ;
				 if (password2.length() >= 6) {
					 inputPassword2 = true ;
				 } else {
					 inputPassword2 = false ;
				 }
			}
		});
		// 选择协议
		check_box.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// 点击确定提交 按钮
		tvSubmit.setVisibility(View.VISIBLE);
		// The alternate submit view stays hidden, so the normal submit button is the only one
		// shown.
		tvSubmitHui.setVisibility(View.GONE);
		tvSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// Checks run in this fixed order and only the first failure is shown; for
					// example "abc" typed in both password fields passes the match check and then
					// stops at the length check.
					if (phoneNumber.equals("")) {
						Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
					} else if (validation.equals("")) {
						Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
					} else if (!isValidation) {
						Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_LONG).show();
					} else if (password1.equals("")) {
						Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
					} else if (password2.equals("")) {
						Toast.makeText(mContext, "请再次输入密码", Toast.LENGTH_LONG).show();
					} else if (!password1.equals(password2)) {
						Toast.makeText(mContext, "两次输入密码不相同", Toast.LENGTH_LONG).show();
					} else if (!inputPassword1 || !inputPassword2) {
						Toast.makeText(mContext, "密码长度不能少于6位", Toast.LENGTH_LONG).show();
					} else if (!check_box.isChecked()){
						Toast.makeText(mContext, "必须接受好买药网用户协议", Toast.LENGTH_LONG).show();
					} else {
						
						// Reads the val_number and val_date saved by a successful code request; if
						// no code was requested in this screen's lifetime they are empty strings.
						String valNumber = prefs.getString("personal_account_validation", "") ;
						String valDate = prefs.getString("personal_account_validation_time", "") ;
						mRequestUtils.setPasswordSettingRequest(phoneNumber,password2 ,valNumber,valDate , validation ,"part","3");
						getPasswordSettingInterface();
					}
				
			}
		});
		
		// Paired with AppManager.finishActivity in onDestroy.
		AppManager.addActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly; returning false reports every key, Back included, as
		// not handled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
		// Drops any pending tick or queued updateThread so the countdown cannot update views after
		// the screen is gone.
		updateHandler.removeCallbacksAndMessages(null);
		// Blanks the stored validation values so a later screen does not reuse a code request made
		// here.
		prefs.edit().putString("personal_account_validation","").commit();
		prefs.edit().putString("personal_account_validation_time","").commit();
	}
	
	/**
	 * 注册接口
	 */
	private void getRegisterInterface() {
		// Without a connection only a message is shown and no request is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			// Uses the parameters that setRegister prepared in the click handler just before this
			// call.
			RequestParams mMap = mRequestUtils.getRequestParams("register");
			
			HttpUtils.post(NetworkManager.Uri_Register, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// In debug builds the raw error is logged and shown; otherwise a generic retry
					// message appears.
					if(Contents.DEBUG){
						LogE("response  =  "+error);
						Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						LogE("注册成功返回 response  =  "+json);
						mRegisterResponse = JSONUtils.fromJson(json,
								new com.google.gson.reflect.TypeToken<RegisterResponse>() {
								});
						// Both rescode 200 and msg "ok" are needed for success; any other
						// combination shows the server's msg.
						int rescode = mRegisterResponse.getRescode();
						String msg = mRegisterResponse.getMsg();
						//注册返回状态
						if (rescode == 200) {
							if (msg.equals("ok")) {
								String valNumber = mRegisterResponse.getVal_number() ;
								String  valDate = mRegisterResponse.getVal_date() ;
								// These two values are what the submit step later sends as
								// valNumber and valDate.
								prefs.edit().putString("personal_account_validation",valNumber).commit();
	    	    				prefs.edit().putString("personal_account_validation_time",valDate).commit();
								// Swaps the request button for the countdown text until the
								// countdown reaches zero.
								sendPassword.setVisibility(View.VISIBLE);
								tvEnterCode.setVisibility(View.GONE);
								// Starts the countdown only if none is running; time is reset to
								// 60 before the first tick.
								if(!isTime){
									isTime = true ;
									time = 60 ;
									updateHandler.post(updateThread) ;
								}
							} else {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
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
	
	private void getPasswordSettingInterface() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("setPassword");
			LogE("设置密码 上传 ");
			
			HttpUtils.post(NetworkManager.Uri_SetPassword, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					if(Contents.DEBUG){
						LogE("response  =  "+error);
						Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						if(Contents.DEBUG){
							Log.e(TAG, "确定提交 response  =  "+json);
						}
						// The reply is parsed as a LoginResponse, because a successful
						// registration also logs the user in.
						mLoginResponse = JSONUtils.fromJson(json,
								new com.google.gson.reflect.TypeToken<LoginResponse>() {
								});
						int rescode = mLoginResponse.getRescode();
						String msg = mLoginResponse.getMsg();
						String userId = mLoginResponse.getUser_id() ;
						String userVoucher = mLoginResponse.getUser_voucher() ;
						String userName = mLoginResponse.getUser_nickname();
						// A non-200 code always shows the wrong-code message, whatever msg says.
						if (rescode == 200) {
							if (msg.equals("ok")) {
								// 保存用户登陆状态
								prefs.edit().putString("personal_login_info_userId", userId).commit();
								prefs.edit().putBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, true).commit();
								prefs.edit().putString("personal_login_info_userNickname", userName).commit();
								prefs.edit().putString("personal_login_info_userName", phoneNumber).commit();
								prefs.edit().putString("personal_login_info_user_voucher", userVoucher).commit();

								Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();		
								Intent intent = new Intent(mContext,NearByActivity.class);
								Bundle bundle = new Bundle();
								intent.putExtras(bundle);
								startActivity(intent);
								// Result 1 tells the calling screen that registration finished.
								setResult(1);
								finish();
							} else {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								// A failed submit cuts any running countdown to 3 seconds so a new
								// code can be requested soon; with no countdown running this has
								// no effect, since the next request resets time to 60.
								time = 3 ;
							}
						} else {
							Toast.makeText(mContext, "验证码错误", Toast.LENGTH_LONG).show();
						}
						 
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// 重发验证码倒计时
	   Runnable updateThread = new Runnable(){
	        // Each run schedules one tick a second later; the handler then re-posts this runnable,
	        // so run and handleMessage alternate until time reaches zero.
	        public void run() {
	        		Message msg = updateHandler.obtainMessage(); 
	                updateHandler.sendMessageDelayed(msg, 1000L);
	                if(time==0){
	                	updateHandler.removeCallbacks(updateThread);
	                	tvEnterCode.setVisibility(View.VISIBLE);
	                }
	        }

	    };
	    Handler updateHandler = new Handler() {  
	        // Tick: with time 60 the first tick gives 59 and the text "59…", and after 60 ticks
	        // time reaches 0 and the chain stops.
	        public void handleMessage(Message msg){  
	           // The guard keeps time from going negative.
	           if(time > 0){
	        	   time--;
	           }
	           // At zero the resend button returns and isTime is cleared, which lets the next
	           // successful code request start a fresh countdown.
	           if(time==0){
	        	   sendPassword.setVisibility(View.GONE);
		           tvEnterCode.setVisibility(View.VISIBLE);//显示获取验证码按钮
		           sendPassword.setText("");
		           isTime = false ;
	           }else{
	        	   sendPassword.setText(time+"秒后重发验证码");
	        	   // Re-posting here is what keeps the chain alive; the zero branch does not post,
	        	   // which ends it.
	        	   updateHandler.post(updateThread) ;
	           }
	        }  
	    };  
	    
}
