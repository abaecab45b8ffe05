/*
 * Shows a drug factory's profile screen: onCreate reads the "factory_code", "norm_id" and
 * "factory_name" extras from the launching intent, binds the views, sets up the shared
 * ImageLoader, shows the loading view and then requests the data. getFactoryInfoRequest checks
 * connectivity, builds the "factoryIntro" params from RequestUtils after onCreate has handed it
 * the factory code, and posts them. It decodes the response as UTF-8 JSON into a
 * CorporationInfoResponse. On success setFactoryInfo copies the FactoryInfoModel into the header,
 * the logo frame and six text sections, and the loading view is hidden. Back finishes the screen
 * with result code 4, and retry only toggles the loading view.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.FactoryInfoModel;
import com.dratetia.medicine.server.rs.reqresponse.CorporationInfoResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.JiuCuo;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * @category 药厂简介界面
 */
public class FactoryInfoActivity extends AbActivity implements LoadingHelper.LoadingListener {
	private final String tag = "FactoryInfoActivity";
	static Context ctx = null;
	/**
	 * A singleton instance; onCreate initialises it with a default configuration, and
	 * setFactoryInfo reaches the same instance through ImageLoader.getInstance().
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate, so it exists before any response can reach setFactoryInfo and display the
	 * logo.
	 */
	private DisplayImageOptions options;

	private NetworkManager mNetword;
	private Context mContext;
	private SharedPreferences prefs; // 读取本地配置
	private RequestUtils mRequestUtils;

	private ImageView iv_factory_icon;
	private ImageView iv_factory_kuang;

	private TextView tv_factory_name;
	private TextView tv_factory_web;
	private TextView tv_company_profile_content;// 公司简介 内容
	private TextView tv_brand_content;// 品牌 内容
	private TextView tvProductResearchContent;// 研发 内容
	private TextView tv_enterprise_honor_content;// 企业荣誉 内容
	private TextView tv_social_responsibility_content;
	private TextView tv_vision_content;

	private View line;

	private LinearLayout relative;

	/**
	 * Starts as the "factory_code" extra, is passed to RequestUtils for the request, and is then
	 * replaced by the server's code in setFactoryInfo.
	 */
	private String factoryCode;
	private String factoryName;
	private String factoryLogo;
	/**
	 * These hold the last values copied from the model in setFactoryInfo; each one is shown only
	 * when it is not empty.
	 */
	private String factoryDetail;
	private String factoryHallmark;
	private String factoryArt;
	private String factoryReputation;
	private String factoryResponsibility;
	private String factoryEnvoy;

	private LoadingHelper loadingHelper;

	private String normId;
	
	private JiuCuo jiuCuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.factory_info);
		setTitleText(R.string.drug_factory_information);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);//horizontalLine  水平灰色线
		System.gc();
		mContext = this;
		mNetword = new NetworkManager(mContext);
		prefs = this.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		Intent intent = getIntent();
		// With a null intent only an error is logged: no views are bound, no request is sent and
		// the activity is not added to AppManager.
		if(intent == null){
			Log.e(tag, "intent is null");
		}else{
			// Missing extras leave factoryCode null, but the views are still bound and the request
			// is still sent.
			if(intent.getExtras() !=null){
				factoryCode = intent.getExtras().getString("factory_code");
				normId = intent.getExtras().getString("norm_id");
				factoryName = intent.getExtras().getString("factory_name");
				if (Contents.DEBUG) {
					Log.e(tag, " drugName  =  " + factoryCode);
				}
			}
			
		iv_factory_icon = (ImageView) findViewById(R.id.iv_factory_icon);
		iv_factory_kuang = (ImageView) findViewById(R.id.iv_factory_kuang);
		line = (View) findViewById(R.id.line);

		tv_factory_name = (TextView) findViewById(R.id.tv_factory_name);
		tv_factory_web = (TextView) findViewById(R.id.tv_factory_web);
		relative = (LinearLayout) findViewById(R.id.relative);
		
		tv_company_profile_content = (TextView) findViewById(R.id.tv_company_profile_content);
		tv_brand_content = (TextView) findViewById(R.id.tv_brand_content);
		tvProductResearchContent = (TextView) findViewById(R.id.tvProductResearchContent);
		tv_enterprise_honor_content = (TextView) findViewById(R.id.tv_enterprise_honor_content);
		tv_social_responsibility_content = (TextView) findViewById(R.id.tv_social_responsibility_content);
		tv_vision_content = (TextView) findViewById(R.id.tv_vision_content);

		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.log_start)
				.showImageForEmptyUri(R.drawable.logo_no_data)
				.showImageOnFail(R.drawable.logo_no_data).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// Order matters: the loading view is shown first so the error or failure states set by the
		// request replace it, and setDrugFactoryInfo runs before getFactoryInfoRequest builds its
		// params from the same RequestUtils.
		loadingHelper.ShowLoading();
		mRequestUtils.setDrugFactoryInfo(factoryCode);
		getFactoryInfoRequest();
		// Added to AppManager only on this path; onDestroy passes the same instance to
		// AppManager.finishActivity.
		AppManager.addActivity(this);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}

	/**
	 * 获取药厂信息
	 */
	private void getFactoryInfoRequest() {
		
		// Without a connection no request is sent, and the loading helper switches to its error
		// state with the message.
		if (!mNetword.isNetworkConnected()) {
			loadingHelper.ShowError("网络未连接,请连接网络！");
			return;
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("factoryIntro");

			HttpUtils.post(NetworkManager.Uri_FactoryInfo, mMap,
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
							// Debug builds also log and toast the error; in every build a failed
							// request ends in the failure view.
							if (Contents.DEBUG) {
								Log.e("Lib", "response  =  " + error);
								Toast.makeText(mContext, error.toString(),
										Toast.LENGTH_LONG).show();
							}
							
							loadingHelper.ShowFailure();

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json;
							try {
								json = new String(responseBody, "UTF-8");
								LogE("药厂信息返回 "+json);
								// The anonymous TypeToken subclass carries the target type
								// CorporationInfoResponse into JSONUtils.fromJson.
								CorporationInfoResponse mCorporationInfoResponse =JSONUtils.fromJson(json,
										new TypeToken<CorporationInfoResponse>() {
										});

								int rescode = mCorporationInfoResponse.getRescode();
								String msg = mCorporationInfoResponse.getMsg();
								// Only rescode 200 with msg "ok" fills the screen and hides
								// loading. A 200 with any other msg changes nothing. Other codes
								// toast msg and show the failure view.
								if (rescode == 200) {
									if (msg.equals("ok")) {
										FactoryInfoModel mFactoryInfoModel = mCorporationInfoResponse.getFactoryInfo();
										setFactoryInfo(mFactoryInfoModel);
										loadingHelper.HideLoading(View.GONE);
								
									}

								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_LONG).show();
									loadingHelper.ShowFailure();
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
								loadingHelper.ShowFailure();
							}
						}
					});
		}

	}

	private void setFactoryInfo(FactoryInfoModel mFactoryInfoModel) {
		// A null model leaves every view as the layout set it, while the caller still hides the
		// loading view.
		if (mFactoryInfoModel != null) {
			
			String isPrefect=mFactoryInfoModel.getIs_perfect();
			// The constant-first equals tolerates null: null or any value other than "0" hides
			// both the relative block and its divider line.
			if("0".equals(isPrefect)){
				relative.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}else{
				relative.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		
			
			factoryCode = mFactoryInfoModel.getFactory_code();
			// This local shadows the field, so the factoryName read from the intent stays
			// unchanged.
			String factoryName = mFactoryInfoModel.getPharmaceutical_factory();
			tv_factory_name.setText(factoryName);
			String factoryUrl = mFactoryInfoModel.getFactory_url();
			// An empty URL clears the text and registers no click listener; a non-empty one is
			// shown and opens through an ACTION_VIEW intent when tapped.
			if(factoryUrl.equals("")){
				tv_factory_web.setText("");
			}else{
				tv_factory_web.setText(factoryUrl);
				tv_factory_web.setOnClickListener(new View.OnClickListener() {

				@Override
					public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(factoryUrl));
					startActivity(intent);
					}
				});
			}
			// The frame is chosen only when a logo URL exists: famous 1 picks a gold_* frame and
			// famous 2 a silver_* frame, keyed by the company-nature string. For example, famous 2
			// with "外资" gives silver_w, and any other combination gives logo_moren.
			int famous=mFactoryInfoModel.getFamous();
			String comnature=mFactoryInfoModel.getCompany_nature();
			factoryLogo = mFactoryInfoModel.getFactory_logo();
			if (factoryLogo.equals("")) {// 若没有图片地址，默认显示logo_no_data
				iv_factory_icon.setImageResource(R.drawable.logo_no_data);
			} else {// 若有url不为空
					if(famous==1&&comnature.equals("国优")){
						iv_factory_kuang.setImageResource(R.drawable.gold_c);
					}else if(famous==1&&comnature.equals("外资")){
						iv_factory_kuang.setImageResource(R.drawable.gold_w);
					}else if(famous==1&&comnature.equals("省优")){
						iv_factory_kuang.setImageResource(R.drawable.gold_p);
					}else if(famous==1&&comnature.equals("合资")){
						iv_factory_kuang.setImageResource(R.drawable.gold_h);
					}else if (famous==2&&comnature.equals("国优")){
						iv_factory_kuang.setImageResource(R.drawable.silver_c);
					}else if(famous==2&&comnature.equals("外资")){
						iv_factory_kuang.setImageResource(R.drawable.silver_w);
					}else if(famous==2&&comnature.equals("省优")){
						iv_factory_kuang.setImageResource(R.drawable.silver_c);
					}else if(famous==2&&comnature.equals("合资")){
						iv_factory_kuang.setImageResource(R.drawable.silver_h);
					} else{
						iv_factory_kuang.setImageResource(R.drawable.logo_moren);
					}
					// The load is asynchronous: log_start shows while loading and logo_no_data on
					// failure, and the image is cached in memory and on disk as RGB_565. The
					// listener overrides only call through to their super methods.
					ImageLoader.getInstance().displayImage(
							factoryLogo, iv_factory_icon, options,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									super.onLoadingStarted(imageUri, view);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view,
											failReason);
								}
							});
			}
			
			
			// Each of the six section texts is set only when its field is not empty, so a blank
			// field keeps whatever text the layout already shows.
			factoryDetail =mFactoryInfoModel.getFactory_detail();
			if(!factoryDetail.equals("")){
				tv_company_profile_content.setText(factoryDetail);
			}
			factoryHallmark = mFactoryInfoModel.getFactory_hallmark();
			if(!"".equals(factoryHallmark)){
				tv_brand_content.setText(factoryHallmark);
			}
			factoryArt = mFactoryInfoModel.getFactory_art();
			if(!"".equals(factoryArt)){
				tvProductResearchContent.setText(factoryArt);
			}
			factoryReputation = mFactoryInfoModel.getFactory_reputation();
			if(!"".equals(factoryReputation)){
				tv_enterprise_honor_content.setText(factoryReputation);
			}
			factoryResponsibility = mFactoryInfoModel.getFactory_responsibility();
			if(!"".equals(factoryResponsibility)){
				tv_social_responsibility_content.setText(factoryResponsibility);
			}
			factoryEnvoy = mFactoryInfoModel.getFactory_envoy();
			if(!"".equals(factoryEnvoy)){
				tv_vision_content.setText(factoryEnvoy);
			}
			
		}
	}

	/**
	 * 通过HttpUtils.get加载网络图片并显示
	 * 
	 * @param mImageView
	 * @param imageUrl
	 */

	public void showImageByNetworkImageView(final ImageView mImageView,
			String imageUrl) {

		// imageUrl is appended to dratetiaUriBase, so it must be a relative path.
		String dratetiaUri = NetworkManager.dratetiaUriBase
				+ imageUrl;
		// The bytes are fetched asynchronously; a failure only prints the stack trace and leaves
		// the image view unchanged.
		HttpUtils.get(dratetiaUri,

		new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// If the body is not a decodable image, decodeByteArray returns null and
				// setImageBitmap clears the view.
				if (statusCode == 200) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody,
							0, responseBody.length);
					mImageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The caller receives result code 4, and the slide-out animation is applied after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(4); // 返回参数

			finish(); // 结束当前activity
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// false is returned for every key, including back, so no key is reported as handled by
		// this override.
		return false;
	}

	@Override
	public void onRetryClick() {
		loadingHelper.ShowLoading();
		// Retrying sends no new request: the loading view is shown, then hidden 1500 ms later
		// through a Handler on the calling thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				loadingHelper.HideLoading(View.GONE);
			}
		}, 1500);
	}
}
