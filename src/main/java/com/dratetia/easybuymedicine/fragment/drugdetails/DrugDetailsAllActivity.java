/*
 * Shows one drug's detail page: a header with the drug's name, maker, badges and collect toggle,
 * followed by a list of the stores that sell it, which can be sorted and filtered by
 * specification. onCreate reads the drug id from the launching intent, builds three list headers
 * and a floating copy of the sort and spec bar, then calls getDrugDetailData. That request's
 * success fills the header through setHeadImageView and then starts
 * getDrugSaleListDiseaseTypesData, whose response fills drugStoreListAll, creates
 * DrugSaleStoreAdapter and applies the distance order. The sort buttons, the spec dropdown
 * (ChildGridViewAdapter) and the floating bar share drugStoreListAll, normString and
 * mDrugListSymptomSelect, and each pushes a reordered or filtered store list into the same
 * adapter. Collect taps go through getCollectOperate, guarded by isCollecting, and store pages
 * opened through openNormListDrugDetails send their collect flag back through onActivityResult.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.ListViewForScrollView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.order.DrugBuyDetailsActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugSaleModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.medicine.server.rs.reqresponse.CollectResponse;
import com.dratetia.medicine.server.rs.reqresponse.DrugDetailResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 药品的详细信息
 */
public class DrugDetailsAllActivity extends AbActivity {
	private String tag = "DrugDetailsAllActivity";
	/**
	 * Static handle to the live page, set in onCreate and cleared in onDestroy only while it still
	 * points at this object, so destroying an older page does not clear a newer page's handle.
	 */
	public static DrugDetailsAllActivity instance = null;
	private Context mContext;
	// 头部
	private RadioGroup radioDruglist;
	private RadioButton radioDrugOne;
	private RadioButton radioDrugTwo;

	// 悬浮的头部
	private RadioGroup radioDruglistXf;
	private RadioButton radioDrugOneXf, radioDrugTwoXf;
	/**
	 * Floating twins of the main bar's spec button; the C variants sit inside the opened dropdown
	 * layouts and close them when tapped, and all four spec buttons are kept showing the same
	 * label.
	 */
	private Button radioDrugThree, radioDrugThreeXf, radioDrugThreeC, radioDrugThreeXfC;

	private ProgressBar loadingProgress, loadingProgressXf;
	private LinearLayout pulldownToGetmoreFooter, pulldownGetmoreFooterXf;
	private TextView pulldownToGetmore, pulldownToGetmoreXf;
	private OperateSql mOperate_sql = null;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;

	private LinearLayout details_head_layout;
	private RelativeLayout relativeActivity;
	private ImageView drugIvRx, drugIvSon, drugIvNw, drugIvImport, imCollect, drugXvIcon, im_delete;
	private TextView drugNameDetail, drugNameFactory, saleNum, tv_feature_content, tvCollect;
	private RelativeLayout relatvie_tishi, relativeCollect;

	// 收藏请求是否正在进行
	private boolean isCollecting = false;
	// 从其它页面传递过来的参数
	private String normId = "", norm = "", typeCode = "", where = "";
	private String factoryName, factoryCode;
	/**
	 * Collect flag from the detail response, where "是" means collected; it is null until
	 * setHeadImageView runs and is rewritten after each successful collect or cancel.
	 */
	private String isCollect;

	private LoadingHelper loadingHelper;
	/**
	 * Options for the spec dropdown, built on the first dropdown tap from drugSaleList with a
	 * leading "全部" entry; the same list backs both dropdown adapters, so its "select" flags
	 * persist between openings.
	 */
	private ArrayList<HashMap<String, Object>> childGridViewTypeTraitsChinese = null;// 类型
	// 销售药店
	private List<DrugStoreParam> drugStoreListAll = null;
	// 所有规格
	private List<DrugSaleModel> drugSaleList = null;
	/** 销售药店的列表 */
	private ListView druglistLeafletView;

	/**
	 * Created on the first successful sale-list response and reused afterwards; each sort and
	 * filter pushes a new data list into it.
	 */
	private DrugSaleStoreAdapter mDrugSaleStoreAdapter = null;
	private DrugDetailResponse mDrugDetailResponse;
	private CollectResponse mCollectResponse;
	/** 药品详细信息 */
	private DrugInfoModel drugInfo = null;

	private LinearLayout relative_feature;
	// 悬浮的头部
	private LinearLayout druglist_head_text_layout_view, druglist_head_text_select_layout_top;
	private LinearLayout druglist_head_text_xf_layout_main;
	// 悬浮的规格下来选择
	private ListViewForScrollView drugdetailsList_select, drugdetailsList_select_xf;
	// 悬浮的头部 选择
	private LinearLayout druglist_head_text_xf_layout, druglist_head_text_xf_layout_c;
	// 规格选择的适配器
	private ChildGridViewAdapter gridviewAdapter;
	/**
	 * Query for the sale-list request: getDrugDetailData fills in norm id, sort "1" and spec code,
	 * the sort buttons change the sort, and a dropdown tap changes the spec code.
	 */
	private DrugListSymptomSelect mDrugListSymptomSelect;
	/**
	 * Store last opened through openNormListDrugDetails; onActivityResult writes the returned
	 * collect flag onto it.
	 */
	private DrugStoreParam currentStore;
	/**
	 * Spec name used to filter stores; "全部" means no filter, and any other value must equal a
	 * store's getNorm() exactly for that store to match.
	 */
	private String normString = "全部";

	private boolean isLoadingDone = false;// 模拟当前页面返回否
											// 用于判断footer的显示，是无数据时显示，还是从详情页返回时显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drugdetailslists);
		// 设置标题
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		instance = this;
		// Passed to RequestUtils below, which supplies the params for every request on this page.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		drugStoreListAll = new ArrayList<DrugStoreParam>();
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// The overlay stays up until the detail request fails or the sale-list request finishes.
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(new LoadingHelper.LoadingListener() {

			@Override
			public void onRetryClick() {
				// Retry repeats the same two steps as the first load; with no norm id nothing is
				// sent and the overlay keeps showing loading.
				loadingHelper.ShowLoading();
				// 从上个界面传递过来的数据
				if (normId != null && !normId.equals("")) {
					mRequestUtils.setDrugDetailsRequest(normId, typeCode);
					getDrugDetailData();
				}
			}
		});
		// A missing extras bundle leaves the ids as empty strings, so no request is made; a bundle
		// lacking a key yields null for it, and a null where still counts as non-empty in
		// setHeadImageView.
		Intent intent = getIntent();
		if (intent == null) {
			Log.e(tag, "intent is null");
		} else {
			if (intent.getExtras() != null) {
				normId = intent.getExtras().getString("norm_id");
				norm = intent.getExtras().getString("norm");
				typeCode = intent.getExtras().getString("type_code");
				where = intent.getExtras().getString("where");
			}
			// 设置标题
			if (typeCode != null && typeCode.contains("BJP")) {
				setTitleText("保健品详情");
			} else {
				setTitleText(R.string.drug_detail_title);
			}
			if (mOperate_sql == null)
				mOperate_sql = OperateSql.getInstance(mContext);
			mRequestUtils = new RequestUtils(mContext, prefs);
			druglistLeafletView = (ListView) findViewById(R.id.drugdetailsList);

			// The three headers are added here, before setHeadImageView or the sale-list response
			// sets any adapter on the list.
			initHeadImage();
			// 初始化悬浮头部
			initHeadViewXF();
			// 设置监听的滑动事件
			druglistLeafletView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 当不滚动时
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 判断滚动到底部
						if (druglistLeafletView.getLastVisiblePosition() == (druglistLeafletView.getCount() - 1)) {
							// 以下是判断前个页面返回标志 还是当前页面做了所用于加载更多的判断
							if (!isLoadingDone) {// 前个页面返回 不加载更多准备
								// With isLoadingDone false the footer text is left unchanged; only
								// when it is true and stores exist does the footer switch to the
								// all-loaded message.
								isLoadingDone = false;
								return;
							} else {
								if (drugStoreListAll.size() > 0) {
									loadingProgress.setVisibility(View.GONE);
									pulldownToGetmore.setText("药品已经全部加载");
								}

							}
						}
						break;
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Position 0 is the drug header, so once it scrolls off, the floating copy of
					// the sort and spec bar replaces the in-list bar at position 1.
					if (firstVisibleItem >= 1) {
						druglist_head_text_xf_layout_main.setVisibility(View.VISIBLE);
					} else {
						druglist_head_text_xf_layout_main.setVisibility(View.GONE);
					}
				}
			});
			// Created before the detail request because that request's response fills it in.
			mDrugListSymptomSelect = new DrugListSymptomSelect();
			// 从上个界面传递过来的数据
			if (normId != null && !normId.equals("")) {
				// getDrugDetailData then asks RequestUtils for the params stored under
				// "drugDetail".
				mRequestUtils.setDrugDetailsRequest(normId, typeCode);
				getDrugDetailData();
			}
			// 列表底部 上拉加载更多
			View footview = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer, null);
			// The footer views are assigned here, before any callback uses them, because the
			// sale-list request that updates them is started only inside the detail response
			// callback.
			druglistLeafletView.addFooterView(footview);
			pulldownToGetmoreFooter = (LinearLayout) footview.findViewById(R.id.pulldown_to_getmore_footer);
			pulldownToGetmoreFooter.setVisibility(View.VISIBLE);
			loadingProgress = (ProgressBar) footview.findViewById(R.id.loadingProgress);
			pulldownToGetmore = (TextView) footview.findViewById(R.id.pulldown_to_getmore);
			loadingProgress.setVisibility(View.GONE);
			pulldownToGetmore.setText("上拉加载更多");
			// 悬浮的
			pulldownGetmoreFooterXf = (LinearLayout) findViewById(R.id.pulldown_to_getmore_footerxf);
			loadingProgressXf = (ProgressBar) findViewById(R.id.loadingProgressxf);
			pulldownToGetmoreXf = (TextView) findViewById(R.id.pulldown_to_getmorexf);
			// The floating footer stays hidden until a sale-list reload starts while the floating
			// bar is showing.
			pulldownGetmoreFooterXf.setVisibility(View.GONE);
			AppManager.addActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	// 初始化头部
	void initHeadImage() {

		// First header: name, maker, badges, monthly sales, feature text, and the collect and
		// instructions rows; setHeadImageView fills it once drugInfo arrives.
		View header1 = LayoutInflater.from(mContext).inflate(R.layout.drugdetailslists_head_text, null);
		druglistLeafletView.addHeaderView(header1);

		relative_feature = (LinearLayout) header1.findViewById(R.id.relative_feature);
		details_head_layout = (LinearLayout) header1.findViewById(R.id.details_head_layout);
		drugNameDetail = (TextView) header1.findViewById(R.id.drug_name_detail);

		drugIvRx = (ImageView) header1.findViewById(R.id.drug_iv_rx);
		drugXvIcon = (ImageView) header1.findViewById(R.id.drug_xv_icon);
		drugIvSon = (ImageView) header1.findViewById(R.id.drug_iv_son);
		drugIvNw = (ImageView) header1.findViewById(R.id.drug_iv_nw);
		drugIvImport = (ImageView) header1.findViewById(R.id.drug_iv_import);
		// 收藏
		relativeCollect = (RelativeLayout) header1.findViewById(R.id.relative_collect);
		imCollect = (ImageView) header1.findViewById(R.id.im_details_collect);
		tvCollect = (TextView) header1.findViewById(R.id.tv_collect);
		// 说明
		relativeActivity = (RelativeLayout) header1.findViewById(R.id.relative_activity);
		// 药品特点
		tv_feature_content = (TextView) header1.findViewById(R.id.tv_feature_content);

		// 生产厂商
		drugNameFactory = (TextView) header1.findViewById(R.id.drug_name_factory);
		saleNum = (TextView) header1.findViewById(R.id.sale_num);

		// An empty click listener makes the layout clickable, so taps on it are consumed here
		// instead of reaching the views beneath it.
		details_head_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		View select = LayoutInflater.from(mContext).inflate(R.layout.drugdetailslists_head_select, null);
		// Second header holds the in-list sort radios and the spec button; it sits at list
		// position 1, which setSelection(1) targets.
		druglistLeafletView.addHeaderView(select);
		// 排序和规格选择
		radioDruglist = (RadioGroup) select.findViewById(R.id.radio_druglist);
		radioDrugOne = (RadioButton) select.findViewById(R.id.druglist_content_text_one);
		radioDrugTwo = (RadioButton) select.findViewById(R.id.druglist_content_text_two);
		radioDrugThree = (Button) select.findViewById(R.id.druglist_content_text_three);
		// The C button and the dropdown container are looked up in the activity layout, not in
		// this header.
		radioDrugThreeC = (Button) findViewById(R.id.druglist_content_text_three_view);
		druglist_head_text_layout_view = (LinearLayout) findViewById(R.id.druglist_head_text_layout_view);
		druglist_head_text_select_layout_top = (LinearLayout) findViewById(R.id.druglist_head_text_select_layout_top);
		// The dropdown container stays hidden until the spec button is tapped.
		druglist_head_text_layout_view.setVisibility(View.GONE);

		drugdetailsList_select = (ListViewForScrollView) findViewById(R.id.drugdetailsList_select_view);
		druglist_head_text_layout_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		radioDruglist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Checking the floating twin fires the floating group's listener. That listener
				// checks this button again, which causes no change and no second callback, and
				// runs the same sort. This listener then hands drugStoreListAll, already reordered
				// in place and filtered by the chosen spec, to the adapter.
				if (checkedId == radioDrugOne.getId()) {
					radioDrugOneXf.setChecked(true);
					mDrugListSymptomSelect.setSort("1");
					DrugDistanceView();
				} else if (checkedId == radioDrugTwo.getId()) {
					mDrugListSymptomSelect.setSort("2");
					radioDrugTwoXf.setChecked(true);
					DrugPriceView();
				}
				// Whichever sort is chosen, an open dropdown is closed and the adapter gets the
				// sorted list filtered by normString; for the price sort this is the only adapter
				// refresh, since DrugPriceView itself only reorders.
				drugdetailsList_select.setVisibility(View.GONE);
				drugdetailsList_select_xf.setVisibility(View.GONE);
				mDrugSaleStoreAdapter.setDataList(filterByNorm(drugStoreListAll),drugInfo);
				mDrugSaleStoreAdapter.notifyDataSetChanged();
			}
		});

		radioDrugThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until the sale-list response has set drugSaleList.
				if (drugSaleList != null) {
					// Built only once; for example, two specs give three rows: "全部" (selected),
					// then each spec with its code, days of use and minimum price.
					if (childGridViewTypeTraitsChinese == null) {
						childGridViewTypeTraitsChinese = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("select", true);
						hashMap.put("norm", "全部");
						hashMap.put("guige_code", "");
						hashMap.put("use_days", "");
						hashMap.put("min_price", "");
						childGridViewTypeTraitsChinese.add(hashMap);

						for (int i = 0; i < drugSaleList.size(); i++) {
							HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
							hashMap1.put("select", false);
							hashMap1.put("norm", drugSaleList.get(i).getNorm());
							hashMap1.put("guige_code", drugSaleList.get(i).getGuige_code());
							hashMap1.put("use_days", drugSaleList.get(i).getUse_days());
							hashMap1.put("min_price", drugSaleList.get(i).getMin_price());
							childGridViewTypeTraitsChinese.add(hashMap1);
						}
					}

					// A new adapter over the same option list goes on both dropdowns, so their
					// rows and selection stay identical.
					gridviewAdapter = new ChildGridViewAdapter(mContext, childGridViewTypeTraitsChinese);
					drugdetailsList_select.setAdapter(gridviewAdapter);
					drugdetailsList_select_xf.setAdapter(gridviewAdapter);

					drugdetailsList_select.setVisibility(View.VISIBLE);
					drugdetailsList_select_xf.setVisibility(View.VISIBLE);
					druglist_head_text_layout_view.setVisibility(View.VISIBLE);
					radioDrugThree.setText(normString);
					radioDrugThreeC.setText(normString);
					radioDrugThreeXf.setText(normString);
					radioDrugThreeXfC.setText(normString);
					radioDrugThree.postInvalidate();
					radioDrugThreeC.postInvalidate();
					radioDrugThreeXfC.postInvalidate();
					radioDrugThreeXf.postInvalidate();
					// The spacer height places the dropdown just under the button: the button's
					// top on screen, minus 50 scaled by Contents.SCREEN_SCALE, minus the status
					// bar height; for example, 600 − 50×2 − 48 = 452 px.
					int[] locationTile = new int[2];
					radioDrugThree.getLocationOnScreen(locationTile);
					int titleY = locationTile[1]; // 获取y坐标
					
					//获取系统的一些信息
					android.graphics.Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					int statusBarHeight = frame.top;
					//设置偏移量
					
					druglist_head_text_select_layout_top.getLayoutParams().height = titleY - (int) (50.0F * Contents.SCREEN_SCALE) - statusBarHeight;
				}
			}
		});
		radioDrugThreeC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the in-list dropdown without changing the selected spec.
				druglist_head_text_layout_view.setVisibility(View.GONE);
			}
		});

		// Third header: a dismissible tip row, shown only when stores were found.
		View selectTi = LayoutInflater.from(mContext).inflate(R.layout.lie_tishi, null);
		druglistLeafletView.addHeaderView(selectTi);

		relatvie_tishi = (RelativeLayout) selectTi.findViewById(R.id.relatvie_tishi);
		im_delete = (ImageView) selectTi.findViewById(R.id.im_delete);
		im_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relatvie_tishi.setVisibility(View.GONE);
			}
		});
		// 收藏操作

		relativeCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isCollecting blocks further taps while a collect request is out. It is cleared
				// when the request finishes. This handler needs
				// setHeadImageView to have run first, since isCollect and drugInfo come from the
				// detail response.
				if (!isCollecting) {
					// The flag is raised only when there is a norm id to send; otherwise no
					// request goes out and taps stay enabled.
					isCollecting = drugInfo.getNorm_id() != null && !drugInfo.getNorm_id().equals("");
					// 是否收藏
					if (isCollect.equals("是")) {
						// When collected ("是"), the tap sends behavior "3"; otherwise it sends
						// "0". getCollectOperate reads the same code back to decide the final icon
						// and text.
						imCollect.setImageResource(R.drawable.yi_collect);
						if (drugInfo.getNorm_id() != null && !drugInfo.getNorm_id().equals("")) {
							mRequestUtils.setDrugCollectOperation(drugInfo.getNorm_id(), "3", 0, "");
							getCollectOperate();
						}
					} else {
						imCollect.setImageResource(R.drawable.im_collect);
						if (drugInfo.getNorm_id() != null && !drugInfo.getNorm_id().equals("")) {
							mRequestUtils.setDrugCollectOperation(drugInfo.getNorm_id(), "0", 0, "");
							getCollectOperate();
						}
					}
				}
			}
		});

		drugNameFactory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the maker page with request code 3, the same code the store page uses, so
				// onActivityResult handles returns from both.
				factoryName = drugInfo.getPharmaceutical_factory();
				factoryCode = drugInfo.getFactory_code();
				Intent intent = new Intent(mContext, FactoryInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("factory_name", factoryName);
				bundle.putString("factory_code", factoryCode);
				bundle.putString("where", "drugdetails");
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});
		relativeActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the instructions only for a non-empty norm id, and passes the Chinese or
				// Western medicine type along with it.
				String norm_id = drugInfo.getNorm_id();
				if (!"".equals(norm_id)) {
					Intent intent = new Intent(mContext, DrugDetailExplainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("norm_id", norm_id);
					bundle.putString("TraditionaChineseMedicine", drugInfo.getTraditiona_chinese_medicine());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Sorts drugStoreListAll in place by ascending price parsed with Float.valueOf; for example,
	 * "12.5" and "9.8" become 9.8 then 12.5, and a price that cannot be parsed throws
	 * NumberFormatException. It leaves the adapter alone, so callers push the result.
	 */
	private void DrugPriceView() {

		if (!drugStoreListAll.isEmpty()) {
			Collections.sort(drugStoreListAll, new Comparator<DrugStoreParam>() {
				@Override
				public int compare(DrugStoreParam lhs, DrugStoreParam rhs) {
					String priceOne = lhs.getPrice();
					String priceTwo = rhs.getPrice();
					return Float.compare(Float.valueOf(priceOne), Float.valueOf(priceTwo));
				}
			});
		}

	}

	/**
	 * Returns the list itself for "全部"; otherwise returns a new list of the stores whose getNorm()
	 * equals normString, which may be empty.
	 */
	private List<DrugStoreParam> filterByNorm(List<DrugStoreParam> list) {
		if ("全部".equals(normString)) {
			return list;
		}
		List<DrugStoreParam> tempList = new ArrayList<DrugStoreParam>();
		for (int i = 0; i < list.size(); i++) {
			if (normString.equals(list.get(i).getNorm())) {
				tempList.add(list.get(i));
			}
		}
		return tempList;
	}

	/**
	 * Builds the default order: cheapest store first, then the rest by ascending distance. Sorting
	 * the subList view also reorders drugStoreListAll itself, while disSortList is a separate copy
	 * handed to the adapter without the spec filter. An empty list leaves the adapter untouched.
	 */
	private void DrugDistanceView() {
		List<DrugStoreParam> disSortList = new ArrayList<DrugStoreParam>();
		if (!drugStoreListAll.isEmpty()) {
			Collections.sort(drugStoreListAll, new Comparator<DrugStoreParam>() {
				@Override
				public int compare(DrugStoreParam lhs, DrugStoreParam rhs) {
					String priceOne = lhs.getPrice();
					String priceTwo = rhs.getPrice();
					return Float.compare(Float.valueOf(priceOne), Float.valueOf(priceTwo));
				}
			});
			disSortList.add(drugStoreListAll.get(0));
			if (drugStoreListAll.size() > 1) {
				// 价格最低的药店之后的其余药店按距离排序
				List<DrugStoreParam> tempList = drugStoreListAll.subList(1, drugStoreListAll.size());

				Collections.sort(tempList, new Comparator<DrugStoreParam>() {
					@Override
					public int compare(DrugStoreParam lhs, DrugStoreParam rhs) {
						Integer distanceOne = lhs.getDistance();
						Integer distanceTwo = rhs.getDistance();
						return distanceOne.compareTo(distanceTwo);
					}
				});
				disSortList.addAll(tempList);
				// 标记距离最近的药店
				int disOne = disSortList.get(0).getDistance();
				int disTwo = disSortList.get(1).getDistance();
				if (disOne > disTwo) {
					disSortList.get(1).setIs_min_distance("yes");
				} else {
					disSortList.get(0).setIs_min_distance("yes");
				}
			}
			// 更改适配器
			mDrugSaleStoreAdapter.setDataList(disSortList,drugInfo);
			mDrugSaleStoreAdapter.notifyDataSetChanged();
		}
	}

	// 初始化比较复杂的头部试图
	void initHeadViewXF() {
		// 悬浮的头部
		druglist_head_text_xf_layout_main = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_main);
		druglist_head_text_xf_layout = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout);
		druglist_head_text_xf_layout_c = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_c);

		// The floating bar and its opened spec layout start hidden; onScroll shows the bar once
		// the drug header scrolls away.
		druglist_head_text_xf_layout_main.setVisibility(View.GONE);
		druglist_head_text_xf_layout_c.setVisibility(View.GONE);
		radioDruglistXf = (RadioGroup) findViewById(R.id.radio_xf_druglist);
		druglist_head_text_xf_layout_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		druglist_head_text_xf_layout_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		radioDrugOneXf = (RadioButton) findViewById(R.id.druglist_xf_content_text_one);
		radioDrugTwoXf = (RadioButton) findViewById(R.id.druglist_xf_content_text_two);
		radioDrugThreeXf = (Button) findViewById(R.id.druglist_xf_content_text_three);
		radioDrugThreeXfC = (Button) findViewById(R.id.druglist_xf_content_text_three_c);

		drugdetailsList_select_xf = (ListViewForScrollView) findViewById(R.id.drugdetailsList_select_xf);
		// Mirrors the main bar: checking the main twin runs that bar's listener, which sorts and
		// refreshes the adapter, and then this listener makes its own sort call as well.
		radioDruglistXf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radioDrugOneXf.getId()) {
					radioDrugOne.setChecked(true);
					mDrugListSymptomSelect.setSort("1");
					DrugDistanceView();
				} else if (checkedId == radioDrugTwoXf.getId()) {
					mDrugListSymptomSelect.setSort("2");
					radioDrugTwo.setChecked(true);
					DrugPriceView();
				}

			}
		});

		// Same one-time option build as the in-list spec button, but it opens the floating spec
		// layout and does not compute a spacer height.
		radioDrugThreeXf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drugSaleList != null) {
					if (childGridViewTypeTraitsChinese == null) {
						childGridViewTypeTraitsChinese = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("select", true);
						hashMap.put("norm", "全部");
						hashMap.put("guige_code", "");
						hashMap.put("use_days", "");
						hashMap.put("min_price", "");
						childGridViewTypeTraitsChinese.add(hashMap);

						for (int i = 0; i < drugSaleList.size(); i++) {
							HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
							hashMap1.put("select", false);
							hashMap1.put("norm", drugSaleList.get(i).getNorm());
							hashMap1.put("guige_code", drugSaleList.get(i).getGuige_code());
							hashMap1.put("use_days", drugSaleList.get(i).getUse_days());
							hashMap1.put("min_price", drugSaleList.get(i).getMin_price());
							childGridViewTypeTraitsChinese.add(hashMap1);
						}
					}

					gridviewAdapter = new ChildGridViewAdapter(mContext, childGridViewTypeTraitsChinese);
					drugdetailsList_select.setAdapter(gridviewAdapter);
					drugdetailsList_select_xf.setAdapter(gridviewAdapter);
					drugdetailsList_select.setVisibility(View.VISIBLE);
					drugdetailsList_select_xf.setVisibility(View.VISIBLE);
					druglist_head_text_xf_layout_c.setVisibility(View.VISIBLE);
					radioDrugThree.setText(normString);
					radioDrugThreeC.setText(normString);
					radioDrugThreeXf.setText(normString);
					radioDrugThreeXfC.setText(normString);
					radioDrugThree.postInvalidate();
					radioDrugThreeC.postInvalidate();
					radioDrugThreeXfC.postInvalidate();
					radioDrugThreeXf.postInvalidate();
				}
			}
		});
		radioDrugThreeXfC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapses the floating spec layout back to the plain floating bar and keeps the
				// bar visible.
				druglist_head_text_xf_layout_c.setVisibility(View.GONE);
				druglist_head_text_xf_layout.setVisibility(View.VISIBLE);
				druglist_head_text_xf_layout_main.setVisibility(View.VISIBLE);
			}
		});
	}

	// 刷新头部的数据
	void setHeadImageView() {
		// Does nothing until the detail response has set drugInfo; badge values that match none of
		// the cases below keep the layout's defaults.
		if (drugInfo != null) {
			// 药品名称
			String drugNameSame = drugInfo.getDrug_name();
			drugNameDetail.setText(drugNameSame);
			// 月销量
			String saleNumber = drugInfo.getSales_volume();
			// An empty sales volume is shown as "0".
			saleNum.setText(saleNumber.equals("") ? "0" : saleNumber);
			// 生产厂家
			String pharmaceuticalFactory = drugInfo.getPharmaceutical_factory();
			drugNameFactory.setText(pharmaceuticalFactory);

			String sign = drugInfo.getSign();
			// An empty sign hides the whole feature row.
			if ("".equals(sign)) {
				relative_feature.setVisibility(View.GONE);
			} else {
				tv_feature_content.setText(drugInfo.getSign());
			}

			// 药品类型
			String drugPrescription = drugInfo.getPrescription();
			// Exactly "RX" shows the Rx badge and any value containing "OTC" shows the OTC badge.
			if (drugPrescription.equals("RX")) {
				drugIvRx.setImageResource(R.drawable.drug_rx);
			} else if (drugPrescription.contains("OTC")) {
				drugIvRx.setImageResource(R.drawable.drug_otc);
			}

			// 中西药
			String traditionaChineseMedicine = drugInfo.getTraditiona_chinese_medicine();
			if (traditionaChineseMedicine.equals("西药")) {
				drugXvIcon.setImageResource(R.drawable.drug_western);
			} else if (traditionaChineseMedicine.equals("中成药")) {
				drugXvIcon.setImageResource(R.drawable.drug_china);
			} else if (traditionaChineseMedicine.equals("保健品")) {
				drugXvIcon.setImageResource(R.drawable.drug_bjp);
				// Health products hide these three badges, and the later checks only set images or
				// hide views, so the badges stay hidden.
				drugIvRx.setVisibility(View.GONE);
				drugIvSon.setVisibility(View.GONE);
				drugIvNw.setVisibility(View.GONE);
			}
			String drugSon = drugInfo.getIs_child();
			if (drugSon.equals("是")) {
				drugIvSon.setImageResource(R.drawable.drug_son);
			} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
				drugIvSon.setVisibility(View.GONE);
			}
			if (drugInfo.getManufacture().equals("进口")) {
				drugIvImport.setImageResource(R.drawable.jin_kou);
			} else {
				drugIvImport.setVisibility(View.GONE);
			}
			String exterior = drugInfo.getExterior();
			if (exterior.equals("是")) {
				drugIvNw.setImageResource(R.drawable.drug_wai);
			} else if (exterior.equals("否")) {
				drugIvNw.setVisibility(View.GONE);
			}
			// Kept so the collect button can choose between collect and cancel.
			isCollect = drugInfo.getIs_collect();
			if (isCollect.equals("是")) {
				imCollect.setImageResource(R.drawable.yi_collect);
				tvCollect.setText("取消收藏");
			}else {
				imCollect.setImageResource(R.drawable.im_collect);
				tvCollect.setText("收藏");
			}
			// When the page was opened with a where value, or with none (null), the spec is fixed
			// to the incoming norm: all four spec buttons show it and stop taking clicks.
			if (!"".equals(where)) {
				radioDrugThree.setText(norm);
				radioDrugThreeC.setText(norm);
				radioDrugThreeXf.setText(norm);
				radioDrugThreeXfC.setText(norm);
				radioDrugThree.postInvalidate();
				radioDrugThreeC.postInvalidate();
				radioDrugThreeXfC.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				radioDrugThree.setClickable(false);
				radioDrugThreeC.setClickable(false);
				radioDrugThreeXf.setClickable(false);
				radioDrugThreeXfC.setClickable(false);
			}
			// Leaves the list without an adapter; the sale-list response sets DrugSaleStoreAdapter
			// when it first creates it.
			druglistLeafletView.setAdapter(null);
		}
	}

	// 操作收藏
	public void getCollectOperate() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			// With no network no callback will run, so the flag is cleared here to re-enable taps.
			isCollecting = false;
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("operateCollectDrug");
			LogE("药品收藏操作的接口 ====" + mMap);
			// onFinish clears isCollecting whether the request succeeded or failed.
			HttpUtils.post(NetworkManager.Uri_OperateCollectDrug, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// Progress blocks the screen while the request runs; both onFailure and
					// onFinish dismiss it.
					LoadingUtil.showLoading(mContext, "加载中...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingUtil.dismiss();
					isCollecting = false;
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					LogE("response  =  " + arg3);
					LoadingUtil.dismiss();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						mCollectResponse = JSONUtils.fromJson(json, new TypeToken<CollectResponse>() {
						});
						int rescode = mCollectResponse.getRescode();
						String msg = mCollectResponse.getMsg();
						// Only rescode 200 with msg "ok" updates the collect state; any other
						// reply leaves the icon as the tap set it, and onFinish re-enables taps.
						if (rescode == 200 && msg.equals("ok")) {
							// 允许再次发起收藏请求
							isCollecting = false;
							// The behavior code is read back from RequestUtils, where the tap
							// handler stored it before sending.
							String collection_behavior = mRequestUtils.getDrugCollectOperation()
									.getCollection_behavior();
							if (collection_behavior.equals("0")) {
								Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
								isCollect = "是";
								imCollect.setImageResource(R.drawable.yi_collect);
								tvCollect.setText("取消收藏");
							} else if (collection_behavior.equals("3")) {
								Toast.makeText(mContext, "取消收藏！", Toast.LENGTH_SHORT).show();
								isCollect = "否";
								imCollect.setImageResource(R.drawable.im_collect);
								tvCollect.setText("收藏");
								
							} else {
								Toast.makeText(mContext, "加载失败！", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is shared by the maker page and the store page; with no result data
		// nothing changes.
		if (requestCode == 3) {
			if (data == null) {
				return;
			}
			// currentStore is set only by openNormListDrugDetails.
			currentStore.setIs_collect(data.getStringExtra("is_collect"));
		}
	}

	/**
	 * Remembers the chosen store so its collect flag can be updated on return, then opens the
	 * purchase page with the store and drug info as serializable extras.
	 */
	public void openNormListDrugDetails(DrugStoreParam mDrugStoreParam, DrugInfoModel drugInfo) {
		this.currentStore = mDrugStoreParam;
		Intent intent = new Intent(mContext, DrugBuyDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DrugStoreParam", mDrugStoreParam);
		bundle.putSerializable("DrugInfoModel", drugInfo);
		bundle.putString("typeCode", "");
		intent.putExtras(bundle);
		startActivityForResult(intent, 3);
	}

	/**
	 * 请求 药的详细信息
	 */
	public void getDrugDetailData() {
		// With no network only a toast is shown, and the loading overlay stays up.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("drugDetail");
			LogE("药品详情上传   " + mMap);
			HttpUtils.post(NetworkManager.Uri_DrugDetail, mMap, new AsyncHttpResponseHandler() {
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
					// On failure the overlay switches to the retry view whose listener was set in
					// onCreate.
					loadingHelper.ShowFailure();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						LogE("药品详情接口   " + json);
						mDrugDetailResponse = JSONUtils.fromJson(json, new TypeToken<DrugDetailResponse>() {
						});
						int rescode = mDrugDetailResponse.getRescode();
						String msg = mDrugDetailResponse.getMsg();
						if (rescode == 200) {
							// A rescode of 200 with a msg other than "ok" is ignored without
							// notice; other codes show the server's message.
							if (msg.equals("ok")) {
								// 获取基本信息
								drugInfo = mDrugDetailResponse.getDrugInfo();
								// drugInfo must be set before this call and before the sale query,
								// which takes its norm id and spec code from it.
								setHeadImageView();
								// 查询其中一种规格下的全部销售药店
								mDrugListSymptomSelect.setNorm_id(drugInfo.getNorm_id());
								mDrugListSymptomSelect.setSort("1");// 默认是距离
																	// 按照距离排序
								mDrugListSymptomSelect.setGuige_code(drugInfo.getGuige_code());
								// The query is stored in RequestUtils first;
								// getDrugSaleListDiseaseTypesData reads it back under
								// "drugSaleInfo".
								mRequestUtils.setDrugSaleListRequest(mDrugListSymptomSelect);
								getDrugSaleListDiseaseTypesData();
							}
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 查询药品全部规格的销售药店信息
	 */
	private void getDrugSaleListDiseaseTypesData() {
		// With no network the overlay keeps showing loading and the footer is not touched.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("drugSaleInfo");
			LogE("药品的销售药店列表 上行   = " + mMap);
			HttpUtils.post(NetworkManager.Uri_DrugSaleInfo, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					if (mDrugSaleStoreAdapter != null) {
						// On a reload with an adapter already present: if the floating bar is
						// hidden, the visible list is emptied; otherwise the floating footer shows
						// the loading text. The main footer shows it in both cases.
						if (druglist_head_text_xf_layout_main.getVisibility() == View.GONE) {
							ArrayList<DrugStoreParam> drugStoreList = new ArrayList<DrugStoreParam>();
							mDrugSaleStoreAdapter.setDataList(drugStoreList,drugInfo);
							mDrugSaleStoreAdapter.notifyDataSetChanged();
						} else {
							pulldownGetmoreFooterXf.setVisibility(View.VISIBLE);
							loadingProgressXf.setVisibility(View.VISIBLE);
							pulldownToGetmoreXf.setText("销售药店加载中...");
						}
					}
					loadingProgress.setVisibility(View.VISIBLE);
					pulldownToGetmore.setText("销售药店加载中...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Sets the footers from the final store count: with none, the floating bar and
					// tip are hidden; with some, both footers are hidden and the tip is shown.
					if (drugStoreListAll.size() == 0) {
						loadingProgress.setVisibility(View.GONE);
						pulldownToGetmore.setText("附近没有药店销售此产品");

						pulldownGetmoreFooterXf.setVisibility(View.GONE);
						loadingProgressXf.setVisibility(View.GONE);
						pulldownToGetmoreXf.setText("附近没有药店销售此产品");
						druglist_head_text_xf_layout_main.setVisibility(View.GONE);
						relatvie_tishi.setVisibility(View.GONE);
					} else if (drugStoreListAll.size() > 0) {
						loadingProgress.setVisibility(View.GONE);
						pulldownToGetmore.setText("药店已经全部加载");
						pulldownGetmoreFooterXf.setVisibility(View.GONE);
						loadingProgressXf.setVisibility(View.GONE);
						pulldownToGetmoreXf.setText("药店已经全部加载");
						pulldownToGetmoreFooter.setVisibility(View.GONE);
						relatvie_tishi.setVisibility(View.VISIBLE);
					} else {
						loadingProgress.setVisibility(View.GONE);
						pulldownToGetmore.setText("加载失败");
					}
					loadingHelper.HideLoading(View.GONE);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					// Shows the exception text; the footers are then set from whatever
					// drugStoreListAll already holds.
					Toast.makeText(mContext, arg3.toString(), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2, "UTF-8");
						LogE("药品的销售药店列表 response  =  " + json);
						DrugDetailResponse mDrugDetailResponse = JSONUtils.fromJson(json,
								new TypeToken<DrugDetailResponse>() {
								});
						int rescode = mDrugDetailResponse.getRescode();
						String msg = mDrugDetailResponse.getMsg();
						if (rescode == 200 && msg.equals("ok")) {
							// 全部规格
							drugSaleList = mDrugDetailResponse.getDrugSaleList();
							// drugSaleList is kept for the spec dropdown, which builds its options
							// from it on the first tap.
							List<DrugStoreParam> drugStoreList = mDrugDetailResponse.getDrugStoreList();
							// 首次创建销售药店的适配器
							if (mDrugSaleStoreAdapter == null) {
								mDrugSaleStoreAdapter = new DrugSaleStoreAdapter(mContext);
								druglistLeafletView.setAdapter(mDrugSaleStoreAdapter);
							}
							if (drugStoreListAll != null) {
								// Appends this response's stores, so drugStoreListAll grows with
								// each successful response and is shown unsorted until
								// DrugDistanceView runs below.
								drugStoreListAll.addAll(drugStoreList);
								mDrugSaleStoreAdapter.setDataList(drugStoreListAll,drugInfo);
								mDrugSaleStoreAdapter.notifyDataSetChanged();
							}
							if (drugStoreListAll.size() > 0) {
								relatvie_tishi.setVisibility(View.VISIBLE);
								druglistLeafletView.setVisibility(View.VISIBLE);
								loadingHelper.HideLoading(View.GONE);
								// If the floating bar is up, the list jumps to position 1, the
								// in-list sort bar, so the new results start at the top.
								if (druglist_head_text_xf_layout_main.getVisibility() == View.VISIBLE) {
									druglistLeafletView.setSelection(1);
								}
								// Applies the default cheapest-then-nearest order and marks the
								// nearest store, matching the sort "1" sent in the query.
								DrugDistanceView();
							} else {
								relatvie_tishi.setVisibility(View.GONE);
								loadingHelper.ShowTextData("附近没有药店销售此产品");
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
	 * 规格选择列表的适配器
	 */
	class ChildGridViewAdapter extends BaseAdapter {
		/**
		 * The shared option list; each entry holds select, norm, guige_code, use_days and
		 * min_price.
		 */
		private ArrayList<HashMap<String, Object>> childGridView;
		private Context context;

		ChildGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> childGridViewTypeTraits) {
			this.context = context;
			childGridView = childGridViewTypeTraits;
		}

		@Override
		public int getCount() {
			return childGridView != null ? childGridView.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call but replaced by the tagged holder when a view is
			// recycled.
			ListItemView listItemView = new ListItemView();
			/** 自定义视图 */
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.drugdetails_select_item, null);
				listItemView.relative_item = (RelativeLayout) convertView.findViewById(R.id.relative_item);
				listItemView.tv_item_norm = (TextView) convertView.findViewById(R.id.tv_item_norm);
				listItemView.tv_item_tian = (TextView) convertView.findViewById(R.id.tv_item_tian);
				listItemView.tv_item_yuan = (TextView) convertView.findViewById(R.id.tv_item_yuan);
				listItemView.tv_item_start = (TextView) convertView.findViewById(R.id.tv_item_start);
				listItemView.im_item_selected = (ImageView) convertView.findViewById(R.id.im_item_selected);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Selected rows use blue text and the selected icon; other rows use grey text and the
			// transparent icon.
			boolean isCheck = Boolean.valueOf(childGridView.get(position).get("select").toString());
			if (isCheck == false) {
				listItemView.im_item_selected.setImageResource(R.drawable.druglist_right_selected_tm);
				listItemView.tv_item_norm.setTextColor(Color.rgb(0x33, 0x33, 0x33));
				listItemView.tv_item_tian.setTextColor(Color.rgb(0x99, 0x99, 0x99));
				listItemView.tv_item_start.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			} else {
				listItemView.tv_item_norm.setTextColor(Color.rgb(0x00, 0x99, 0xff));
				listItemView.tv_item_tian.setTextColor(Color.rgb(0x00, 0x99, 0xff));
				listItemView.tv_item_start.setTextColor(Color.rgb(0x00, 0x99, 0xff));
				listItemView.im_item_selected.setImageResource(R.drawable.druglist_right_selected);
			}
			String norm = childGridView.get(position).get("norm").toString();
			// The "全部" row hides the start label.
			if (norm.equals("全部")) {
				listItemView.tv_item_start.setVisibility(View.GONE);
			}
			listItemView.tv_item_norm.setText(norm);
			String use_days = childGridView.get(position).get("use_days").toString();
			if (use_days.equals("")) {
				listItemView.tv_item_tian.setText("");
			} else {
				// For example, use_days "30" shows "约使用30天"; an empty days or price value leaves
				// that text blank.
				listItemView.tv_item_tian.setText("约使用" + use_days + "天");
			}
			String min_price = childGridView.get(position).get("min_price").toString();
			if (min_price.equals("")) {
				listItemView.tv_item_yuan.setText("");
			} else {
				listItemView.tv_item_yuan.setText(min_price);
			}
			// 点击事件 自定义监听器
			listItemView.relative_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String norm = childGridView.get(position).get("norm").toString();
					String guige_code = childGridView.get(position).get("guige_code").toString();
					// Tapping the current spec does nothing; otherwise exactly one row becomes
					// selected, normString and all four spec labels change, and the query's spec
					// code is set.
					if (normString.equals(norm)) {
						return;
					}
					for (int i = 0; i < childGridView.size(); i++) {
						if (position == i) {
							childGridView.get(position).put("select", true);
							normString = norm;
							radioDrugThree.setText(normString);
							radioDrugThreeC.setText(normString);
							radioDrugThreeXf.setText(normString);
							radioDrugThreeXfC.setText(normString);
							radioDrugThree.postInvalidate();
							radioDrugThreeC.postInvalidate();
							radioDrugThreeXfC.postInvalidate();
							radioDrugThreeXf.postInvalidate();
							mDrugListSymptomSelect.setGuige_code(guige_code);
						} else {
							childGridView.get(i).put("select", false);
						}
					}
					notifyDataSetChanged(); // 数据更新，重新为控件赋值。
					druglist_head_text_xf_layout_c.setVisibility(View.GONE);
					// Filters the stores by the tapped spec, or shows all of them for "全部"; the
					// filtered copy keeps drugStoreListAll's current order.
					if (!"全部".equals(norm)) {
						List<DrugStoreParam> tempList = new ArrayList<DrugStoreParam>();
						for (int i = 0; i < drugStoreListAll.size(); i++) {
							DrugStoreParam mDrParam = drugStoreListAll.get(i);
							if (norm.equals(mDrParam.getNorm())) {
								tempList.add(mDrParam);
							}
						}
						mDrugSaleStoreAdapter.setDataList(tempList,drugInfo);
					} else {
						mDrugSaleStoreAdapter.setDataList(drugStoreListAll,drugInfo);
					}
					mDrugSaleStoreAdapter.notifyDataSetChanged();
					// Closes both dropdowns and the in-list dropdown container.
					drugdetailsList_select.setVisibility(View.GONE);
					drugdetailsList_select_xf.setVisibility(View.GONE);
					druglist_head_text_layout_view.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

		/**
		 * View holder stored as the row's tag, so recycled rows skip findViewById.
		 */
		public final class ListItemView { // 自定义控件集合
			public RelativeLayout relative_item;
			public TextView tv_item_norm;
			public TextView tv_item_tian;
			public TextView tv_item_yuan;
			public TextView tv_item_start;
			public ImageView im_item_selected;
		}

	}

}
