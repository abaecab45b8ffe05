/*
 * Shows the details of an order that earned points. The order number comes from the launching
 * intent or, failing that, from a push message saved in shared preferences. It is handed to
 * mRequestUtils and an "integralDetail" request is posted. The asynchronous success callback
 * parses the reply into an IntegralDetailResponse, and writeButtonClick fills the text views only
 * when rescode is 200 and msg is "ok". onCreate finds every view before starting the request,
 * because the callback writes to them. When the activity has an intent, it registers itself with
 * AppManager; onDestroy removes it.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.reqresponse.IntegralDetailResponse;
import com.dratetia.ruisilib.Contents;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNewsCreditActivity extends AbActivity {

	private Context mContext;
	/**
	 * Order number from the intent extra "orderNo". It stays null when there are no extras, and
	 * the push-message branch uses a local of the same name, so it never sets this field.
	 */
	private String orderNo;
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	private SharedPreferences prefs;
	private String tag = "PersonalNewsCreditActivity";
	private TextView tvOrderNumber;
	private TextView tvDrugStore;
	private TextView tvDrugName;
	private TextView tvDrugFactory;
	private TextView tvPrice;
	private TextView tvNumber;
	private TextView tvToatl;
	private TextView tvPackage;
	private TextView tvTime1;
	/**
	 * Container hidden when there is no network connection.
	 */
	private RelativeLayout relativeMess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_news_credit);
		mContext = PersonalNewsCreditActivity.this;
		// These "app_share" preferences are passed to RequestUtils below and hold the saved push
		// message read by the fallback branch.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
		tvDrugStore = (TextView) findViewById(R.id.tv_drugStore);
		tvDrugName = (TextView) findViewById(R.id.tv_drugName);
		tvDrugFactory = (TextView) findViewById(R.id.tv_drugFactory);	
		tvPrice = (TextView) findViewById(R.id.tv_price);		
		tvToatl = (TextView) findViewById(R.id.tv_toatl);
		tvPackage = (TextView) findViewById(R.id.tv_package);
		tvTime1 = (TextView) findViewById(R.id.tv_time1);
		tvNumber  = (TextView) findViewById(R.id.tv_number);
		relativeMess = (RelativeLayout) findViewById(R.id.relative_mess);
		// Built after prefs is assigned, because it is constructed with that preferences object.
		mRequestUtils = new RequestUtils(mContext, prefs);
		Intent intent = this.getIntent();
		if (intent == null) {
			Log.e("///", "intent is null");
		} else {
			if (intent.getExtras() != null) {
				orderNo = intent.getExtras().getString("orderNo");
			}
			/** 没有传入订单号时从保存的推送消息中读取订单号 */
			if (orderNo == null || orderNo.equals("")) {
				String message = prefs.getString("personal_open_push_message","");
				if (Contents.DEBUG) {
					Log.e(tag, " message  =  " + message);
				}
				// If the saved message is empty or absent, no request is made and the views keep
				// their layout text.
				if (message != null && !message.equals("")) {
					try {
						JSONObject customJson = new JSONObject(message);
						// isNull is true for a missing key and for JSON null, so both skip the
						// request. A malformed message lands in the JSONException catch and is
						// only printed.
						if (!customJson.isNull("orderno")) {
							String orderNo = customJson.getString("orderno");
							if (orderNo == null || orderNo.equals("")) {
							} else {
								/** 存放订单号 */
								mRequestUtils.setDrugBuyDetail(orderNo);
								// The order number reaches mRequestUtils before
								// getIntegralDetailData builds its request parameters.
								getIntegralDetailData();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				mRequestUtils.setDrugBuyDetail(orderNo);
				getIntegralDetailData();
			}

			// The back button, the title and the AppManager registration are set up only in this
			// branch, so none of them happen with a null intent.
			findViewById(R.id.drugBack).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalNewsCreditActivity.this.finish();
							PersonalNewsCreditActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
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
	 * Fills the order views from a successful reply. It runs inside the HTTP success callback,
	 * after the rescode and msg checks.
	 */
	private void writeButtonClick(IntegralDetailResponse mIntegralDetailResponse) {
		// 订单号
		// 获得积分
		String credits = mIntegralDetailResponse.getCredits();
		// Credits are cut at the first decimal point, not rounded: "12.9" shows as 12 points,
		// while "12" is shown as is.
		if(credits.contains(".")){
			tvOrderNumber.setText("您的订单" + mIntegralDetailResponse.getOrder_no()+"已经被系统确认，并且获得"+credits.substring(0, credits.indexOf("."))+"积分，谢谢支持。");
		}else{
			tvOrderNumber.setText("您的订单" + mIntegralDetailResponse.getOrder_no()+"已经被系统确认，并且获得"+credits+"积分，谢谢支持。");
		}

		tvDrugStore.setText(mIntegralDetailResponse.getDrugStore()
				.getStore_name());
		// 名称
		// 厂家
		// 数量
		// 规格
		// 单价
		List<Medicine> druginfoList = mIntegralDetailResponse
				.getDruginfoList();
		// All five start empty, so an empty drug list leaves the text blank and tvNumber shows
		// only the box unit.
		String drugName="", pharmaceutical_factory="", drug_num="", price="",
				norm="";
		// Each field collects the values of all drugs in list order, joined by commas. The first
		// item sets the value and later items append ",value", so two drugs with counts 2 and 1
		// give "2,1".
		for (int i = 0; i < druginfoList.size(); i++) {
			if (i == 0) {
				drugName = druginfoList.get(i).getDrug_name();
				pharmaceutical_factory = druginfoList.get(i)
						.getPharmaceutical_factory();
				drug_num = druginfoList.get(i).getDrug_num();
				price = druginfoList.get(i).getPrice();
				norm = druginfoList.get(i).getNorm();
			} else {
				drugName = drugName + "," + druginfoList.get(i).getDrug_name();
				pharmaceutical_factory = pharmaceutical_factory + ","
						+ druginfoList.get(i).getPharmaceutical_factory();
				drug_num = drug_num + "," + druginfoList.get(i).getDrug_num();
				price = price + "," + druginfoList.get(i).getPrice();
				norm = norm + "," + druginfoList.get(i).getNorm();
			}
		}
		tvDrugName.setText(drugName);
		tvDrugFactory.setText(pharmaceutical_factory);
		// The unit suffix is appended once to the whole joined string, not once per drug.
		tvNumber.setText(drug_num+"盒");
		tvPrice.setText(price+"元");	
		tvPackage.setText(norm);
		tvTime1.setText(mIntegralDetailResponse.getTransaction_time());
		tvToatl.setText(mIntegralDetailResponse.getTotal_price()+"元");
	}

	/**
	 * 获取订单详细信息
	 */
	private void getIntegralDetailData() {
		// With no connection, the message container is hidden and a toast is shown. No request is
		// sent and nothing retries.
		if (mNetword.isNetworkConnected() == false) {
			relativeMess.setVisibility(View.GONE);
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG)
					.show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("integralDetail");
			HttpUtils.post(NetworkManager.Uri_IntegralDetail, mMap,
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
								Header[] headers,
								byte[] responseBody, Throwable error) {
							// Failures are logged and toasted only when Contents.DEBUG is set;
							// otherwise the user sees nothing and the views keep their layout
							// text.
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
								// The response bytes are decoded as UTF-8 before JSON parsing.
								String response = new String(responseBody,
										"UTF-8");
								Log.e(tag, "购买详情接口  response  =  " + response);
								IntegralDetailResponse mIntegralDetailResponse = JSONUtils
										.fromJson(
												response,
												new TypeToken<IntegralDetailResponse>() {
												});
								int rescode = mIntegralDetailResponse
										.getRescode();
								String msg = mIntegralDetailResponse.getMsg();
								// Both checks must pass, so rescode 200 with msg "fail" shows
								// nothing. Any exception from parsing or from writeButtonClick is
								// caught below and only printed.
								if (rescode == 200) {
									if (msg.equals("ok")) {
									writeButtonClick(mIntegralDetailResponse);
									}
								}

							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});
		}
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
		// Returning false for every key, including back after finish(), reports the event as
		// unhandled.
		return false;
	}

}
