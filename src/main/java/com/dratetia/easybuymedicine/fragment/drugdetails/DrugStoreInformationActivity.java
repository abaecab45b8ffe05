/*
 * Shows one drug store's details: it takes the store's name, address and coordinates from the
 * launching intent, shows the distance from a shared reference point, and posts a detail request
 * whose response fills in the remaining views. When the detail response succeeds, loadDataView may
 * start a second request for sale-activity text and sets up the dial, map and collect handlers.
 * mRequestUtils holds request state between steps, so each setter call comes before the
 * getRequestParams call for the same request. The isCollecting flag blocks overlapping collect
 * requests; it is set on tap and cleared when the request finishes or cannot start.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.nearstore.StoreMapActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.reqresponse.CollectResponse;
import com.dratetia.medicine.server.rs.reqresponse.DrugStoreDetailResponse;
import com.dratetia.medicine.server.rs.reqresponse.SendNewsResponse;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class DrugStoreInformationActivity extends AbActivity {
	private TextView storeTime;
	private ImageView storeProvice;
	private ImageView storeCity;
	private ImageView storeHour;
	private ImageView storeSend;
	private TextView storeAddress;
	private TextView storeDistance;
	private TextView storeTextPhone;
	private TextView storeTextMap;
	private TextView tvRemark;
	private RelativeLayout relativeStoreCollect;
	private LinearLayout linearActivity;
	private TextView tvActivity;
	private ImageView imPicture;
	private ImageView storeCollect;
	private TextView tvStorename;
	private TextView tvStoreCollect;
	private ImageView im_table;
	private Context mContext;
	private NetworkManager mNetword;
	/**
	 * True from a collect tap until that request ends. It is reset on tap when the store code is
	 * empty, when there is no network, and in onFinish.
	 */
	private boolean isCollecting = false;
	private SharedPreferences prefs;
	private RequestUtils mRequestUtils;
	private DrugStoreDetailModel mDrugStoreDetailModel;
	private DrugStoreDetailResponse mDrugStoreDetailResponse;
	private CollectResponse mCollectResponse;
	private LoadingHelper loadingHelper;
	/**
	 * The coordinates come from the intent extras and stay 0.0 when there are no extras. They are
	 * used for the distance and are copied into the model when the map is opened.
	 */
	private double longitude;
	private double latitude;
	/**
	 * These start as "", but getString returns null for a missing key, so storeaddress is
	 * null-checked before use.
	 */
	private String storeaddress = "";
	private String storeName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drug_store_datail);
		setTitleText(R.string.drugstore_information);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		// The same preferences object is handed to RequestUtils, which builds the request
		// parameters.
		prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				storeaddress = intent.getExtras().getString("storeAddress");
				storeName = intent.getExtras().getString("storeName");
				longitude = intent.getExtras().getDouble("longitude");
				latitude = intent.getExtras().getDouble("latitude");
			}
			// Loading shows until a callback of the detail request replaces it with the content,
			// the failure view or the empty view.
			loadingHelper = (LoadingHelper) findViewById(R.id.loading);
			loadingHelper.ShowLoading();
			// 获取控件
			initView();
			// Store name and address must be set before getStoreFormap asks for the "storeFormap"
			// parameters.
			mRequestUtils.setStoreInformation(storeName, storeaddress);
			// The request is asynchronous, so its callbacks run after onCreate has already set the
			// name, address and distance.
			getStoreFormap();
			tvStorename.setText(storeName);

			if (storeaddress != null && !storeaddress.equals("")) {
				storeAddress.setText(storeaddress);
			}else{
				storeAddress.setText("暂无地址");
			}
			// 计算距离
			// 获取前一个界面的经度,纬度
			LatLng startLatlng = new LatLng(Contents.drugstoreLatitude,
					Contents.drugstoreLongitude);
			// 获取药店的经纬度
			double latitudeString = Double.valueOf(latitude);
			double longitudeString = Double.valueOf(longitude);
			LatLng endLatlng = new LatLng(latitudeString, longitudeString);
			// The reference point is the static Contents.drugstoreLatitude/Longitude and the end
			// point is the store's intent coordinates. The code treats the result as metres.
			double distance = DistanceUtil.getDistance(startLatlng, endLatlng);
			try {
				// Truncating to int drops fractional metres. A distance of 0 leaves the distance
				// view as it is, and 10000 or more writes an empty string.
				int distance1 = (int) distance;
				String distanceString = "";
				if (distance1 != 0) {
					if (distance1 >= 0 && distance1 < 1000) {
						// distance1 / 10 is integer division, so it already rounds down before
						// Math.floor. For example, 537 gives 53, then 530, shown as "530m".
						int dis = (int) Math.floor(distance1 / 10) * 10;
						distanceString = new StringBuilder(String.valueOf(dis))
								.append("m").toString();
					} else if (distance1 >= 1000 && distance1 < 10000) {
						// For example, 2345 / 100 gives 23, then 23 / 10 gives 2.3f, shown as
						// "2.3km". Exactly 1000 shows "1.0km".
						float disdou = (float) Math.floor(distance1 / 100) / 10;
						distanceString = new StringBuilder(String
								.valueOf(disdou)).append("km").toString();
					}
					storeDistance.setText(distanceString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件名:getStoreFormap 功 能:药店巡逻数据接口 参 数:无 返回值:无
	 */
	private void getStoreFormap() {
		// With no network only a toast appears, and the loading view stays up.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			final RequestParams mMap = mRequestUtils
					.getRequestParams("storeFormap");

			LogE("药店信息上传数据 " + mMap);
			HttpUtils.post(NetworkManager.Uri_StoreFormap, mMap,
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

							LogE("Lib " + error);
							// A transport failure swaps the loading view for the failure view.
							loadingHelper.ShowFailure();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String json = new String(responseBody, "UTF-8");
								LogE("药店信息 返回成功 " + json);
								 mDrugStoreDetailResponse = JSONUtils.fromJson(json,
										new TypeToken<DrugStoreDetailResponse>() {
										});
								int rescode = mDrugStoreDetailResponse.getRescode();
								String msg = mDrugStoreDetailResponse.getMsg();
								// Views are filled only when rescode is 200 and msg is "ok".
								// Rescode 200 with any other msg changes nothing, so loading stays
								// visible. Any other rescode toasts the server message and shows
								// the empty state.
								if (rescode == 200) {
									if ("ok".equals(msg)) {
										mDrugStoreDetailModel = mDrugStoreDetailResponse
												.getDrugStore();
										loadDataView(mDrugStoreDetailModel);
										loadingHelper.HideLoading(View.GONE);
									}
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_LONG).show();
									loadingHelper.ShowEmptyData();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								loadingHelper.ShowFailure();
							}
						}
					});
		}
	}

	/**
	 * 
	 * 文件名:loadDataView 功 能:加载数据到data_view 参 数:mDrugStoreDetailModel 返回值:无
	 */
	private void loadDataView(final DrugStoreDetailModel mDrugStoreDetailModel) {
		// A null model leaves every view and click handler in its layout state.
		if (mDrugStoreDetailModel != null) {
			// Only is_board "是" shows the collect row and the badge image. Otherwise the row is
			// hidden, so its collect click cannot be reached.
			if("是".equals(mDrugStoreDetailModel.getIs_board())){
				relativeStoreCollect.setVisibility(View.VISIBLE);
				im_table.setImageResource(R.drawable.v_table);			
			}else{
				relativeStoreCollect.setVisibility(View.GONE);
				im_table.setImageDrawable(null);			
			}
			// 营业时间
		    String shopHour=mDrugStoreDetailModel.getShop_hours();
		    	if(shopHour!=null){
		    		if(!"".equals(shopHour)){
		    			storeTime.setText("营业时间:"+shopHour);
		    		}else{
		    			storeTime.setText("暂无营业时间");
		    		}
		    		
		    	}else{
		    		storeTime.setText("暂无营业时间");
		    	}
		    	
			String health_point = mDrugStoreDetailModel.getHealth_point();
			if (health_point != null) {
				// health_point must match "省,市", "市" or "省" exactly. Any other value, or null,
				// hides both badges.
				if (health_point.equals("省,市")) {
					storeProvice.setImageResource(R.drawable.store_sheng);
					storeCity.setImageResource(R.drawable.store_shi);
				} else if (health_point.equals("市")) {
					storeCity.setImageResource(R.drawable.store_shi);
					storeProvice.setVisibility(View.GONE);
				} else if (health_point.equals("省")) {
					storeProvice.setImageResource(R.drawable.store_sheng);
					storeCity.setVisibility(View.GONE);
				} else {
					storeProvice.setVisibility(View.GONE);
					storeCity.setVisibility(View.GONE);
				}
			} else {
				storeProvice.setVisibility(View.GONE);
				storeCity.setVisibility(View.GONE);
			}
			String businessHours = mDrugStoreDetailModel.getBusiness_hours();
			if (businessHours != null) {
				// Only "是" shows the 24-hour icon; any other value or null hides it.
				if (businessHours.equals("是")) {
					storeHour.setImageResource(R.drawable.storemap_24);
				} else {
					storeHour.setVisibility(View.GONE);
				}
			} else {
				storeHour.setVisibility(View.GONE);
			}

			String distribution = mDrugStoreDetailModel.getDistribution();
			if (distribution != null) {
				// Only "是" shows the delivery icon; any other value or null hides it.
				if (distribution.equals("是")) {
					storeSend.setImageResource(R.drawable.storemap_send);
				} else {
					storeSend.setVisibility(View.GONE);
				}
			} else {
				storeSend.setVisibility(View.GONE);
			}
			// 备注信息
			String note = mDrugStoreDetailModel.getNote();
			if(note != null && !"".equals(note)){
				tvRemark.setText("备注"+note);
			}else{
				tvRemark.setText("暂无备注");
			}
			
			// textPhone
			final String phone = mDrugStoreDetailModel.getTelephone();
			// With a phone number the active call icon and a click handler are set. Otherwise only
			// the other icon is set, and tapping does nothing.
			if (phone != null && !phone.equals("")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.drugstore_details_call_l);
				// Drawables passed to setCompoundDrawables must already have bounds, so each
				// icon's minimum size is applied first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				storeTextPhone.setCompoundDrawables(drawable, null, null, null);
				storeTextPhone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call.
						Intent intent = new Intent(
								Intent.ACTION_DIAL, Uri.parse("tel:"
										+ phone));
						mContext.startActivity(intent);
					}
				});
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.drugstore_details_call);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				storeTextPhone.setCompoundDrawables(drawable, null, null, null);
			}

			storeTextMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The intent coordinates overwrite the ones in the response model, so the map
					// screen gets the same position used for the distance.
					String latitudeString=String.valueOf(latitude);
					//上级界面的经纬度设置到模型中
					mDrugStoreDetailModel.setLatitude(latitudeString);

					String longitudeString=String.valueOf(longitude);
					mDrugStoreDetailModel.setLongitude(longitudeString);

					Intent intent = new Intent(mContext, StoreMapActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DrugStoreDetailModel", mDrugStoreDetailModel);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			// 判断是否要显示头图以及活动信息
			String isSaleState = mDrugStoreDetailModel.getIs_sale();
			// Only is_sale "2" swaps the header picture for the activity block. It stores the
			// store code in mRequestUtils before getDrugStoreNewsData builds its "sendNews"
			// parameters.
			if (isSaleState != null && isSaleState.equals("2")) {
				imPicture.setVisibility(View.GONE);
				linearActivity.setVisibility(View.VISIBLE);
				String storeCode = mDrugStoreDetailModel.getStore_code();
				mRequestUtils.setDrugActivity(storeCode);
				getDrugStoreNewsData();
			} else {
				imPicture.setVisibility(View.VISIBLE);
				linearActivity.setVisibility(View.GONE);
			}

			// 收藏/取消收藏
			
			relativeStoreCollect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// Taps while a collect request is pending are ignored.
				if(!isCollecting){
					isCollecting = true;
					String isCollect = mDrugStoreDetailModel.getIs_collect();
					String storeCode = mDrugStoreDetailModel.getStore_code();
					// An empty or null store code clears the flag right away, and neither branch
					// below sends a request.
					if (storeCode == null || storeCode.equals("")) isCollecting = false;
					// The current is_collect value decides the action: "是" sends behavior "3"
					// (uncollect) and anything else sends "0" (collect). onSuccess reads this
					// behavior back to update the UI.
					if (isCollect.equals("是")) {
						// 存storeCode 与behavior
						if (storeCode != null && !storeCode.equals("")) {
							mRequestUtils.setDrugStoreCollectOperation(storeCode,
									"3", 0, "");
							getStoreCollectOperate();
						}
					} else {
						if (storeCode != null && !storeCode.equals("")) {
							mRequestUtils.setDrugStoreCollectOperation(storeCode,
									"0", 0, "");
							getStoreCollectOperate();
						}
					}
				}
				}
			});
		}
	}

	/**
	 * 
	 * 文件名:getDrugStoreNewsData 功 能:获取活动详情 参 数:无 返回值:无
	 */
	private void getDrugStoreNewsData() {
		// With no network only a toast appears, and the activity text keeps its layout value.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			final RequestParams mMap = mRequestUtils
					.getRequestParams("sendNews");
			LogE("活动详情 上行 mMap = " + mMap);
			HttpUtils.post(NetworkManager.Uri_SendNews, mMap,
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
							// A failure is only logged, so the activity text stays unchanged.
							LogE("response  =  " + error);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String json = new String(responseBody, "UTF-8");
								LogE("活动详情接口 response  =  " + json);
								SendNewsResponse mSendNewsResponse = JSONUtils
										.fromJson(
												json,
												new TypeToken<SendNewsResponse>() {
												});
								int rescode = mSendNewsResponse.getRescode();
								String msg = mSendNewsResponse.getMsg();
								// The text is set only for rescode 200 with msg "ok". Catching
								// Throwable also absorbs parse errors and a null response.
								if (rescode == 200 && msg.equals("ok")) {
									String saleInfo = mSendNewsResponse
											.getSale_info();
									tvActivity.setText(saleInfo);
								}

							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});

		}

	}

	/**
	 * 
	 * 文件名:getStoreCollectOperate 功 能:药店收藏接口 参 数:无 返回值:无
	 */
	private void getStoreCollectOperate() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			// No request starts, so onFinish will not run, and the flag must be cleared here to
			// allow another tap.
			isCollecting = false;
		} else {
			RequestParams mMap = mRequestUtils
					.getRequestParams("operateCollectStore");
			Log.e("Lib", "药店收藏接口  上行 == " + mMap);
			HttpUtils.post(NetworkManager.Uri_OperateCollectStore, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// A loading dialog covers the screen while the request runs and is
							// dismissed in onFinish.
							LoadingUtil.showLoading(mContext, "加载中 ...");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							LoadingUtil.dismiss();
							// 请求结束后允许再次操作收藏
							isCollecting = false;
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							LogE("Lib  =  " + error);
							LoadingUtil.dismiss();
							
							try {
							// The model is unchanged on failure, so the icon is reset to match its
							// current is_collect value.
							String isCollect = mDrugStoreDetailModel
									.getIs_collect();
						
							if (isCollect.equals("是")) {
								storeCollect.setImageResource(R.drawable.yi_collect);
							}else{
								storeCollect
								.setImageResource(R.drawable.im_collect);
							}
							}catch(Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							try {
								String json = new String(responseBody, "UTF-8");
								Log.e("Lib", "药店收藏接口  返回 == " + json);
								mCollectResponse = JSONUtils.fromJson(json,
										new TypeToken<CollectResponse>() {
										});
								int rescode = mCollectResponse.getRescode();
								String msg = mCollectResponse.getMsg();

								if (rescode == 200) {
									if (msg.equals("ok")) {
										isCollecting = false;
										// The behavior stored by the click handler decides the
										// outcome. "0" marks the store collected and "3" marks it
										// uncollected. Updating is_collect makes the next tap send
										// the opposite behavior.
										String collectionBehavior = mRequestUtils
												.getDrugCollectOperation()
												.getCollection_behavior();
										if (collectionBehavior.equals("0")) {
											Toast.makeText(
													mContext,
													"收藏成功！",
													Toast.LENGTH_SHORT).show();
											storeCollect
													.setImageResource(R.drawable.yi_collect);
											mDrugStoreDetailModel
													.setIs_collect("是");
											tvStoreCollect.setText("取消收藏");
										} else if (collectionBehavior
												.equals("3")) {
											Toast.makeText(
													mContext,
													"取消收藏！",
													Toast.LENGTH_SHORT).show();
											storeCollect
													.setImageResource(R.drawable.im_collect);
											mDrugStoreDetailModel
													.setIs_collect("否");
											tvStoreCollect.setText("收藏");
										} else {
											Toast.makeText(
													mContext,
													"加载失败！",
													Toast.LENGTH_SHORT).show();
										}
										
									}
								} else {
									
									// A non-200 rescode resets the icon from the unchanged model.
									// Rescode 200 with a msg other than "ok" changes nothing.
									try {
									String isCollect = mDrugStoreDetailModel
											.getIs_collect();
								
									if (isCollect.equals("是")) {
										storeCollect.setImageResource(R.drawable.yi_collect);
									}else{
										storeCollect
										.setImageResource(R.drawable.im_collect);
									}
									}catch(Exception e){
										e.printStackTrace();
								}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 
	 * 文件名:initView 功 能:获取控件 参 数:无 返回值:无
	 */
	private void initView() {

		// This must run before onCreate sets any text and before a response reaches loadDataView,
		// because every view field is null until it is looked up here.
		tvStorename = (TextView) findViewById(R.id.tv_storename);

		storeProvice = (ImageView) findViewById(R.id.store_provice);
		storeCity = (ImageView) findViewById(R.id.store_city);
		storeHour = (ImageView) findViewById(R.id.store_hour);
		storeSend = (ImageView) findViewById(R.id.store_send);
		storeTime = (TextView) findViewById(R.id.store_time);
		storeAddress = (TextView) findViewById(R.id.store_address);
		storeDistance = (TextView) findViewById(R.id.store_distance);
		tvRemark = (TextView) findViewById(R.id.tv_remark);

		storeTextPhone = (TextView) findViewById(R.id.store_text_phone);
		storeTextMap = (TextView) findViewById(R.id.store_text_map);
		relativeStoreCollect = (RelativeLayout) findViewById(R.id.relative_store_collect);
		storeCollect = (ImageView) findViewById(R.id.store_collect);
		tvStoreCollect = (TextView) findViewById(R.id.tv_store_collect);
		linearActivity = (LinearLayout) findViewById(R.id.linear_activity);
		tvActivity = (TextView) findViewById(R.id.tv_activity);
		imPicture = (ImageView) findViewById(R.id.im_picture);
		im_table=(ImageView) findViewById(R.id.im_table);
	}

}
