/*
 * Shows the details of one order and lets the user file a complaint about it. onCreate reads
 * "order_no" and "where" from the intent extras and binds the views. It then posts the order
 * number, user id, stored location and token to the detail endpoint. On success the parsed
 * response is kept in mIntegralDetailResponse, and loadDataView fills in the store block, prices,
 * first image, spaced order number, QR code and medicine rows. When "where" is non-empty, a
 * complaint row appears: it fetches reasons into the inner adapter, whose rows toggle a shared
 * "select" flag, and the confirm button posts the comma-joined selection with the order number.
 * The confirm button reads mIntegralDetailResponse, so it depends on the detail request having
 * succeeded first.
 */
package com.dratetia.easybuymedicine.fragment.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugStoreDetailsLayout;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.CorrectionModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.reqresponse.CorrectListResponse;
import com.dratetia.medicine.server.rs.reqresponse.IntegralDetailResponse;
import com.dratetia.medicine.server.rs.reqresponse.Response;
import com.dratetia.medicine.server.rs.reqresponse.SendNewsResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.crop.Util;
import com.dratetia.zxlib.code.create.CreateCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class OrderDetailsViewActivity extends AbActivity {
	private DisplayImageOptions options;
	private Context mContext;
	private NetworkManager mNetword;
	private SharedPreferences prefs = null;
	/**
	 * Order number from the "order_no" extra; it is sent by getIntegralDetail and again on retry,
	 * and is null if the extras lack that key.
	 */
	private String order_no = "";
	/**
	 * Origin flag from the "where" extra: "list" stops both back paths from opening
	 * DrugNotOrderActivity, and any non-empty value shows the complaint row.
	 */
	private String where = "";
	/**
	 * Last comma-joined text of the selected complaint reasons, sent with the complaint request.
	 */
	private String selectTd = "";
	private LoadingHelper loadingHelper;
	/**
	 * Set only by the success callback of getIntegralDetail; loadDataView and the complaint
	 * confirm button both read it.
	 */
	private IntegralDetailResponse mIntegralDetailResponse;
	private DrugStoreDetailsLayout linear_order;
	private LinearLayout orderDetailsDrugInfo;
	private TextView tvTatalPrice, tvFootingPrice, tvPickagePrice, tvDataTime, tvOrderNunber, orderDetailsOrderNunber,
			orderDetailsTime, codeOrder;
	private ImageView imPicture, imPictureCode, drug_store_delete;
	private RelativeLayout relativeNoPicture, relativePicture, relativeTousu, relative_tousu_xf;
	private ListView list_store_xf;
	private RelativeLayout tv_tousu_xf;
	private RequestUtils mRequestUtils;
	private LayoutInflater listContainer;
	private TextView tv_tousu;
	private DrugStoreJuiCuoAdapter mDrugStoreJuiCuoAdapter;
	private List<CorrectionModel> correctionList;
	private Response mResponse;
	private OperateSql mOperate_sql = null;
	/**
	 * One map per complaint reason, with "select" (a Boolean that starts false) and "Tname" (the
	 * reason text). The adapter holds this same list, so its toggles are what the confirm button
	 * reads.
	 */
	private ArrayList<HashMap<String, Object>> childGridViewType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_view);
		mContext = this;
		// These preferences supply the user id, token and stored longitude/latitude used by the
		// detail request, and are also handed to RequestUtils.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		Intent intent = getIntent();
		// Without an intent the code only logs: no views are bound and no request is sent.
		if (intent == null) {
			LogE("intent is null");
		} else {
			if (intent.getExtras() != null) {
				order_no = intent.getExtras().getString("order_no");
				where = intent.getExtras().getString("where");
			}

			if (mOperate_sql == null) {
				mOperate_sql = OperateSql.getInstance(mContext);
			}
			loadingHelper = (LoadingHelper) findViewById(R.id.loading);
			// The loading view stays up until the detail request resolves. Retry rebinds the views
			// and re-sends the same order number.
			loadingHelper.ShowLoading();
			loadingHelper.SetListener(new LoadingHelper.LoadingListener() {
				@Override
				public void onRetryClick() {
					initInformation();
					getIntegralDetail(order_no);
				}
			});
			TextView drug_tv_title = (TextView) findViewById(R.id.drug_tv_title);
			drug_tv_title.setText("订单详情");
			// Options used by loadImage in loadDataView: one placeholder covers loading, empty URI
			// and failure, and images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo_no_data)
					.showImageForEmptyUri(R.drawable.logo_no_data).showImageOnFail(R.drawable.logo_no_data)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			findViewById(R.id.drugBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unless the screen was opened from "list", DrugNotOrderActivity is started
					// before this activity finishes, so the user lands there instead of on the
					// previous screen.
					if (where == null || !where.equals("list")) {
						Intent intent = new Intent(mContext, DrugNotOrderActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						startActivity(intent);
					}
					finish();
				}
			});
			initInformation();
			getIntegralDetail(order_no);
		}
	}

	/**
	 * Looks up every view and attaches the listeners. It runs again on each retry, and
	 * setOnClickListener replaces rather than stacks the earlier listeners.
	 */
	private void initInformation() {
		linear_order = (DrugStoreDetailsLayout) findViewById(R.id.linear_order);
		orderDetailsDrugInfo = (LinearLayout) findViewById(R.id.order_details_drug_info);
		tvTatalPrice = (TextView) findViewById(R.id.tv_tatal_price);
		tvFootingPrice = (TextView) findViewById(R.id.tv_footing_price);
		tvPickagePrice = (TextView) findViewById(R.id.tv_pickage_price);
		relativeNoPicture = (RelativeLayout) findViewById(R.id.relative_no_picture);
		tvOrderNunber = (TextView) findViewById(R.id.order_detail_orderNunber);
		tvDataTime = (TextView) findViewById(R.id.order_details_tv_data_time);
		imPicture = (ImageView) findViewById(R.id.order_details_im_picture);
		relativePicture = (RelativeLayout) findViewById(R.id.relative_picture);
		orderDetailsOrderNunber = (TextView) findViewById(R.id.order_details_orderNunber);
		orderDetailsTime = (TextView) findViewById(R.id.order_details_data_time);
		imPictureCode = (ImageView) findViewById(R.id.order_details_im_code);
		codeOrder = (TextView) findViewById(R.id.order_details_code_order);
		relativeTousu = (RelativeLayout) findViewById(R.id.relative_tousu);
		tv_tousu = (TextView) findViewById(R.id.tv_tousu);
		relative_tousu_xf = (RelativeLayout) findViewById(R.id.relative_tousu_xf);
		list_store_xf = (ListView) findViewById(R.id.list_store_xf);
		tv_tousu_xf = (RelativeLayout) findViewById(R.id.relative_sure);
		drug_store_delete = (ImageView) findViewById(R.id.drug_store_delete);

		// Any non-empty origin, including "list", shows the complaint row.
		if (where != null && !where.equals("")) {
			relativeTousu.setVisibility(View.VISIBLE);
		} else {
			relativeTousu.setVisibility(View.GONE);
		}
		tv_tousu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the "MYTSM" code on mRequestUtils first, then fetches the reason list built
				// from its "correction" parameters.
				mRequestUtils.setDrugJuiCuoRequest("MYTSM");
				getJuiCuoInterface();
			}
		});

		drug_store_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the reason panel; the selections stay in childGridViewType until the
				// next fetch rebuilds the list.
				relative_tousu_xf.setVisibility(View.GONE);
			}
		});

		tv_tousu_xf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the rows in order and joins the Tname of each selected row with commas.
				// For example, with A selected, B not and C selected, the result is "A,C". With
				// nothing selected an empty string is still sent. If reasons were never loaded,
				// the click does nothing.
				String tvContent = "";
				if (childGridViewType != null) {
					for (int i = 0; i < childGridViewType.size(); i++) {
						boolean isCheck = Boolean.valueOf(childGridViewType.get(i).get("select").toString());
						if (isCheck) {
							if (tvContent.equals("")) {
								tvContent = childGridViewType.get(i).get("Tname").toString();
							} else {
								tvContent += "," + childGridViewType.get(i).get("Tname").toString();
							}
						}
					}
					// Assigning only when the text differs gives the same result as always
					// assigning.
					if (!tvContent.equals(selectTd)) {
						selectTd = tvContent;
					}
					// Reads the order number from the detail response, so this needs a completed
					// getIntegralDetail call.
					mRequestUtils.setAddCommentRequest("MYTSM", mIntegralDetailResponse.getOrder_no(), selectTd);
					getStoreFeedbackInterface();
				}
			}
		});
	}

	// 请求拉取纠错信息接口
	private void getJuiCuoInterface() {
		// Offline, only a toast is shown and no request is made.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("correction");
			LogE("药店纠错信息接口 上行 =  " + mMap);
			HttpUtils.post(NetworkManager.Uri_Correction, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					LogE("arg3 " + arg3);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						LogE("药店投诉接口 返回 " + json);
						CorrectListResponse mCorrectListResponse = JSONUtils.fromJson(json,
								new TypeToken<CorrectListResponse>() {
								});
						String msg = mCorrectListResponse.getMsg();
						// The list is used only when rescode is 200 and msg is "ok". A 200 with
						// any other msg changes nothing, and any other rescode shows msg as a
						// toast.
						if (mCorrectListResponse.getRescode() == 200) {
							if (msg.equals("ok")) {
								correctionList = mCorrectListResponse.getCorrectionList();
								// The panel is shown even when the response carries no list.
								relative_tousu_xf.setVisibility(View.VISIBLE);
								if (correctionList != null) {
									// A fresh list is built on every fetch, so all earlier
									// selections reset to false.
									childGridViewType = new ArrayList<HashMap<String, Object>>();
									for (int i = 0; i < correctionList.size(); i++) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("select", false);
										hashMap.put("Tname", correctionList.get(i).getCorrect_info());
										childGridViewType.add(hashMap);
									}
									// The adapter is created and attached once; later fetches only
									// swap its data and refresh.
									if (mDrugStoreJuiCuoAdapter == null) {
										mDrugStoreJuiCuoAdapter = new DrugStoreJuiCuoAdapter(mContext);
										list_store_xf.setAdapter(mDrugStoreJuiCuoAdapter);
									}
									mDrugStoreJuiCuoAdapter.setDataList(childGridViewType);
									mDrugStoreJuiCuoAdapter.notifyDataSetChanged();
								}
							}

						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// 添加投诉 接口
	private void getStoreFeedbackInterface() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			// The "addComplain" parameters come after setAddCommentRequest in the confirm listener
			// has given mRequestUtils the code, order number and reasons.
			RequestParams mMap = mRequestUtils.getRequestParams("addComplain");
			LogE("药店投诉接口 上行 =  " + mMap);
			HttpUtils.post(NetworkManager.Uri_AddComplain, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					LogE("arg3 " + arg3);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						LogE("药店投诉接口 返回 " + json);
						mResponse = JSONUtils.fromJson(json, new TypeToken<Response>() {
						});
						String msg = mResponse.getMsg();
						if (mResponse.getRescode() == 200) {
							// On success the activity just finishes, without the
							// DrugNotOrderActivity navigation used by the back paths.
							if (msg.equals("ok")) {
								Toast.makeText(mContext, "投诉成功！", Toast.LENGTH_LONG).show();
								finish();
							}
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Fills every detail view from mIntegralDetailResponse; the parameter is the store model taken
	 * from that same response.
	 */
	private void loadDataView(final DrugStoreDetailModel mDrugStoreDetailModel) {
		try {
			// The distance runs from Contents.drugstoreLatitude/Longitude to the store's
			// coordinates and is cut to a whole number by the int cast, so 1234.7 becomes "1234".
			LatLng startLatlng = new LatLng(Contents.drugstoreLatitude, Contents.drugstoreLongitude);
			LatLng endLatlng = new LatLng(Double.valueOf(mDrugStoreDetailModel.getLatitude()),
					Double.valueOf(mDrugStoreDetailModel.getLongitude()));
			String distance = String.valueOf((int) DistanceUtil.getDistance(startLatlng, endLatlng));
			mDrugStoreDetailModel.setDistance(distance);
			linear_order.setDataLayout(mDrugStoreDetailModel);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		String Allprice = mIntegralDetailResponse.getTotal_price();
		tvTatalPrice.setText(Allprice);
		String voucherPrice = mIntegralDetailResponse.getVoucher_price();
		tvPickagePrice.setText(voucherPrice);
		String factPrice = mIntegralDetailResponse.getFact_price();
		tvFootingPrice.setText(factPrice);

		tvOrderNunber.setText(mIntegralDetailResponse.getOrder_id());
		tvDataTime.setText(mIntegralDetailResponse.getTransaction_time());

		orderDetailsOrderNunber.setText(mIntegralDetailResponse.getOrder_id());
		orderDetailsTime.setText(mIntegralDetailResponse.getTransaction_time());

		List<String> pathList = mIntegralDetailResponse.getIcons();
		// A non-empty icon list shows relativeNoPicture and hides relativePicture, and only the
		// first path is loaded. An empty first path leaves the image untouched.
		if (pathList.size() > 0) {
			relativeNoPicture.setVisibility(View.VISIBLE);
			relativePicture.setVisibility(View.GONE);
			String path = pathList.get(0);
			if (!path.equals("")) {
				// Requests a 50x50 target. When loading completes, the bitmap is shown and also
				// turned into a string by Util.convertIconToString, which is passed as the "array"
				// extra to PhotoViewActivity on tap.
				ImageSize mImageSize = new ImageSize(50, 50);
				ImageLoader.getInstance().loadImage(path, mImageSize, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						imPicture.setImageBitmap(loadedImage);
						final String path = Util.convertIconToString(loadedImage);
						imPicture.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, PhotoViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("array", path);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}
				});
			}
		} else {
			relativeNoPicture.setVisibility(View.GONE);
			relativePicture.setVisibility(View.VISIBLE);
		}

		String orderNo = mIntegralDetailResponse.getOrder_no();
		// Lengths from 9 to 12 are split 4, 4 and the rest, separated by two spaces. For example,
		// "ABCD1234XYZ" becomes "ABCD  1234  XYZ". The lower bound of 9 keeps substring(4, 8)
		// valid and the third part non-empty, and other lengths leave codeOrder unchanged.
		if (orderNo != null && orderNo.length() >= 9 && orderNo.length() <= 12) {
			String orderNo1 = orderNo.substring(0, 4);
			String orderNo2 = orderNo.substring(4, 8);
			String orderNo3 = orderNo.substring(8, orderNo.length());
			String drugOrderNo = orderNo1 + "  " + orderNo2 + "  " + orderNo3;
			codeOrder.setText(drugOrderNo);
		}
		if (orderNo != null && orderNo.length() > 0) {
			// The QR bitmap is built from the order number only when CreateCode.SDcard() returns
			// true; tapping it opens the enlarged dialog with the same bitmap.
			if (CreateCode.SDcard()) {
				final CreateCode mCreateCode = new CreateCode();
				final Bitmap bm = mCreateCode.createQRImageBitmap(mContext, orderNo, 0);
				imPictureCode.setImageBitmap(bm);
				imPictureCode.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setQRView(bm);
					}
				});
			}
		}

		List<Medicine> druginfoList = mIntegralDetailResponse.getDruginfoList();
		int MedicineSize = druginfoList.size();
		if (MedicineSize > 0) {
			for (int i = 0; i < MedicineSize; i++) {
				// A row is added only where no child exists at index i, so a second call with the
				// same count adds nothing. Each new row is inserted at position i.
				if (orderDetailsDrugInfo.getChildAt(i) == null) {
					appendNewRow(i, orderDetailsDrugInfo, druginfoList.get(i));
				}
			}
		}
		boolean comPlain = mIntegralDetailResponse.isComplain();
		// Once the order has a complaint, the button is greyed and made unclickable, but only
		// while the complaint row is visible.
		if (relativeTousu.getVisibility() == View.VISIBLE) {
			if (comPlain == true) {
				tv_tousu.setBackgroundResource(R.drawable.collect_shape_hui);
				tv_tousu.setClickable(false);
			}
		}
	}

	/**
	 * Posts the "sendNews" parameters. Only rescode 200 with msg "ok" opens the dialog with the
	 * sale title and info, and any throwable in handling is printed and swallowed.
	 */
	public void getDrugStoreNewsData() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("sendNews");
			LogE("活动详情 上行 mMap = " + mMap);
			HttpUtils.post(NetworkManager.Uri_SendNews, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					LogE("response  =  " + arg3);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						LogE("活动详情接口 response  =  " + json);
						SendNewsResponse mSendNewsResponse = JSONUtils.fromJson(json,
								new TypeToken<SendNewsResponse>() {
								});
						int rescode = mSendNewsResponse.getRescode();
						String msg = mSendNewsResponse.getMsg();
						if (rescode == 200) {
							if (msg.equals("ok")) {
								String saleInfo = mSendNewsResponse.getSale_info();
								String saleTitle = mSendNewsResponse.getSale_title();
								setActivityView(saleTitle, saleInfo);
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
	 * Shows title and HTML content in an AlertDialog that cannot be closed by touching outside.
	 */
	public void setActivityView(String title, String content) {
		View view = listContainer.inflate(R.layout.near_store_activity_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The window content is set after show(), because AlertDialog installs its own layout when
		// first shown and would replace a view set earlier.
		dialog.getWindow().setContentView(view);
		RelativeLayout nearStoreActivityLayout = (RelativeLayout) view.findViewById(R.id.near_store_activityLayout);
		final TextView nearStoreActivity_title = (TextView) view.findViewById(R.id.near_store_activity_title);
		final ImageView nearStoreActivity_delete = (ImageView) view.findViewById(R.id.near_store_activity_delete);
		final TextView nearStoreActivity_content = (TextView) view.findViewById(R.id.near_store_activity_content);

		nearStoreActivity_title.setText(title);
		// The content is parsed as HTML, and LinkMovementMethod makes its links tappable.
		nearStoreActivity_content.setText(Html.fromHtml(content, null, null));
		nearStoreActivity_content.setClickable(true);
		nearStoreActivity_content.setMovementMethod(LinkMovementMethod.getInstance());
		// The empty listener makes the panel consume taps, so the delete icon is the way to close
		// this dialog.
		nearStoreActivityLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		nearStoreActivity_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is swapped before the dialog is cancelled.
				nearStoreActivity_delete.setImageResource(R.drawable.nearstore_anactivity);
				dialog.cancel();
			}
		});
	}

	/**
	 * Shows the given bitmap enlarged in a styled Dialog. As with setActivityView, outside touches
	 * do not close it and only the delete icon dismisses it.
	 */
	public void setQRView(Bitmap content) {
		final Dialog dialog = new Dialog(mContext, R.style.activity_no_style);
		View view = listContainer.inflate(R.layout.near_store_qr_layout, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		LinearLayout nearStoreQrLayout = (LinearLayout) view.findViewById(R.id.near_store_qrLayout);
		final ImageView nearStoreQr_delete = (ImageView) view.findViewById(R.id.near_store_qr_delete);
		final ImageView nearStoreQr_content = (ImageView) view.findViewById(R.id.near_store_qr_iv);
		nearStoreQr_content.setImageBitmap(content);
		nearStoreQrLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		nearStoreQr_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void appendNewRow(int index, LinearLayout table, Medicine mMedicine) {
		// With a null root, the attach flag has no effect and the inflated row is returned
		// unattached; it is added to the table at the end.
		View rowView = listContainer.inflate(R.layout.order_details_show_drug, null, true);

		TextView quotationlist_show_drugName = (TextView) rowView
				.findViewById(R.id.quotationlist_show_drugName);
		String drug_name = mMedicine.getDrug_name();
		quotationlist_show_drugName.setText(drug_name);

		TextView quotationlist_show_baozhuang = (TextView) rowView
				.findViewById(R.id.quotationlist_show_baozhuang);
		quotationlist_show_baozhuang.setText(mMedicine.getNorm());

		TextView quotationlist_show_factory = (TextView) rowView
				.findViewById(R.id.quotationlist_show_factory);
		quotationlist_show_factory.setText(mMedicine.getPharmaceutical_factory());

		TextView quotationlist_show_number = (TextView) rowView.findViewById(R.id.quotationlist_show_number);
		quotationlist_show_number.setText(mMedicine.getDrug_num());

		TextView quotationlist_show_price = (TextView) rowView.findViewById(R.id.quotationlist_show_price);
		quotationlist_show_price.setText(mMedicine.getPrice());

		// Inserting at index keeps the rows in the same order as the medicine list.
		table.addView(rowView, index);
	}

	/** 获得用户的购买详情 */
	private void getIntegralDetail(String order_no) {
		// Offline, the failure state is shown so the user gets the retry button.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			loadingHelper.ShowFailure();
		} else {
			RequestParams params = new RequestParams();
			// Missing preferences fall back to empty strings, so the request is still sent.
			String userId = prefs.getString("personal_login_info_userId", "");
			params.put("user_id", userId);
			params.put("order_no", order_no);
			String longitude = prefs.getString("personal_longitude", "");
			String latitude = prefs.getString("personal_latitude", "");
			// Longitude comes first: "116.4" and "39.9" give "116.4,39.9", and with neither stored
			// the value is just ",".
			String location = longitude + "," + latitude;
			params.put("location", location);

			// logged before the token is added so it never reaches the log
			if (Contents.DEBUG)
				Log.e("wop", "获得购买详情   上行 params =  " + params);
			String token = prefs.getString("personal_login_info_token", "");
			params.put("token", token);
			HttpUtils.post(NetworkManager.Uri_IntegralDetail, params, new AsyncHttpResponseHandler() {
				public void onStart() {
					super.onStart();
				}

				public void onFinish() {
					super.onFinish();
				}

				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					if (Contents.DEBUG) {
						Log.e("Lib", "response  =  " + arg3);
						// Only debug builds also show the throwable text as a toast; every build
						// switches to the failure state.
						Toast.makeText(mContext, arg3.toString(), Toast.LENGTH_LONG).show();
					}
					loadingHelper.ShowFailure();
				}

				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						if (Contents.DEBUG)
							Log.e("Lib", "获得购买详情成功   =  " + json);

						mIntegralDetailResponse = JSONUtils.fromJson(json,
								new TypeToken<IntegralDetailResponse>() {
								});
						int rescode = mIntegralDetailResponse.getRescode();
						String msg = mIntegralDetailResponse.getMsg();
						// Rescode 200 fills the views and hides the loading view. Any other code
						// shows msg and the empty-data state, and an exception while parsing or
						// filling shows the failure state, which offers retry.
						if (rescode == 200) {
							DrugStoreDetailModel mDrugStoreDetailModel = mIntegralDetailResponse.getDrugStore();
							loadDataView(mDrugStoreDetailModel);
							loadingHelper.HideLoading(View.GONE);
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							loadingHelper.ShowEmptyData();
						}
					} catch (Exception e) {
						e.printStackTrace();
						loadingHelper.ShowFailure();
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (where == null || !where.equals("list")) {
				Intent intent = new Intent(mContext, DrugNotOrderActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	/**
	 * Lists complaint reasons. Each row shows its text styled by its "select" flag, and tapping a
	 * row flips that flag in the shared map and redraws.
	 */
	class DrugStoreJuiCuoAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater listContainer;
		private ArrayList<HashMap<String, Object>> childGridView;

		public DrugStoreJuiCuoAdapter(Context mContext) {
			this.mContext = mContext;
			listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setDataList(ArrayList<HashMap<String, Object>> childGridViewType) {
			childGridView = childGridViewType;
		}

		public int getCount() {
			// Reports zero rows until setDataList supplies a list.
			return childGridView == null ? 0 : childGridView.size();
		}

		public Object getItem(int position) {
			return childGridView.get(position);// 这里返回需要的数据
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The holder is kept in a field and reassigned on every getView; the click listeners
		 * capture position, not this field.
		 */
		ListItemView listItemView = null;

		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and their views cached in the tag; recycled rows reuse
			// that cache.
			if (convertView == null) {
				listItemView = new ListItemView();// 获取list_item布局文件的视图
				convertView = LayoutInflater.from(mContext).inflate(R.layout.drug_store_jiucuo, null);
				listItemView.relative_item = (RelativeLayout) convertView.findViewById(R.id.relative_item);
				listItemView.dtugStorePrice = (TextView) convertView.findViewById(R.id.dtug_store_price);
				listItemView.im_item = (ImageView) convertView.findViewById(R.id.im_item);
				listItemView.edText = (EditText) convertView.findViewById(R.id.edText);
				convertView.setTag(listItemView);// 设置控件集到convertView
			} else {
				listItemView = (ListItemView) convertView.getTag();// 获取控件集
			}

			String CorrectInfo = childGridView.get(position).get("Tname").toString();
			listItemView.dtugStorePrice.setText(CorrectInfo);
			// The flag is stored as a Boolean but read back through toString and Boolean.valueOf.
			boolean isCheck = Boolean.valueOf(childGridView.get(position).get("select").toString());
			// A selected row gets the right-hand check drawable and blue marker and text. An
			// unselected row gets the alternate drawable, a grey marker and dark text. setBounds
			// is needed because setCompoundDrawables draws within the drawable's own bounds.
			if (isCheck) {
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				listItemView.dtugStorePrice.setCompoundDrawables(null, null, drawable, null);
				listItemView.im_item.setBackgroundColor(Color.rgb(0x00, 0x99, 0xFF));
				listItemView.dtugStorePrice.setTextColor(Color.rgb(0x00, 0x99, 0xFF));
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				listItemView.dtugStorePrice.setCompoundDrawables(null, null, drawable, null);
				listItemView.im_item.setBackgroundColor(Color.rgb(0xDA, 0xDA, 0xDA));
				listItemView.dtugStorePrice.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			}

			// The listener is rebound on every bind with the current final position, so a recycled
			// row toggles the row it now shows.
			listItemView.relative_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isCheck = Boolean.valueOf(childGridView.get(position).get("select").toString());
					childGridView.get(position).put("select", !isCheck);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * Holds the looked-up views of one row, stored as the convertView's tag.
		 */
		public final class ListItemView { // 自定义控件集合
			public RelativeLayout relative_item;
			public TextView dtugStorePrice;
			public ImageView im_item;
			public EditText edText;
		}
	}
}
