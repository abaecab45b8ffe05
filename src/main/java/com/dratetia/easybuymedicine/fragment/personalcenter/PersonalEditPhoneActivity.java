/*
 * Runs a two-step screen for changing the account's phone number. In the first step a code is
 * requested for the stored login number and submitted with the account password. When that check
 * succeeds, the first layout is hidden and a second one is shown, where a new number is entered
 * and its own code is requested and submitted; after that the number is changed by a PUT request.
 * All three request methods serialize the shared RequestUtils object, which the click handlers
 * fill before each call. The phoneUse flag tells a validate response which step it belongs to, and
 * one Handler/Runnable countdown serves both steps.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class PersonalEditPhoneActivity extends AbActivity {

	/**
	 * Tag for the debug logging of server responses in the validate and phone-change handlers.
	 */
	private final String TAG = "PersonalEditPhoneActivity";
	
    /**修改手机号码**/
    private LinearLayout layoutMobile;
    /**
     * Shows the stored login number in masked form; the user cannot edit it.
     */
    private TextView phoneEd;
    private EditText phoneValidationEd;
    private TextView sendValidation;
    private TextView sendTime;
    private EditText tvPassword;
    private TextView btLogin1 = null;
	/**重新搜索手机号码**/
    private LinearLayout layoutSearchMobile;
	private EditText searchPhone;
	private ImageView personDelete;
	private TextView btLogin2 = null;
    /**修改搜索手机号码**/
	private EditText editSearchphoneValidation;
	private TextView sendSearchvalidation;
	private TextView sendSearchvalidationTime;
    /**网络请求类**/
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	private RegisterResponse mRegisterResponse;
    /**定时功能**/
	private int time = 60;
	/**
	 * Stops a second countdown and a second code request while one is running. Both send buttons
	 * check it, and only the handler clears it when time reaches 0.
	 */
	private boolean isTime = false;
    /**输入信息**/
	private String phoneNumber = "";
	private String newPhoneNumber = "";
	/**
	 * Holds the last-edited code from either code field, because both text watchers write here;
	 * the submit buttons send this shared value.
	 */
	private String validation = "";
	/**
	 * Set to "1" while the current number is being verified and to "0" once a code for the new
	 * number is requested. It is sent with the register request and picks the branch taken after a
	 * successful validate.
	 */
	private String phoneUse = "1";
	
	private android.content.Context mContext;
	private android.content.SharedPreferences prefs;
	
	/**定时功能**/
	Runnable	updateThread = new Runnable() {

		@Override
		public void run() {
			// Each run schedules one message about a second later. handleMessage then counts down
			// and posts this Runnable again, so the pair ticks roughly once per second until time
			// reaches 0.
			Message message = updateHandler.obtainMessage();
			updateHandler.sendMessageDelayed(message, 1000);
			
			// At 0 the pending posts of this Runnable are removed. The message sent just above
			// still arrives, and handleMessage only resets the views again.
			if (time == 0) {
				updateHandler.removeCallbacks(updateThread);
			}
		}
	};
	
	/**
	 * Both steps' labels are updated together because only one countdown exists. Starting from 60,
	 * the first tick shows 59, and the send buttons return after 60 ticks.
	 */
	Handler						updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    if(time > 0){
		    	time--;
		    }
			// Both send buttons reappear and both timer labels are hidden and cleared, whichever
			// step started the countdown.
			if (time == 0) {
				sendValidation.setVisibility(View.VISIBLE);
				sendTime.setVisibility(View.GONE);
				sendTime.setText("");
				sendSearchvalidationTime.setVisibility(View.GONE);
				sendSearchvalidation.setVisibility(View.VISIBLE);
				sendSearchvalidationTime.setText("");
				isTime = false;
			} else {
				sendTime.setText(time + "秒后重发验证码");
				sendSearchvalidationTime.setText(time + "秒后重发验证码");
				updateHandler.post(updateThread);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.personal_edit_phone);
	
		setTitleText(R.string.personal_myaccount_change_phone);
        setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206,206,206);
		
		mContext = PersonalEditPhoneActivity.this;
		prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		phoneUse = "1";
		mRequestUtils = new RequestUtils(mContext,prefs);
		
		layoutMobile = (LinearLayout) findViewById(R.id.layout_Mobile);
		phoneEd = (TextView) findViewById(R.id.phone_ed);
		phoneValidationEd = (EditText) findViewById(R.id.edit_phone_validation);
		sendValidation = (TextView) findViewById(R.id.send_validation);
		sendTime = (TextView) findViewById(R.id.send_time);
		tvPassword = (EditText) findViewById(R.id.edit_passwords);
		btLogin1 = (TextView) findViewById(R.id.bt_login_1);
		/**重新搜索手机号码**/
		layoutSearchMobile = (LinearLayout) findViewById(R.id.layout_search_Mobile); 
		searchPhone = (EditText) findViewById(R.id.search_phone);
		personDelete = (ImageView) findViewById(R.id.personSearch_delete);
		btLogin2 = (TextView) findViewById(R.id.bt_login_2);
		personDelete.setVisibility(View.GONE);
		/**修改搜索手机号码**/
		editSearchphoneValidation = (EditText) findViewById(R.id.edit_searchphone_validation);
		sendSearchvalidation = (TextView) findViewById(R.id.send_searchvalidation);
		sendSearchvalidationTime = (TextView) findViewById(R.id.send_searchvalidation_time);
		
		// Gives an empty string when no login name is stored, and then no masked number is shown.
		phoneNumber = prefs.getString("personal_login_info_userName", "");
        // Masking keeps the first three and last four characters, so 12345678901 is shown as
        // 123****8901.
        if (!"".equals(phoneNumber)) {
            String phone = phoneNumber;
    		phone = phone.substring(0, 3)
    				+ "****"
    				+ phone.substring(phone.length() - 4, phone.length());
    		phoneEd.setText(phone);
	    }
 	
        /** 删除按钮*/
        personDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchPhone.setText("");
				
			}
		});
		
		/**发送验证码*/
		sendValidation.setOnClickListener(new OnClickListener() {
					
			@Override
         public void onClick(View arg0) {
				// Only an 11-character number may request a code. The countdown starts before the
				// request is sent, so the button stays hidden even if the request fails.
				if (phoneNumber.length() != 11) {
					String errorTip = getString(R.string.personal_myaccount_editphone_error_tip_1);
					Toast.makeText(mContext, errorTip, Toast.LENGTH_SHORT).show();
				} else {
					if (!isTime) {
						isTime = true;
						time = 60;
						updateHandler.post(updateThread);
						sendValidation.setVisibility(View.GONE);
						sendTime.setVisibility(View.VISIBLE);
						// setRegister must run before getRegisterInterface, which adds phone_use
						// to the request built here and serializes it under "register".
						mRequestUtils.setRegister(phoneNumber);
						getRegisterInterface();
					}
				}
		    }
	    });
		
		/**保存输入的验证码*/
	    phoneValidationEd.addTextChangedListener(new TextWatcher() {
	     
						 @Override
						 public void onTextChanged(CharSequence s, int start,int before, int count) {
						 }
						 
						 @Override
						 public void beforeTextChanged(CharSequence s, int start,int count, int after) {
						 }
						 
						 @Override
						 public void afterTextChanged(Editable s) {
						     validation = phoneValidationEd.getText().toString().trim();
						 }
		});

			/** 提交验证码*/
	        btLogin1.setOnClickListener(new OnClickListener() {
						 
						@Override
				        public void onClick(View arg0) {
			                // These are the code id and time saved by the last successful register
			                // response, or empty strings if none was received.
			                String valNumber = prefs.getString("personal_account_validation","");
			                String valDate = prefs.getString("personal_account_validation_time", "");
							String password = tvPassword.getText().toString();
						    // The first step requires a non-empty password and sends "all". The
						    // second step sends an empty password with "part".
						    if (!"".equals(password)) {
						        mRequestUtils.setAttainCodeRequest(valNumber, valDate, validation, password, "all");
						        getAttainCodeIntefer();
						    } else {
						        Toast.makeText(mContext, "请输入正确的密码", Toast.LENGTH_SHORT).show();
						    }
				    }
			});	    
	    
	        /**保存输入的验证码*/
	        editSearchphoneValidation.addTextChangedListener(new TextWatcher() {
						 
						 @Override
						 public void onTextChanged(CharSequence s, int start,int before, int count) {
						
						 }
						 
						 @Override
						 public void beforeTextChanged(CharSequence s, int start,int count, int after) {
						
						 }
						 
						 @Override
						 public void afterTextChanged(Editable s) {
						     validation = editSearchphoneValidation.getText().toString().trim();
						 }
		});
				
		sendSearchvalidation.setOnClickListener(new OnClickListener() {
						
			  @Override
			  public void onClick(View arg0) {
				     // The new number is read only on this click, and its length is checked like
				     // the stored number's.
				     newPhoneNumber = searchPhone.getText().toString();
				     if (newPhoneNumber.length() != 11) {
							String errorTip = getString(R.string.personal_myaccount_editphone_error_tip_1);
							Toast.makeText(mContext, errorTip, Toast.LENGTH_SHORT).show();
					 } else {
							if (!isTime) {
								isTime = true;
								time = 60;
								updateHandler.post(updateThread);
								sendSearchvalidationTime.setVisibility(View.VISIBLE);
								sendSearchvalidation.setVisibility(View.GONE);
								// From here on, the register request and the next validate success
								// belong to the new-number step; phoneUse is set back to "1" only
								// in onCreate.
								phoneUse = "0";
								mRequestUtils.setRegister(newPhoneNumber);
								getRegisterInterface();
							}
					 }
			   }
	    });
	        
	    btLogin2.setOnClickListener(new OnClickListener() {
	        
				@Override
				public void onClick(View arg0) {
				    String valNumber = prefs.getString("personal_account_validation","");
				    String valDate = prefs.getString("personal_account_validation_time", "");
					// This step sends whatever code was last typed, with no password check.
					mRequestUtils.setAttainCodeRequest(valNumber, valDate, validation, "", "part");
					getAttainCodeIntefer();
				}
		});
		
		// Adds this screen to AppManager; onDestroy passes it to AppManager.finishActivity.
		AppManager.addActivity(PersonalEditPhoneActivity.this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks and posts so the handler stops changing the views of a destroyed
		// screen.
		updateHandler.removeCallbacksAndMessages(null);
		AppManager.finishActivity(PersonalEditPhoneActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly. Returning false for every key reports the event as not
		// handled here.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
		  finish();
		}
		return false;
	}
	
	
	/**
	 * Opens or creates the "RUISIDB" database at Contents.dbVersion with an empty upgrade callback
	 * and stores the event; a DbException is only printed.
	 */
	@OnClick(0)
	public void insertAEvent(Context context,ActionEvents eve){
		try {
			DbUtils db = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUpgradeListener() {

				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
								
				}
				
			});
			db.save(eve);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	private void getRegisterInterface() {
		// When offline, only a toast is shown, and a countdown already started by the click
		// handler keeps running.
		if (!mNetword.isNetworkConnected()) {
	        Toast.makeText(mContext, "网络未连接,请连接网络！",Toast.LENGTH_LONG).show();
        } else {
            // phone_use tells the server which step the code is for, using the value in phoneUse
            // at the time of the call.
            mRequestUtils.getRegister().setPhone_use(phoneUse);
            RequestParams mMap = mRequestUtils.getRequestParams("register");
            
            HttpUtils.post(NetworkManager.Uri_Register, mMap,new AsyncHttpResponseHandler() {
                
                     @Override
                     public void onStart() {
	                     super.onStart();
	             }
			
                     @Override
                     public void onFinish() {
	                      super.onFinish();
	             }
					
                     @Override
		             public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		                    // Failures here are logged only when Contents.DEBUG is set. The error
		                    // is always shown, and the countdown ends on the next tick so a code
		                    // can be requested again.
		                    if (Contents.DEBUG) {
			                     LogE("response  =  " + error);
				            }
				            Toast.makeText(mContext,error.toString(), Toast.LENGTH_LONG).show();
				            time = 1;
				     }
		
                     @Override
                     public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
							try {
							    String json = new String(responseBody, "UTF-8");
							    mRegisterResponse = JSONUtils.fromJson(json,new TypeToken<RegisterResponse>() {});
								int rescode = mRegisterResponse.getRescode();
								String msg = mRegisterResponse.getMsg();
								// A rescode of 200 with "ok" stores the code id and time for the
								// submit buttons. A rescode of 200 with another message shows that
								// message and ends the countdown on the next tick. Any other
								// rescode shows the message but lets the countdown run to its end.
								if (rescode == 200) {
									if (msg.equals("ok")) {
							            String  valNumber = mRegisterResponse.getVal_number();
							            String  valDate = mRegisterResponse.getVal_date();
									    prefs.edit().putString("personal_account_validation", valNumber).commit();
									    prefs.edit().putString("personal_account_validation_time", valDate).commit();
									} else {
										Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
										time = 1;
									}
								} else {
										Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								}
							}  catch (UnsupportedEncodingException e) {
							       e.printStackTrace();
							}
					 }
			});
		}
	}

	
	private void getAttainCodeIntefer() {
		if (!mNetword.isNetworkConnected()) {
	        Toast.makeText(mContext, "网络未连接,请连接网络！",
			Toast.LENGTH_LONG).show();
        } else {
            // This serializes what setAttainCodeRequest stored, so a submit button has to set it
            // first, as both do.
            RequestParams mMap = mRequestUtils.getRequestParams("validate");
            HttpUtils.post(NetworkManager.Uri_Validate, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// The loading dialog opens here and is dismissed in onFinish, and also
							// in onFailure.
							LoadingUtil.showLoading(mContext, "加载中...");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							LoadingUtil.dismiss();
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							LogE("response  =  " + error);
							Toast.makeText(mContext, error.toString(),
									Toast.LENGTH_LONG).show();
							LoadingUtil.dismiss();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							try {
							      String json = new String(responseBody, "UTF-8");
							      if (Contents.DEBUG) {
							    	  Log.e(TAG, "提交验证码 response  =  " + json);
							      }
								 mRegisterResponse = JSONUtils.fromJson(json,new TypeToken<RegisterResponse>() {});
				            	 int rescode = mRegisterResponse.getRescode(); 
				                 String msg = mRegisterResponse.getMsg();
								 if (rescode == 200) {
								     if (msg.equals("ok")) {
								    	 // After the current number is verified, the second layout
								    	 // replaces the first and its fields are cleared. Setting
								    	 // time to 0 makes the next tick restore the send buttons,
								    	 // so a code for the new number can be requested at once.
								    	 if (phoneUse.equals("1")) {
									    	layoutMobile.setVisibility(View.GONE);
									    	layoutSearchMobile.setVisibility(View.VISIBLE);
									    	searchPhone.setText("");
										    String errorTip = getString(R.string.personal_myaccount_editphone_error_tip_2);
											searchPhone.setHint(errorTip);
											editSearchphoneValidation.setText("");
										    time = 0;
								    	 } else if (phoneUse.equals("0")) {
								    		 // Sends the old number, the new number and the
								    		 // password typed in the first step.
								    		 mRequestUtils.setEditPhoneNumberRequest(phoneNumber, newPhoneNumber, tvPassword.getText().toString());
								    		 getEditPhoneNumberInterface();
								    	}
								     } else {
									    Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
								     }
								 } else {
									// Any rescode other than 200 is reported as a wrong code, and
									// the server's message is not shown.
									Toast.makeText(mContext, "请输入正确的验证码",Toast.LENGTH_LONG).show();
								 }
							    }catch (UnsupportedEncodingException e) {
							    	e.printStackTrace();
							    }

						}
					});

		}
	}
	
	private void getEditPhoneNumberInterface() {
		if (!mNetword.isNetworkConnected()) {
	        Toast.makeText(mContext, "网络未连接,请连接网络！",
			Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("upPhoneNumber");

			// The change is sent as a PUT, unlike the register and validate requests, which are
			// POSTs.
			HttpUtils.put(NetworkManager.Uri_UpPhoneNumber, mMap,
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
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							if (Contents.DEBUG) {
								Log.e("Lib", "response  =  " + error);
							}
							Toast.makeText(mContext, error.toString(),
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {

							try {
                                  String json = new String(responseBody,"UTF-8");
                                  if (Contents.DEBUG) {
            						   Log.e(TAG, "修改手机 response  =  " + json);
                                  }
								  mRegisterResponse = JSONUtils.fromJson(json,new TypeToken<RegisterResponse>() {});
								 int rescode = mRegisterResponse.getRescode();
								 String msg = mRegisterResponse.getMsg();
								 if (rescode == 200) {
									 if (msg.equals("ok")) {
										    String errorTip = getString(R.string.personal_myaccount_editphone_success); 
											Toast.makeText(mContext, errorTip,Toast.LENGTH_LONG).show();
										    // On success the stored login state is cleared, the
										    // saved user name becomes the new number, and result
										    // code 3 is returned before the screen closes.
										    prefs.edit().putBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, false).commit();
										    prefs.edit().putString("personal_login_info_userName", newPhoneNumber).commit();
										    setResult(3);
										    finish();
									} else {
										Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
							    		// A 200 response with a message other than "ok" shows that
							    		// message and sets time to 1, so any running countdown
							    		// ends on its next tick.
							    		time = 1;
									}
								} else {
									Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
								}
							}  catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
				         }
		          });

		}
	}

}
