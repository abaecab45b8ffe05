/*
 * Lets the user change their password. The submit click reads the three password fields, checks
 * that none is empty and that the new password matches its confirmation, then passes the values to
 * the request helper and calls getPasswordInterface. That method sends a PUT when the network is
 * connected and parses the JSON reply into a LoginResponse. When the server accepts the change,
 * the confirmation password is saved in the "app_share" preferences, result code 3 is set and the
 * activity finishes. The activity registers with AppManager in onCreate and is removed from it in
 * onDestroy.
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
import com.dratetia.medicine.server.rs.reqresponse.LoginResponse;
import com.dratetia.ruisilib.Contents;

import org.apache.http.Header;

/**
 * 修改密码Activity
 */
public class PersonalEditPasswordActivity extends AbActivity{

	
	private Context mContext;//上下文对象
	
	private RequestUtils mRequestUtils;//请求类
	
	private ProgressDialog progressDialog;//对话框
	
	private SharedPreferences prefs;//文件对象
	
	private EditText personyuanPassword,personPassword,personPassword2;//编辑框

	/**
	 * Set again on every submit click. The success callback later reads confirmPassword to store
	 * it as the saved password.
	 */
	private String oldPassword,newPassword,confirmPassword;//原 密码    密码  确认密码
	/**
	 * Holds the last parsed server reply and is overwritten on each successful response.
	 */
	private LoginResponse mLoginResponse;//登录 响应类
	private InputMethodManager mInputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.personal_edit_password);
		setTitleText(R.string.personal_myaccount_change_password);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		System.gc();
		
		mContext = PersonalEditPasswordActivity.this;
		// The same preferences object is also given to RequestUtils, and the success path writes
		// the new password into it.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mInputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		
		/**
		 * 初始化控件
		 */
		personyuanPassword = (EditText)findViewById(R.id.personyuanPassword);
		personPassword = (EditText)findViewById(R.id.personPassword);
		personPassword2 = (EditText)findViewById(R.id.personPassword2);
		
		/**
		 * 绑定监听事件
		 */
		findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				oldPassword = personyuanPassword.getText().toString();
				newPassword = personPassword.getText().toString();
				confirmPassword = personPassword2.getText().toString();
				
				// Only the first empty field in this order is reported. For example, if the old
				// password is filled and both new fields are empty, only "请输入密码" is shown.
				if(oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")){
					if(oldPassword.equals(""))
					{
						Toast.makeText(mContext, "请输入原密码", Toast.LENGTH_LONG).show();
					}
					else if(newPassword.equals(""))
					{
						Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
					}
					else if(confirmPassword.equals(""))
					{
						Toast.makeText(mContext, "请再次输入密码", Toast.LENGTH_LONG).show();
					}
					return;
				}
				
				// The strings are compared exactly without trimming, so "abc" and "abc " count as
				// different.
				if(!newPassword.equals(confirmPassword))
				{
					Toast.makeText(mContext, "密码不一致", Toast.LENGTH_LONG).show();
					return;
				}
				// The values are set on the helper before getPasswordInterface runs, because that
				// method asks the same helper for the "updatePwd" parameters.
				mRequestUtils.setEditPasswordRequest(oldPassword,newPassword,confirmPassword);
				getPasswordInterface();
			}
		});

		AppManager.addActivity(this);
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		AppManager.finishActivity(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only a press reacts here. A null focus check comes first, because with no focused view
		// there is no window token to read.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(PersonalEditPasswordActivity.this.getCurrentFocus()!=null)
			{
				if(getCurrentFocus().getWindowToken()!=null)
				{
					mInputMethodManager.hideSoftInputFromWindow(PersonalEditPasswordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		
		// The activity gets only touches that no child view consumed, such as taps on empty space,
		// so typing into a field does not hide the keyboard.
		return super.onTouchEvent(event);
	}
	
	
	
	private void openDailog(String title, String content) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
				.setPositiveButton("确定", null).show();
	}

	
	
	
	/**
	 * 修改密码  的 接口
	 */ 
	private void getPasswordInterface() {
		
		NetworkManager mNetword = new NetworkManager(mContext);
		// With no connection, only a toast is shown; no request is sent and nothing is stored.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("updatePwd");
			// 请求参数含有密码，不写入日志
			LogE("修改密码   上传数据");
			
			HttpUtils.put(NetworkManager.Uri_UpdatePwd, mMap, new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {
					super.onStart();
					// The loading view appears when the request starts and is dismissed in
					// onFinish. onFailure also dismisses it.
					LoadingUtil.showLoading(mContext,"加载中...");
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
					String json;
					try {
						json = new String(responseBody,"UTF-8");
						if (Contents.DEBUG) {
							LogE("修改密码 返回数据  =  " + json);
						}
						// If parsing fails, or the reply has a null message, the exception falls
						// to the catch below.
						mLoginResponse = JSONUtils.fromJson(json, new TypeToken<LoginResponse>() {});
						int rescode = mLoginResponse.getRescode();
						String msg = mLoginResponse.getMsg();
						
						// A code of 200 with "ok" means success. A code of 200 with "原密码输入错误"
						// shows that text. Any other code shows the server's message.
						if(rescode == 200){
							if(msg.equals("ok")){//修改密码成功
								Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_LONG).show();
								// The check above ensures confirmPassword equals newPassword.
								// commit writes the value synchronously before the activity
								// finishes.
								prefs.edit().putString("personal_login_info_pa", confirmPassword).commit();
								// Result code 3 tells the opening screen that the change
								// succeeded.
								setResult(3);//修改成功 原页面回调
								finish();  // 结束自身的Activity
							}else if(msg.equals("原密码输入错误")){//原密码输入错误
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							}
						}else {//服务器处理失败，错误
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
						
					} catch (Throwable e) {
								// Catches any error from decoding, parsing or reading the reply
								// fields and shows a generic retry message.
								e.printStackTrace();
								Toast.makeText(mContext, "密码修改失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes the activity. The method returns false for every key.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
    	return false;
	}
	
}
