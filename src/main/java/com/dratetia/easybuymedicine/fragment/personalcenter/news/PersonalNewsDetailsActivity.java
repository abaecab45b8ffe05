/*
 * Shows a notification taken from the serialized ActionEvents extra "Events": its title, its text,
 * and then either drug details or an order lookup. The lookup is used for the points-notification
 * title. In that case the order number comes from the push message saved in the "app_share"
 * preferences, is handed to mRequestUtils, and an "integralDetail" request is posted. The success
 * callback parses the JSON reply by hand into three lists of models and then calls
 * writeButtonClick, while a loading dialog covers the request from onStart to onFinish. All setup,
 * including the AppManager registration that onDestroy undoes, happens only when the activity has
 * an intent.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.clientmodel.IntegralInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.OrderDetailModel;
import com.dratetia.medicine.server.rs.reqresponse.IntegralDetailResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNewsDetailsActivity extends AbActivity {

	private Context mContext;

	private SharedPreferences prefs;

	private NetworkManager mNetword;

	private ActionEvents mEvents;

	/**
	 * Filled from the "orderDetail" array of a successful reply. It stays null when that key is
	 * missing or null.
	 */
	private ArrayList<OrderDetailModel> mOrderDetailModel;

	/**
	 * Filled from the "drugStore" array of a successful reply. It stays null when that key is
	 * missing or null.
	 */
	private ArrayList<DrugStoreDetailModel> mDrugStoreDetailModel;

	/**
	 * Filled from the "integral" array of a successful reply. It stays null when that key is
	 * missing or null.
	 */
	private ArrayList<IntegralInfoModel> mIntegralInfoModel;

	private IntegralDetailResponse mIntegralDetailResponse;

	private RequestUtils mRequestUtils;
	
	private TextView person_title;
	
	private TextView person_context;
	
	private TextView person_drugname;

	private TextView tv_time;
	
	/**
	 * Drug section, hidden for points notifications.
	 */
	private RelativeLayout drug_info;

	private String tag = "PersonalNewsDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_news_details);
		mContext = PersonalNewsDetailsActivity.this;

		Intent intent = this.getIntent();
		// With a null intent, only the layout is shown: no views are bound and the back button has
		// no listener.
		if (intent == null) {
			Log.e(tag, "intent is null");
		} else {
			prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
			mNetword = new NetworkManager(mContext);
			mRequestUtils = new RequestUtils(mContext, prefs);
			drug_info = (RelativeLayout) findViewById(R.id.drug_info);
			person_title = (TextView) findViewById(R.id.person_title);
			person_context = (TextView) findViewById(R.id.person_context);
			person_drugname = (TextView) findViewById(R.id.person_drugname);
			tv_time=(TextView) findViewById(R.id.tv_time);
			// Without extras, only the title bar and the back button are set up.
			if (intent.getExtras() != null) {
				mEvents = (ActionEvents) intent.getExtras()
						.getSerializable("Events");
				if (Contents.DEBUG) {
					Log.e(tag, " mEvents  =  " + mEvents);
				}
				if (mEvents != null) {
					String title=mEvents.getNewsTitle();
					person_title.setText(title);
					String context=mEvents.getMedicineInfo();
					person_context.setText(context);
					// Only the exact points-notification title takes this branch and can start a
					// request.
					if(title.equals("积分通知")){
						drug_info.setVisibility(View.GONE);
						String message = prefs
								.getString("personal_open_push_message", "");
						// An empty saved message means no request is made. Malformed JSON goes to
						// the catch below and is only printed.
						if (message != null && !message.equals("")) {
							try {
								JSONObject customJson = new JSONObject(message);
								// isNull covers both a missing key and JSON null. In either case,
								// as with an empty value, no request is made.
								if (!customJson.isNull("orderno")) {
									String orderNo = customJson
											.getString("orderno");
									if (orderNo == null || orderNo.equals("")) {
									} else {
										// The order number reaches mRequestUtils before
										// getIntegralDetailData builds the request parameters.
										mRequestUtils
												.setDrugBuyDetail(orderNo);
										getIntegralDetailData();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else{
					String drugName=mEvents.getMedicineName();
					// An empty medicine name hides the drug-name line. Otherwise the name follows
					// the prefix, quoted and in blue: a name X renders as the prefix followed by
					// "X" in blue.
					if(drugName.equals("")){
						person_drugname.setVisibility(View.GONE);
					}else{
						person_drugname.setText(Html.fromHtml("关注<font color=blue>\""+drugName+"\"</font>"));
					}
					// The hold time is set only in this non-points branch.
					tv_time.setText(mEvents.getHoldtime());
				}	
				}
			}
			
			findViewById(R.id.drugBack).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalNewsDetailsActivity.this.finish();
							PersonalNewsDetailsActivity.this
									.overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
						}
					});
			TextView tvTitle = (TextView) findViewById(R.id.drug_tv_title);
			tvTitle.setText(R.string.drug_NotifierPro);
			// Paired with AppManager.finishActivity in onDestroy.
			AppManager.addActivity(this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}

	/**
	 * 获取订单详细信息
	 */
	private void getIntegralDetailData() {
		// When offline, an alert dialog replaces the request and nothing retries.
		if (mNetword.isNetworkConnected() == false) {
			showAlertDialog(mContext, "网络提示", "网络未连接,请连接网络！", null, null);
		} else {
			RequestParams mMap = mRequestUtils
					.getRequestParams("integralDetail");
			HttpUtils.post(NetworkManager.Uri_IntegralDetail, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {

							super.onStart();

							// The loading dialog opened here is closed in onFinish, which the
							// handler calls after either success or failure.
							startLoadAlertDialog(mContext, "请稍等", "努力加载中...");
						}
						@Override
						public void onFinish() {
							super.onFinish();
							stopLoadAlertDialog();
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers,
								byte[] responseBody, Throwable error) {
							// Failures are logged and toasted only when Contents.DEBUG is set;
							// otherwise the loading dialog closes with no message.
							if (Contents.DEBUG) {
								Log.e("wop", "response  =  " + error);
								Toast.makeText(
										mContext,
										error.toString(),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers,
								byte[] responseBody) {
							try {
								String response = new String(responseBody,
										"UTF-8");
								Log.e(tag, "购买详情接口  response  =  " + response);
								
								JSONObject mJSonObject = new JSONObject(response);

								// org.json getString converts a numeric value to text, so both 200
								// and "200" in the reply pass the check below. A missing rescode
								// or msg key throws and ends in the catch.
								String response_rescode = mJSonObject.getString(
										"rescode").toString();
								String response_msg = mJSonObject.getString(
										"msg").toString();
								if (response_rescode.equals("200")) {
									if (Contents.DEBUG) {
										Toast.makeText(mContext,
												"获取购买详情成功！",

												Toast.LENGTH_LONG).show();
									}

									// Each of the three sections is parsed only when its key is
									// present and not null, so any of the three fields may stay
									// null.
									if (!mJSonObject.isNull("drugStore")) {
										String response_drugStore = mJSonObject
												.getString("drugStore")
												.toString();
										mDrugStoreDetailModel = JSONUtils
												.fromJson(
														response_drugStore,
														new TypeToken<ArrayList<DrugStoreDetailModel>>() {
														});
									}

									if (!mJSonObject.isNull("orderDetail")) {
										String response_orderDetail = mJSonObject
												.getString("orderDetail")
												.toString();
										mOrderDetailModel = JSONUtils
												.fromJson(
														response_orderDetail,
														new TypeToken<ArrayList<OrderDetailModel>>() {
														});
									}

									if (!mJSonObject.isNull("integral")) {
										String response_integral = mJSonObject
												.getString("integral")
												.toString();
										mIntegralInfoModel = JSONUtils
												.fromJson(
														response_integral,
														new TypeToken<ArrayList<IntegralInfoModel>>() {
														});
									}

									// Runs after the three section checks, whichever of the
									// sections were present.
									writeButtonClick();
								} else {
									// A non-200 reply shows the server's msg text as a toast.
									Toast.makeText(mContext, response_msg,
											Toast.LENGTH_LONG)
											.show();
								}

							} catch (Throwable e) {
								// Parse failures are only printed, and the loading dialog still
								// closes through onFinish.
								e.printStackTrace();
							}
						}
					});
		}
	}

	private void writeButtonClick() {
		prefs.getString("personal_login_info_userNickname", "");
	}

	/**
	 * 系统按键处理
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Every key returns false, so the event is reported as unhandled even after back has
		// called finish().
		return false;
	}

}
