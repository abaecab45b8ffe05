/*
 * Shows one promotion's picture, fetched from the server by the sale id passed in the Intent
 * extras. onCreate reads saleId and normId, stores saleId in RequestUtils and calls
 * getActivityDetails. On an ok response, acquireActivityDataView loads the first sale picture into
 * the image view. Tapping the picture area opens DrugDetailsAllPromotionActivity with the same
 * ids, and the close button finishes the screen with a slide animation.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllPromotionActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.SendNewsResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *活动详情
 * @ClassName: ProgramActiveDetailActivity
 *
 */
public class ProgramActiveDetailActivity extends AbActivity {
	private final String TAG = "ProgramActiveDetailActivity";
	private Context mContext;
	
	private SharedPreferences abSharedPreferences = null;
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	
	/**
	 * Last parsed response. It is set in onSuccess and read by acquireActivityDataView, which runs
	 * only after it has been set.
	 */
	private SendNewsResponse mSendNewsResponse;
	
	private ArrayList<String> mlist = null;
	private DisplayImageOptions options;
	
	private ImageView imAvtivityPicture;
	private String saleType;
	
	private LoadingHelper loadingHelper;
	/**
	 * Ids arrive under the keys saleId and normId, as DrugPromotionActivity sends them, and are
	 * passed on unchanged under sale_id and norm_id.
	 */
	private String saleId;
	private String normId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		mContext = this;
		
		abSharedPreferences = getSharedPreferences("app_share",Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		
		mRequestUtils = new RequestUtils(mContext, abSharedPreferences);// 访问数据的准备
		
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);// 加载界面的调用
		loadingHelper.ShowLoading();
				
		// The launcher icon is the placeholder while loading and for an empty or failed URL.
		options = new DisplayImageOptions.Builder()// 设置下载图片的格式
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		
		mlist = new ArrayList<String>();
		
		Intent intent = getIntent();
		if(intent == null){
			
			Log.e(TAG, "intent is null");
		}
		else{

			if(intent.getExtras()!=null){
				
				saleId = intent.getExtras().getString("saleId");
				normId = intent.getExtras().getString("normId");
				// No request is sent unless the sale id is non-empty.
				if(saleId != null && !saleId.equals("")){
					
					mRequestUtils.setSendNewsDrugRequest(saleId);
					getActivityDetails();
				}
			}
			
			// Finishing here plays push_right_in and push_right_out as the screen closes.
			findViewById(R.id.im_delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProgramActiveDetailActivity.this.finish();
					ProgramActiveDetailActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			
			imAvtivityPicture = (ImageView)findViewById(R.id.im_avtivity_picture);
			
			findViewById(R.id.image_activity).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// 查询药品的所有详细信息
					Intent intent = new Intent(mContext, DrugDetailsAllPromotionActivity.class);
					Bundle bundle = new Bundle();
					// The ids go out as Serializable Strings, under keys that differ from the ones
					// this screen receives.
					bundle.putSerializable("norm_id", normId);
					bundle.putSerializable("sale_id", saleId);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
				}
			});
		}	
			
	}
	
	/**
	 * Posts the sendNewsDrug parameters prepared by setSendNewsDrugRequest. Code 200 with msg "ok"
	 * hides the loading view and renders the picture. Any other code shows the server message as a
	 * toast. Code 200 with another message changes nothing.
	 */
	private void getActivityDetails(){
		
		 if (mNetword.isNetworkConnected() == false) {

	            Toast.makeText(mContext, "网络未连接,请连接网络！",Toast.LENGTH_LONG).show();
			} else {
				
				RequestParams mMap = mRequestUtils.getRequestParams("sendNewsDrug");
				LogE("活动详情 上传数据 == "+mMap);

				HttpUtils.post(NetworkManager.Uri_SendNewsDrug, mMap,new AsyncHttpResponseHandler() {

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
								
								LogE("活动详情的接口  =  "+error);
								// Shows the failure state; the request is not retried.
								loadingHelper.ShowFailure();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {

								try {
									
									String json = new String(responseBody,"UTF-8");
									
									LogE("活动详情获取  =  "+ json);
									
									mSendNewsResponse = JSONUtils.fromJson(json, new TypeToken<SendNewsResponse>() {});
									int rescode = mSendNewsResponse.getRescode();// 获取返回码
									String msg = mSendNewsResponse.getMsg();// 获取返回消息
									
									if (rescode == 200) {
										
										if (msg.equals("ok")) {
											
											loadingHelper.HideLoading(View.GONE);// 隐藏布局文件
											acquireActivityDataView();
										}
										
									} else {

										Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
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
	 * Uses only the first URL and loads it at diaplayWidth by diaplayHeight. A null URL list shows
	 * the empty-data view, an empty first URL clears the image, and an empty list leaves the
	 * screen unchanged.
	 */
	private void acquireActivityDataView(){
		
		List<String> picturePath = mSendNewsResponse.getSale_url();
		
		if(picturePath != null){
			
			int pictureSize = picturePath.size();
			if(pictureSize > 0){
				
				final String path = picturePath.get(0);
				if(!path.equals("")){
					
					ImageSize mImageSize = new ImageSize(diaplayWidth, diaplayHeight);
					
					// loadImage is not bound to a view, so the bitmap is set on the image by hand
					// when loading completes. The failure and cancel callbacks do nothing, so the
					// image view keeps whatever it showed before.
					ImageLoader.getInstance().loadImage(path, mImageSize, options, 
							new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
							
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
							
						}
						
						@Override
						public void onLoadingComplete(String path, View arg1,
								Bitmap bitmap) {
							
							
							imAvtivityPicture.setImageBitmap(bitmap);
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							
							
						}
					});
					
					
				}else{
					
					imAvtivityPicture.setImageDrawable(null);
				}
			}
		}else{
			
			loadingHelper.ShowEmptyData();
		}
		
	}
}
