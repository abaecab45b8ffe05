/*
 * Lets the user type feedback and send it to the server. A TextWatcher keeps feedbackContent in
 * step with the text box, updates the remaining-character counter and swaps which of two views is
 * visible, so drugBk is shown only while there is text. Clicking drugBk stamps the current time
 * and hands the content and time to RequestUtils. getFeedbackInterface then checks the network and
 * posts the feedback request, with a loading indicator shown between onStart and onFinish. A 200
 * reply with msg "ok" closes the screen, and other codes show the server message.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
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
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class MoreFeedbackActivity extends AbActivity {
	private Context mContext;
	private TextView drugNumWords, drugBk, drugBkSub;
	private EditText drugEditerSuggest;
	private NetworkManager mNetword;
	private LoginResponse mLoginResponse;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;
	private InputMethodManager mInputMethodManager;
	/**
	 * Copy of the edit box text, updated after every change; it stays null until the first edit,
	 * which is why the click handler checks for null.
	 */
	private String feedbackContent;
	private String tag = "MoreFeedbackActivity";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.more_feedback);
		setTitleText(R.string.drug_feedback);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		System.gc();
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		drugNumWords = (TextView) findViewById(R.id.drug_num_words);
		// Counter shown before any typing; after the first edit it switches to the remaining-count
		// form.
		drugNumWords.setText("(200字)");
		drugBk = (TextView) findViewById(R.id.drug_bk);
		drugBkSub = (TextView) findViewById(R.id.drug_bk_sub);
		drugEditerSuggest = (EditText) findViewById(R.id.drug_editer_suggest);
		drugEditerSuggest.addTextChangedListener(new TextWatcher() {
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
				feedbackContent = drugEditerSuggest.getText().toString();
				// Remaining count is 200 minus the current length, e.g. 150 typed characters shows
				// 50 left.
				int lenth = drugEditerSuggest.getText().toString().length();
				drugNumWords.setText("(还可以输入" + (200 - lenth) + "字)");
				// Non-empty text shows drugBk and hides drugBkSub; clearing the box reverses this.
				if (feedbackContent != null && !feedbackContent.equals("")) {
					drugBk.setVisibility(View.VISIBLE);
					drugBkSub.setVisibility(View.GONE);
				} else {
					drugBk.setVisibility(View.GONE);
					drugBkSub.setVisibility(View.VISIBLE);
				}
			}
		});
		drugBk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HH is the 24-hour field, so 14:05 prints as 14:05. There are three spaces
				// between the date and the time.
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd   HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				// Empty or never-edited content shows a toast and sends nothing.
				if (feedbackContent == null || feedbackContent.equals("")) {
					Toast.makeText(mContext, "请输入投诉内容", Toast.LENGTH_LONG)
							.show();
				} else {
					// Content and timestamp go to mRequestUtils before getFeedbackInterface builds
					// its params from the same object, so this order is kept.
					mRequestUtils.setFeelBackRequest(feedbackContent, date);
					getFeedbackInterface();
				}
			}
		});
		// Paired with AppManager.finishActivity in onDestroy.
		AppManager.addActivity(MoreFeedbackActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(MoreFeedbackActivity.this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives touches that no view consumed, so tapping empty space
		// hides the keyboard of the focused view on ACTION_DOWN; the focus and its window token
		// are both checked for null first.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void getFeedbackInterface() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG)
					.show();
		} else {
			// feedbackContent is not null-checked here; the click handler rejects null and empty
			// text before calling.
			if (feedbackContent.equals("")) {
				showAlertDialog(mContext, "输入提示", "请输入意见内容", null, null);
			} else {
				// Parameters are built for the "feedback" action and logged before the post.
				RequestParams mMap = mRequestUtils.getRequestParams("feedback");
				LogE("mMap===============  " + mMap);
				HttpUtils.post(NetworkManager.Uri_Feedback, mMap,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								// The indicator appears when the request starts and is dismissed
								// in onFinish; onFailure also dismisses it.
								LoadingUtil
										.showLoading(mContext, "加载中...");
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
								LoadingUtil.dismiss();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								try {
									String json = new String(responseBody,
											"UTF-8");
									mLoginResponse = JSONUtils.fromJson(json,
											new TypeToken<LoginResponse>() {
											});
									int rescode = mLoginResponse.getRescode();
									String msg = mLoginResponse.getMsg();
									// Only rescode 200 with msg exactly "ok" shows the success
									// toast and closes the screen. A 200 with any other msg shows
									// nothing, and non-200 codes toast the server msg.
									if (rescode == 200) {
										if (msg.equals("ok")) {
											Toast.makeText(mContext, "反馈成功！",
													Toast.LENGTH_LONG).show();
											MoreFeedbackActivity.this.finish();
										}
									} else {
										Toast.makeText(mContext, msg,
												Toast.LENGTH_LONG).show();
									}
								} catch (Throwable e) {
									// Any exception while decoding or reading the reply, including
									// a null msg in the 200 branch, is only printed, and the
									// screen stays open.
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Same back handling as the about screen: finish directly and return false for every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return false;
	}

}
