/*
 * Shows one pharmacy's quotation for a user's medicine inquiry and lets the user turn it into an
 * order. onCreate reads a Quotation and an inquiry id from the intent extras, then posts a
 * store-detail request; on success the store layout, one row per quoted medicine and the price
 * totals are filled in. Tapping the order button swaps it for a second button and asks the server
 * about vouchers; the reply either submits at once or opens a dialog whose two choices submit with
 * use_voucher "1" or "0". addIntegral posts the order and, on rescode "200", opens the order
 * details screen with the returned order number and closes this screen and any open quotation
 * list.
 */
package com.dratetia.easybuymedicine.fragment.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListLikeActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailExplainActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugStoreDetailsLayout;
import com.dratetia.easybuymedicine.fragment.drugdetails.FactoryInfoActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import com.dratetia.medicine.server.rs.reqmodel.IntegralModel;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailList;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailModel;
import com.dratetia.medicine.server.rs.reqmodel.QuotationModel;
import com.dratetia.medicine.server.rs.reqresponse.DrugStoreDetailResponse;
import com.dratetia.medicine.server.rs.reqresponse.VoucherUseResponse;
import com.dratetia.ruisilib.Contents;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugStoreDetailsActivity extends AbActivity{
	/**
	 * Inflater shared by the medicine rows and the voucher dialog.
	 */
	private LayoutInflater listContainer;
	private SharedPreferences prefs=null;//轻量级存储
	private Context mContext;
	private NetworkManager mNetword;
	/**
	 * Copied from the quotation in onCreate and sent with the store-detail request.
	 */
	private String storeCode="";
	/**
	 * Set only when the intent carries extras. The order button listener and the detail request
	 * are also set up only in that branch, and every later step reads this quotation.
	 */
	private Quotation mQuotation=null;
	private String inquiry_id=""; //用户发送药品的id 
	private LoadingHelper loadingHelper;
	private TextView tatalPrice, pickageprice, footprice;
	private LinearLayout orderDetailsDrugInfo;
	private RequestUtils mRequestUtils;//公共参数
	
	/**
	 * Holds the server's hasVoucher answer; a dialog choice overwrites it.
	 */
	private boolean hasVourcher;//是否使用优惠劵
	/**
	 * Rebuilt from the quotation on every order submission.
	 */
	private List<OrderDetailModel> orderDetailList=null;//orderList
	/**
	 * Created whenever an intent is present; it only carries the inquiry id into the order
	 * request.
	 */
	private QuotationModel mQuotationModel=null;//json
	private DrugStoreDetailsLayout linear_order;//报价详情
	/**
	 * Exactly one of this pair is meant to be visible: shengcheng is the tappable order button,
	 * and shengcheng_hui stands in for it while a request runs.
	 */
	private Button shengcheng,shengcheng_hui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugstore_details);		
		mContext=this;		
		// The "app_share" preferences hold the login user id, token, push ids and location that
		// addIntegral sends.
		prefs=getSharedPreferences("app_share",Context.MODE_PRIVATE);// 获得保存的用户信息
		mNetword = new NetworkManager(mContext);
		listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// RequestUtils keeps prepared parameters. The code always calls a setter, such as
		// setDrugStoreDetail or setHasVourHashMapRequest, before it calls getRequestParams with
		// the matching key.
		mRequestUtils=new RequestUtils(mContext, prefs);
		
		TextView tv_title=(TextView) findViewById(R.id.drug_tv_title);
		tv_title.setText(R.string.drugstore_details);
		
		findViewById(R.id.drugBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});

		// 加载
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// The loading view stays until the store details arrive with rescode 200. A failed request
		// switches it to its failure view. A non-200 reply or no network leaves it showing.
		loadingHelper.ShowLoading();
		
		Intent openquotation = getIntent();
		if (openquotation==null) {
			LogE("intent is null");
		}else{
			QuotationListActivity.isLoading=true;
			mQuotationModel=new QuotationModel();
			// Without extras, nothing is loaded and the order button gets no listener.
			if (openquotation.getExtras() != null) {
				mQuotation=(Quotation)openquotation.getExtras().getSerializable("Quotation");
				if (openquotation.getExtras() != null) {
					mQuotation=(Quotation)getIntent().getExtras().getSerializable("Quotation");
					inquiry_id=getIntent().getExtras().getString("inquiry_id");
					mQuotationModel.setInquiry_id(inquiry_id);
				}
				
				// Must run before the detail request and the listener setup, because their
				// callbacks use the views it looks up.
				initInformation();
				
				// Assumes the extras hold a "Quotation"; the value is dereferenced without a null
				// check.
				storeCode=mQuotation.getStore_code();
				mRequestUtils.setDrugStoreDetail(storeCode, "2");//获得详情
				getDrugStoreDetail();
				
				shengcheng.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hiding this button stops it from being tapped again while the check
						// runs. A failed or rejected check, no network, or a failed submit swaps
						// the buttons back.
						shengcheng.setVisibility(View.GONE);
						shengcheng_hui.setVisibility(View.VISIBLE);
						mRequestUtils.setHasVourHashMapRequest();
						gethasVoucherNoUse(); //判断是否有优惠券    hasVoucherNoUse
					}
				});
			}
		}
	}
	
	/**
	 * 判断是否可使用优惠券请求
	 */
	private void gethasVoucherNoUse() {
		// 判断网络状态	
		if (mNetword.isNetworkConnected()) {
			// Returns the parameters that setHasVourHashMapRequest prepared in the click handler
			// just before this call.
			RequestParams mMap = mRequestUtils.getRequestParams("hasVoucherNoUse");
			LogE("优惠劵使用确认 上行 =  "+mMap);
			//ab上传数据
			HttpUtils.post(NetworkManager.Uri_VoucherNoUse, mMap, new AsyncHttpResponseHandler() {			
				@Override
				public void onStart() {// 开始执行前
					super.onStart();
				}
								
				@Override
				public void onFinish() {// 完成后执行，失败，成功
					super.onFinish();
				}
                   
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				        Throwable arg3) {
					// A failed check only logs and brings the order button back; the user sees no
					// message.
					LogE("arg3 "+arg3);
					shengcheng.setVisibility(View.VISIBLE);
					shengcheng_hui.setVisibility(View.GONE);
				}
								
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] binaryData) {
					try {
						String str = new String(binaryData, "UTF-8");
						LogE("优惠劵使用确认 返回参数"+str);
						// Parses the reply into VoucherUseResponse; rescode, msg and hasVoucher
						// are read from it.
						VoucherUseResponse mVoucherUseResponse = JSONUtils.fromJson(str,new TypeToken<VoucherUseResponse>(){});//info中有相关属性
						int resCode=mVoucherUseResponse.getRescode();
						String msg=mVoucherUseResponse.getMsg();
						// Only rescode 200 together with msg "ok" goes on to ordering. Any other
						// reply shows the order button again.
						if(resCode == 200 && msg.equals("ok"))
						{
							hasVourcher = mVoucherUseResponse.isHasVoucher();
							
							// With no voucher available, the order is built and submitted at once.
							// Otherwise the user is asked whether to use one.
							if (!hasVourcher) {
								List<Medicine> druginfoList = mQuotation.getDruginfoList(); //订单药信息
								orderDetailList=new ArrayList<OrderDetailModel>();
								for (Medicine mMedicine : druginfoList) {
									OrderDetailModel mOrderDetailModel = new OrderDetailModel();
									mOrderDetailModel.setGuige_code(mMedicine.getGuige_code());
									mOrderDetailModel.setDrug_name(mMedicine.getDrug_name());
									mOrderDetailModel.setPrice(mMedicine.getPrice());
									mOrderDetailModel.setDrug_num(mMedicine.getDrug_num());
									String price = mMedicine.getPrice();
									String number = mMedicine.getDrug_num();
									// Line total is the price parsed as a double times the
									// quantity parsed as an int. For example, "12.5" and "3" give
									// "37.5", and "10" and "2" give "20.0". A non-numeric price or
									// quantity throws NumberFormatException.
									String allPrice = String.valueOf(Double.valueOf(price) * Integer.valueOf(number));
									mOrderDetailModel.setTotalfee(allPrice);
									mOrderDetailModel.setType_code("");
									
									orderDetailList.add(mOrderDetailModel);
								}
								OrderDetailList mOrderDetailList=new OrderDetailList();
								mOrderDetailList.setOrder_detail(orderDetailList);
								
								Gson gson = new GsonBuilder().create();
								// The whole list is serialized to one JSON string and sent later
								// as the single order_detail parameter.
								String order_detail = gson.toJson(mOrderDetailList);
								IntegralModel mIntegralModel = new IntegralModel();
								mIntegralModel.setStore_code(mQuotation.getStore_code());
								mIntegralModel.setTotal_price(mQuotation.getTotal_price());
								mIntegralModel.setInquiry_id(mQuotationModel.getInquiry_id());
								mIntegralModel.setUse_voucher("1");//默认
								mIntegralModel.setOrder_detail(order_detail);
								
								try {
									addIntegral(mIntegralModel);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}else{
								// Custom confirm dialog: the sure button submits with use_voucher
								// "1" and the cancel button submits with "0".
								final View dialog_view=listContainer.inflate(R.layout.buy_medical_dialog,null);
								final AlertDialog dialog = new AlertDialog.Builder(mContext).create();  
								dialog.show(); 
								// Setting the view on the window after show() replaces the
								// dialog's default content with the inflated layout.
								dialog.getWindow().setContentView(dialog_view);
								TextView tv_delete_cancel = (TextView) dialog_view.findViewById(R.id.tv_delete_cancel);	
								TextView tv_delete_sure = (TextView) dialog_view.findViewById(R.id.tv_delete_sure);
								//确定按钮
								tv_delete_sure.setOnClickListener(new View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
										hasVourcher=true;
										createOrder("1");
										dialog.cancel();
									}
								});
								//取消按钮
								tv_delete_cancel.setOnClickListener(new View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
										hasVourcher=false;
										createOrder("0");
										dialog.cancel();
									}
								});
							}
							}else{
								// Any reply other than rescode 200 with msg "ok" lands here.
								shengcheng.setVisibility(View.VISIBLE);
								shengcheng_hui.setVisibility(View.GONE);
							}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
			});
		}else{
			// Without a network connection, no request is sent and the order button is restored at
			// once.
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			shengcheng.setVisibility(View.VISIBLE);
			shengcheng_hui.setVisibility(View.GONE);
		}
	}
	/**
	 * 创建订单
	 * @param hasvoucher
	 */
	private void createOrder(String hasvoucher) {
		List<Medicine> druginfoList = mQuotation.getDruginfoList(); //订单药信息
		orderDetailList=new ArrayList<OrderDetailModel>();
		for (Medicine mMedicine : druginfoList) {
			OrderDetailModel mOrderDetailModel = new OrderDetailModel();
			mOrderDetailModel.setGuige_code(mMedicine.getGuige_code());
			mOrderDetailModel.setDrug_name(mMedicine.getDrug_name());
			mOrderDetailModel.setPrice(mMedicine.getPrice());
			mOrderDetailModel.setDrug_num(mMedicine.getDrug_num());
			mOrderDetailModel.setNorm_id(mMedicine.getNorm_id());
			String price = mMedicine.getPrice();
			String number = mMedicine.getDrug_num();
			// Same derivation as in the voucher check. For example, price "8.8" and quantity "2"
			// give "17.6".
			String allPrice = String.valueOf(Double.valueOf(price) * Integer.valueOf(number));
			mOrderDetailModel.setTotalfee(allPrice);
			mOrderDetailModel.setType_code("");
			
			orderDetailList.add(mOrderDetailModel);
		}
		OrderDetailList mOrderDetailList=new OrderDetailList();
		mOrderDetailList.setOrder_detail(orderDetailList);
		
		Gson gson = new GsonBuilder().create();
		String order_detail = gson.toJson(mOrderDetailList);
		IntegralModel mIntegralModel = new IntegralModel();
		mIntegralModel.setStore_code(mQuotation.getStore_code());
		// total_price is the quotation's own total string, not a sum of the line totals computed
		// above.
		mIntegralModel.setTotal_price(mQuotation.getTotal_price());
		mIntegralModel.setInquiry_id(mQuotationModel.getInquiry_id());
		mIntegralModel.setUse_voucher(hasvoucher);
		mIntegralModel.setOrder_detail(order_detail);
		
		try {
			addIntegral(mIntegralModel);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将页面控件初始化 
	 */
	private void initInformation() {
		linear_order = (DrugStoreDetailsLayout) findViewById(R.id.linear_order);
		orderDetailsDrugInfo=(LinearLayout)findViewById(R.id.store_details_drug_info);		
		tatalPrice=(TextView)findViewById(R.id.drugStore_tatalprice);
		pickageprice=(TextView)findViewById(R.id.pickageprice);
		footprice=(TextView)findViewById(R.id.footprice);
		shengcheng = (Button) findViewById(R.id.shengchewng);
		shengcheng_hui = (Button)findViewById(R.id.shengcheng_hui);
	}
	
	/**
	 * 购买操作接口    
	 * @param mIntegralModel 药码,总费,询价id,订单信息
	 * @throws IOException
	 */
	public void addIntegral(IntegralModel mIntegralModel) throws IOException {
		// 判断网络状态	
		if (mNetword.isNetworkConnected()) {
			RequestParams mMap = new RequestParams();
			String user_id=prefs.getString("personal_login_info_userId", ""); //用户id
			mMap.put("user_id", user_id); 		
			mMap.put("device_type", "3");//设备类型
			mMap.put("use_voucher", mIntegralModel.getUse_voucher());//是否使用优惠券(0-不使用,1-使用)
			mMap.put("store_code", mIntegralModel.getStore_code());
			mMap.put("total_price", mIntegralModel.getTotal_price());
			String channel_id=prefs.getString("personal_channel_id", "");//推送通道id
			mMap.put("channel_id", channel_id);
			String baidu_id=prefs.getString("personal_user_id", ""); //百度id
			mMap.put("baidu_id", baidu_id); //推送id
			mMap.put("inquiry_id", mIntegralModel.getInquiry_id());
			mMap.put("order_detail", mIntegralModel.getOrder_detail());
			String longitude=prefs.getString("personal_longitude", "");//经度
			String latitude=prefs.getString("personal_latitude", "");//纬度
			// Sent as "longitude,latitude", for example "120.1,30.2". If both values are missing
			// it becomes just ",".
			String location=longitude+","+latitude;
			mMap.put("location", location);
			
			// token 不写入日志
			LogE("购买操作接口    上行 mMap =  "+mMap);
			// The token is added only after the log line above, so the logged parameters leave it
			// out. Adding it earlier would write it into the log.
			String token=prefs.getString("personal_login_info_token", "");//token
			mMap.put("token", token);		
			
			//ab上传数据
			HttpUtils.post(NetworkManager.Uri_AddIntegral, mMap, new AsyncHttpResponseHandler() {			
				@Override
				public void onStart() {// 开始执行前
					super.onStart();
					// showLoading here and dismiss in onFinish wrap the request whatever its
					// outcome.
					LoadingUtil.showLoading(mContext, "正在提交数据...");
				}
								
				@Override
				public void onFinish() {// 完成后执行，失败，成功
					super.onFinish();
					LoadingUtil.dismiss();
				}
                   
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				        Throwable arg3) {
					// Outside DEBUG, a failed submit shows a short message. The order button is shown again.
					if (Contents.DEBUG) {
						Log.e("wop", "response  =  "+arg3);
						Toast.makeText(mContext, arg3.toString(), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
					}
					shengcheng.setVisibility(View.VISIBLE);
					shengcheng_hui.setVisibility(View.GONE);
				}
								
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] binaryData) {
					try {
						String str = new String(binaryData, "UTF-8");
						if (Contents.DEBUG) {
							LogE("购买操作接口上传成功   =  "+str);
						}
						// 实例化json
						JSONObject mJsonObject =new JSONObject(str);
						// rescode is read as a string and compared with "200". A missing rescode,
						// msg or order_no key throws JSONException, which is only printed.
						String rescode=mJsonObject.getString("rescode");
						String msg=mJsonObject.getString("msg");
						if(rescode.equals("200")){ //如果请求成功
							String order_no=mJsonObject.getString("order_no");
							// The new order number is the only value handed to the order details
							// screen.
							Intent mIntent=new Intent(mContext,OrderDetailsViewActivity.class);
							Bundle bundle=new Bundle();//bundle序列化
							bundle.putString("order_no", order_no); 
							mIntent.putExtras(bundle);
							mContext.startActivity(mIntent);
							
							// The preference is written before this screen closes.
							prefs.edit().putString("baojia_open_push_pager", "否").commit();
							finish();
							// Closes the quotation list too (whichever list opened this screen), so
							// going back from the order details does not return to it.
							if (QuotationListActivity.instance != null) QuotationListActivity.instance.finish();
							if (QuotationListLikeActivity.instance != null) QuotationListLikeActivity.instance.finish();
						}else{
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							shengcheng.setVisibility(View.VISIBLE);
							shengcheng_hui.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			shengcheng.setVisibility(View.VISIBLE);
			shengcheng_hui.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 向页面中填充数据
	 * @param mDrugStoreDetailModel
	 */
	private void loadDataView(DrugStoreDetailModel mDrugStoreDetailModel) {
		try{
			//获得2个经纬度差
			LatLng startLatlng=new LatLng(Contents.drugstoreLatitude,Contents.drugstoreLongitude);
			LatLng endLatlng=new LatLng(Double.valueOf(mDrugStoreDetailModel.getLatitude()),Double.valueOf(mDrugStoreDetailModel.getLongitude()));
			
			int distanceMetres=(int)DistanceUtil.getDistance(startLatlng, endLatlng);//得到单位为米
			String disc=String.valueOf(distanceMetres);
			mDrugStoreDetailModel.setDistance(disc);
			linear_order.setDataLayout(mDrugStoreDetailModel);  //将店家动态加载到界面上	
		}catch(NumberFormatException e){
			e.printStackTrace();
		}

		List<Medicine> druginfoList = mQuotation.getDruginfoList(); //订单药信息
		int MedicineSize = druginfoList.size();
		if(MedicineSize>0){
			// A row is appended only where the container has no child at that index. With three
			// medicines and two existing children, only index 2 is added, so a repeated call does
			// not duplicate rows.
			for(int i=0;i<MedicineSize;i++){
				if(orderDetailsDrugInfo.getChildAt(i)==null){
					appendNewRow(i,orderDetailsDrugInfo,druginfoList.get(i));
				}			
			}
		}	
		String Allprice=mQuotation.getTotal_price();	
		tatalPrice.setText(Allprice);//药的真实费用
		// A non-numeric total throws here. The exception reaches the catch in getDrugStoreDetail's
		// handler, so the voucher and footer prices stay unset.
		float totalPrice=Float.valueOf(Allprice);
		
		String userVoucher=mQuotation.getVoucher_price();
		pickageprice.setText(userVoucher);//优惠券价格
		float voucher=Float.valueOf(userVoucher);
		
		// Example: total "58.5" and voucher "10" give 48.5, which "#.00" formats as "48.50". Going
		// through the float's string into BigDecimal keeps binary tail digits out. "#.00" also
		// drops a leading zero, so 0.5 shows as ".50".
		if(totalPrice>=voucher){
			float fPrice =totalPrice - voucher;
			String tvfPrice=String.valueOf(fPrice);
			BigDecimal priceone=new BigDecimal(tvfPrice);
			DecimalFormat df=new DecimalFormat("#.00");
			String str=df.format(priceone);
			footprice.setText(str);
		}else{
			// In this branch fPrice is zero, so the compare below is true and the footer shows
			// "0".
			float fPrice =voucher - voucher;
			BigDecimal priceone=new BigDecimal(fPrice);
			if(priceone.compareTo(new BigDecimal(0))==0){ // 两个值相等
				footprice.setText("0");  //优惠券大于总价时,钱=0
			}else{  // 两个值不相等
				DecimalFormat df=new DecimalFormat("#.00");
				String str=df.format(priceone);
				footprice.setText(str);
			}
		}

	}
	/**
	 * 通过加载数据条目填充
	 * @param index
	 * @param table
	 * @param mMedicine
	 */
	private void appendNewRow(final int index,final LinearLayout table,final Medicine mMedicine) { //药的相关信息
		// With a null root, the attach flag has no effect; the row is attached by addView at the
		// end.
		final View rowView = listContainer.inflate(R.layout.drugstore_detail_item, null,true);	
		
		TextView quotationlist_show_drugName = (TextView) rowView.findViewById(R.id.quotationlist_show_drugName);
		String drug_name = mMedicine.getDrug_name();
		quotationlist_show_drugName.setText(drug_name);
		
		TextView quotationlist_show_baozhuang = (TextView) rowView.findViewById(R.id.quotationlist_show_baozhuang);
		quotationlist_show_baozhuang.setText(mMedicine.getNorm());
		
		final ImageView ivDrugPrescription=(ImageView) rowView.findViewById(R.id.iv_drugPrescription);
		final ImageView iv_patent_drugs=(ImageView) rowView.findViewById(R.id.iv_patent_drugs);
		final ImageView drug_son=(ImageView) rowView.findViewById(R.id.drug_son);
		final ImageView drug_nw=(ImageView) rowView.findViewById(R.id.drug_nw);
		final ImageView drug_import=(ImageView) rowView.findViewById(R.id.drug_import);
		final RelativeLayout relativeShuom=(RelativeLayout) rowView.findViewById(R.id.relative_shuom);
		final TextView quotationlistFactory = (TextView) rowView.findViewById(R.id.quotationlist_show_factory);
		//药品说明书
		relativeShuom.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
					// The instructions screen opens only when norm_id is non-empty; a null norm_id
					// would throw on equals.
					String norm_id= mMedicine.getNorm_id();
					if(!norm_id.equals("")){
						Intent mIntent=new Intent(mContext,DrugDetailExplainActivity.class);
						Bundle bundle=new Bundle();//bundle序列化
						bundle.putString("norm_id", norm_id); 
						bundle.putString("TraditionaChineseMedicine", mMedicine.getTraditiona_chinese_medicine());
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}
			}
		});
		//制造厂家
		quotationlistFactory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String factoryName = mMedicine.getPharmaceutical_factory();
				String factoryCode = mMedicine.getFactory_code();
				
				Intent mIntent=new Intent(mContext,FactoryInfoActivity.class);
				Bundle bundle=new Bundle();//bundle序列化
				bundle.putString("factory_name", factoryName); 
				bundle.putString("factory_code", factoryCode);
				bundle.putString("where", "drugdetails");
				mIntent.putExtras(bundle);
				// Opens the manufacturer screen for a result with request code 3, passing
				// "drugdetails" as the caller tag.
				startActivityForResult(mIntent, 3);
			}
		});
		
		// Badge rules: "是" shows the child icon, while "否" and "都适用" clear it. Any other value
		// keeps the layout's default image. These string fields must be non-null, because equals
		// is called on each.
		String drugSon=mMedicine.getIs_child();
		if(drugSon.equals("是")){//儿童
			drug_son.setImageResource(R.drawable.drug_son);
		}else if(drugSon.equals("否")||drugSon.equals("都适用")){
			drug_son.setImageDrawable(null);//儿童置空
		}
		
		String exterior=mMedicine.getExterior(); //是否为内外用药
		if(exterior.equals("是")){
			drug_nw.setImageResource(R.drawable.drug_wai);
			drug_nw.setVisibility(View.VISIBLE);
		}else{
			drug_nw.setVisibility(View.GONE);
		}
		
		String manufacture=mMedicine.getManufacture();//进口
		// The import badge stays only for exactly "进口"; any other value hides the view.
		if(manufacture.equals("进口")){
			drug_import.setImageResource(R.drawable.jin_kou);
		}else{//否
			drug_import.setVisibility(View.GONE);
		}
		
		String drugPrescription=mMedicine.getPrescription();
		// "RX" must match exactly, while any value starting with "OTC" gets the OTC icon. Other
		// values keep the default image.
		if(drugPrescription.equals("RX")){
			ivDrugPrescription.setImageResource(R.drawable.drug_rx);
		}else if(drugPrescription.startsWith("OTC")){
			ivDrugPrescription.setImageResource(R.drawable.drug_otc);
		}
		
		String patentDrugs=mMedicine.getTraditiona_chinese_medicine();
		if(patentDrugs.equals("中成药")){
			iv_patent_drugs.setImageResource(R.drawable.drug_china);
		}else if(patentDrugs.equals("西药")){
			iv_patent_drugs.setImageResource(R.drawable.drug_western);
		}

		TextView quotationlist_show_factory = (TextView) rowView.findViewById(R.id.quotationlist_show_factory);
		quotationlist_show_factory.setText(mMedicine.getPharmaceutical_factory());
		
		TextView quotationlist_show_number = (TextView) rowView.findViewById(R.id.quotationlist_show_number);
		quotationlist_show_number.setText(mMedicine.getDrug_num());
		
		TextView quotationlist_show_price = (TextView) rowView.findViewById(R.id.quotationlist_show_price);
		quotationlist_show_price.setText(mMedicine.getPrice());

		// Inserting at the medicine's index keeps the rows in the same order as the quotation's
		// medicine list.
		table.addView(rowView, index);
	}
	
	/**
	 * 获得报价详情   获得购买药品信息
	 */
	private void getDrugStoreDetail() {
		// 判断网络状态	
		if (mNetword.isNetworkConnected()) {
			// Returns the parameters that setDrugStoreDetail prepared in onCreate.
			RequestParams mMap = mRequestUtils.getRequestParams("storeParticulars");
			LogE("获得购买详情   上行 params =  "+mMap);
			//ab上传数据
			HttpUtils.post(NetworkManager.Uri_DrugStoreDetail, mMap, new AsyncHttpResponseHandler() {			
				@Override
				public void onStart() {// 开始执行前
					super.onStart();
				}
								
				@Override
				public void onFinish() {// 完成后执行，失败，成功
					super.onFinish();
				}
                   
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				        Throwable arg3) {
					LogE("获得药店详情  "+arg3);
					loadingHelper.ShowFailure();
				}
								
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] binaryData) {
					try {
						String str = new String(binaryData, "UTF-8");
						LogE("获得药店详情成功   =  "+str);
						//JSONUtils 是封装好Json
						mDrugStoreDetailResponse = JSONUtils.fromJson(str,new TypeToken<DrugStoreDetailResponse>(){});
						int rescode = mDrugStoreDetailResponse.getRescode();
						String msg =mDrugStoreDetailResponse.getMsg();
						if(rescode == 200){
							// The loading view is hidden only on rescode 200; any other code shows
							// msg as a toast and leaves the loading view in place.
							loadingHelper.HideLoading(View.GONE); 
							DrugStoreDetailModel mDrugStoreDetailModel=mDrugStoreDetailResponse.getDrugStore();
							loadDataView(mDrugStoreDetailModel);
						}else{
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			// With no network, only a toast is shown; the loading view is not switched to failure.
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 药店详情请求的返回结果
	 */
	private DrugStoreDetailResponse mDrugStoreDetailResponse;
}
