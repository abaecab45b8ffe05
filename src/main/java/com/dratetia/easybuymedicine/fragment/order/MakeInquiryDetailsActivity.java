/*
 * Shows the details of one inquiry that arrives as a serializable "node" extra. onCreate reads its
 * type and id, stores the id on mRequestUtils and calls inquiryDetail. That call posts the request
 * and fills the time, code and remark, then adds either one drug row per DrugInfoModel or a single
 * prescription-image row. The image row keeps its path in previewPath, which setPreView loads into
 * a full-screen dialog. The re-upload button branches on the inquiry type: barcode inquiries open
 * CodeUploadActivity directly, while prescription inquiries go through timetable, which opens
 * PrescriptionsUploadActivity only when the server answers 200.
 */
package com.dratetia.easybuymedicine.fragment.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.CodeUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.PrescriptionsUploadActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.medicine.server.rs.reqresponse.InquiryDeatilResponse;
import com.dratetia.medicine.server.rs.reqresponse.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

/**
 *@Description 询价详情页
 */
public class MakeInquiryDetailsActivity extends AbActivity{

	/**
	 * Shared by both image loads, the row thumbnail and the preview. It is built in onCreate under
	 * the same non-empty-id condition that sends the request, so it is set before any image row
	 * can exist.
	 */
	private DisplayImageOptions options;
	/** Image shown by the full-screen preview. */
	private String previewPath = "";
	
	private Context mContext;
	/**网络代理*/
	private NetworkManager mNetword;
	/** 网络请求 工具类 */
	private RequestUtils mRequestUtils;
	/** 数据载体 */
	private SharedPreferences prefs;

	/**
	 * Holds the last parsed detail response; it is assigned only in the request's onSuccess.
	 */
	private InquiryDeatilResponse mInquiryDeatilResponse = null;
	private InquiriesModel mInquiriesModel;
	
	private LoadingHelper loadingHelper;

	private LinearLayout orderMakeInquiryInfo;//询价详情 
	private LayoutInflater listContainer; //视图容器，用于获得layout中的视图
	private TextView inquiryTime;
	private TextView inquiryCode;
	private TextView inquiryBmarkOne;
	private Button againUpload;

	/**
	 * Both default to "" so that, without extras, the button handler sees an empty type and does
	 * nothing.
	 */
	private String inquiry_type = "";
	private String inquiry_id = "";
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_make_inquiry_details);
		mContext = this;
		// These private "app_share" preferences are handed to RequestUtils, which builds the
		// request parameters.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		listContainer = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		findViewById(R.id.drugBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.drug_tv_title)).setText("询价详情");

		Intent intent = getIntent();
		if (intent == null) {
			LogE("intent is null");
		} else {
			orderMakeInquiryInfo = (LinearLayout) findViewById(R.id.order_make_inquiry_info);
			inquiryTime = (TextView) findViewById(R.id.order_make_inquiry_time);
			inquiryCode = (TextView) findViewById(R.id.order_make_inquiry_code);
			inquiryBmarkOne = (TextView) findViewById(R.id.order_make_inquiry_bmark);
			againUpload = (Button) findViewById(R.id.again_upload);

			loadingHelper = (LoadingHelper) findViewById(R.id.loading);
			// Loading stays visible until a 200 response hides it or a failure path swaps it for
			// the failure view. If the id is empty, no request is sent and loading stays.
			loadingHelper.ShowLoading();
			if (intent.getExtras() != null) {
				// The "node" extra must hold an InquiriesModel; its type and id drive both the
				// request and the button.
				mInquiriesModel = (InquiriesModel) intent.getExtras()
						.getSerializable("node");
				inquiry_type = mInquiriesModel.getInquiry_type();
				inquiry_id = mInquiriesModel.getInquiry_id();
				if (inquiry_id != null && !inquiry_id.equals("")) {
					try {
						options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.logo_no_data)  
								.showImageForEmptyUri(R.drawable.logo_no_data)  
								.showImageOnFail(R.drawable.logo_no_data)  
								.cacheInMemory(true)  
								.cacheOnDisk(true)  
								.considerExifParams(true)  
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();	

						// The id is stored on mRequestUtils first, and inquiryDetail then asks the
						// same object for the "inquiryDetail" parameters, so this order must be
						// kept.
						mRequestUtils.setInquiryDetail(inquiry_id);
						inquiryDetail();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			againUpload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the two type values "条码" and "处方" do anything; any other type leaves
					// the click with no effect.
					if (inquiry_type != null && !inquiry_type.equals("")) {
						if (inquiry_type.equals("条码")) {
							Intent intent = new Intent(mContext, CodeUploadActivity.class);
							Bundle bundle = new Bundle();
							String title = getString(R.string.buyMedicineUploadBox);
							bundle.putString("title", title);
							bundle.putString("inquiry_id", inquiry_id);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} else if (inquiry_type.equals("处方")) {
							try {
								timetable();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	}
	/**
	 * Checks with a GET to Uri_Timetable whether a prescription may be uploaded now. With no
	 * network it only shows a toast. A transport failure is only logged, a 200 opens the upload
	 * page, and any other code shows the server message.
	 */
	public void timetable() throws IOException {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			// These empty params are only logged; the GET is sent without them.
			RequestParams mMap = new RequestParams();
			LogE("判断处方单是否可以上传    上行 mMap =  " + mMap);

			HttpUtils.get(NetworkManager.Uri_Timetable, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LogE("response  =  " + error);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						LogE("判断处方单是否可以上传   =  " + json);
						Response mResponse = JSONUtils.fromJson(json, new TypeToken<Response>() {});
						int rescode = mResponse.getRescode();
						if (rescode == 200) {
							// 转到处方上传页面
							Intent intent = new Intent(mContext, PrescriptionsUploadActivity.class);
							Bundle bundle = new Bundle();
							String title = getString(R.string.buyMedicineUploadRX);
							bundle.putString("title", title);
							bundle.putString("inquiry_id", inquiry_id);
							// This branch runs only for 200, so the extra is always the string
							// "200".
							bundle.putString("rescode", rescode+"");
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} else {
							String msg = mResponse.getMsg();
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}
	/**
	 * Posts the detail request. On 200 it fills the header and rows and hides loading. Another
	 * code shows the failure view and the server message. With no network, a toast and the failure
	 * view are shown.
	 */
	public void inquiryDetail() throws IOException {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			loadingHelper.ShowFailure();
		} else {
			// Parameters come from mRequestUtils, which had the inquiry id set in onCreate.
			RequestParams mMap = mRequestUtils.getRequestParams("inquiryDetail");
			LogE("询价单详情接口    上行 mMap =  " + mMap);
			HttpUtils.post(NetworkManager.Uri_InquiryDetail, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LogE("response  =  " + error);
					loadingHelper.ShowFailure();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						LogE("询价单详情获取成功   =  " + json);
						// A parse or field error here lands in the generic catch below, which only
						// prints the trace, so the loading view stays as it was.
						mInquiryDeatilResponse = JSONUtils.fromJson(json,new TypeToken<InquiryDeatilResponse>() {});
						int rescode = mInquiryDeatilResponse.getRescode();
						String msg = mInquiryDeatilResponse.getMsg();
						if (rescode == 200) {
							inquiryTime.setText("询价时间：" + mInquiryDeatilResponse.getInquiry_time());
							inquiryCode.setText("询价编码：" + mInquiryDeatilResponse.getInquiry_id());

							String ramark = mInquiryDeatilResponse.getRemark();
							// A null remark leaves the remark view untouched. The "!@#" separator
							// contains no regex metacharacters, so replaceAll swaps it literally:
							// "a!@#b" becomes "a,b".
							if (ramark != null) {
								ramark = ramark.replaceAll("!@#", ",");
								inquiryBmarkOne.setText("备注：" + ramark);
							}
							
							List<DrugInfoModel> listDrug = mInquiryDeatilResponse.getListDrug();
							// A non-null list gives one drug row per entry, and an empty list
							// leaves the container's visibility unchanged. A null list means a
							// prescription inquiry: the container is shown and only the first icon
							// is used, so icons ["p1","p2"] produce a single row for p1.
							if (listDrug != null){
								if ( listDrug.size() > 0 ) {
									orderMakeInquiryInfo.setVisibility(View.VISIBLE);
									for (DrugInfoModel mDrugInfoModel : listDrug) {
										appendNewRow(orderMakeInquiryInfo,  mDrugInfoModel);
									}
								}
							} else {
								orderMakeInquiryInfo.setVisibility(View.VISIBLE);
								List<String> iconList = mInquiryDeatilResponse.getIcons();
								if (iconList.size() > 0) {
									String path = iconList.get(0);
									appendNewRow(orderMakeInquiryInfo, path);
								}
							}
							
							// Loading is hidden only after all rows are added.
							loadingHelper.HideLoading(View.GONE);
						} else {
							loadingHelper.ShowFailure();
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}
	
	//向LinearLayout追加一行药品信息
	private void appendNewRow( LinearLayout table,  DrugInfoModel mDrugInfoModel){
		//将通过XML转成缓存视图
		View	 view = listContainer.inflate(R.layout.order_make_inquiry_info_add_code,  null , true ); 
		//用缓存视图的TextView 显示内容
		TextView name_TV =(TextView) view.findViewById(R.id.order_make_inquiry_info_add_code_drugName);
		// Inflates one drug row, fills the name, package, factory and up to four badge icons, then
		// appends it to the table.
		String drug_name = mDrugInfoModel.getDrug_name();
		name_TV.setText(drug_name);
		
		TextView norm_TV =(TextView) view.findViewById(R.id.order_make_inquiry_info_add_code_baozhuang);
		norm_TV.setText("包装："+mDrugInfoModel.getNorm());
		
		ImageView code_add_otc =(ImageView) view.findViewById(R.id.order_make_inquiry_info_add_code_otc);
		ImageView code_add_western =(ImageView) view.findViewById(R.id.order_make_inquiry_info_add_code_western);
		ImageView code_add_son =(ImageView) view.findViewById(R.id.order_make_inquiry_info_add_code_son);
		ImageView code_add_wai =(ImageView) view.findViewById(R.id.order_make_inquiry_info_add_code_wai);
		
		String traditiona_chinese_medicine = mDrugInfoModel.getTraditiona_chinese_medicine();
		String is_child =  mDrugInfoModel.getIs_child();
		String exterior = mDrugInfoModel.getExterior();
		String prescription = mDrugInfoModel.getPrescription();
		// Each of the four flags is tested by calling equals on the value itself, so all four must
		// be non-null. "OTC" and "RX" share one badge view, and any other value hides it.
		if (prescription.equals("OTC")) {
			code_add_otc.setImageResource(R.drawable.drug_otc);
		} else if(prescription.equals("RX")) {
			code_add_otc.setImageResource(R.drawable.drug_rx);
		} else {
			code_add_otc.setVisibility(View.GONE);
		}
		
		if(traditiona_chinese_medicine.equals("西药")) {
			code_add_western.setImageResource(R.drawable.drug_western);
		} else if(traditiona_chinese_medicine.equals("中药")) {
			code_add_western.setImageResource(R.drawable.drug_china);
		} else {
			code_add_western.setVisibility(View.GONE);
		}

		// Only the exact value "是" shows the children's and external-use badges; any other value
		// hides them.
		if (is_child.equals("是")) {
			code_add_son.setImageResource(R.drawable.drug_son);
		} else {
			code_add_son.setVisibility(View.GONE);
		}

		if (exterior.equals("是")){
			code_add_wai.setImageResource(R.drawable.drug_wai);
		} else {
			code_add_wai.setVisibility(View.GONE);
		}
		

		
		TextView factory_TV =(TextView) view.findViewById(R.id.order_make_inquiry_info_add_code_factory);
		factory_TV.setText(mDrugInfoModel.getPharmaceutical_factory());

		
		//添加到容器中
		table.addView( view );
	}
	/**
	 * Inflates a prescription-image row. An empty path keeps the layout's own image and adds no
	 * click handler. Otherwise the image loads with the shared options, and its path becomes the
	 * one the preview shows.
	 */
	private void appendNewRow(LinearLayout table, String path) {
		//将通过XML转成缓存视图
		View view = listContainer.inflate(R.layout.order_make_inquiry_info_add_rx, null,  true ); 
		//用缓存视图的ImageView 显示内容
		ImageView image = (ImageView) view.findViewById(R.id.order_make_inquiry_info_add_rx_image);
		if (!path.equals("")) {
			ImageLoader.getInstance().displayImage(path, image, options);//路径转成图片
			previewPath = path;
			image.setOnClickListener(new View.OnClickListener() {//添加单击查看大图
				@Override
				public void onClick(View v) {
					setPreView();//查看全屏预览图片	
				}
			});
		}
		table.addView( view );
	}
	
	/**全屏预览图片*/
	private void setPreView() {
		// Opens a dialog that shows previewPath at full size through the same display options.
		View view = LayoutInflater.from(mContext).inflate(R.layout.prescriptions_dilog, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// Outside taps do not close it; the delete icon is the touch control that dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The content view is set after show(), once the dialog window exists, so the custom
		// layout replaces AlertDialog's default one.
		dialog.getWindow().setContentView(view);
		LinearLayout nearStoreQrLayout = (LinearLayout) view.findViewById(R.id.pre_store_qrLayout);
		ImageView nearStoreQr_delete = (ImageView) view.findViewById(R.id.near_store_qr_delete);
		ImageView nearStoreQrIv = (ImageView) view.findViewById(R.id.near_store_qr_iv);
		ImageLoader.getInstance().displayImage(previewPath, nearStoreQrIv, options);

		// An empty listener makes the layout clickable, so taps on it are consumed and do nothing.
		nearStoreQrLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
			}
		}); 
		nearStoreQr_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				dialog.dismiss();
			}
		});
	}
}
