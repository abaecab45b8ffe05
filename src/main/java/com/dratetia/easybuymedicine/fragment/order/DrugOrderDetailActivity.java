/*
 * Shows the details of one confirmed drug order and lets the user share the app. onCreate reads
 * the order number from the launching intent and stores it in RequestUtils, then
 * getIntegralDetailData posts the request. On a 200/"ok" reply the parsed IntegralDetailResponse
 * is kept in a field, and sureOrderDataView fills the prices, credits, store block, picture and
 * one row per medicine (via appendNewRow) from it. The back button returns the store's collect
 * flag as result code 3 when it differs from the value saved at load time. The share button posts
 * a delayed message that handleMessage turns into the one-key share panel, using an image that
 * initImagePath wrote to storage.
 */
package com.dratetia.easybuymedicine.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.socialization.Socialization;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugStoreDetailsLayout;
import com.dratetia.easybuymedicine.fragment.order.addcomplain.DrugTreatmentActivity;
import com.dratetia.easybuymedicine.fragment.order.addcomplain.PersonalAddCommentActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.remind.PersonalRemindDetailsActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.share.Share;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.reqresponse.CollectResponse;
import com.dratetia.medicine.server.rs.reqresponse.IntegralDetailResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.crop.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

/**
 * 确认订单详情
 */
public class DrugOrderDetailActivity extends AbActivity implements
		View.OnClickListener, Handler.Callback {

	/**
	 * Set to this activity in onCreate and used as the context for toasts, intents and the network
	 * helpers.
	 */
	private Context mContext = null;
	private NetworkManager mNetword = null;
	/**
	 * The private "app_share" preferences, handed to RequestUtils when it is built.
	 */
	private SharedPreferences prefs = null;
	private LoadingHelper loadingHelper;
	private DrugStoreDetailsLayout linear_order;
	private TextView orderNumber, orderDataTime;
	private ImageView orderImPicture;
	private RequestUtils mRequestUtils;
	private DrugStoreParam mDrugStoreParam;
	private DisplayImageOptions options;
	/**
	 * Last successful detail reply; null until one arrives, and both the back button and
	 * sureOrderDataView read from it.
	 */
	private IntegralDetailResponse mIntegralDetailResponse;
	private LinearLayout orderDetailsDrug;
	/**
	 * Inflater that appendNewRow uses to build each medicine row.
	 */
	private LayoutInflater listContainer;
	private TextView tvTatalPrice;
	private TextView tvFootingPrice;
	private TextView tvPickagePrice;
	private TextView order_details_zhifu_tv;
	private TextView order_details_shenqian_tv;
	private TextView order_details_getjifen_tv;
	private boolean isCollecting = false;
	private String OrderNo;
	private CollectResponse mCollectResponse;
	private Button shareButton;
	/**
	 * Message codes for handleMessage: INIT_SDK opens the share panel, MSG_TOAST shows msg.obj as
	 * a toast.
	 */
	private static final int INIT_SDK = 0;
	private static final int MSG_TOAST = 1;
	/**
	 * Appended directly to a directory path in initImagePath, so the leading slash supplies the
	 * separator.
	 */
	private static final String FILE_NAME = "/share_pic.jpg";

	/**
	 * Absolute path of the share image, or null when writing it failed; static, so every instance
	 * of this activity sees the last value set.
	 */
	public static String TEST_IMAGE;

	/**
	 * Store collect flag as first loaded; it stays empty until a detail reply succeeds.
	 */
	private String isOldCollect="";
	// 分享的url
	private String shareUrl = "http://mp.weixin.qq.com/s?__biz=MzAxMzAxMjA4OQ==&mid=205593735&idx=1&sn=74bf63b4535135d15c7f80c3fdde92fd&scene=18#rd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_order_detail);
		this.mContext = this;
		this.prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		this.mNetword = new NetworkManager(mContext);
		listContainer = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		if (intent == null) {
			LogE("intent is null");
		} else {
			if (intent.getExtras() != null) {
				OrderNo = intent.getExtras().getString("OrderNo");
			}
			
			// Uses the same placeholder logo for loading, empty URI and failure, and caches in
			// memory and on disk; RGB_565 keeps two bytes per pixel.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.logo_no_data)
					.showImageForEmptyUri(R.drawable.logo_no_data)
					.showImageOnFail(R.drawable.logo_no_data).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			mRequestUtils = new RequestUtils(this.mContext, prefs);
			Share share = new Share(this);
			share.initShareSDK();
			// Runs before any share can start, so TEST_IMAGE is set by the time showShare reads
			// it.
			initImagePath();
			initView();
			ShareSDK.registerService(Socialization.class);
			if (OrderNo != null && !OrderNo.equals("")) {
				// Must come before getIntegralDetailData, which reads the prepared parameters
				// through getRequestParams("integralDetail").
				mRequestUtils.setDrugBuyDetail(OrderNo); // 设置请求参数
				getIntegralDetailData();
			}
		}

	}

	/**
	 * 初始化
	 */
	private void initView() {
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// Stays visible until the reply arrives: HideLoading on an ok reply, ShowFailure when
		// offline or when the request fails.
		loadingHelper.ShowLoading();
		linear_order = (DrugStoreDetailsLayout) findViewById(R.id.linear_order);
		
		orderNumber = (TextView) findViewById(R.id.order_details_orderNumber);
		orderDataTime = (TextView) findViewById(R.id.order_details_data_time);
		orderImPicture = (ImageView) findViewById(R.id.order_details_im_picture);
		order_details_zhifu_tv = (TextView) findViewById(R.id.order_details_zhifu_tv);
		order_details_shenqian_tv = (TextView) findViewById(R.id.order_details_shenqian_tv);
		order_details_getjifen_tv = (TextView) findViewById(R.id.order_details_getjifen_tv);
		orderDetailsDrug = (LinearLayout) findViewById(R.id.order_details_drug_info);
		tvTatalPrice = (TextView) findViewById(R.id.tv_tatal_price);
		tvFootingPrice = (TextView) findViewById(R.id.tv_footing_price);
		tvPickagePrice = (TextView) findViewById(R.id.tv_pickage_price);
		((TextView) findViewById(R.id.drug_tv_title))
				.setText(R.string.drug_sure_orderdetail);

		// 返回按钮监听事件，收藏状态变化时回传结果
		findViewById(R.id.drugBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressed before a reply arrives, mIntegralDetailResponse is null; the exception
				// is caught and the activity finishes without setting a result.
				try {
					if(!isOldCollect
							.equals(mIntegralDetailResponse.getDrugStore()
									.getIs_collect())){
					Intent intent = new Intent(mContext,
							DrugDetailsAllActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("is_collect", mIntegralDetailResponse
								.getDrugStore().getIs_collect());
						intent.putExtras(bundle);
						// The caller gets code 3 and the "is_collect" extra in onActivityResult;
						// the class named in the intent plays no part in where a result is
						// delivered.
						setResult(3, intent);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs whether or not a result was set.
				finish();
			}
		});
		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// The thread only schedules INIT_SDK 100 ms later with this activity as the callback,
			// so showShare is reached through handleMessage.
			new Thread() {
				public void run() {
					UIHandler.sendEmptyMessageDelayed(INIT_SDK,
							100,
							DrugOrderDetailActivity.this);
				}
			}.start();
			break;
		}

	}

	/**
	 * Every link field gets shareUrl, the text comes from share_content, and the image is
	 * TEST_IMAGE, which may be null if initImagePath failed.
	 */
	public void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("买药不亏，就用药比较");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(getResources().getString(R.string.share_content));
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(TEST_IMAGE);// 确保SDcard下面存在此张图片
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("买药不亏，就用药比较");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);
		oks.setSilent(true);
		// 按平台定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For these two platform names the title, text and link are set again and the
				// share type is forced to 1.
				if ("Wechat".equals(platform.getName())
						|| "WechatMoments".equals(platform.getName())) {
					paramsToShare.setTitle("买药不亏，就用药比较");
					paramsToShare.setText(getResources().getString(
							R.string.share_content));
					paramsToShare.setUrl(shareUrl);
					paramsToShare.setShareType(1);
				}
				if ("SinaWeibo".equals(platform.getName())) {
					// Text longer than 20 characters is swapped for share_content_short; a
					// 30-character text is replaced, a 15-character one is kept.
					if (paramsToShare.getText().length() > 20) {
						paramsToShare.setText(getResources().getString(
								R.string.share_content_short));
					}
				}
				// Only logs, so sharing proceeds the same way on every platform.
				if (!"QQ".equals(platform.getName())) {
					Log.i("", "点击了QQ以外的平台");
				}
			}
		});
		oks.show(this);
	}

	/**
	 * 初始化图片路径
	 */
	private void initImagePath() {
		try {
			// Uses the external storage root when it is mounted and exists, otherwise the app's
			// private files directory; either way the result is that directory plus
			// "/share_pic.jpg".
			if (Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
						+ FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			// The launcher icon is written as a quality-100 JPEG only once; an existing file is
			// reused as is. The stream is closed in finally even when compression throws.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Throwable t) {
			// Any failure, including a failed create, write or decode, leaves TEST_IMAGE null for
			// showShare.
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_SDK:
			showShare();
			break;
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;

		}
		// Returning false reports the message as not consumed.
		return false;
	}

	/**
	 * 订单详情
	 */
	private void getIntegralDetailData() {
		// Without a network a toast is shown and the loading view switches to its failure state.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			loadingHelper.ShowFailure();
		} else {
			// Parameters come from what setDrugBuyDetail stored in onCreate.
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							LogE("确认购买详情  = " + error);
							loadingHelper.ShowFailure();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								// The bytes are decoded as UTF-8; only the encoding exception is
								// caught here.
								String json = new String(responseBody, "UTF-8");
								LogE("确认购买详情接口  =  " + json);
								mIntegralDetailResponse = (IntegralDetailResponse) JSONUtils
										.fromJson(
												json,
												new TypeToken<IntegralDetailResponse>() {
												});
								int rescode = mIntegralDetailResponse
										.getRescode();
								String msg = mIntegralDetailResponse.getMsg();
								// Only rescode 200 with msg exactly "ok" hides the loading view
								// and renders. A 200 with any other msg does nothing, so loading
								// stays shown; other codes toast the server message.
								if (rescode == 200) {
									if (msg.equals("ok")) {
										loadingHelper.HideLoading(View.GONE);
										DrugStoreDetailModel mDrugStoreDetailModel = mIntegralDetailResponse
												.getDrugStore();
										// Saved before rendering so that the back button can tell
										// whether the collect state changed while this screen was
										// open.
										isOldCollect = mDrugStoreDetailModel.getIs_collect();
										sureOrderDataView(mDrugStoreDetailModel);
									}
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_LONG).show();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	/**
	 * 详情展示
	 */
	private void sureOrderDataView(
			DrugStoreDetailModel mDrugStoreDetailModel) {
		String tatalPrice = mIntegralDetailResponse.getFact_price();
		String credits = mIntegralDetailResponse.getCredits();
		String stint = mIntegralDetailResponse.getStint();
		// The fact price is shown both here and, below, as the footing price.
		order_details_zhifu_tv.setText(tatalPrice);
		order_details_shenqian_tv.setText(stint);
		// Credits are cut at the first dot without rounding: "12.99" becomes "12", and "12" stays
		// "12".
		if (credits.contains(".")) {
			order_details_getjifen_tv.setText(credits.substring(0,
					credits.indexOf(".")));
		} else {
			order_details_getjifen_tv.setText(credits);
		}
		// 展示药店信息
		String longiTude = mIntegralDetailResponse.getDrugStore()
				.getLongitude();
		String latitude = mIntegralDetailResponse.getDrugStore().getLatitude();
		try {
			// Distance runs from the position in Contents to the store; the int cast drops the
			// fraction, so 1234.7 becomes "1234". Coordinates that are not numeric skip both
			// setDistance and setDataLayout, leaving the store block unfilled, while the rest of
			// the screen still fills.
			LatLng startLatlng = new LatLng(Contents.drugstoreLatitude,
					Contents.drugstoreLongitude);
			LatLng endLatlng = new LatLng(Double.valueOf(latitude),
					Double.valueOf(longiTude));
			// 计算两个经纬度的距离
			String distance = String.valueOf((int) DistanceUtil.getDistance(
					startLatlng, endLatlng));
			mDrugStoreDetailModel.setDistance(distance);
			linear_order.setDataLayout(mDrugStoreDetailModel);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		orderNumber.setText(mIntegralDetailResponse.getOrder_id());
		orderDataTime.setText(mIntegralDetailResponse.getTransaction_time());
		// Only the first icon is used, requested at a 50x50 target size; an empty path is skipped.
		List<String> pathList = mIntegralDetailResponse.getIcons();
		if (pathList.size() > 0) {
			String picturePath = pathList.get(0);
			if (!picturePath.equals("")) {
				ImageSize mImageSize = new ImageSize(50, 50);
				ImageLoader.getInstance().loadImage(picturePath, mImageSize,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								orderImPicture.setImageBitmap(loadedImage);
								// The loaded bitmap is turned into a string once and sent as the
								// "array" extra to PhotoViewActivity. The click listener is
								// attached only after loading completes, so earlier taps do
								// nothing.
								final String path=Util.convertIconToString(loadedImage);
								orderImPicture.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									Intent intent=new Intent(mContext,PhotoViewActivity.class);
									Bundle bundle=new Bundle();
									bundle.putString("array",path);
									intent.putExtras(bundle);
									startActivity(intent);
									}
								});
							}
						});
			}
		}
		tvTatalPrice.setText(mIntegralDetailResponse.getTotal_price() );
		String voucherPrice=mIntegralDetailResponse.getVoucher_price();
		tvPickagePrice.setText(voucherPrice);
		String factPrice=mIntegralDetailResponse.getFact_price();
		tvFootingPrice.setText(factPrice);
		List<Medicine> druginfoList = mIntegralDetailResponse
				.getDruginfoList();
		final int MedicineSize = druginfoList.size();
		if (MedicineSize > 0) {
			// A row is added only where no child exists at index i, so rendering the same list
			// again adds no duplicates.
			for (int i = 0; i < MedicineSize; i++) {
				if (orderDetailsDrug.getChildAt(i) == null) {
					appendNewRow(i, orderDetailsDrug, druginfoList.get(i));
				}
			}
		}
	}

	/**
	 * 对应的药品
	 * 
	 * @param index
	 * @param table
	 * @param medicine
	 */
	private void appendNewRow(int index, LinearLayout table,
			final Medicine medicine) {
		// With a null root the attachToRoot flag has no effect; the row is attached later by
		// addView.
		View rowView = listContainer.inflate(R.layout.drug_orderbuy_details,
				null, true);
		TextView quotationlist_show_drugName = (TextView) rowView
				.findViewById(R.id.quotationlist_show_drugName);
		String drug_name = medicine.getDrug_name();
		quotationlist_show_drugName.setText(drug_name);
		TextView quotationlist_show_baozhuang = (TextView) rowView
				.findViewById(R.id.quotationlist_show_baozhuang);
		// The norm is wrapped in parentheses, so "10mg" shows as "(10mg)".
		quotationlist_show_baozhuang.setText("(" + medicine.getNorm() + ")");
		TextView quotationlist_show_factory = (TextView) rowView
				.findViewById(R.id.quotationlist_show_factory);
		quotationlist_show_factory.setText(medicine.getPharmaceutical_factory());
		TextView quotationlist_show_number = (TextView) rowView
				.findViewById(R.id.quotationlist_show_number);
		quotationlist_show_number.setText(medicine.getDrug_num());
		TextView quotationlist_show_price = (TextView) rowView
				.findViewById(R.id.quotationlist_show_price);
		quotationlist_show_price.setText(medicine.getPrice());
		Button pingjia = (Button) rowView.findViewById(R.id.pingjia);
		Button zhiLiao = (Button) rowView.findViewById(R.id.zhiliao);
		Button yongyao_tixing = (Button) rowView.findViewById(R.id.yongyao_tixing);
		// Each button captures this row's medicine: comment and treatment pass the whole
		// serializable Medicine under "medicine", while the reminder passes only its drug name.
		pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PersonalAddCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("medicine", medicine);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		zhiLiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DrugTreatmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("medicine", medicine);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		yongyao_tixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PersonalRemindDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("drug_name", medicine.getDrug_name()); 
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Rows are inserted at their list index, which matches the current child count when they
		// are filled in order from zero.
		table.addView(rowView, index);
	}

}
