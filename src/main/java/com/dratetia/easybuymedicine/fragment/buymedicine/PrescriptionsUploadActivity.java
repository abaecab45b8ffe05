/*
 * Lets the user photograph or pick a prescription image, crop it, upload it to an OSS bucket and
 * then submit the inquiry to the server. The create_photo tap opens setActivityView, which starts
 * the camera (1009) or the gallery (1010). Both results go through startPhotoZoom to CropImage
 * (1011), whose path lands in pathString and swaps the page to the preview. Next builds mDrugCode
 * from prefs and the remark fields, then either uploads through alUploadPhoto, whose success
 * reaches uploadData via the uploadData Handler, or calls uploadData directly. When opened with an
 * inquiry_id, inquiryDetail first loads that inquiry's existing image.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.aliyun.mbaas.oss.util.OSSLog;
import com.aliyun.mbaas.oss.util.OSSToolKit;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqmodel.DrugCode;
import com.dratetia.medicine.server.rs.reqresponse.InquiryDeatilResponse;
import com.dratetia.ruisilib.crop.CropImage;
import com.dratetia.ruisilib.crop.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 处方单上传
public class PrescriptionsUploadActivity extends AbActivity implements OnClickListener {

	/**
	 * Static and reassigned on every onCreate; initView, onResume and the Next handler all read
	 * it, so it must be set before they run.
	 */
	static SharedPreferences prefs = null;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	static PrescriptionsUploadActivity instance;
	private RelativeLayout fragment_first, fragment_rx;// 一键购药，处方单,显示隐藏的布局
	private TextView prescriptionsBtLegend, tvAddress;// 获得处方单事例,定位地址
	private Button buyUploadNext, buyUploadNextHui;// 上传处方单
	private View line;// 分割线
	private EditText editText_purch_remark_one, editText_purch_remark_two, editText_purch_remark_three,
	                editText_purch_remark_four, editText_purch_remark_five;// 处方单上传备注
	private ImageView create_photo, rx_image;// 处方单图片
	private CheckBox storecollectCheckBox;// 开启收藏
	private LayoutInflater listContainer; // 视图容器
	/**
	 * pathString holds the local path of the cropped image and stays empty until a crop result
	 * arrives; the Next handler treats empty as "no image chosen".
	 */
	private String title = "", inquiry_id = "", rescode = "", pathString = "";// 标题,询价单ID，询价单详情
	private Context mContext;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private DrugCode mDrugCode;
	private DisplayImageOptions options;// 显示图像设置
	private Bitmap bm;// 截取照片
	private LoadingHelper loadingHelper;
	private Uri photoUri;// 保存图片Uri
	private InquiryDeatilResponse mInquiryDeatilResponse = null;
	private String tokenSign = "";// tokenSign
	/**
	 * Becomes true when a new image is cropped while an inquiry_id is present; it makes Next
	 * upload the new image before submitting, instead of submitting directly.
	 */
	private boolean IsChongXunJia = false;// 重询价

	/**
	 * Configured in onCreate; alUploadPhoto creates each uploaded file in this bucket.
	 */
	private OSSBucket prescribeBucket;// 上传到阿里云的处方头像

	// 全局 OSS 请求签名
	static {
		// Runs once when the class loads, so every OSS request in the process is signed by this
		// generator, not only this screen's.
		OSSClient.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
			                String resource) {
				// The fields are joined with newlines, except ossHeaders and resource, which are
				// concatenated directly; e.g. PUT, empty md5, image/jpg, a date D, no headers and
				// resource R give "PUT\n\nimage/jpg\nD\nR".
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
			}
		});
	}

	/**
	 * 界面初始化设置
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The OSS context and bucket are set up before the layout, so the bucket is ready before
		// any button can trigger an upload.
		super.onCreate(savedInstanceState);
		// 设置OSS的应用上下文
		OSSClient.setApplicationContext(getApplicationContext());
		// 启用Log功能
		OSSLog.enableLog(true);
		// 1、创建OSS Bucket的对象
		// 使用已经申请到的一个Bucket name
		prescribeBucket = new OSSBucket("prescription");
		// 2、设置BucketACL，如果使用已有Bucket请先设置acl
		prescribeBucket.setBucketACL(AccessControlList.PRIVATE);
		// 3、设置BucketHostId
		prescribeBucket.setBucketHostId("oss-cn-qingdao.aliyuncs.com");
		// The layout must be inflated before findViewById below; hv is looked up right after.
		setContentView(R.layout.buy_medicine_upload);

		// 标题
		TextView hv = (TextView) findViewById(R.id.drug_tv_title);
		// 返回键
		findViewById(R.id.drugBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mContext = this;
		instance = this;
		// Assigned here, before the reads below and before initView.
		prefs = getSharedPreferences("app_share", PrescriptionsUploadActivity.MODE_PRIVATE);

		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		mDrugCode = new DrugCode();

		// 取出预存的数据
		String channelId = prefs.getString("personal_channel_id", "");
		String userId = prefs.getString("personal_user_id", "");
		mDrugCode.setChannel_id(channelId);
		mDrugCode.setBaidu_id(userId);

		// These are only starting values; a location result (request 2000) overwrites them in
		// onActivityResult.
		String longitude = prefs.getString("personal_longitude", "");
		String latitude = prefs.getString("personal_latitude", "");
		mDrugCode.setLatitude(latitude);
		mDrugCode.setLongitude(longitude);

		String stoken = prefs.getString("personal_login_info_token", "");
		mDrugCode.setToken(stoken);

		// 接收传递参数
		Intent intent = getIntent();
		// With no intent, initView never runs, so no listeners are set and the view fields stay
		// null.
		if (intent == null) {
			LogE("intent is null");
		} else {
			// 标题
			if (intent.getExtras() != null) {
				// Any missing extra leaves the field null, which is why inquiry_id is null-checked
				// everywhere it is used.
				title = intent.getExtras().getString("title");
				inquiry_id = intent.getExtras().getString("inquiry_id");
				rescode = intent.getExtras().getString("rescode");
			}

			hv.setText(title);

			// Registered here and removed again by AppManager.finishActivity in onDestroy.
			AppManager.addActivity(PrescriptionsUploadActivity.this);

			// 初始化界面按钮监听事件
			initView();
		}

	}

	/**
	 * 初始化界面按钮监听事件
	 */
	private void initView() {

		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// 提示语句关闭
		loadingHelper.HideLoading(View.GONE);

		// 获取View布局
		listContainer = LayoutInflater.from(mContext);
		fragment_first = (RelativeLayout) findViewById(R.id.buy_medicine_upload_fragment_first);
		fragment_rx = (RelativeLayout) findViewById(R.id.buy_medicine_upload_fragment_rx);
		line = (View) findViewById(R.id.line);
		// The preview page stays hidden until a crop result shows it and hides the first page.
		fragment_rx.setVisibility(View.GONE);

		tvAddress = (TextView) findViewById(R.id.tv_address);

		// editText
		editText_purch_remark_one = (EditText) findViewById(R.id.buy_medicine_upload_one);
		editText_purch_remark_two = (EditText) findViewById(R.id.buy_medicine_upload_two);
		editText_purch_remark_three = (EditText) findViewById(R.id.buy_medicine_upload_three);
		editText_purch_remark_four = (EditText) findViewById(R.id.buy_medicine_upload_four);
		editText_purch_remark_five = (EditText) findViewById(R.id.buy_medicine_upload_five);
		// 用药指南
		prescriptionsBtLegend = (TextView) findViewById(R.id.buy_medicine_upload_bt);
		prescriptionsBtLegend.setOnClickListener(this);
		// 下一步
		buyUploadNext = (Button) findViewById(R.id.buy_medicine_upload_next);
		buyUploadNextHui = (Button) findViewById(R.id.buy_medicine_upload_next_hui);
		create_photo = (ImageView) findViewById(R.id.buy_medicine_upload_create_photo);// 上传处方单
		create_photo.setOnClickListener(this);
		rx_image = (ImageView) findViewById(R.id.buy_medicine_upload_rx_image);// 处方单大图显示

		// 显示导航开启首页定位地址
		String regional = prefs.getString("preferences_my_location_address", "");
		tvAddress.setText(regional);
		tvAddress.setOnClickListener(this);

		storecollectCheckBox = (CheckBox) findViewById(R.id.text_storecollect_checkBox1);// 开启重询价收藏

		buyUploadNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The loading dialog is dismissed by the submit callbacks; when the submit can't
				// go on or fails, showNextAgain also gives Next back.
				LoadingUtil.showLoading(mContext, "加载中...");

				// Swaps Next for the grey button so a second tap cannot start another submit; only
				// showNextAgain or leaving the screen undoes this.
				buyUploadNextHui.setVisibility(View.VISIBLE);
				buyUploadNext.setVisibility(View.GONE);

				String remark_one = editText_purch_remark_one.getText().toString();
				String remark_two = editText_purch_remark_two.getText().toString();
				String remark_three = editText_purch_remark_three.getText().toString();
				String remark_four = editText_purch_remark_four.getText().toString();
				String remark_five = editText_purch_remark_five.getText().toString();

				// The five remarks are joined with "!@#", always giving four separators even for
				// empty fields; e.g. "a", "", "c", "", "" becomes "a!@#!@#c!@#!@#".
				String strRemark = "";
				strRemark += remark_one + "!@#";
				strRemark += remark_two + "!@#";
				strRemark += remark_three + "!@#";
				strRemark += remark_four + "!@#";
				strRemark += remark_five;
				mDrugCode.setPurch_remark(strRemark);
				// Starts as the local file path; alUploadPhoto replaces it with the remote URL
				// before submitting.
				mDrugCode.setIcon_path(pathString);
				mDrugCode.setInquiry_id(inquiry_id);

				// 收藏用药
				boolean isStoreCheck = storecollectCheckBox.isChecked();
				if (isStoreCheck) {
					mDrugCode.setCollect("是");
				} else {
					mDrugCode.setCollect("否");
				}

				try {
					// A new inquiry always needs an image and uploads it. An existing inquiry
					// uploads only after a new crop (IsChongXunJia); otherwise it submits at once
					// without uploading.
					if (inquiry_id == null || inquiry_id.equals("")) {
						if (pathString.equals("")) {
							showToast("请选择图片");
							showNextAgain();
						} else {
							// 阿里云上传处方单图片
							alUploadPhoto(mDrugCode);
						}
					} else {

						if (IsChongXunJia) {
							if (pathString.equals("")) {
								showToast("请选择图片");
								showNextAgain();
							} else {
								// 阿里云上传处方单图片
								alUploadPhoto(mDrugCode);
							}
						} else {
							// 提交数据
							uploadData();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// 由询价单列表跳转开始
		if (inquiry_id != null && inquiry_id.equals("") == false) {

			try {

				// inquiryDetail uses these options to show the stored prescription in
				// create_photo, with upload_add shown while loading, for an empty URI and on
				// failure.
				options = new DisplayImageOptions.Builder()
				                .showImageOnLoading(R.drawable.upload_add) // 设置图片下载期间显示的图片
				                .showImageForEmptyUri(R.drawable.upload_add) // 设置图片Uri为空或是错误的时候显示的图片
				                .showImageOnFail(R.drawable.upload_add) // 设置图片加载或解码过程中发生错误显示的图片
				                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				                .build();

				// Called before inquiryDetail builds its request parameters from mRequestUtils.
				mRequestUtils.setInquiryDetail(inquiry_id);// 请求服务器参数
				// 请求询价单详情数据
				inquiryDetail();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		storecollectCheckBox = (CheckBox) findViewById(R.id.text_storecollect_checkBox1);// 开启重询价收藏

	}

	/**
	 * 未能提交：关闭加载框，恢复下一步按钮以便重试
	 */
	private void showNextAgain() {
		// Shared by every path where a submit stops: missing image, no network, OSS upload
		// failure, HTTP failure and a non-200 server reply.
		LoadingUtil.dismiss();
		buyUploadNextHui.setVisibility(View.GONE);
		buyUploadNext.setVisibility(View.VISIBLE);
	}

	/**
	 * 照像
	 */
	private void takePhoto() {
		// Capture is offered only with mounted external storage; otherwise just a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// An empty MediaStore record is inserted first so the camera writes into photoUri;
			// onActivityResult deletes it again if the capture is cancelled.
			photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// Request code 1009 is matched by the camera case in onActivityResult.
			startActivityForResult(intent, 1009);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取选择文件获取的路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Resolves a content URI to a file path by reading the DATA column of its first row;
		// managedQuery ties the cursor to this activity's lifecycle.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Assumes the URI resolves to at least one row; the path is read from whichever row the
		// cursor is on.
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 推送页面，布局选择写入
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 写入、应用推送baojia_open_push_pager:在onResume写入值“否”
		prefs.edit().putString("baojia_open_push_pager", "否").commit();
	}

	/**
	 * 获取照片结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 1009 camera, 1010 gallery, 1011 crop, 2000 location; any other code is
		// ignored.
		switch (requestCode) {
		case 1009:// 摄像头拍照获取图片
			// 取消拍照：删除插入的空相片记录
			if (resultCode != RESULT_OK && photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
				photoUri = null;
			}
			if (photoUri != null) {
				try {
					startPhotoZoom(photoUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1010:// 本地相册
			if (data != null) {
				// The gallery URI replaces photoUri and goes through the same crop step as a
				// camera shot.
				photoUri = data.getData();
				if (photoUri != null) {
					try {
						startPhotoZoom(photoUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 1011:// 截取图片

			if (data != null) {
				try {
					// CropImage returns the cropped file path in the "path" extra; a thumbnail of
					// it becomes the preview bitmap.
					pathString = data.getExtras().getString("path");
					bm = Util.createImageThumbnail(pathString);

					if (bm.equals("") == false) {
						// Next is enabled and tapping the preview reopens the camera/gallery
						// chooser, so the image can be replaced.
						buyUploadNext.setVisibility(View.VISIBLE);
						buyUploadNextHui.setVisibility(View.GONE);
						rx_image.setImageBitmap(bm);
						rx_image.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								setActivityView();
							}
						});
					} else {
						buyUploadNext.setVisibility(View.GONE);
						buyUploadNextHui.setVisibility(View.VISIBLE);
					}

					// A crop on an existing inquiry marks it as a re-inquiry, so Next will upload
					// this new image.
					if (inquiry_id != null && inquiry_id.equals("") == false) {

						IsChongXunJia = true;
					}

					// 页面控制
					fragment_first.setVisibility(View.GONE);
					prescriptionsBtLegend.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					// 显示另一张页面
					fragment_rx.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2000:// 定位地址
			if (data != null) {
				// Coordinates from the result update mDrugCode for the next submit, replacing the
				// values loaded from prefs in onCreate.
				String regional = data.getExtras().getString("address");
				String latitude = data.getExtras().getString("latitude");
				String longitude = data.getExtras().getString("longitude");
				mDrugCode.setLatitude(latitude);
				mDrugCode.setLongitude(longitude);
				tvAddress.setText(regional);
			}
			break;
		}
	}

	/**
	 * 显示处方单大图
	 */
	private void setPreView(Bitmap bm) {
		// Shows a bitmap in a dialog that ignores outside touches; the inner layout swallows taps,
		// so only the delete icon closes it.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.prescriptions_dilog, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		// 得到加载view的布局文件,最好添加这条，清楚界面上多余分散；
		alertDialog.getWindow().setContentView(view);

		LinearLayout nearStoreQrLayout = (LinearLayout) view.findViewById(R.id.pre_store_qrLayout);
		ImageView nearStoreQr_delete = (ImageView) view.findViewById(R.id.near_store_qr_delete);
		ImageView nearStoreQr_content = (ImageView) view.findViewById(R.id.near_store_qr_iv);

		nearStoreQr_content.setImageBitmap(bm);

		nearStoreQrLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 阻止点击，空函数
			}
		});

		// 删除
		nearStoreQr_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Passes the resolved file path and a title to CropImage; the result returns as request
		// 1011 with a "path" extra.
		Intent intent = new Intent(mContext, CropImage.class);

		Bundle bundle = new Bundle();
		bundle.putString("title", "裁剪");
		// uri转路径
		String path = getRealPathFromURI(uri);
		bundle.putString("path", path);

		intent.putExtras(bundle);

		startActivityForResult(intent, 1011);
	}

	/**
	 * 销毁Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
		// Clears the static reference only if it still points at this instance.
		if(instance==this){
			instance=null;
		}
		// 释放截图bitmap
		if (bm != null) {
			// The preview bitmap reference is dropped so the bitmap can be collected.
			bm.isRecycled();
			bm = null;
		}
	}

	/**
	 * 监听物理键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * 询价单详情(重询价
	 *
	 * @throws IOException
	 */
	public void inquiryDetail() throws IOException {

		// Without a network only a toast is shown; no loading dialog is opened and no request is
		// sent.
		if (mNetword.isNetworkConnected() == false) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		}

		RequestParams params = mRequestUtils.getRequestParams("inquiryDetail");
		LogE("询价单详情接口    上行 mMap =  "+params);
		// The loading dialog opens in onStart and is dismissed in onFinish, whether the request
		// succeeds or fails.
		HttpUtils.post(NetworkManager.Uri_InquiryDetail, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LoadingUtil.showLoading(mContext, "询价中...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingUtil.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogE("response  =  "+error);
				LoadingUtil.dismiss();
				// A failed request switches loadingHelper to its failure state instead of the
				// content.
				loadingHelper.ShowFailure();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody, "UTF-8");
					LogE("询价单详情获取成功   =  " + json);
					
					// The body is parsed into InquiryDeatilResponse; rescode and msg decide what
					// happens next.
					mInquiryDeatilResponse=JSONUtils.fromJson(json, new TypeToken<InquiryDeatilResponse>(){});
					final int rescode=mInquiryDeatilResponse.getRescode();
					final String msg=mInquiryDeatilResponse.getMsg();
					if(rescode==200){
						// Only the first icon is used. An empty list throws inside the try and is
						// caught below, leaving the view unchanged.
						String path=(String) mInquiryDeatilResponse.getIcons().get(0);
						// A non-empty path is loaded into create_photo and Next is enabled; an
						// empty path keeps the grey button.
						if(path.equals("")==false){
							ImageLoader.getInstance().displayImage(path, create_photo, options);
							buyUploadNext.setVisibility(View.VISIBLE);
							buyUploadNextHui.setVisibility(View.GONE);
						}else{
							buyUploadNext.setVisibility(View.GONE);
							buyUploadNextHui.setVisibility(View.VISIBLE);
						}
						loadingHelper.HideLoading(View.GONE);
					}else {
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

	/**
	 * 控件监听事件
	 */
	@Override
	public void onClick(View v) {
		// Only the legend and photo ids are handled; any other view registered with this listener
		// does nothing here.
		switch (v.getId()) {
		case R.id.buy_medicine_upload_bt:// 用药指南
			Intent intent = new Intent(mContext, PrescriptionsLegendActivity.class);
			startActivity(intent);
			break;
		case R.id.buy_medicine_upload_create_photo:// 处方图片
			setActivityView();
			break;
		}

	}

	/**
	 * 拍照按钮
	 */
	private void setActivityView() {
		// Chooser dialog for camera, gallery or cancel; each option cancels the dialog before
		// acting, and outside touches do not close it.
		View view = listContainer.inflate(R.layout.buy_medical_chufang, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		// 得到加载view的布局文件,最好添加这条，清楚界面上多余分散；
		alertDialog.getWindow().setContentView(view);

		RelativeLayout selectImage = (RelativeLayout) view.findViewById(R.id.select_image);
		TextView selectCamera = (TextView) view.findViewById(R.id.select_image_camera);
		ImageView selectCancel = (ImageView) view.findViewById(R.id.select_image_cancel);
		TextView selectPhotoalbum = (TextView) view.findViewById(R.id.select_image_photoalbum);

		selectImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 阻止点击，空函数
			}
		});

		// 拍照
		selectCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				takePhoto();
			}
		});
		// 本地相册
		selectPhotoalbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 1010);
			}
		});

		// 删除
		selectCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
	// 处方单图片在OSS中的键：日期/UUID
	private String getPicKey(){
		// The key has the form yyyy-MM-dd/<random UUID>. The date part groups uploads by day, and
		// the UUID makes each upload a new object even on the same day.
		Date date = new Date();
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		String _dateName = sdf.format(date);
		String picKey = _dateName + "/" + UUID.randomUUID().toString();
		return picKey;
	}
	/**
	 * 阿里云上传处方单图片
	 *
	 * @throws IOException
	 */
	public void alUploadPhoto(final DrugCode mDrugCode) throws IOException {

		// Without a network nothing is uploaded and Next is given back at once.
		if (mNetword.isNetworkConnected() == false) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			showNextAgain();
		} else {
			LogE("阿里云图片上传     ......");

			if (tokenSign != null && "".equals(tokenSign) == false) {
				LogE("tokenSign  =  " + tokenSign);
			}

			String apiKey = getPicKey();
			OSSFile ossFile = new OSSFile(prescribeBucket, apiKey);// OSS
																   // Bucket的对象
			LogE("Icon_path()  =  " + mDrugCode.getIcon_path());
			// The local file is uploaded with content type image/jpg.
			ossFile.setUploadFilePath(mDrugCode.getIcon_path(), "image/jpg");
			// The callbacks do not touch views directly: failure posts showNextAgain through
			// runOnUiThread, and success goes through the uploadData Handler.
			ossFile.uploadInBackground(new SaveCallback() {

				@Override
				public void onProgress(String arg0, int arg1, int arg2) {
				}

				public void onFailure(String string, OSSException arg2) {
					LogE(" upload onFailure " + arg2);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showNextAgain();
						}
					});
				}

				@Override
				public void onSuccess(String urlString) {
					// 阿里云上传处方单图片  成功赋值
					mDrugCode.setIcon_path(urlString);
					uploadData.sendEmptyMessage(0);
					LogE(" upload Success " + urlString);
				}
			});
		}
	}

	// 异步
	Handler uploadData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// http提交数据
				uploadData();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 买了买上传处方单提交数据
	 *
	 * @throws FileNotFoundException
	 */
	@SuppressWarnings("unchecked")
	private void uploadData() throws FileNotFoundException {
		// Builds the request from mDrugCode as it stands: remarks, collect flag, coordinates,
		// token, icon path and inquiry id.
		RequestParams params = mRequestUtils.getUploadPhotoHashMapList(mDrugCode, "3");
		LogE("处方单上传    上行 mMap =  "+params);
		HttpUtils.post(NetworkManager.Uri_UploadPhoto, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The loading dialog is dismissed on every outcome; Next is restored only by the
				// failure branches.
				LoadingUtil.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogE("response  =  "+error);
				showNextAgain();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody, "UTF-8");
					LogE("处方单返回成功   =  " + json);
					JSONObject json_all = new JSONObject(json);
					// Here rescode is compared as the string "200", while inquiryDetail reads it
					// as an int.
					String rescode = json_all.getString("rescode");
					String msg = json_all.getString("msg");
					if (rescode.equals("200")) {
						// On success the new inquiry id goes to QuotationListActivity, and this
						// screen finishes so Back does not return to the form.
						String inquiry_id = json_all.getString("inquiry_id");
						Intent intent = new Intent(mContext, QuotationListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("inquiry_id", inquiry_id);
						bundle.putString("pager", "baojia_list_type_rx");
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						finish();
					} else {
						// A non-200 reply shows the server message and gives Next back for another
						// try.
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						showNextAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
