/*
 * Drives a two-step password reset screen: the user enters a phone number and requests a code,
 * enters the 6-character code, then sets a new password. Text watchers copy each field's trimmed
 * text into a string field and a validity flag, and click listeners check those before staging
 * parameters in RequestUtils and calling one of three request methods. The code request saves the
 * server's val_number and val_date in the "app_share" preferences, and the Next button reads them
 * back when the code is submitted. Accepting the code swaps the phone layout for the password
 * layout. A Handler and Runnable run a resend countdown, and a successful password PUT saves user
 * details and finishes the activity.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.LoginResponse;
import com.dratetia.medicine.server.rs.reqresponse.RegisterResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class PersonalForgetPasswordActivity extends AbActivity {

  private Context mContext;
  private final String TAG = "PersonalForgetPasswordActivity";
  private SharedPreferences prefs;

  private NetworkManager mNetword;
  private RequestUtils mRequestUtils;//请求后台接口用到
  private RegisterResponse mRegisterResponse;
  private LoginResponse mLoginResponse;

  /**
   * Trimmed copies of the four inputs, refreshed by the text watchers on every edit; they start
   * empty so the Next button's empty checks hold before any typing.
   */
  private String phone = "";
  private String validation = "";
  private String password1 = "";
  private String password2 = "";
  private boolean validationFailure = false;

  /**
   * Flags written only by the watchers: isMobileNum when the phone is exactly 11 characters,
   * isValidation when the code is exactly 6, and each password flag when that field has at least
   * 6.
   */
  private boolean isMobileNum;
  private boolean isValidation;
  private boolean inputPassword1;
  private boolean inputPassword2;

  private LinearLayout forgetLayoutPhone; // 输入手机号码和验证码的布局
  private EditText phoneEd; // 输入手机号码输入框
  private ImageView forgetPhoneEtDelete;// 清除手机号码输入框的删除按钮
  private TextView btNext;// 下一页按钮
  private EditText phoneCode;//输入验证码输入框
  private TextView sendValidation;//发送验证码按钮
  private TextView tvHuoquTime;
  private LinearLayout layoutPassword;

  private EditText edPassword1;
  private EditText edPassword2;
  private TextView tvPasswordSubmit;

  /**
   * Seconds left in the resend countdown, decremented once per handler tick; isTime is true while
   * a countdown chain runs so a second code request cannot start another chain.
   */
  private int time = 60;
  private boolean isTime = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setAbContentView(R.layout.personal_forget);
    setTitleText(R.string.drug_personal_password);
    setLogo(R.drawable.button_selector_back);
    setTitleLayoutBackground(R.color.white);
    setBottomLine(206, 206, 206);
    mContext = this;
    // These preferences are handed to RequestUtils and also carry the code number and date from
    // the register response to the Next button.
    prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
    mNetword = new NetworkManager(mContext);
    mRequestUtils = new RequestUtils(mContext, prefs);

    isMobileNum = false;
    isValidation = false;
    inputPassword1 = false;
    inputPassword2 = false;

    forgetLayoutPhone = (LinearLayout) findViewById(R.id.forget_layout_Phone);
    phoneEd = (EditText) findViewById(R.id.forget_phone_ed);
    forgetPhoneEtDelete = (ImageView) findViewById(R.id.forget_phone_et_delete);
    btNext = (TextView) findViewById(R.id.forget_bt_next);
    phoneCode = (EditText) findViewById(R.id.forget_phonecode);
    sendValidation = (TextView) findViewById(R.id.forget_send_validation);
    tvHuoquTime = (TextView) findViewById(R.id.tv_huoqu_time);
    layoutPassword = (LinearLayout) findViewById(R.id.forget_layout_password);
    edPassword1 = (EditText) findViewById(R.id.forget_ad_password1);
    edPassword2 = (EditText) findViewById(R.id.forget_ad_password2);
    tvPasswordSubmit = (TextView) findViewById(R.id.forget_tv_passwordSubmit);
    //判断输入手机号码位数，当输入11位时发送验证码按钮可用，否则不可用
    phoneEd.addTextChangedListener(new TextWatcher() {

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
        // Reads the EditText and trims it, so length is counted without surrounding spaces; for
        // example, 11 digits plus a trailing space still sets isMobileNum.
        phone = phoneEd.getText().toString().trim();
        if (phone.length() == 11) {
          isMobileNum = true;
        } else {
          isMobileNum = false;
        }

        // The clear icon shows whenever the trimmed text is non-empty, so a field holding only
        // spaces keeps it hidden.
        if (!phone.equals("")) {
          forgetPhoneEtDelete.setVisibility(View.VISIBLE);
        } else {
          forgetPhoneEtDelete.setVisibility(View.GONE);
        }
      }
    });
    //清除手机号码输入框中的文字
    forgetPhoneEtDelete.setVisibility(View.GONE);
    forgetPhoneEtDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Setting empty text fires afterTextChanged, which clears phone, resets isMobileNum and
        // hides this icon again.
        phoneEd.setText("");
      }
    });

    //发送验证码按钮
    sendValidation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Length is the only check here, because isMobileNum is true exactly when the trimmed
        // phone has 11 characters.
        if (isMobileNum) {
          // The phone must be staged before getRegisterInterface builds the "register" parameters,
          // so this order matters.
          mRequestUtils.setRegister(phone);
          getRegisterInterface();
        } else {
          Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
        }
      }
    });

    //判断输入验证码位数，当输入6位时下一页按钮可用，否则不可用
    phoneCode.addTextChangedListener(new TextWatcher() {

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
        validation = phoneCode.getText().toString().trim();
        if (validation.length() == 6) {
          isValidation = true;
        } else {
          isValidation = false;
        }
      }
    });

    //下一页按钮
    btNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks run in order: empty phone, empty code, then wrong code length; this button only
        // needs the phone to be non-empty, not 11 characters.
        if ("".equals(phone)) {
          Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if ("".equals(validation)) {
          Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (validation.length() != 6) {
          Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        } else if (isValidation) {
          // Reads back the number and date saved by a successful code request; both fall back to
          // "" if no code was requested.
          String valNumber = prefs.getString("personal_account_validation", "");
          String valDate = prefs.getString("personal_account_validation_time", "");
          // Stages the saved number and date with the typed code, plus an empty string and "part",
          // before getAttainCodeIntefer builds the "validate" parameters.
          mRequestUtils.setAttainCodeRequest(valNumber, valDate, validation, "", "part");
          getAttainCodeIntefer();
        }
      }
    });

    edPassword1.addTextChangedListener(new TextWatcher() {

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
        password1 = edPassword1.getText().toString().trim();
        // Six characters after trimming is the minimum; there is no upper limit.
        if (password1.length() >= 6) {
          inputPassword1 = true;
        } else {
          inputPassword1 = false;
        }
      }

    });

    edPassword2.addTextChangedListener(new TextWatcher() {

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
        password2 = edPassword2.getText().toString().trim();
        if (password2.length() >= 6) {
          inputPassword2 = true;
        } else {
          inputPassword2 = false;
        }

      }
    });

    tvPasswordSubmit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The else branch fires when either password is shorter than six characters, not only when
        // one is empty.
        if (inputPassword1 && inputPassword2) {
          if (!password1.equals(password2)) {
            Toast.makeText(mContext, "请输入相同的密码", Toast.LENGTH_LONG)
                .show();
          } else {
            // password2 equals password1 at this point, so either could be sent with the phone.
            mRequestUtils.setForgetPasswordRequest(phone, password2);
            // 发送网络请求
            getPasswordSettingInterface();
          }

        } else {
          Toast.makeText(mContext, "输入的密码不能为空", Toast.LENGTH_LONG)
              .show();
        }

      }

    });
    // Registered with AppManager here and removed again in onDestroy through finishActivity.
    AppManager.addActivity(PersonalForgetPasswordActivity.this);
  }

  @Override
  protected void onDestroy() {
    // Drops queued countdown messages and posted runnables so the handler does not keep touching
    // this screen's views after it is destroyed.
    updateHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    AppManager.finishActivity(PersonalForgetPasswordActivity.this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back closes the screen; the method returns false for every key, back included, so no key is
    // reported as handled here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }

    return false;
  }

  /**
   * Requests a code for the staged phone once connectivity is confirmed; success stores the code
   * metadata and starts the countdown.
   */
  private void getRegisterInterface() {
    boolean isNetworkConnected = mNetword.isNetworkConnected();
    if (!isNetworkConnected) {
      Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
    } else {
      RequestParams mMap = mRequestUtils.getRequestParams("register");
      LogE("获取验证码 上传 " + mMap);
      HttpUtils.post(NetworkManager.Uri_Register, mMap,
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
            public void onFailure(int statusCode, Header[] headers,
                byte[] responseBody, Throwable error) {
              // Failures show up only when Contents.DEBUG is set; otherwise the user gets no
              // feedback.
              if (Contents.DEBUG) {
                LogE("response  =  " + error);
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG)
                    .show();
              }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                byte[] responseBody) {
              String json;
              try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                json = new String(responseBody, "UTF-8");
                mRegisterResponse = JSONUtils.fromJson(json,
                    new TypeToken<RegisterResponse>() {
                    });
                int rescode = mRegisterResponse.getRescode();
                String msg = mRegisterResponse.getMsg();
                // A code counts as sent only when rescode is 200 and msg is exactly "ok"; other
                // cases show the server message.
                if (rescode == 200) {
                  if (msg.equals("ok")) {
                    String valNumber = mRegisterResponse.getVal_number();
                    String valDate = mRegisterResponse.getVal_date();
                    // Two separate commits save the number and date that the Next button later
                    // passes back with the typed code.
                    prefs.edit()
                        .putString("personal_account_validation", valNumber)
                        .commit();
                    prefs.edit()
                        .putString("personal_account_validation_time", valDate)
                        .commit();

                    // Hides the send button and shows the countdown text until handleMessage
                    // reaches zero.
                    sendValidation.setVisibility(View.GONE);
                    tvHuoquTime.setVisibility(View.VISIBLE);
                    // When a countdown is already running it is left alone, so time is not reset
                    // to 60.
                    if (!isTime) {
                      isTime = true;
                      time = 60;
                      updateHandler.post(updateThread);
                    }
                  } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    // Shortens a running countdown so the send button comes back after about three
                    // ticks; with no countdown running, the next start resets time to 60 anyway.
                    time = 3;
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

  /**
   * Opens or creates the "RUISIDB" database at Contents.dbVersion with an upgrade listener that
   * does nothing, then saves the event; a DbException is only printed.
   */
  @OnClick(0)
  public void insertAEvent(Context mContext, ActionEvents eve) {
    DbUtils db;
    try {
      db = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion,
          new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            }
          });

      db.save(eve);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * Submits the typed code with the stored metadata; on rescode 200 and "ok" it moves the screen
   * to the password step.
   */
  private void getAttainCodeIntefer() {
    boolean isNetworkConnected = mNetword.isNetworkConnected();
    if (!isNetworkConnected) {
      Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
    } else {
      RequestParams mMap = mRequestUtils.getRequestParams("validate");
      HttpUtils.post(NetworkManager.Uri_Validate, mMap,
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
            public void onFailure(int statusCode, Header[] headers,
                byte[] responseBody, Throwable error) {
              if (Contents.DEBUG) {
                LogE("response  =  " + error);
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG)
                    .show();
              }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                byte[] responseBody) {
              String json;
              try {
                json = new String(responseBody, "UTF-8");
                if (Contents.DEBUG) {
                  Log.e(TAG, "提交验证码 response  =  " + json);
                }
                mRegisterResponse = JSONUtils.fromJson(json,
                    new TypeToken<RegisterResponse>() {
                    });
                int rescode = mRegisterResponse.getRescode();
                String msg = mRegisterResponse.getMsg();
                if (rescode == 200) {
                  if (msg.equals("ok")) {

                    // Hiding the phone layout and showing the password layout is the only move to
                    // step two; nothing switches back.
                    forgetLayoutPhone.setVisibility(View.GONE);
                    layoutPassword.setVisibility(View.VISIBLE);
                  } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    // Same countdown cut as in the register response: a running countdown ends
                    // after about three more ticks.
                    time = 3;
                  }
                } else {
                  // Any non-200 rescode shows a generic wrong-code message instead of the server's
                  // msg.
                  Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_LONG)
                      .show();
                }

              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }
            }
          });
    }
  }

  /**
   * Sends the phone and new password with PUT rather than POST and parses the reply as a
   * LoginResponse.
   */
  private void getPasswordSettingInterface() {
    boolean isNetworkConnected = mNetword.isNetworkConnected();
    if (!isNetworkConnected) {
      Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
    } else {
      RequestParams mMap = mRequestUtils.getRequestParams("forgetPassword");
      HttpUtils.put(NetworkManager.Uri_ForgetPassword, mMap,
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
            public void onFailure(int statusCode, Header[] headers,
                byte[] responseBody, Throwable error) {
              if (Contents.DEBUG) {
                LogE("response  =  " + error);
                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG)
                    .show();
              }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                byte[] responseBody) {
              String json;
              try {
                json = new String(responseBody, "UTF-8");
                if (Contents.DEBUG) {
                  Log.e(TAG, "确定提交 response  =  " + json);
                }
                mLoginResponse = JSONUtils.fromJson(json,
                    new TypeToken<LoginResponse>() {
                    });
                int rescode = mLoginResponse.getRescode();
                String msg = mLoginResponse.getMsg();
                // These fields are read before rescode is checked but are only saved when the
                // reply is 200 and "ok".
                String userCredits = mLoginResponse.getUser_credits();
                String userNickname = mLoginResponse.getUser_nickname();
                String userId = mLoginResponse.getUser_id();
                if (rescode == 200) {
                  if (msg.equals("ok")) {
                    // Saves credits, nickname and user id under the personal_login_info_ keys,
                    // each with its own commit, before the success toast and finish().
                    prefs
                        .edit()
                        .putString("personal_login_info_userCredits",
                            userCredits).commit();
                    prefs
                        .edit()
                        .putString("personal_login_info_userNickname",
                            userNickname).commit();
                    prefs
                        .edit()
                        .putString("personal_login_info_userId", userId)
                        .commit();
                    Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG)
                        .show();
                    finish();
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

  /**
   * One countdown tick: each run queues an empty message one second later, and handleMessage
   * reposts this runnable while time is above zero, so every second is one runnable and one
   * message.
   */
  Runnable updateThread = new Runnable() {
    public void run() {

      Message msg = updateHandler.obtainMessage();
      updateHandler.sendMessageDelayed(msg, 1000);
      // If time is already zero here, the message is still queued and only pending posts of this
      // runnable are removed; handleMessage then just restores the send button.
      if (time == 0) {
        updateHandler.removeCallbacks(updateThread);
      }

    }
  };

  // 该handler用于验证码倒计时
  Handler updateHandler = new Handler() {
    public void handleMessage(Message msg) {
      // 更新显示剩余时间
      if (time > 0) {
        time--;
      }
      // Worked example: starting at 60, the first tick shows 59 and the sixtieth reaches 0,
      // restoring the send button and clearing isTime; after an override to 3, the ticks show 2
      // and 1, then reach 0.
      if (time == 0) {
        sendValidation.setVisibility(View.VISIBLE);
        tvHuoquTime.setVisibility(View.GONE);
        tvHuoquTime.setText("");
        isTime = false;
      } else {
        tvHuoquTime.setText(new StringBuilder(time + "秒后重新获取"));
        // Reposting the runnable here is what keeps the countdown going; when time reaches zero
        // nothing is reposted and the chain stops.
        updateHandler.post(updateThread);

      }
    }
  };

}
