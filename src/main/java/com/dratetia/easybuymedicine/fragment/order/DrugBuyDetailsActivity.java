/*
 * Shows one drug offered by one store, lets the user pick a quantity, works out the amount payable
 * after a voucher, and places the order. onCreate reads the DrugStoreParam, DrugInfoModel and
 * typeCode extras, then initView fills the store panel, drug badges and prices and wires the
 * buttons. The plus and minus buttons go through priceViewLoad and setPriceAndMoneyValse, which
 * keep tvNetPay current. The order button compares tvNetPay with the minimum amount mPrice and
 * either posts the order at once through addViewLoad or first asks the server through
 * gethasVoucherNoUse whether a voucher applies, then calls createOrder. Both routes end in
 * addIntegral, whose success opens the order details screen.
 */
package com.dratetia.easybuymedicine.fragment.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailExplainActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugStoreDetailsLayout;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugListActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.CustomerServicesDialog;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.medicine.server.rs.reqmodel.IntegralModel;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailList;
import com.dratetia.medicine.server.rs.reqmodel.OrderDetailModel;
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

/**
 * @ClassName: DrugBuyDetailsActivity
 * @Description: 药品详情订单界面
 */
public class DrugBuyDetailsActivity extends AbActivity {

	private final String TAG = "DrugBuyDetailsActivity";

	private Context mContext;

	private LoadingHelper loadingHelper;

	/* 布局加载器 */
	private LayoutInflater listContainer;

	/**
	 * Assigned in onCreate so other classes can reach the live screen; nothing in this class sets
	 * it back to null.
	 */
	public static DrugBuyDetailsActivity instance;

	private SharedPreferences prefs = null;

	private NetworkManager mNetword;

	private RequestUtils mRequestUtils;

	private DrugStoreParam mDrugStoreParam;

	private DrugInfoModel mDrugInfoModel;

	/**
	 * Fact price as text; stays "0" when the store has no fact price, which makes totalPrice 0 in
	 * initView.
	 */
	private String allPrice = "0";

	/**
	 * allPrice parsed once in initView; quantity changes do not update it, they recompute the
	 * payable amount from the shown total instead.
	 */
	private float totalPrice;

	/**
	 * Amount payable after any voucher, rewritten on each price change; the order button compares
	 * it with mPrice to choose between ordering directly and asking about vouchers.
	 */
	private float tvNetPay;

	private DrugStoreDetailsLayout linear_order;

	private RelativeLayout relatvie_tishi;

	private ImageView im_delete;

	private View line;

	/* 生产厂家logo */
	private ImageView ivFactory;

	/* 药品logo框 */
	private ImageView ivDetailKuang;

	/* 药品名称 */
	private TextView tvDrugName;

	/* 药品规格 */
	private TextView tvNorm;

	/* 生产商 */
	private TextView tvFactoryName;

	/* 药品原价格 */
	private TextView price;

	/* 说明书 */
	private ImageView imShuom;

	private String norm_id;

	/* 是否是处方药 */
	private ImageView drugPrescription;

	/* 是否是中西药 */
	private ImageView patent_drugs;

	/* 是否有儿童用药 */
	private ImageView drug_son;

	/* 是否有外用药 */
	private ImageView drug_nw;

	private ImageView drug_import;

	private Button jianhao;

	private Button jiahao;

	private TextView tvNumber;

	/**
	 * Quantity; starts at 1 and the minus button never takes it below 1.
	 */
	private int selectNumber = 1;

	/* 优惠券金额 */
	private float voucher;

	/* 处理后的价格 */
	private TextView tvDealwith;

	/* 优惠券金额 */
	private TextView tvPickagePrice;

	/* 总价 */
	private TextView tvTotalPrice;

	private Button shengcheng;

	/* 点后里面的灰色按钮 */
	private Button shengcheng_hui;

	/**
	 * Copied into each order line; getString returns null for a missing key, so it stays "" only
	 * when the intent has no extras at all.
	 */
	private String typeCode = "";

	/* 起点金额 */
	private float mPrice;

	/**
	 * Set from the voucher check response and then from the user's choice in the voucher dialog.
	 */
	private boolean hasVourcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_nosure_order_details);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.drugBack);
		// This listener is replaced by the one set on the same view further down, so only that
		// later one runs.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.drug_tv_title);
		title.setText("药品购买");

		TextView crustom = (TextView) findViewById(R.id.crustom);
		// Opens CustomerServicesDialog as its own activity over this screen.
		crustom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrugBuyDetailsActivity.this,
						CustomerServicesDialog.class);
				startActivity(intent);

			}
		});

		mContext = this;

		instance = this;

		// The "app_share" preferences hold the login, channel and location values read in
		// addIntegral; RequestUtils is given the same file.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);

		mNetword = new NetworkManager(mContext);

		mRequestUtils = new RequestUtils(mContext, prefs);

		// Kept for inflating the voucher dialog layout in gethasVoucherNoUse.
		listContainer = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Intent intent = getIntent();

		// Returning here leaves loadingHelper and every view unset, so initView never runs.
		if (intent == null) {
			Log.e(TAG, "intent is null");
			return;
		}
		// Without extras the two models stay null, and initView then shows the empty-data state.
		if (intent.getExtras() != null) {
			Bundle bundle_M = intent.getExtras();
			mDrugStoreParam = (DrugStoreParam) bundle_M
					.getSerializable("DrugStoreParam");
			mDrugInfoModel = (DrugInfoModel) bundle_M
					.getSerializable("DrugInfoModel");
			typeCode = bundle_M.getString("typeCode");
		}

		// Image options for the factory logo: placeholders while loading and for empty or failed
		// URIs, caching in memory and on disk, and RGB_565 bitmaps, which use two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.log_start)
				.showImageForEmptyUri(R.drawable.logo_no_data)
				.showImageOnFail(R.drawable.logo_no_data).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same view as the title set above; this resource text is the one that stays shown.
		TextView title_buy = (TextView) findViewById(R.id.drug_tv_title);
		title_buy.setText(R.string.drugbuyjiaoyi);

		// Back returns result code 3 with the store's is_collect value; is_collect is null when
		// initView stopped early and no store model was built.
		findViewById(R.id.drugBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String is_collect = mDrugStoreDetailModel == null ? null
						: mDrugStoreDetailModel.getIs_collect();
				Intent intent = new Intent(mContext,
						DrugDetailsAllActivity.class);
				intent.putExtra("is_collect", is_collect);
				setResult(3, intent);
				finish();
			}
		});
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);

		// The loading view stays up until initView reaches its end; on the early return it is
		// swapped for the empty-data view instead.
		loadingHelper.ShowLoading();
		linear_order = (DrugStoreDetailsLayout) findViewById(R.id.linear_order);
		// initView needs the loading view and the store panel found just above.
		initView();
	}

	private void initView() {
		// Both extras are required; every later step reads them.
		if (mDrugStoreParam == null || mDrugInfoModel == null) {
			loadingHelper.ShowEmptyData();
			return;
		}
		// Builds the model for the DrugStoreDetailsLayout panel by copying fields from
		// DrugStoreParam; only the distance is computed here.
		mDrugStoreDetailModel = new DrugStoreDetailModel();

		mDrugStoreDetailModel.setBusiness_hours(mDrugStoreParam
				.getBusiness_hours());
		// Distance from the coordinates held in Contents to the store; the store's latitude and
		// longitude strings go through Double.valueOf, so a non-numeric value throws
		// NumberFormatException out of initView. The int cast drops the fraction, so 1234.8
		// becomes "1234".
		LatLng ll_from = new LatLng(Contents.drugstoreLatitude,
				Contents.drugstoreLongitude);
		LatLng ll_to = new LatLng(Double.valueOf(mDrugStoreParam.getLatitude()),
				Double.valueOf(mDrugStoreParam.getLongitude()));
		String disc = String.valueOf((int) DistanceUtil.getDistance(ll_from,
				ll_to)) ;
		mDrugStoreDetailModel.setDistance(disc);
		mDrugStoreDetailModel.setDistribution(mDrugStoreParam.getDistribution());
		mDrugStoreDetailModel.setHealth_point(mDrugStoreParam.getHealth_point());
		mDrugStoreDetailModel.setIs_board(mDrugStoreParam.getIs_board());
		mDrugStoreDetailModel.setIs_collect(mDrugStoreParam.getIs_collect());
		mDrugStoreDetailModel.setLatitude(mDrugStoreParam.getLatitude());
		mDrugStoreDetailModel.setLongitude(mDrugStoreParam.getLongitude());
		mDrugStoreDetailModel.setShop_hours(mDrugStoreParam.getShop_hours());
		mDrugStoreDetailModel.setAddress(mDrugStoreParam.getAddress());
		mDrugStoreDetailModel.setStore_code(mDrugStoreParam.getStore_code());
		mDrugStoreDetailModel.setStore_name(mDrugStoreParam.getStore_name());
		mDrugStoreDetailModel.setTelephone(mDrugStoreParam.getTelephone());
		mDrugStoreDetailModel.setIs_sale(mDrugStoreParam.getIs_sale());

		linear_order.setDataLayout(mDrugStoreDetailModel);

		relatvie_tishi = (RelativeLayout) findViewById(R.id.relatvie_tishi);
		im_delete = (ImageView) findViewById(R.id.im_delete);
		line = (View) findViewById(R.id.line);

		ivFactory = (ImageView) findViewById(R.id.iv_factory);
		tvDrugName = (TextView) findViewById(R.id.tv_drugName);
		tvNorm = (TextView) findViewById(R.id.tv_norm);
		tvFactoryName = (TextView) findViewById(R.id.tv_factoryName);
		price = (TextView) findViewById(R.id.price);
		imShuom = (ImageView) findViewById(R.id.im_shuom);

		drugPrescription = (ImageView) findViewById(R.id.iv_drugPrescription);
		patent_drugs = (ImageView) findViewById(R.id.iv_patent_drugs);
		drug_son = (ImageView) findViewById(R.id.drug_son);
		drug_nw = (ImageView) findViewById(R.id.drug_nw);
		drug_import = (ImageView) findViewById(R.id.drug_import);
		ivDetailKuang = (ImageView) findViewById(R.id.iv_detail_kuang);

		jianhao = (Button) findViewById(R.id.jianhao);
		jiahao = (Button) findViewById(R.id.jiahao);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvDealwith = (TextView) findViewById(R.id.tv_deal_with_price);
		tvPickagePrice = (TextView) findViewById(R.id.tv_pickage_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

		shengcheng = (Button) findViewById(R.id.shengcheng);
		shengcheng_hui = (Button) findViewById(R.id.shengcheng_hui);

		tvDrugName.setText(mDrugStoreParam.getDrug_name());

		tvNorm.setText(mDrugStoreParam.getNorm());

		tvFactoryName.setText(mDrugStoreParam.getPharmaceutical_factory());

		norm_id = mDrugInfoModel.getNorm_id();
		String comnature = mDrugInfoModel.getCompany_nature();
		int famous = mDrugInfoModel.getFamous();

		// Gold frames go with famous == 1 and silver with famous == 2, and the exact company
		// nature text picks the variant; any other pair, including other famous values, gets the
		// default frame. equals is called on comnature, so it must not be null.
		if (famous == 1 && comnature.equals("国优")) {
			ivDetailKuang.setImageResource(R.drawable.gold_c);
		} else if (famous == 1 && comnature.equals("外资")) {
			ivDetailKuang.setImageResource(R.drawable.gold_w);
		} else if (famous == 1 && comnature.equals("省优")) {
			ivDetailKuang.setImageResource(R.drawable.gold_p);
		} else if (famous == 1 && comnature.equals("合资")) {
			ivDetailKuang.setImageResource(R.drawable.gold_h);
		} else if (famous == 2 && comnature.equals("国优")) {
			ivDetailKuang.setImageResource(R.drawable.silver_c);
		} else if (famous == 2 && comnature.equals("外资")) {
			ivDetailKuang.setImageResource(R.drawable.silver_w);
		} else if (famous == 2 && comnature.equals("省优")) {
			ivDetailKuang.setImageResource(R.drawable.silver_c);
		} else if (famous == 2 && comnature.equals("合资")) {
			ivDetailKuang.setImageResource(R.drawable.silver_h);
		} else {
			ivDetailKuang.setImageResource(R.drawable.logo_moren);
		}

		// Closing the hint hides both the hint bar and its divider line.
		im_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relatvie_tishi.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		});

		String factioyPath = mDrugInfoModel.getLogo_factory();

		// An empty logo URL shows the no-data image with no load; otherwise ImageLoader fetches it
		// with the options built in onCreate.
		if (factioyPath.equals("")) {
			ivFactory.setImageResource(R.drawable.logo_no_data);

		} else {
			ivFactory.setTag(factioyPath);
			if (ivFactory.getTag() != null
					&& ivFactory.getTag().equals(factioyPath)) {
				ImageLoader.getInstance().displayImage(factioyPath, ivFactory,
						options, new SimpleImageLoadingListener() {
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
								// Shows the start placeholder while the download runs.
								ivFactory.setImageResource(R.drawable.log_start);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);

							}
						});
			}
		}

		imShuom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the instructions only when the drug has a norm id; the id and the medicine
				// type both go to DrugDetailExplainActivity.
				if (!norm_id.equals("")) {
					Intent intent = new Intent(mContext,
							DrugDetailExplainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("norm_id", norm_id);
					bundle.putString("TraditionaChineseMedicine",
							mDrugInfoModel.getTraditiona_chinese_medicine());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		String drugSon = mDrugInfoModel.getIs_child();

		// Child badge: "是" shows it, "否" and "都适用" clear it, and any other value leaves whatever
		// the layout shows.
		if (drugSon.equals("是")) {
			drug_son.setImageResource(R.drawable.drug_son);
		} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
			drug_son.setImageDrawable(null);
		}

		String exterior = mDrugInfoModel.getExterior();

		// The external-use badge appears only for "是"; otherwise it is GONE, so it takes no space
		// in the row.
		if (exterior.equals("是")) {
			drug_nw.setImageResource(R.drawable.drug_wai);
			drug_nw.setVisibility(View.VISIBLE);
		} else {
			drug_nw.setVisibility(View.GONE);
		}

		String prescription = mDrugInfoModel.getPrescription();

		// Prescription badge: RX or OTC picks the image; any other value leaves the layout's
		// image.
		if (prescription.equals("RX")) {
			drugPrescription.setImageResource(R.drawable.drug_rx);
		} else if (prescription.equals("OTC")) {
			drugPrescription.setImageResource(R.drawable.drug_otc);
		}

		String patentDrugs = mDrugInfoModel.getTraditiona_chinese_medicine();

		// Medicine type badge for Chinese patent or Western medicine; other values leave the
		// layout's image.
		if (patentDrugs.equals("中成药")) {
			patent_drugs.setImageResource(R.drawable.drug_china);
		} else if (patentDrugs.equals("西药")) {
			patent_drugs.setImageResource(R.drawable.drug_western);
		}

		String Manufacture = mDrugInfoModel.getManufacture();

		// The import badge shows only for "进口" and is removed from the layout otherwise.
		if (Manufacture.equals("进口")) {
			drug_import.setImageResource(R.drawable.jin_kou);
		} else {
			drug_import.setVisibility(View.GONE);
		}

		String drugPrice = mDrugStoreParam.getFact_price();

		// Without a fact price the price field keeps its layout text, the total shows the empty
		// value and allPrice stays "0"; otherwise the price fills both fields and becomes
		// allPrice.
		if (drugPrice == null || drugPrice.equals("")) {
			tvTotalPrice.setText(drugPrice);
		} else {
			price.setText(drugPrice);
			tvTotalPrice.setText(drugPrice);
			allPrice = drugPrice;
		}

		totalPrice = Float.valueOf(allPrice);
		// The voucher amount is shown as received and then parsed as a float; mPrice, the minimum
		// amount, is parsed from the store data the same way.
		String userVoucher = mDrugStoreParam.getVoucher_price();
		tvPickagePrice.setText(userVoucher);
		voucher = Float.valueOf(userVoucher);

		mPrice = Float.valueOf(mDrugStoreParam.getMin_price());
		// A voucher is deducted only when the total reaches mPrice, and the result is never below
		// mPrice. With mPrice 30 and voucher 10, a total of 50 pays 40.00, a total of 35 pays
		// 30.00 after the floor, and a total of 20 pays 20.00 with no deduction.
		if (voucher > 0) {
			if (totalPrice >= mPrice) {
				tvNetPay = totalPrice - voucher;
				if (tvNetPay < mPrice) {
					tvNetPay = mPrice;
				}
			} else {
				tvNetPay = totalPrice;
			}
			// The float goes through its shortest decimal string into BigDecimal, so "#0.00"
			// rounds that text and not the float's binary value; 40.0 shows as "40.00".
			String tvNetDeal = String.valueOf(tvNetPay);
			BigDecimal priceone = new BigDecimal(tvNetDeal);
			DecimalFormat df = new DecimalFormat("#0.00");
			String str = df.format(priceone);
			tvDealwith.setText(str);
		} else {
			tvNetPay = totalPrice;
			String tvNetDeal = String.valueOf(tvNetPay);
			BigDecimal priceone = new BigDecimal(tvNetDeal);
			DecimalFormat df = new DecimalFormat("#0.00");
			String str = df.format(priceone);
			tvDealwith.setText(str);
		}

		jianhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Minus does nothing at 1; from 2 it goes to 1 and from higher values it steps
				// down by one, so 3 becomes 2. The price fields refresh only when the count
				// changed.
				if (selectNumber != 1) {
					if (selectNumber > 2) {
						selectNumber = selectNumber - 1;
					} else if (selectNumber <= 2) {
						selectNumber = 1;
					}
					priceViewLoad();
				}
			}
		});

		// Plus has no upper bound; each tap refreshes all price fields.
		jiahao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectNumber = selectNumber + 1;
				priceViewLoad();
			}
		});

		shengcheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The loading dialog opened here is closed by the offline checks or in the request
				// callbacks.
				LoadingUtil.showLoading(mContext, "加载中...");
				// The grey copy replaces the order button while a request is pending, so it cannot
				// be tapped again. A failed request or a missing network shows the active button
				// again.
				shengcheng.setVisibility(View.GONE);
				shengcheng_hui.setVisibility(View.VISIBLE);

				// A payable amount below mPrice happens only when the total itself is under
				// mPrice, such as 20 against 30; the voucher question is then skipped and the
				// order is posted without setting use_voucher.
				if (tvNetPay < mPrice) {
					addViewLoad();
				} else {
					// Must run before gethasVoucherNoUse, which reads the "hasVoucherNoUse" params
					// from the same RequestUtils.
					mRequestUtils.setHasVourHashMapRequest();
					gethasVoucherNoUse();
				}

			}
		});

		// Reached only after all views are filled and every listener is set.
		loadingHelper.HideLoading(View.GONE);
	}

	/**
	 * Opens the order details for the new order number with an empty "where" value and request
	 * code 3.
	 */
	private void openOrderDetails(String order_no) {
		Intent intent = new Intent(mContext, OrderDetailsViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("order_no", order_no);
		bundle.putString("where", "");
		intent.putExtras(bundle);
		startActivityForResult(intent, 3);
		// After the order is created, this screen, the drug list and the drug detail screen are
		// all closed, leaving the order details on top. DrugDetailsAllActivity.instance is null
		// once that screen is gone.
		AppManager.finishActivity(DrugListActivity.class);
		finish();
		if (DrugDetailsAllActivity.instance != null) DrugDetailsAllActivity.instance.finish();
	}

	/**
	 * Built in initView from DrugStoreParam; null until then, which the back button allows for.
	 */
	private DrugStoreDetailModel mDrugStoreDetailModel;

	/**
	 * Built in onCreate before initView uses it for the factory logo.
	 */
	private DisplayImageOptions options;

	/**
	 * @Title: setPriceAndMoneyValse
	 * @Description: 根据总价和优惠券计算应付金额
	 */
	private void setPriceAndMoneyValse(String str) {
		// Same voucher rule as in initView, but driven by the shown total for the current
		// quantity; str must be a plain number such as "37.50" because Float.valueOf parses it.
		float tatolPrice = Float.valueOf(str);
		if (voucher > 0) {
			if (tatolPrice >= mPrice) {
				tvNetPay = tatolPrice - voucher;
				if (tvNetPay < mPrice) {
					tvNetPay = mPrice;
				}

			} else {
				tvNetPay = tatolPrice;
			}

			String tvNetDeal = String.valueOf(tvNetPay);
			BigDecimal priceone = new BigDecimal(tvNetDeal);
			DecimalFormat df = new DecimalFormat("#0.00");
			String strPrice = df.format(priceone);
			tvDealwith.setText(strPrice);
		} else {
			tvNetPay = tatolPrice;
			String tvNetDeal = String.valueOf(tvNetPay);
			BigDecimal priceone = new BigDecimal(tvNetDeal);
			DecimalFormat df = new DecimalFormat("#0.00");
			String strPrice = df.format(priceone);
			tvDealwith.setText(strPrice);
		}
	}

	/**
	 * Refreshes quantity, total and payable amount: fact price times quantity in BigDecimal,
	 * formatted to two places, so "12.50" times 3 gives "37.50", which then feeds
	 * setPriceAndMoneyValse.
	 */
	private void priceViewLoad() {
		tvNumber.setText(selectNumber + "");

		BigDecimal priceone = new BigDecimal(mDrugStoreParam.getFact_price());
		priceone = priceone.multiply(new BigDecimal(selectNumber));

		DecimalFormat df = new DecimalFormat("#0.00");
		String str = df.format(priceone);
		tvTotalPrice.setText(str);

		setPriceAndMoneyValse(str);
	}

	/**
	 * @Title: addIntegral
	 * @Description: 购买操作接口
	 * @param mIntegralModel
	 * @throws IOException
	 */
	public void addIntegral(IntegralModel mIntegralModel) throws IOException {
		// Without a network nothing is sent; the loading dialog closes and the order button comes
		// back so the user can try again.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			LoadingUtil.dismiss();
			shengcheng.setVisibility(View.VISIBLE);
			shengcheng_hui.setVisibility(View.GONE);
			return;
		}

		// Posts the order as form params: user, channel, Baidu and token values come from the
		// "app_share" preferences, defaulting to "" when absent, and the order values come from
		// the IntegralModel.
		RequestParams params = new RequestParams();
		String userId = prefs.getString("personal_login_info_userId", "");// 用户人id
		params.put("user_id", userId);
		String channelId = prefs.getString("personal_channel_id", "");// 百度通道
		params.put("channel_id", channelId);
		String baiduId = prefs.getString("personal_user_id", "");
		params.put("baidu_id", baiduId);
		params.put("use_voucher", mIntegralModel.getUse_voucher());
		params.put("store_code", mIntegralModel.getStore_code());
		params.put("total_price", mIntegralModel.getTotal_price());
		params.put("inquiry_id", mIntegralModel.getInquiry_id());
		params.put("device_type", mIntegralModel.getDevice_type());
		params.put("order_detail", mIntegralModel.getOrder_detail());
		String longitude = prefs.getString("personal_longitude", "");
		String latitude = prefs.getString("personal_latitude", "");
		// Sent as longitude then latitude joined by a comma; with no stored position it is just
		// ",".
		String location = longitude + "," + latitude;
		params.put("location", location);
		String token = prefs.getString("personal_login_info_token", "");// 用户令牌
		params.put("token", token);
		LogE("购买操作接口    上行");
		// The post is asynchronous; the callbacks below run once the server answers or the request
		// fails.
		HttpUtils.post(NetworkManager.Uri_AddIntegral, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						// Dismissing in onFinish covers both outcomes; onFailure also dismisses on
						// its own.
						super.onFinish();
						LoadingUtil.dismiss();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// The throwable's text is shown as a toast, then the order button is
						// restored.
						LogE("response  =  " + arg3);
						Toast.makeText(mContext, arg3.toString(),
								Toast.LENGTH_LONG).show();
						LoadingUtil.dismiss();
						shengcheng.setVisibility(View.VISIBLE);
						shengcheng_hui.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String json = new String(arg2, "UTF-8");
							if (Contents.DEBUG) {
								Log.e("Lib", "购买操作接口上传成功   =  "
										+ json);
							}

							// Reads rescode, msg and, on success, order_no; a missing key throws
							// JSONException, which is caught below and only logged.
							JSONObject response = new JSONObject(json);
							String rescode = response.getString("rescode");
							String msg = response.getString("msg");
							// rescode is compared as a string here, unlike the voucher check. Any
							// other code shows the server's msg and the order button again. JSON
							// that cannot be parsed is logged and nothing else happens.
							if (rescode.equals("200")) {
								String order_no = response.getString(
										"order_no").toString();
								openOrderDetails(order_no);
							} else {
								Toast.makeText(mContext, msg,
										Toast.LENGTH_LONG).show();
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
	}

	/**
	 * @Title: gethasVoucherNoUse @Description: 优惠卷使用确认接口 @return: void @throws
	 */
	public void gethasVoucherNoUse() {
		// Same offline handling as addIntegral: no request, loading closed, order button restored.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			LoadingUtil.dismiss();
			shengcheng.setVisibility(View.VISIBLE);
			shengcheng_hui.setVisibility(View.GONE);
			return;
		}

		// These params come from the map that setHasVourHashMapRequest prepared just before this
		// call.
		RequestParams mMap = mRequestUtils
				.getRequestParams("hasVoucherNoUse");

		LogE("优惠劵使用确认 上行 =  " + mMap);

		HttpUtils.post(NetworkManager.Uri_VoucherNoUse, mMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingUtil.dismiss();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						LogE("arg3 " + arg3);
						LoadingUtil.dismiss();
						shengcheng.setVisibility(View.VISIBLE);
						shengcheng_hui.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String json = new String(arg2, "UTF-8");
							LogE("优惠劵使用确认 返回参数" + json);
							// Parsed into VoucherUseResponse through JSONUtils; only rescode 200
							// together with msg "ok" counts as success.
							VoucherUseResponse mVoucherUseResponse = JSONUtils.fromJson(json,
									new TypeToken<VoucherUseResponse>() {
									});
							int rescode = mVoucherUseResponse.getRescode();
							String msg = mVoucherUseResponse.getMsg();
							if (rescode == 200 && msg.equals("ok")) {

								hasVourcher = mVoucherUseResponse.isHasVoucher();
								// With no voucher available the order goes through addViewLoad
								// without use_voucher; otherwise a dialog asks whether to use it,
								// and either answer creates the order.
								if (!hasVourcher) {
									addViewLoad();
								} else {

									// The dialog's window gets the inflated layout after show();
									// the two text views inside act as its buttons.
									final View view = listContainer.inflate(
											R.layout.buy_medical_dialog, null);

									final AlertDialog dialog = new AlertDialog.Builder(
											mContext).create();
									dialog.show();
									dialog.getWindow().setContentView(view);

									TextView tvDeleteCancel = (TextView) view
											.findViewById(R.id.tv_delete_cancel);
									TextView tvDeleteSure = (TextView) view
											.findViewById(R.id.tv_delete_sure);

									tvDeleteSure
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// Confirm sends use_voucher "1"; each choice starts
													// the request and then closes the dialog.
													hasVourcher = true;
													createOrder("1");
													dialog.cancel();
												}
											});

									tvDeleteCancel
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Cancel still places the order, with use_voucher
													// "0".
													hasVourcher = false;
													createOrder("0");
													dialog.cancel();

												}
											});
								}
						} else {
							// Any other rescode or msg shows msg and restores the order button;
							// the loading dialog is closed by onFinish.
							Toast.makeText(mContext, msg,
									Toast.LENGTH_LONG).show();
							shengcheng.setVisibility(View.VISIBLE);
							shengcheng_hui.setVisibility(View.GONE);
						}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds a one-line order and posts it without setting use_voucher. The line total is the
	 * price from getPrice times the quantity read back from tvNumber, so "12.5" times 3 gives
	 * "37.5", and that same string becomes total_price.
	 */
	private void addViewLoad() {
		try {
			List<OrderDetailModel> orderDetailList = new ArrayList<OrderDetailModel>();
			OrderDetailModel mOrderDetailModel = new OrderDetailModel();
			mOrderDetailModel.setGuige_code(mDrugStoreParam.getGuige_code());
			mOrderDetailModel.setDrug_name(mDrugStoreParam.getDrug_name());
			mOrderDetailModel.setPrice(mDrugStoreParam.getPrice());
			String number = tvNumber.getText().toString();
			mOrderDetailModel.setDrug_num(number);
			// Double.toString keeps a trailing ".0" for whole results, so 10 times 2 gives "20.0".
			String allPrice = String.valueOf(Double.valueOf(mDrugStoreParam
					.getPrice()) * Integer.valueOf(number));
			mOrderDetailModel.setTotalfee(allPrice);
			mOrderDetailModel.setType_code(typeCode);
			mOrderDetailModel.setNorm_id(norm_id);
			orderDetailList.add(mOrderDetailModel);

			OrderDetailList mOrderDetailList = new OrderDetailList();
			mOrderDetailList.setOrder_detail(orderDetailList);

			// The order_detail param is the one-line list wrapped in OrderDetailList and
			// serialized to JSON by Gson.
			Gson gson = new GsonBuilder().create();
			String order_detail = gson.toJson(mOrderDetailList);

			IntegralModel mIntegralModel = new IntegralModel();
			mIntegralModel.setStore_code(mDrugStoreParam.getStore_code());
			mIntegralModel.setTotal_price(allPrice);
			// Orders placed from this screen carry an empty inquiry id.
			mIntegralModel.setInquiry_id("");
			mIntegralModel.setOrder_detail(order_detail);
			addIntegral(mIntegralModel);

		} catch (NumberFormatException e) {
			// Reached when the price or quantity text is not a number; no order is posted.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: createOrder @Description: 创建订单 @return: void @throws
	 */
	private void createOrder(String hasVour) {
		// Same order body as addViewLoad, plus use_voucher taken from the dialog choice, "1" or
		// "0".
		try {
			List<OrderDetailModel> orderDetailList = new ArrayList<OrderDetailModel>();
			OrderDetailModel mOrderDetailModel = new OrderDetailModel();
			mOrderDetailModel.setGuige_code(mDrugStoreParam.getGuige_code());
			mOrderDetailModel.setDrug_name(mDrugStoreParam.getDrug_name());
			mOrderDetailModel.setPrice(mDrugStoreParam.getPrice());
			String number = tvNumber.getText().toString();
			mOrderDetailModel.setDrug_num(number);
			String allPrice = String.valueOf(Double.valueOf(mDrugStoreParam
					.getPrice()) * Integer.valueOf(number));
			mOrderDetailModel.setTotalfee(allPrice);
			mOrderDetailModel.setType_code(typeCode);
			mOrderDetailModel.setNorm_id(norm_id);
			orderDetailList.add(mOrderDetailModel);

			OrderDetailList mOrderDetailList = new OrderDetailList();
			mOrderDetailList.setOrder_detail(orderDetailList);

			Gson gson = new GsonBuilder().create();
			String order_detail = gson.toJson(mOrderDetailList);

			IntegralModel mIntegralModel = new IntegralModel();
			mIntegralModel.setStore_code(mDrugStoreParam.getStore_code());
			mIntegralModel.setTotal_price(allPrice);
			mIntegralModel.setInquiry_id("");
			mIntegralModel.setOrder_detail(order_detail);
			mIntegralModel.setUse_voucher(hasVour);

			addIntegral(mIntegralModel);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
