/*
 * Lets the user write a complaint about the drug store passed in through the "DrugStoreParam"
 * intent extra and posts it to the server. A text watcher keeps feedbackContent and a
 * remaining-characters counter up to date on every edit. The submit button reads feedbackContent,
 * and getStoreFeedbackInterface sends it with the type code "YDTS" and the store code. A loading
 * dialog is shown while the request is in flight. A reply with rescode 200 and msg "ok" shows a
 * success toast and closes the screen.
 */
package com.dratetia.easybuymedicine.fragment.order.addcomplain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.medicine.server.rs.reqresponse.Response;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class StoreAddComplainActivity extends AbActivity{

	//医药app的投诉页面
	private SharedPreferences prefs;
	private Context mContext;
	/**
	 * Set only from the intent extras; when it is absent, submitting only logs and sends nothing.
	 */
	private DrugStoreParam mDrugStoreParam;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private TextView drugNumWords;
	private EditText drugEditerSuggest;
	/**
	 * Stays null until the first edit; the submit handler treats null and "" the same way.
	 */
	private String feedbackContent;
	private Response mResponse;
	private InputMethodManager mInputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.store_addcomment);
		setTitleText(R.string.drugstore_complain);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.title_bg);
		
		mContext  =  this;
		System.gc();
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent intent  =getIntent();
		// With no intent, no views are wired and the activity is not registered with AppManager.
		if(intent == null){
			LogE("intent is null");
		}else{
			if(intent.getExtras() != null){
				mDrugStoreParam = (DrugStoreParam) intent.getExtras().getSerializable("DrugStoreParam");
			}
			
			drugNumWords = (TextView) findViewById(R.id.drug_num_words);
			drugNumWords.setText("(200字)");
			drugEditerSuggest = (EditText) findViewById(R.id.drug_editer_suggest);
			drugEditerSuggest.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Runs after every edit, so the counter always reflects the current text: 15
					// characters show "(还可以输入185字)".
					feedbackContent = drugEditerSuggest.getText().toString();
					int lenth = drugEditerSuggest.getText().toString().length();
					drugNumWords.setText("(还可以输入"+(200-lenth)+"字)");
				}
			});
			
			findViewById(R.id.drug_submit_complain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(feedbackContent == null || feedbackContent.equals("")){
						//输入内容为空
						Toast.makeText(mContext, "输入内容为空", Toast.LENGTH_LONG).show();
					} else {
						getStoreFeedbackInterface();
					}
				}
			});

			
			// Paired with AppManager.finishActivity in onDestroy.
			AppManager.addActivity(this);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Activity.onTouchEvent only receives touches no view consumed, so tapping empty space
			// closes the soft keyboard; getCurrentFocus is checked because nothing may have focus.
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null)
			{
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	//药店投诉
	private void getStoreFeedbackInterface(){
		// Checks run in this order: connectivity first, then the store parameter, and only then is
		// a request built.
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		}else if(mDrugStoreParam == null){
			LogE("DrugStoreParam is null");
		}else{
			
			// The complaint type code, store code and text are handed to mRequestUtils before the
			// params are fetched from it under the "addComplain" key.
			mRequestUtils.setAddCommentRequest("YDTS", mDrugStoreParam.getStore_code(), feedbackContent);
			RequestParams mMap = mRequestUtils.getRequestParams("addComplain");
			LogE("药店投诉接口 上行 =  " + mMap);
			HttpUtils.post(NetworkManager.Uri_AddComplain, mMap,new AsyncHttpResponseHandler(){

				@Override
				public void onStart() {
					super.onStart();
					// Started here and dismissed in onFinish, so the dialog closes after both
					// success and failure.
					startLoadAlertDialog(mContext,"请稍等","加载中");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					stopLoadAlertDialog();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// A failed request is logged and the user is told it did not go through.
					LogE("arg3 "+arg3);
					Toast.makeText(mContext, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try
					{
						String json =  new String(responseBody,"UTF-8");
						LogE("药店投诉接口 返回 " + json);
						mResponse = JSONUtils.fromJson(json,new TypeToken<Response>(){});
						String msg = mResponse.getMsg();
						// Rescode 200 with a msg other than "ok" shows nothing and keeps the
						// screen open; any other rescode shows the server's msg.
						if(mResponse.getRescode()==200)
						{
							if(msg.equals("ok"))
							{
								//投诉成功
								Toast.makeText(mContext, "投诉成功！", Toast.LENGTH_LONG).show();
								finish();
							}
						}else
						{
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
						
					}catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
	     }	
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with a slide animation; false is returned for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK)//返回键的code 
		{
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return false;
	}
}
