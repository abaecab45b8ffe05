package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.BounceListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.CustomerServicesDialog;
import com.dratetia.easybuymedicine.view.DrugShopCar;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugTypeModel;
import com.dratetia.medicine.server.rs.reqresponse.DrugResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择的某一个典型症状后 展示的数据 listview
 */
public class DrugListActivity extends AbActivity {

	/**
	 * Public static handle that onCreate sets to this activity; onDestroy does not reset it, so
	 * after the screen closes it still points at the finished instance.
	 */
	public static DrugListActivity instance;

	private String TAG = "DrugListActivity";
	private Context mContext;

	private NetworkManager mNetword;

	/**
	 * The "app_share" preferences, opened in private mode; besides going to RequestUtils,
	 * getSymptomMedicineTypeData reads the stored user id, token, longitude and latitude from
	 * them.
	 */
	private SharedPreferences prefs;
	private RequestUtils mRequestUtils;
	private LoadingHelper loadingHelper;

	/**
	 * radioDrugOne and radioDrugTwo set sort "0" and "1" in the symptom header, the BJP pair do
	 * the same in the BJP/RXK header, and radioDrugThree is a plain Button that opens or closes
	 * the filter panel.
	 */
	private RadioButton radioDrugOne, radioDrugTwo,radioDrugOneBJP,radioDrugTwoBJP;
	private Button radioDrugThree;

	/**
	 * druglistHeadTextXfLayout is the floating header the scroll listener shows once the first
	 * list row has scrolled off; druglistHeadTextXfLayoutC is the cover behind the floating filter
	 * panel, which grows to almost full screen while that panel is open and shrinks back to 91 *
	 * SCREEN_SCALE pixels when it closes.
	 */
	private LinearLayout druglistHeadTextXfLayout, druglistHeadTextXfLayoutC;

	/**
	 * Two load-more footers exist: the plain one is added to the list as a footer view, and the Xf
	 * one sits in the activity layout under the floating header, where it is used while the list
	 * is scrolled down.
	 */
	private LinearLayout pulldownGetmoreFooter, pulldownGetmoreFooterXf;
	private ProgressBar loadingProgress, loadingProgressXf;
	private TextView pulldownToGetmore, pulldownToGetmoreXf;

	private RadioGroup radioDruglistCW, radioDruglist, radioDruglistCWXf,
			radioDruglistXf, radioDruglistBjp;
	private RadioButton druglist_content_text_c, druglist_content_text_w,
			druglist_content_text_c_xf, druglist_content_text_w_xf,
			radioDrugOneXF, radioDrugTwoXF;

	private Button radioDrugThreeXF, radioDrugThreeXFC;

	private LinearLayout druglist_head_text_select_layout_top,
			druglist_head_text_select_layout, druglist_head_text_right_layout,
			druglist_head_text_xf_layout_main;
	private LinearLayout druglist_head_text_xf_select_layout;
	private RelativeLayout relativeShopCar;// 购物车
	private TextView tvNumber;// 购物车中的数量

	private Button druglist_content_text_three_s, druglist_select_td_reset,
			druglist_select_td_ok, druglist_select_xf_td_reset,
			druglist_select_xf_td_ok;
	/**
	 * The td, qi and cd tabs switch the panel's right side between the nosology list, the three
	 * enterprise rows and the dosage-form list; the xf names are the same tabs in the floating
	 * panel, and both sets read and write the single td_qi_cd field.
	 */
	private Button bt_item_td, bt_item_qi, bt_item_cd, bt_item_xf_td,bt_item_xf_qi,bt_item_xf_cd;

	private ListView druglist_item_right_listview, druglist_item_xf_right_listview,druglist_item_right_dosage,druglist_item_xf_right_dosage;
	private LinearLayout druglist_item_right_qiyelayout,druglist_item_xf_right_qiyelayout;
	/**
	 * The three enterprise rows in each panel set childTypeTraitsSelectQI to "不限企业", "国产知名" and
	 * "进口知名", which the ok handlers turn into famous "0", "1" and "2"; every row click repaints
	 * all six rows so that both panels show the same choice.
	 */
	private RelativeLayout relative_item_qy1, relative_item_qy2,relative_item_qy3,relative_item_xf_qy1,relative_item_xf_qy2,relative_item_xf_qy3;
	private ImageView im_item_qy1, im_item_qy2,im_item_qy3, im_item_xf_qy1, im_item_xf_qy2,im_item_xf_qy3;
	private TextView tv_item_qy1, tv_item_qy2,tv_item_qy3,tv_item_xf_qy1,tv_item_xf_qy2,tv_item_xf_qy3;

    /**
     * The main drug list; initHeadImage adds its header views and its footer, and the adapter is
     * only attached once the first drug-list reply succeeds.
     */
    private BounceListView firstcategory;
	private RelativeLayout relativeSymptom;
	private TextView symptomTxt;

	private LinearLayout linearXf,headitem;

	/**
	 * Order matters here: the cart badge and list views are found before initHeadImage, which uses
	 * firstcategory and relativeShopCar, and initHeadImage runs before initHeadViewXF, whose field
	 * values overwrite some that initHandSelect set. The two requests are only sent at the end,
	 * after every view the reply handlers touch has been assigned. When the activity gets no
	 * intent, only an error is logged, and none of the list, header or footer views are set up.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.druglist);
		// 返回
		RelativeLayout back = (RelativeLayout)findViewById(R.id.drugBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView drug_tv_title = (TextView) findViewById(R.id.drug_tv_title);
		// 客服中心
		TextView crustom = (TextView)findViewById(R.id.crustom);
		crustom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrugListActivity.this,CustomerServicesDialog.class);
				startActivity(intent);
				}
			});
		mContext = this;
		instance = this;
		mNetword = new NetworkManager(mContext);
		prefs = getSharedPreferences("app_share",
				Context.MODE_PRIVATE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		// Both query objects start out empty; mDrugListSymptom is replaced by the intent extra
		// when one is supplied, and mDrugListSymptomThis is later pointed at that same object
		// whenever a filter panel opens.
		mDrugListSymptomThis = new DrugListSymptomSelect();
		mDrugListSymptom = new DrugListSymptomSelect();
		mDrugListData = new ArrayList<DrugInfoModel>();
		// 获取或者初始化LoadingHeper对象
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// The loading overlay stays up until the first page is handled; the drug-list handlers
		// hide it, replace it with a failure or empty page, or leave it in place.
		loadingHelper.ShowLoading();
		// 添加LoadingHeper监听
		loadingHelper.SetListener(new LoadingHelper.LoadingListener() {

			@Override
			public void onRetryClick() {
				loadingHelper.ShowLoading();
				if (mDrugListSymptom != null) {
					typeCode = mDrugListSymptom.getType_code();
					if (!typeCode.contains("BJP")
							&& !typeCode.contains("RXK")) {
						getSymptomMedicineTypeData(typeCode);
					}
					mRequestUtils.setDrugListRequest(mDrugListSymptom);
					getDrugListDiseaseTypesData(false);
				}
			}
		});

		Intent intent = getIntent();
		if (intent == null) {
			Log.e(TAG,"intent is null");
		} else {
			if (intent.getExtras() != null) {
				// The serialized query under "DrugListSymptom" replaces the default empty one;
				// with no extras at all the default object stays and its getters decide the title
				// and type code.
				mDrugListSymptom = (DrugListSymptomSelect) intent.getExtras()
						.getSerializable("DrugListSymptom");
			}
			// The title uses otcname when it is non-null and non-empty, and falls back to the type
			// name otherwise.
			if (mDrugListSymptom.getOtcname() != null
					&& !mDrugListSymptom.getOtcname().equals("")) {
				drug_tv_title.setText(mDrugListSymptom.getOtcname());
			} else {
				drug_tv_title.setText(mDrugListSymptom
						.getTypeName());
			}
			firstcategory = (BounceListView) findViewById(R.id.drugList);
			relativeShopCar = (RelativeLayout) findViewById(R.id.relative_shop_car);
			tvNumber = (TextView) findViewById(R.id.tv_number_shop);
			// 初始化添加一次购物车总计
			ArrayList<DrugShopCar> carts = new Select().from(DrugShopCar.class)
					.execute();
			tvNumber.setText(carts.size() + "");
			// initHeadImage needs firstcategory and relativeShopCar to be found first;
			// initHeadViewXF then assigns the floating views that the header listeners refer to
			// when they later run.
			initHeadImage();
			initHeadViewXF();


			firstcategory.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
					switch (scrollState) {
						case SCROLL_STATE_IDLE: // 当不滚动时
							// ListView.getCount includes header and footer views, so this test is
							// true when the load-more footer is the last visible item, not just
							// the last drug row.
							if (firstcategory.getLastVisiblePosition() == firstcategory.getCount() - 1) { // 判断滚动到底部

								// isLoadingDone is claimed before the request goes out, so further
								// idle events at the bottom do nothing until a reply or failure
								// releases it. data_sign moves to the next page, for example from
								// 1 to 2, and rush = true makes the reply append rather than
								// replace.
								if (!isLoadingDone) {
									isLoadingDone = true;
									mDrugListSymptom.setData_sign(mDrugListSymptom
											.getData_sign() + 1);
									mRequestUtils.setDrugListRequest(mDrugListSymptom);
									getDrugListDiseaseTypesData(true);
								} else {
									// When paging has ended and rows exist, reaching the bottom
									// again only shows the all-loaded footer text.
									if(mDrugListData.size()>0) {
										loadingProgress
												.setVisibility(View.GONE);
										pulldownToGetmore
												.setText("药品已经全部加载");
									}

								}

							}
							break;
						case SCROLL_STATE_FLING: // 滚动时 停止时

							break;
						case SCROLL_STATE_TOUCH_SCROLL: // 手指正在滚动的时候

							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
						// typeCode is null until onCreate reads the query, and the floating header
						// is never shown for BJP or RXK codes, which have no floating controls.
						if(typeCode!=null && !typeCode.startsWith("BJP") && !typeCode.startsWith("RXK")){
							// 滚过列表头部后显示悬浮头部
							if (firstVisibleItem >= 1) {
								druglistHeadTextXfLayout.setVisibility(View.VISIBLE);
							} else {
								druglistHeadTextXfLayout.setVisibility(View.GONE);
								druglist_head_text_xf_select_layout
										.setVisibility(View.GONE);
								druglistHeadTextXfLayoutC.setVisibility(View.GONE);
							}
							// flag is read only here; while the last item stays visible it flips
							// between true and false on successive calls.
							if (((firstVisibleItem + visibleItemCount) == totalItemCount) && !flag) {
								flag = true;
							} else {
								flag = false;
							}
						}
					LogE("totalItemCount ++ " + totalItemCount);
				}
			});

			// Initial load: BJP/RXK codes hide every floating view and request only the drug list,
			// while other codes also fetch the type data that fills the filter panels and the
			// synopsis.
			if (mDrugListSymptom != null) {
				typeCode = mDrugListSymptom.getType_code();
				if (typeCode.startsWith("BJP") || typeCode.startsWith("RXK")) {
					druglistHeadTextXfLayout.setVisibility(View.GONE);
					druglist_head_text_xf_select_layout
							.setVisibility(View.GONE);
					druglistHeadTextXfLayoutC.setVisibility(View.GONE);
				}else{
					getSymptomMedicineTypeData(typeCode);
				}
				mRequestUtils.setDrugListRequest(mDrugListSymptom);
				getDrugListDiseaseTypesData(false);
			}
			// The activity is registered with AppManager here and removed again in onDestroy.
			AppManager.addActivity(this);
		}
	}

	/**
	 * Builds the list's header views, the load-more footer and the cart click. It requires
	 * mDrugListSymptom, firstcategory and relativeShopCar to be set already. The non-BJP listeners
	 * installed here refer to floating views that initHeadViewXF assigns later; this works because
	 * they only run on user action, after both methods have finished.
	 */
	void initHeadImage() {
		View header1 = LayoutInflater.from(mContext).inflate(
				R.layout.druglist_headitem, null);
        firstcategory.addHeaderView(header1);
		headitem = (LinearLayout)header1.findViewById(R.id.headitem);
		// BJP and RXK codes hide the synopsis row; the same test later chooses which control
		// header gets inflated.
		if(mDrugListSymptom.getType_code().startsWith(
				"BJP")|| mDrugListSymptom.getType_code().startsWith("RXK")){
			headitem.setVisibility(View.GONE);
		}else {
			headitem.setVisibility(View.VISIBLE);
		}


		relativeSymptom = (RelativeLayout) header1
				.findViewById(R.id.relative_symptom);
		symptomTxt = (TextView) header1
				.findViewById(R.id.druglist_headitem_symptom);

		relativeSymptom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until the type reply has stored mDrugTypeModel, which is passed
				// on whole together with the otcname.
				if (mDrugTypeModel != null){
					Intent intent = new Intent(mContext,
							DrugDiseaseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("otcname",
							mDrugListSymptom.getOtcname());
					bundle.putSerializable("DrugInfoType", mDrugTypeModel);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});


		// BJP/RXK header: only a two-button sort group, and initHandSelect is never run for it, so
		// none of the filter panel buttons get listeners.
		if(mDrugListSymptom.getType_code().startsWith(
				"BJP")|| mDrugListSymptom.getType_code().startsWith("RXK")){

			View select_bjp = LayoutInflater.from(mContext).inflate(
					R.layout.druglist_head_bjp, null);
            firstcategory.addHeaderView(select_bjp);

			radioDruglistBjp = (RadioGroup) select_bjp.findViewById(R.id.radio_druglist_bjp);
			radioDrugOneBJP = (RadioButton) select_bjp.findViewById(R.id.druglist_content_one_bjp);
			radioDrugTwoBJP = (RadioButton) select_bjp.findViewById(R.id.druglist_content_two_bjp);
			radioDruglistBjp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// A sort change sets sort "0" or "1", then starts over: a fresh list, page 1
					// and paging released, so the reply replaces the rows instead of appending to
					// them.
					if (checkedId == radioDrugOneBJP.getId()) {
						mDrugListSymptom.setSort("0");
					} else if(checkedId == radioDrugTwoBJP.getId()){
						mDrugListSymptom.setSort("1");
					}
					mDrugListData = new ArrayList<DrugInfoModel>();
					mDrugListSymptom.setData_sign(1);
					isLoadingDone = false;
					mRequestUtils.setDrugListRequest(mDrugListSymptom);
					getDrugListDiseaseTypesData(false);
				}
			});

			// These lookups are on the activity layout, not the inflated header; the panel is
			// hidden so it cannot cover the BJP list.
			druglist_head_text_select_layout_top = (LinearLayout) findViewById(R.id.druglist_head_text_select_layout_top);
			druglist_head_text_select_layout = (LinearLayout) findViewById(R.id.druglist_head_text_select_layout);
			druglist_head_text_right_layout = (LinearLayout) findViewById(R.id.druglist_head_text_right_layout);
			druglist_head_text_select_layout.setVisibility(View.GONE);


		}else {

			View select = LayoutInflater.from(mContext).inflate(
					R.layout.druglist_head_text, null);
            firstcategory.addHeaderView(select);
            // Symptom header: two medicine-kind buttons, two sort buttons and a filter Button;
            // each listener mirrors its choice onto the floating twin.
            radioDruglistCW = (RadioGroup) select
				.findViewById(R.id.radio_druglist_chinese_wes);
		radioDruglist = (RadioGroup) select.findViewById(R.id.radio_druglist);
		druglist_content_text_c = (RadioButton) select
				.findViewById(R.id.druglist_content_text_c);// 西药
		druglist_content_text_w = (RadioButton) select
				.findViewById(R.id.druglist_content_text_w);// 中成药
		radioDrugOne = (RadioButton) select
				.findViewById(R.id.druglist_content_text_one);
		radioDrugTwo = (RadioButton) select
				.findViewById(R.id.druglist_content_text_two);

		radioDrugThree = (Button) select.findViewById(R.id.druglist_content_text_three);

		linearXf = (LinearLayout)select.findViewById(R.id.linear_xf);
		linearXf.setVisibility(View.VISIBLE);
		// This listener only records the sort and checks the floating twin. Checking that twin
		// fires radioDruglistXf's listener, which resets paging and sends the reload, so the
		// request is made there. It also closes both panels and sets the cover back to 91 *
		// SCREEN_SCALE pixels, for example 182 at a scale of 2.
		radioDruglist
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radioDrugOne.getId()) {
							mDrugListSymptom.setSort("0");
							radioDrugOneXF.setChecked(true);
						} else if (checkedId == radioDrugTwo.getId()) {
							mDrugListSymptom.setSort("1");
							radioDrugTwoXF.setChecked(true);
						}
					druglist_head_text_xf_select_layout.setVisibility(View.GONE);
					druglist_head_text_select_layout.setVisibility(View.GONE);
					druglistHeadTextXfLayoutC.getLayoutParams().height = (int)(91 * Contents.SCREEN_SCALE);
					}
				});

		// Priority "1" starts on 中成药 and any other value on 西药. The button is checked before
		// radioDruglistCW gets its listener, so this initial choice does not start a reload.
		String priority = mDrugListSymptom.getPriority();// "1" 优先中成药, 否则西药
		if("1".equals(priority)){
			mDrugListSymptom.setTraditiona_chinese_medicine("中成药");
            druglist_content_text_w.setChecked(true);
            selectZX = "中成药";
		}else{
			mDrugListSymptom.setTraditiona_chinese_medicine("西药");
            druglist_content_text_c.setChecked(true);
            selectZX = "西药";
		 }
		// A kind change empties the data and records selectZX, which decides which nosology and
		// form lists the filter panels show. Checking the floating twin fires radioDruglistCWXf's
		// listener, which sends the reload.
		radioDruglistCW
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						mDrugListData = new ArrayList<DrugInfoModel>();
						if (checkedId == R.id.druglist_content_text_c) {
							mDrugListSymptom.setTraditiona_chinese_medicine("西药");
							druglist_content_text_c_xf.setChecked(true);
							selectZX = "西药";
						} else if (checkedId == R.id.druglist_content_text_w) {
							mDrugListSymptom.setTraditiona_chinese_medicine("中成药");
							druglist_content_text_w_xf.setChecked(true);
							selectZX = "中成药";
						}

					}
				});



		// The filter Button toggles the in-header panel, and the floating cover is hidden while it
		// is open.
		radioDrugThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (druglist_head_text_select_layout.getVisibility() == View.GONE) {
					druglist_head_text_select_layout
							.setVisibility(View.VISIBLE);
					druglistHeadTextXfLayoutC.setVisibility(View.GONE);
					// The panel's top spacer lines up with the Button: its height is the Button's
					// screen Y, less 50 * SCREEN_SCALE and the status bar height. For Y 600, scale
					// 2 and a 50-pixel status bar that is 600 - 100 - 50 = 450, and the right side
					// gets SCREEN_HEIGHT - 450 - DRUGLIST_LISTVIEW_SELECT_HEIGHT.
					int[] locationTile = new int[2];
					radioDrugThree.getLocationOnScreen(locationTile);
					int titleY = locationTile[1];
					druglist_head_text_select_layout.setBackgroundColor(Color
							.argb(66, 0, 0, 0));
					Rect frame = new Rect();
					getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(frame);
					int statusBarHeight = frame.top;
					druglist_head_text_select_layout_top.getLayoutParams().height = titleY
							- (int) (50 * Contents.SCREEN_SCALE)
							- statusBarHeight;
					druglist_head_text_right_layout.getLayoutParams().height = Contents.SCREEN_HEIGHT
							- (titleY
									- (int) (50 * Contents.SCREEN_SCALE)
									- statusBarHeight)
							- Contents.DRUGLIST_LISTVIEW_SELECT_HEIGHT;

					// This assigns a reference, not a copy: the panel's later edits to
					// mDrugListSymptomThis go straight into the live query, even before ok is
					// pressed.
					mDrugListSymptomThis = mDrugListSymptom;

					// The checkable rows for each kind are built once, from the names in the type
					// reply, and then kept, so ticks survive closing and reopening the panel; only
					// reset rebuilds them. Both panels get the same adapter, so they share one set
					// of ticks. For names "a" and "b" the list becomes two maps, each with select
					// false and its Tname.
					if (selectZX.equals("中成药")) {
						if (cnosologyList != null) {
							if(childGridViewTypeTraitsChinese==null){
								childGridViewTypeTraitsChinese = new ArrayList<HashMap<String,Object>>();
								for(int i=0;i<cnosologyList.size();i++){
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("select", false);
									hashMap.put("Tname", cnosologyList.get(i));
									childGridViewTypeTraitsChinese.add(hashMap);
								}
							}
							ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsChinese);
							druglist_item_right_listview.setAdapter(gridview);
							druglist_item_xf_right_listview.setAdapter(gridview);
						}
						if (cformList != null) {
							if(childDosageViewTraitsChinese==null){
								childDosageViewTraitsChinese = new ArrayList<HashMap<String,Object>>();
								for(int i=0;i<cformList.size();i++){
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("select", false);
									hashMap.put("Tname", cformList.get(i));
									childDosageViewTraitsChinese.add(hashMap);
								}
							}
							DosageAdapter mDosageAdapter = new DosageAdapter(mContext,
									childDosageViewTraitsChinese);
							druglist_item_right_dosage.setAdapter(mDosageAdapter);
							druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
						}
					} else if (selectZX.equals("西药")) {
						if (wnosologyList != null) {
							if(childGridViewTypeTraitsWeat == null){
								childGridViewTypeTraitsWeat = new ArrayList<HashMap<String,Object>>();
								for(int i=0;i<wnosologyList.size();i++){
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("select", false);
									hashMap.put("Tname", wnosologyList.get(i));
									childGridViewTypeTraitsWeat.add(hashMap);
								}
							}
							ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsWeat);
							druglist_item_right_listview.setAdapter(gridview);
							druglist_item_xf_right_listview.setAdapter(gridview);
						}
						if (wformList != null) {
							if(childDosageViewTraitsWeat==null){
								childDosageViewTraitsWeat = new ArrayList<HashMap<String,Object>>();
								for(int i=0;i<wformList.size();i++){
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("select", false);
									hashMap.put("Tname", wformList.get(i));
									childDosageViewTraitsWeat.add(hashMap);
								}
							}
							DosageAdapter mDosageAdapter = new DosageAdapter(mContext,
									childDosageViewTraitsWeat);
							druglist_item_right_dosage.setAdapter(mDosageAdapter);
							druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
						}
					}

				} else {
					// Closing the panel puts the floating cover back to its collapsed height.
					druglist_head_text_select_layout
							.setVisibility(View.GONE);
					druglistHeadTextXfLayoutC.setVisibility(View.GONE);
					druglistHeadTextXfLayoutC.getLayoutParams().height = (int)(91 * Contents.SCREEN_SCALE);
				}
			}
		});

		// These are activity-layout views shared with the floating header, so they are looked up
		// with findViewById on the activity, not on the inflated header.
		druglist_head_text_select_layout_top = (LinearLayout) findViewById(R.id.druglist_head_text_select_layout_top);
		druglist_head_text_select_layout = (LinearLayout) findViewById(R.id.druglist_head_text_select_layout);
		druglist_head_text_right_layout = (LinearLayout) findViewById(R.id.druglist_head_text_right_layout);
		druglist_head_text_select_layout.setVisibility(View.GONE);
		initHandSelect();

		}

		// 增加底部加载更多
		View footview = LayoutInflater.from(mContext).inflate(
				R.layout.pull_to_refresh_footer, null);
        firstcategory.addFooterView(footview);
		pulldownGetmoreFooter = (LinearLayout) footview
				.findViewById(R.id.pulldown_to_getmore_footer);
		loadingProgress = (ProgressBar) footview
				.findViewById(R.id.loadingProgress);
		pulldownToGetmore = (TextView) footview
				.findViewById(R.id.pulldown_to_getmore);
        loadingProgress.setVisibility(View.GONE);
        pulldownToGetmore.setText("上拉加载更多");

		// 悬浮部分的加载提示
		pulldownGetmoreFooterXf = (LinearLayout) findViewById(R.id.pulldown_to_getmore_footerxf);
		loadingProgressXf = (ProgressBar) findViewById(R.id.loadingProgressxf);
		pulldownToGetmoreXf = (TextView) findViewById(R.id.pulldown_to_getmorexf);
		pulldownGetmoreFooterXf.setVisibility(View.GONE);

		// 点击进入购物车
		relativeShopCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DrugShopingCarActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// ------------------------------------------------------

	private ArrayList<DrugInfoModel> mDrugListData;
	/**
	 * Set only by the type reply; it gates the synopsis row click and decides the empty-result
	 * page in the drug-list reply.
	 */
	private DrugTypeModel mDrugTypeModel;
	private String typeCode;
	/**
	 * The live query sent by every request; setDrugListRequest must be called with it before
	 * getDrugListDiseaseTypesData, which reads its parameters from RequestUtils.
	 */
	private DrugListSymptomSelect mDrugListSymptom;
	private boolean flag = false;
	/**
	 * Created on the first successful drug-list reply. mDrugListData holds the rows of every page
	 * loaded so far, and its identity marks the current query: each new query swaps in a fresh
	 * list, and handlers compare against the list they captured.
	 */
	private DrugListAdapter mDrugListAdapter;
	// 中成药
	private List<String> cnosologyList;
	private List<String> cformList;
	// 西药
	private List<String> wnosologyList;
	private List<String> wformList;

	/**
	 * Which right-hand pane the filter panels show: 1 nosology, 2 enterprise, 3 dosage. The header
	 * and floating tabs share this value.
	 */
	private int td_qi_cd = 1;
	/**
	 * True while a load-more request is in flight or after the last page has arrived; false means
	 * reaching the bottom may request the next page.
	 */
	private boolean isLoadingDone = false;
	// 排序 --> // 是否名店 --> 症状 --> 用法用量
	private DrugListSymptomSelect mDrugListSymptomThis;

	/*
	 * 症状选择弹出框中的页面
	 */
	private int childTypeTraitsSelectNumber = 0;
	/**
	 * childTypeTraitsSelectNumber and childTypeTraitsSelectChan count the ticked nosology and
	 * dosage rows, and the enterprise string holds the chosen row. Together they decide whether
	 * the filter buttons show the active icon through isHideJingQue.
	 */
	private String childTypeTraitsSelectQI = "不限企业";
	private int childTypeTraitsSelectChan = 0;

	/**
	 * Each row map holds "select", a Boolean tick, and "Tname", the name shown and sent; adapters
	 * read the tick back with Boolean.valueOf on its toString.
	 */
	private ArrayList<HashMap<String, Object>> childGridViewTypeTraitsChinese;
	private ArrayList<HashMap<String, Object>> childGridViewTypeTraitsWeat;
	private ArrayList<HashMap<String, Object>> childGridViewTypeTraitsQI;
	private ArrayList<HashMap<String, Object>> childDosageViewTraitsChinese;
	private ArrayList<HashMap<String, Object>> childDosageViewTraitsWeat;

	/**
	 * Holds the comma-joined selection the last ok handler built, and feeds whichever query field
	 * that handler sets next.
	 */
	private String selectTd = "";
	/**
	 * Either 西药 or 中成药; it picks the Chinese or Western row lists and starts as 西药 until the
	 * priority check sets it.
	 */
	private String selectZX = "西药";

	/**
	 * Finds the in-header filter panel's controls and wires them. It runs inside initHeadImage,
	 * before initHeadViewXF, so the enterprise string and list set here are overwritten there. The
	 * reset and enterprise handlers also repaint the floating xf views, which are only assigned by
	 * then because clicks come after onCreate.
	 */
	private void initHandSelect() {

		druglist_content_text_three_s = (Button) findViewById(R.id.druglist_content_text_three_s);
		druglist_select_td_reset = (Button) findViewById(R.id.druglist_select_td_reset);
		druglist_select_td_ok = (Button) findViewById(R.id.druglist_select_td_ok);

		bt_item_td = (Button) findViewById(R.id.bt_item_td);
		bt_item_qi = (Button) findViewById(R.id.bt_item_qi);
		bt_item_cd = (Button) findViewById(R.id.bt_item_cd);
		druglist_item_right_listview = (ListView) findViewById(R.id.druglist_item_right_listview);
		druglist_item_right_qiyelayout = (LinearLayout) findViewById(R.id.druglist_item_right_qiyelayout);
		druglist_item_right_dosage = (ListView) findViewById(R.id.druglist_item_right_dosage);

		relative_item_qy1 = (RelativeLayout) findViewById(R.id.relative_item_qy1);
		tv_item_qy1 = (TextView) findViewById(R.id.tv_item_qy1);
		im_item_qy1 = (ImageView) findViewById(R.id.im_item_qy1);
		relative_item_qy2 = (RelativeLayout) findViewById(R.id.relative_item_qy2);
		tv_item_qy2 = (TextView) findViewById(R.id.tv_item_qy2);
		im_item_qy2 = (ImageView) findViewById(R.id.im_item_qy2);
		relative_item_qy3 = (RelativeLayout) findViewById(R.id.relative_item_qy3);
		tv_item_qy3 = (TextView) findViewById(R.id.tv_item_qy3);
		im_item_qy3 = (ImageView) findViewById(R.id.im_item_qy3);

		childTypeTraitsSelectQI = "不限";
		childGridViewTypeTraitsQI = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("select", false);
		hashMap.put("Tname", "不限");
		childGridViewTypeTraitsQI.add(hashMap);
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("select", false);
		hashMap1.put("Tname", "国产知名");
		childGridViewTypeTraitsQI.add(hashMap1);
		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("select", false);
		hashMap2.put("Tname", "进口知名");
		childGridViewTypeTraitsQI.add(hashMap2);

		// An empty click listener makes the panel consume taps, so touches on its blank area do
		// not reach the list beneath it.
		druglist_head_text_select_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		druglist_content_text_three_s.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				druglist_head_text_select_layout.setVisibility(View.GONE);
			}
		});

		// Reset rebuilds the current kind's rows unticked and gives both panels the new adapters.
		// It then zeroes both counters, clears the tab icons, selects the first enterprise row in
		// both panels and turns the filter indicator off. The query is not reloaded; that only
		// happens when ok is pressed.
		druglist_select_td_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectZX.equals("中成药")) {
					if (cnosologyList != null) {
						childGridViewTypeTraitsChinese = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<cnosologyList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", cnosologyList.get(i));
							childGridViewTypeTraitsChinese.add(hashMap);
						}
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsChinese);
						druglist_item_right_listview.setAdapter(gridview);
						druglist_item_xf_right_listview.setAdapter(gridview);
						gridview.notifyDataSetChanged();
					}
					if (cformList != null) {
						childDosageViewTraitsChinese = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<cformList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", cformList.get(i));
							childDosageViewTraitsChinese.add(hashMap);
						}
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsChinese);
						druglist_item_right_dosage.setAdapter(mDosageAdapter);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
						mDosageAdapter.notifyDataSetChanged();
					}
				} else if (selectZX.equals("西药")) {
					if (wnosologyList != null) {
						childGridViewTypeTraitsWeat = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<wnosologyList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", wnosologyList.get(i));
							childGridViewTypeTraitsWeat.add(hashMap);
						}
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsWeat);
						druglist_item_right_listview.setAdapter(gridview);
						druglist_item_xf_right_listview.setAdapter(gridview);
						gridview.notifyDataSetChanged();
					}
					if (wformList != null) {
						childDosageViewTraitsWeat = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<wformList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", wformList.get(i));
							childDosageViewTraitsWeat.add(hashMap);
						}
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsWeat);
						druglist_item_right_dosage.setAdapter(mDosageAdapter);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
						mDosageAdapter.notifyDataSetChanged();
					}
				}
				childTypeTraitsSelectNumber = 0;
				// One Drawable, with bounds from its minimum size, is set on all six tab buttons;
				// postInvalidate requests a redraw from the UI thread.
				Drawable drawableq = getResources().getDrawable(R.drawable.druglist_left_selected_tm);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
				bt_item_xf_td.setCompoundDrawables(drawableq, null, null, null);
				bt_item_td.setCompoundDrawables(drawableq, null, null, null);
				bt_item_xf_td.postInvalidate();
				bt_item_td.postInvalidate();
				childTypeTraitsSelectChan = 0;
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
				bt_item_xf_cd.setCompoundDrawables(drawableq, null, null, null);
				bt_item_cd.setCompoundDrawables(drawableq, null, null, null);
				bt_item_xf_cd.postInvalidate();
				bt_item_cd.postInvalidate();
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_xf_qi.postInvalidate();
				bt_item_qi.postInvalidate();
				childTypeTraitsSelectQI = "不限企业";
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1.setTextColor(Color.rgb(0, 153, 255));

				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy1.setTextColor(Color.rgb(0, 153, 255));

				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));

				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy2.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));

				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy3.setTextColor(Color.rgb(102, 102, 102));

				isHideJingQue(false);
			}
		});

		// Ok joins the names of the ticked rows with commas, for example ticks on A and C of A, B,
		// C give "A,C". The nosology result goes to setNolosogy and the dosage result to
		// setMedicine_form on the shared query object.
		druglist_select_td_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectZX.equals("中成药")) {
					String tdSele="";
					String tfSele="";
					if(childGridViewTypeTraitsChinese!=null){
						for(int i=0;i<childGridViewTypeTraitsChinese.size();i++){
							boolean isCheck = Boolean.valueOf(childGridViewTypeTraitsChinese.get(i).get("select").toString());
							if(isCheck){
								if(tdSele.equals("")){
									tdSele = childGridViewTypeTraitsChinese.get(i).get("Tname").toString();
								}else{
									tdSele += ","+childGridViewTypeTraitsChinese.get(i).get("Tname").toString();
								}
							}
						}
						if(!tdSele.equals(selectTd)){
							selectTd  = tdSele;
						}
						mDrugListSymptomThis.setNolosogy(selectTd);
					}
					if(childDosageViewTraitsChinese!=null){
						for(int i=0;i<childDosageViewTraitsChinese.size();i++){
							boolean isCheck = Boolean.valueOf(childDosageViewTraitsChinese.get(i).get("select").toString());
							if(isCheck){
								if(tfSele.equals("")){
									tfSele = childDosageViewTraitsChinese.get(i).get("Tname").toString();
								}else{
									tfSele += ","+childDosageViewTraitsChinese.get(i).get("Tname").toString();
								}
							}
						}
						if(!tfSele.equals(selectTd)){
							selectTd  = tfSele;
						}
						mDrugListSymptomThis.setMedicine_form(selectTd);
					}
				} else if (selectZX.equals("西药")) {
					String tdSele="";
					String tfSele="";
					if(childGridViewTypeTraitsWeat!=null){
						for(int i=0;i<childGridViewTypeTraitsWeat.size();i++){
							boolean isCheck = Boolean.valueOf(childGridViewTypeTraitsWeat.get(i).get("select").toString());
							if(isCheck){
								if(tdSele.equals("")){
									tdSele = childGridViewTypeTraitsWeat.get(i).get("Tname").toString();
								}else{
									tdSele += ","+childGridViewTypeTraitsWeat.get(i).get("Tname").toString();
								}
							}

						}
						if(!tdSele.equals(selectTd)){
							selectTd  = tdSele;
						}
						mDrugListSymptomThis.setNolosogy(selectTd);
					}
					if(childDosageViewTraitsWeat!=null){
						for(int i=0;i<childDosageViewTraitsWeat.size();i++){
							boolean isCheck = Boolean.valueOf(childDosageViewTraitsWeat.get(i).get("select").toString());
							if(isCheck){
								if(tfSele.equals("")){
									tfSele = childDosageViewTraitsWeat.get(i).get("Tname").toString();
								}else{
									tfSele += ","+childDosageViewTraitsWeat.get(i).get("Tname").toString();
								}
							}
						}
						if(!tfSele.equals(selectTd)){
							selectTd  = tfSele;
						}
						mDrugListSymptomThis.setMedicine_form(selectTd);
					}
				}

				// The enterprise choice is turned into the famous code: "0", "1" or "2".
				if (childTypeTraitsSelectQI.equals("不限企业")) {
					mDrugListSymptomThis.setFamous("0");
				} else if (childTypeTraitsSelectQI.equals("国产知名")) {
					mDrugListSymptomThis.setFamous("1");
				} else if (childTypeTraitsSelectQI.equals("进口知名")) {
					mDrugListSymptomThis.setFamous("2");
				}

				// Starts a fresh query: paging released, a new data list so replies to the old
				// query are dropped, panel closed, page 1, and a replacing (non-rush) reload.
				isLoadingDone = false;
				mDrugListSymptom = mDrugListSymptomThis;
				mDrugListData = new ArrayList<DrugInfoModel>();
				druglist_head_text_select_layout.setVisibility(View.GONE);
				mDrugListSymptom.setData_sign(1);
				mRequestUtils.setDrugListRequest(mDrugListSymptom);
				getDrugListDiseaseTypesData(false);
			}
		});

		// Repeat taps on the active tab are ignored. Switching to the nosology tab rebuilds its
		// adapter from the current kind's rows, so ticks made earlier stay visible.
		bt_item_td.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (td_qi_cd != 1) {
					td_qi_cd = 1;
					druglist_item_right_listview.setVisibility(View.VISIBLE);
					druglist_item_right_qiyelayout.setVisibility(View.GONE);
					druglist_item_right_dosage.setVisibility(View.GONE);
					bt_item_td.setBackgroundResource(R.drawable.shape_back);
					bt_item_qi
							.setBackgroundResource(R.drawable.shape_back_press);
					bt_item_cd
							.setBackgroundResource(R.drawable.shape_back_press);
					if (selectZX.equals("中成药")) {
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsChinese);
						druglist_item_right_listview.setAdapter(gridview);
					} else if (selectZX.equals("西药")) {
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsWeat);
						druglist_item_right_listview.setAdapter(gridview);
					}
				}
			}
		});
		bt_item_qi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (td_qi_cd != 2) {
					td_qi_cd = 2;
					druglist_item_right_listview.setVisibility(View.GONE);
					druglist_item_right_qiyelayout.setVisibility(View.VISIBLE);
					druglist_item_right_dosage.setVisibility(View.GONE);
					bt_item_qi.setBackgroundResource(R.drawable.shape_back);
					bt_item_td
							.setBackgroundResource(R.drawable.shape_back_press);
					bt_item_cd
							.setBackgroundResource(R.drawable.shape_back_press);
				}
			}
		});
		bt_item_cd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (td_qi_cd != 3) {
					td_qi_cd = 3;
					druglist_item_right_listview.setVisibility(View.GONE);
					druglist_item_right_qiyelayout.setVisibility(View.GONE);
					druglist_item_right_dosage.setVisibility(View.VISIBLE);
					bt_item_cd.setBackgroundResource(R.drawable.shape_back);
					bt_item_qi
							.setBackgroundResource(R.drawable.shape_back_press);
					bt_item_td
							.setBackgroundResource(R.drawable.shape_back_press);
					if (selectZX.equals("中成药")) {
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsChinese);
						druglist_item_right_dosage.setAdapter(mDosageAdapter);
					} else if (selectZX.equals("西药")) {
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsWeat);
						druglist_item_right_dosage.setAdapter(mDosageAdapter);
					}
				}
			}
		});
		// Choosing the first row clears the enterprise mark in both panels. The filter indicator
		// is turned off only when no nosology or dosage rows are ticked either.
		relative_item_qy1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				childTypeTraitsSelectQI = "不限企业";
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy1.setTextColor(Color.rgb(0, 153, 255));

				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1.setTextColor(Color.rgb(0, 153, 255));


				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy2.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));




				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy3.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawableq = getResources().getDrawable(
						R.drawable.druglist_left_selected_tm);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
						drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);

				if (childTypeTraitsSelectNumber == 0
						&& childTypeTraitsSelectChan == 0) {
					isHideJingQue(false);
				}

			}
		});

		// Choosing a domestic or imported row marks the qi tab and always turns the filter
		// indicator on.
		relative_item_qy2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				childTypeTraitsSelectQI = "国产知名";
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy1.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));



				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy2.setTextColor(Color.rgb(0, 153, 255));

				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy2.setTextColor(Color.rgb(0, 153, 255));




				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy3.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawableq = getResources().getDrawable(
						R.drawable.druglist_left_selected);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
						drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);
				isHideJingQue(true);
			}
		});

		relative_item_qy3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				childTypeTraitsSelectQI = "进口知名";

				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy1.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));



				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy2.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));




				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy3.setTextColor(Color.rgb(0, 153, 255));

				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy3.setTextColor(Color.rgb(0, 153, 255));

				Drawable drawableq = getResources().getDrawable(
						R.drawable.druglist_left_selected);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
						drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);

				isHideJingQue(true);
			}

		});


	}

	/**
	 * true puts the druglist_selected icon on all four filter buttons, and false puts
	 * druglist_no_select there. All four buttons must already be assigned before this is called.
	 */
	private void isHideJingQue(boolean hide) {
		if (hide) {
			Drawable drawableq = getResources().getDrawable(
					R.drawable.druglist_selected);
			drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
					drawableq.getMinimumHeight());
			radioDrugThree.setCompoundDrawables(drawableq, null,
					null, null);
			druglist_content_text_three_s.setCompoundDrawables(drawableq, null, null, null);
			radioDrugThreeXF.setCompoundDrawables(drawableq, null, null, null);
			radioDrugThreeXFC.setCompoundDrawables(drawableq, null, null, null);

		} else {
			Drawable drawableq = getResources().getDrawable(
					R.drawable.druglist_no_select);
			drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
					drawableq.getMinimumHeight());
			radioDrugThree.setCompoundDrawables(drawableq, null,
					null, null);
			druglist_content_text_three_s.setCompoundDrawables(drawableq, null, null, null);
			radioDrugThreeXF.setCompoundDrawables(drawableq, null, null, null);
			radioDrugThreeXFC.setCompoundDrawables(drawableq, null, null, null);

		}
	}

	// 滚动后悬浮显示的头部
	void initHeadViewXF() {

		// Finds and wires the floating header, its filter panel and cover. It runs after
		// initHeadImage, so the header fields its listeners mirror are already set.
		druglist_head_text_xf_layout_main = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_main);
		druglistHeadTextXfLayout = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout);
		druglistHeadTextXfLayoutC = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_c);
		druglist_head_text_xf_select_layout = (LinearLayout) findViewById(R.id.druglist_head_text_xf_select_layout);
		druglist_head_text_xf_select_layout.setVisibility(View.GONE);
		// The cover starts collapsed at 91 * SCREEN_SCALE pixels and hidden.
		druglistHeadTextXfLayoutC.getLayoutParams().height = (int)(91 * Contents.SCREEN_SCALE);
		druglistHeadTextXfLayoutC.setVisibility(View.GONE);
		// Empty click listeners make the cover and the floating header consume taps so they do not
		// fall through to the list rows.
		druglistHeadTextXfLayoutC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		druglist_head_text_xf_layout_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});

		druglist_select_xf_td_reset= (Button) findViewById(R.id.druglist_select_xf_td_reset);
		druglist_select_xf_td_ok= (Button) findViewById(R.id.druglist_select_xf_td_ok);
		bt_item_xf_td = (Button) findViewById(R.id.bt_item_xf_td);
		bt_item_xf_qi = (Button) findViewById(R.id.bt_item_xf_qi);
		bt_item_xf_cd = (Button) findViewById(R.id.bt_item_xf_cd);
		druglist_item_xf_right_listview = (ListView) findViewById(R.id.druglist_item_xf_right_listview);
		druglist_item_xf_right_qiyelayout = (LinearLayout) findViewById(R.id.druglist_item_xf_right_qiyelayout);
		druglist_item_xf_right_dosage = (ListView) findViewById(R.id.druglist_item_xf_right_dosage);

		relative_item_xf_qy1 = (RelativeLayout) findViewById(R.id.relative_item_xf_qy1);
		tv_item_xf_qy1 = (TextView) findViewById(R.id.tv_item_xf_qy1);
		im_item_xf_qy1 = (ImageView) findViewById(R.id.im_item_xf_qy1);
		relative_item_xf_qy2 = (RelativeLayout) findViewById(R.id.relative_item_xf_qy2);
		tv_item_xf_qy2 = (TextView) findViewById(R.id.tv_item_xf_qy2);
		im_item_xf_qy2 = (ImageView) findViewById(R.id.im_item_xf_qy2);
		relative_item_xf_qy3 = (RelativeLayout) findViewById(R.id.relative_item_xf_qy3);
		tv_item_xf_qy3 = (TextView) findViewById(R.id.tv_item_xf_qy3);
		im_item_xf_qy3 = (ImageView) findViewById(R.id.im_item_xf_qy3);

		radioDruglistXf = (RadioGroup) findViewById(R.id.radio_xf_druglist);
		radioDruglistCWXf = (RadioGroup) findViewById(R.id.radio_druglist_chinese_wes_xf);
		druglist_content_text_c_xf = (RadioButton) findViewById(R.id.druglist_content_text_c_xf);// 西药
		druglist_content_text_w_xf = (RadioButton) findViewById(R.id.druglist_content_text_w_xf);// 中成药
		radioDrugOneXF = (RadioButton) findViewById(R.id.druglist_xf_content_text_one);
		radioDrugTwoXF = (RadioButton) findViewById(R.id.druglist_xf_content_text_two);

		radioDrugThreeXF = (Button) findViewById(R.id.druglist_xf_content_text_three);// 筛选和排序
		radioDrugThreeXFC = (Button) findViewById(R.id.druglist_xf_content_text_three_c);// 筛选和排序

		// These replace the enterprise string and list that initHandSelect set, because this
		// method runs later.
		childTypeTraitsSelectQI = "不限企业";
		childGridViewTypeTraitsQI = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("select", false);
		hashMap.put("Tname", "不限企业");
		childGridViewTypeTraitsQI.add(hashMap);
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("select", false);
		hashMap1.put("Tname", "知名企业");
		childGridViewTypeTraitsQI.add(hashMap1);

		// Floating sort: records "0" or "1" and checks the header twin. That fires radioDruglist's
		// listener, which closes the panels; its own check of this twin changes nothing because it
		// is already checked. Then it resets paging and sends the replacing reload.
		radioDruglistXf
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == radioDrugOneXF.getId()) {
							mDrugListSymptom.setSort("0");
							radioDrugOne.setChecked(true);
						} else if (checkedId == radioDrugTwoXF.getId()) {
							mDrugListSymptom.setSort("1");
							radioDrugTwo.setChecked(true);
						}
						mDrugListData = new ArrayList<DrugInfoModel>();
						mDrugListSymptom.setData_sign(1);
						isLoadingDone = false;
						mRequestUtils.setDrugListRequest(mDrugListSymptom);
						getDrugListDiseaseTypesData(false);
					}
				});

		// Opens the floating panel with the cover stretched to SCREEN_HEIGHT - 50 * SCREEN_SCALE,
		// for example 1920 - 100 = 1820 pixels at a scale of 2. The row lists are built lazily
		// here too, but only the floating lists get adapters.
		radioDrugThreeXF.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				druglist_head_text_xf_select_layout
						.setVisibility(View.VISIBLE);
				druglistHeadTextXfLayoutC.setVisibility(View.VISIBLE);
				druglistHeadTextXfLayoutC.getLayoutParams().height = (int) (Contents.SCREEN_HEIGHT - 50 * Contents.SCREEN_SCALE);

				mDrugListSymptomThis = mDrugListSymptom;

				if (selectZX.equals("中成药")) {
					if (cnosologyList != null) {
						if(childGridViewTypeTraitsChinese==null){
							childGridViewTypeTraitsChinese = new ArrayList<HashMap<String,Object>>();
							for(int i=0;i<cnosologyList.size();i++){
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap.put("select", false);
								hashMap.put("Tname", cnosologyList.get(i));
								childGridViewTypeTraitsChinese.add(hashMap);
							}
						}
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsChinese);
						druglist_item_xf_right_listview.setAdapter(gridview);
					}
					if (cformList != null) {
						if(childDosageViewTraitsChinese==null){
							childDosageViewTraitsChinese = new ArrayList<HashMap<String,Object>>();
							for(int i=0;i<cformList.size();i++){
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap.put("select", false);
								hashMap.put("Tname", cformList.get(i));
								childDosageViewTraitsChinese.add(hashMap);
							}
						}
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsChinese);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
					}
				} else if (selectZX.equals("西药")) {
					if (wnosologyList != null) {
						if(childGridViewTypeTraitsWeat == null){
							childGridViewTypeTraitsWeat = new ArrayList<HashMap<String,Object>>();
							for(int i=0;i<wnosologyList.size();i++){
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap.put("select", false);
								hashMap.put("Tname", wnosologyList.get(i));
								childGridViewTypeTraitsWeat.add(hashMap);
							}
						}
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsWeat);
						druglist_item_xf_right_listview.setAdapter(gridview);
					}
					if (wformList != null) {
						if(childDosageViewTraitsWeat==null){
							childDosageViewTraitsWeat = new ArrayList<HashMap<String,Object>>();
							for(int i=0;i<wformList.size();i++){
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap.put("select", false);
								hashMap.put("Tname", wformList.get(i));
								childDosageViewTraitsWeat.add(hashMap);
							}
						}
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsWeat);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
					}
				}
			}
		});

		// The second floating filter button only closes the panel and collapses the cover.
		radioDrugThreeXFC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				druglist_head_text_xf_select_layout
						.setVisibility(View.GONE);
				druglistHeadTextXfLayoutC.setVisibility(View.GONE);
				druglistHeadTextXfLayoutC.getLayoutParams().height = (int)(91 * Contents.SCREEN_SCALE);
			}
		});

		// Set before radioDruglistCWXf gets its listener, so the initial kind does not trigger a
		// reload; selectZX ends up as set here.
		String priority = mDrugListSymptom.getPriority();// "1" 优先中成药, 否则西药
		if ("1".equals(priority)) {
			druglist_content_text_w_xf.setChecked(true);
            selectZX = "中成药";
        } else {
			druglist_content_text_c_xf.setChecked(true);
            selectZX = "西药";
        }
		// Mirrors the kind onto the header button and reloads from page 1 with a fresh list; the
		// header listener it fires clears the data too, and its own check of this twin does
		// nothing because it is already checked.
		radioDruglistCWXf
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.druglist_content_text_c_xf) {
							mDrugListSymptom.setTraditiona_chinese_medicine("西药");
							druglist_content_text_c.setChecked(true);
							selectZX = "西药";
						} else if (checkedId == R.id.druglist_content_text_w_xf) {
							mDrugListSymptom.setTraditiona_chinese_medicine("中成药");
							druglist_content_text_w.setChecked(true);
							selectZX = "中成药";
						}

						mDrugListData = new ArrayList<DrugInfoModel>();
						mDrugListSymptom.setData_sign(1);
						isLoadingDone = false;
						mRequestUtils.setDrugListRequest(mDrugListSymptom);
						getDrugListDiseaseTypesData(false);
					}
				});

		druglist_head_text_xf_select_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Same reset as the in-header panel: rows rebuilt unticked for both panels, counters
		// zeroed, icons cleared, first enterprise row selected and the indicator turned off, with
		// no reload.
		druglist_select_xf_td_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectZX.equals("中成药")) {
					if (cnosologyList != null) {
						childGridViewTypeTraitsChinese = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<cnosologyList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", cnosologyList.get(i));
							childGridViewTypeTraitsChinese.add(hashMap);
						}
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsChinese);
						druglist_item_right_listview.setAdapter(gridview);
						druglist_item_xf_right_listview.setAdapter(gridview);
						gridview.notifyDataSetChanged();
					}
					if (cformList != null) {
						childDosageViewTraitsChinese = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<cformList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", cformList.get(i));
							childDosageViewTraitsChinese.add(hashMap);
						}
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsChinese);
						druglist_item_right_dosage.setAdapter(mDosageAdapter);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
						mDosageAdapter.notifyDataSetChanged();
					}
				} else if (selectZX.equals("西药")) {
					if (wnosologyList != null) {
						childGridViewTypeTraitsWeat = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<wnosologyList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", wnosologyList.get(i));
							childGridViewTypeTraitsWeat.add(hashMap);
						}
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsWeat);
						druglist_item_right_listview.setAdapter(gridview);
						druglist_item_xf_right_listview.setAdapter(gridview);
						gridview.notifyDataSetChanged();
					}
					if (wformList != null) {
						childDosageViewTraitsWeat = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<wformList.size();i++){
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("select", false);
							hashMap.put("Tname", wformList.get(i));
							childDosageViewTraitsWeat.add(hashMap);
						}
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsWeat);
						druglist_item_right_dosage.setAdapter(mDosageAdapter);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
						mDosageAdapter.notifyDataSetChanged();
					}
				}

				childTypeTraitsSelectNumber = 0;
				Drawable drawableq = getResources().getDrawable(R.drawable.druglist_left_selected_tm);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
				bt_item_xf_td.setCompoundDrawables(drawableq, null, null, null);
				bt_item_td.setCompoundDrawables(drawableq, null, null, null);
				bt_item_xf_td.postInvalidate();
				bt_item_td.postInvalidate();
				childTypeTraitsSelectChan = 0;
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
				bt_item_xf_cd.setCompoundDrawables(drawableq, null, null, null);
				bt_item_cd.setCompoundDrawables(drawableq, null, null, null);
				bt_item_xf_cd.postInvalidate();
				bt_item_cd.postInvalidate();
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_xf_qi.postInvalidate();
				bt_item_qi.postInvalidate();
				childTypeTraitsSelectQI = "不限企业";
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1.setTextColor(Color.rgb(0, 153, 255));

				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy1.setTextColor(Color.rgb(0, 153, 255));

				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));

				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy2.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
						drawable3.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));

				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy3.setTextColor(Color.rgb(102, 102, 102));
				isHideJingQue(false);
			}
		});

		// Builds the comma-joined selections and the famous code exactly as the header ok does. It
		// then closes both panels, collapses the cover and reloads page 1 with a fresh data list.
		druglist_select_xf_td_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectZX.equals("中成药")) {
					String tdSele="";
					String tfSele="";
					if(childGridViewTypeTraitsChinese!=null){
						for(int i=0;i<childGridViewTypeTraitsChinese.size();i++){
							boolean isCheck = Boolean.valueOf(childGridViewTypeTraitsChinese.get(i).get("select").toString());
							if(isCheck){
								if(tdSele.equals("")){
									tdSele = childGridViewTypeTraitsChinese.get(i).get("Tname").toString();
								}else{
									tdSele += ","+childGridViewTypeTraitsChinese.get(i).get("Tname").toString();
								}
							}
						}
						if(!tdSele.equals(selectTd)){
							selectTd  = tdSele;
						}
						mDrugListSymptomThis.setNolosogy(selectTd);
					}
					if(childDosageViewTraitsChinese!=null){
						for(int i=0;i<childDosageViewTraitsChinese.size();i++){
							boolean isCheck = Boolean.valueOf(childDosageViewTraitsChinese.get(i).get("select").toString());
							if(isCheck){
								if(tfSele.equals("")){
									tfSele = childDosageViewTraitsChinese.get(i).get("Tname").toString();
								}else{
									tfSele += ","+childDosageViewTraitsChinese.get(i).get("Tname").toString();
								}
							}
						}
						if(!tfSele.equals(selectTd)){
							selectTd  = tfSele;
						}
						mDrugListSymptomThis.setMedicine_form(selectTd);
					}
				} else if (selectZX.equals("西药")) {
					String tdSele="";
					String tfSele="";
					if(childGridViewTypeTraitsWeat!=null){
						for(int i=0;i<childGridViewTypeTraitsWeat.size();i++){
							boolean isCheck = Boolean.valueOf(childGridViewTypeTraitsWeat.get(i).get("select").toString());
							if(isCheck){
								if(tdSele.equals("")){
									tdSele = childGridViewTypeTraitsWeat.get(i).get("Tname").toString();
								}else{
									tdSele += ","+childGridViewTypeTraitsWeat.get(i).get("Tname").toString();
								}
							}

						}
						if(!tdSele.equals(selectTd)){
							selectTd  = tdSele;
						}
						mDrugListSymptomThis.setNolosogy(selectTd);
					}
					if(childDosageViewTraitsWeat!=null){
						for(int i=0;i<childDosageViewTraitsWeat.size();i++){
							boolean isCheck = Boolean.valueOf(childDosageViewTraitsWeat.get(i).get("select").toString());
							if(isCheck){
								if(tfSele.equals("")){
									tfSele = childDosageViewTraitsWeat.get(i).get("Tname").toString();
								}else{
									tfSele += ","+childDosageViewTraitsWeat.get(i).get("Tname").toString();
								}
							}
						}
						if(!tfSele.equals(selectTd)){
							selectTd  = tfSele;
						}
						mDrugListSymptomThis.setMedicine_form(selectTd);
					}
				}

				if (childTypeTraitsSelectQI.equals("不限企业")) {
					mDrugListSymptomThis.setFamous("0");
				} else if (childTypeTraitsSelectQI.equals("国产知名")) {
					mDrugListSymptomThis.setFamous("1");
				} else if (childTypeTraitsSelectQI.equals("进口知名")) {
					mDrugListSymptomThis.setFamous("2");
				}
				mDrugListSymptom = mDrugListSymptomThis;
				mDrugListData = new ArrayList<DrugInfoModel>();
				druglist_head_text_select_layout.setVisibility(View.GONE);
				druglistHeadTextXfLayoutC.setVisibility(View.GONE);
				druglist_head_text_xf_select_layout.setVisibility(View.GONE);

				druglistHeadTextXfLayoutC.getLayoutParams().height = (int)(91 * Contents.SCREEN_SCALE);
				mDrugListSymptom.setData_sign(1);
				mRequestUtils.setDrugListRequest(mDrugListSymptom);
				getDrugListDiseaseTypesData(false);
			}
		});
		// These floating tabs compare against the same td_qi_cd as the header tabs, so the pane
		// switch and adapter rebuild only happen when the stored value differs.
		bt_item_xf_td.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (td_qi_cd != 1) {
					td_qi_cd = 1;
					druglist_item_xf_right_listview.setVisibility(View.VISIBLE);
					druglist_item_xf_right_qiyelayout.setVisibility(View.GONE);
					druglist_item_xf_right_dosage.setVisibility(View.GONE);
					bt_item_xf_td.setBackgroundResource(R.drawable.shape_back);
					bt_item_xf_qi
							.setBackgroundResource(R.drawable.shape_back_press);
					bt_item_xf_cd
							.setBackgroundResource(R.drawable.shape_back_press);
					if (selectZX.equals("中成药")) {
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsChinese);
						druglist_item_xf_right_listview.setAdapter(gridview);
					} else if (selectZX.equals("西药")) {
						ChildGridView gridview = new ChildGridView(mContext,childGridViewTypeTraitsWeat);
						druglist_item_xf_right_listview.setAdapter(gridview);
					}
				}
			}
		});
		bt_item_xf_qi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (td_qi_cd != 2) {
					td_qi_cd = 2;
					druglist_item_xf_right_listview.setVisibility(View.GONE);
					druglist_item_xf_right_qiyelayout
							.setVisibility(View.VISIBLE);
					druglist_item_xf_right_dosage.setVisibility(View.GONE);

					bt_item_xf_qi.setBackgroundResource(R.drawable.shape_back);
					bt_item_xf_td
							.setBackgroundResource(R.drawable.shape_back_press);
					bt_item_xf_cd
							.setBackgroundResource(R.drawable.shape_back_press);
				}
			}
		});
		bt_item_xf_cd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (td_qi_cd != 3) {
					td_qi_cd = 3;
					druglist_item_xf_right_listview.setVisibility(View.GONE);
					druglist_item_xf_right_qiyelayout.setVisibility(View.GONE);
					druglist_item_xf_right_dosage.setVisibility(View.VISIBLE);
					bt_item_xf_cd.setBackgroundResource(R.drawable.shape_back);
					bt_item_xf_qi
							.setBackgroundResource(R.drawable.shape_back_press);
					bt_item_xf_td
							.setBackgroundResource(R.drawable.shape_back_press);
					if (selectZX.equals("中成药")) {
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsChinese);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
					} else if (selectZX.equals("西药")) {
						DosageAdapter mDosageAdapter = new DosageAdapter(mContext,childDosageViewTraitsWeat);
						druglist_item_xf_right_dosage.setAdapter(mDosageAdapter);
					}
				}
			}
		});

		// Same as the header's first enterprise row: every row is repainted in both panels, and
		// the indicator is cleared only when both counters are zero.
		relative_item_xf_qy1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				childTypeTraitsSelectQI = "不限企业";
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy1.setTextColor(Color.rgb(0, 153, 255));

				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1.setTextColor(Color.rgb(0, 153, 255));

				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy2.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawable2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable2, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy3.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy3.setCompoundDrawables(null, null, drawable2, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));


				Drawable drawableq = getResources().getDrawable(
						R.drawable.druglist_left_selected_tm);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
						drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);

				if (childTypeTraitsSelectNumber == 0
						&& childTypeTraitsSelectChan == 0) {
					isHideJingQue(false);
				}

			}
		});

		// Mirrors the header's domestic row: the second row is highlighted in both panels, the qi
		// tab is marked and the indicator is turned on.
		relative_item_xf_qy2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				childTypeTraitsSelectQI = "国产知名";

				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy1.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy2.setTextColor(Color.rgb(0, 153, 255));

				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy2.setTextColor(Color.rgb(0, 153, 255));

				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy3.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawableq = getResources().getDrawable(R.drawable.druglist_left_selected);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);
				isHideJingQue(true);
			}
		});
		// Mirrors the header's imported row, highlighting the third row in both panels.
		relative_item_xf_qy3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				childTypeTraitsSelectQI = "进口知名";
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item_xf_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_xf_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy1.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy1.setCompoundDrawables(null, null, drawable, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawable1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				tv_item_xf_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_xf_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_xf_qy2.setTextColor(Color.rgb(102, 102, 102));

				tv_item_qy2.setCompoundDrawables(null, null, drawable1, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));

				Drawable drawable3 = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				tv_item_xf_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_xf_qy3.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_xf_qy3.setTextColor(Color.rgb(0, 153, 255));

				tv_item_qy3.setCompoundDrawables(null, null, drawable3, null);
				im_item_qy3.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy3.setTextColor(Color.rgb(0, 153, 255));

				Drawable drawableq = getResources().getDrawable(R.drawable.druglist_left_selected);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),drawableq.getMinimumHeight());
				bt_item_xf_qi.setCompoundDrawables(drawableq, null, null, null);
				bt_item_qi.setCompoundDrawables(drawableq, null, null, null);
				isHideJingQue(true);
			}

		});

	}

	/**
	 * Lists the dosage-form rows from a list shared with the other panel, so a tick made in either
	 * panel appears in both. Each getView inflates a new row and ignores convertView. Drawing a
	 * row also repaints both cd tab icons and may switch the filter indicator, based on the
	 * current counters.
	 */
	class DosageAdapter extends BaseAdapter{
		private Context mContext;
		private ArrayList<HashMap<String, Object>> childDosageList;

		public DosageAdapter(Context mContext, ArrayList<HashMap<String, Object>> childDosageTypeTraits) {
			super();
			this.mContext = mContext;
			this.childDosageList = childDosageTypeTraits;
		}

		@Override
		public int getCount() {
			return childDosageList!=null? childDosageList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return childDosageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.drug_dosage, null);
			RelativeLayout relative_dosage = (RelativeLayout)view.findViewById(R.id.relative_dosage);
			final TextView tv_dosage = (TextView)view.findViewById(R.id.tv_dosage);
			final ImageView im_dosage = (ImageView)view.findViewById(R.id.im_dosage);
			// Ticked rows get the highlight colour and right-hand mark; unticked rows get grey.
			final boolean isCheck = Boolean.valueOf(childDosageList.get(position).get("select").toString());
			if(isCheck){
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_dosage.setCompoundDrawables(null, null, drawable, null);
				im_dosage.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_dosage.setTextColor(Color.rgb(0, 153, 255));
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_dosage.setCompoundDrawables(null, null, drawable, null);
				im_dosage.setBackgroundColor(Color.rgb(218, 218, 218));
				tv_dosage.setTextColor(Color.rgb(51, 51, 51));
			}

			// With no dosage rows counted, the cd tabs lose their mark, and the indicator is
			// switched off only if no enterprise or nosology filter is active either; otherwise
			// the tabs are marked and the indicator is turned on.
			if (childTypeTraitsSelectChan == 0) {
				Drawable drawableq = getResources().getDrawable(
						R.drawable.druglist_left_selected_tm);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
						drawableq.getMinimumHeight());
				bt_item_xf_cd.setCompoundDrawables(drawableq,
						null, null, null);
				bt_item_cd.setCompoundDrawables(drawableq,
						null, null, null);
				if (childTypeTraitsSelectQI.equals("不限企业") && childTypeTraitsSelectNumber == 0) {
					isHideJingQue(false);
				}
			} else {
				Drawable drawableq = getResources().getDrawable(
						R.drawable.druglist_left_selected);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),
						drawableq.getMinimumHeight());
				bt_item_xf_cd.setCompoundDrawables(drawableq,
						null, null, null);
				bt_item_cd.setCompoundDrawables(drawableq,
						null, null, null);

				isHideJingQue(true);
			}

			String fname = childDosageList.get(position).get("Tname").toString();
			tv_dosage.setText(fname);

			// The click flips the shared map's "select" value, adjusts the counter, and calls
			// notifyDataSetChanged, which redraws the rows and with them the tab icons.
			relative_dosage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isCheck = Boolean.valueOf(childDosageList.get(position).get("select").toString());
					childDosageList.get(position).put("select", !isCheck);
					// The count changes whenever a dosage list is shown, in either panel. The clamp
					// keeps it at zero or above.
					if(td_qi_cd == 3 || druglist_item_right_dosage.getVisibility() == View.VISIBLE
							|| druglist_item_xf_right_dosage.getVisibility() == View.VISIBLE){
						if(!isCheck){
							childTypeTraitsSelectChan+=1;
						}else{
							childTypeTraitsSelectChan-=1;
							if(childTypeTraitsSelectChan<0){
								childTypeTraitsSelectChan = 0;
							}
						}
					}
					notifyDataSetChanged();
				}
			});

			return view;
		}

	}

	/**
	 * Same pattern for nosology rows, driving childTypeTraitsSelectNumber and the td tab icons;
	 * getItem returns the position rather than the row map.
	 */
	class ChildGridView extends BaseAdapter{
		private Context context;
		private ArrayList<HashMap<String, Object>> childGridView;

		ChildGridView(Context context,ArrayList<HashMap<String, Object>> childGridViewTypeTraits){
			this.context = context;
			childGridView = childGridViewTypeTraits;
		}

		@Override
		public int getCount() {
			return childGridView!= null?childGridView.size():0;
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
			View view = LayoutInflater.from(context).inflate(R.layout.druglist_bottom_select_td_item, null);
			RelativeLayout relative_item = (RelativeLayout)view.findViewById(R.id.relative_item);
			TextView tv_item = (TextView)view.findViewById(R.id.tv_item);
			ImageView im_item = (ImageView)view.findViewById(R.id.im_item);
			final boolean isCheck = Boolean.valueOf(childGridView.get(position).get("select").toString());
			if(isCheck){
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item.setCompoundDrawables(null, null, drawable, null);
				im_item.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item.setTextColor(Color.rgb(0, 153, 255));
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_item.setCompoundDrawables(null, null, drawable, null);
				im_item.setBackgroundColor(Color.rgb(218, 218, 218));
				tv_item.setTextColor(Color.rgb(51, 51, 51));
			}

			// The td tabs are marked while any nosology row is counted; when the count is zero the
			// indicator is cleared only if the enterprise choice is "不限企业" and no dosage row is
			// counted.
			if(childTypeTraitsSelectNumber==0){
				Drawable drawableq = getResources().getDrawable(R.drawable.druglist_left_selected_tm);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),drawableq.getMinimumHeight());
				bt_item_xf_td.setCompoundDrawables(drawableq, null, null, null);
				bt_item_td.setCompoundDrawables(drawableq, null, null, null);
				if(childTypeTraitsSelectQI.equals("不限企业") && childTypeTraitsSelectChan == 0){
					isHideJingQue(false);
				}
			}else{
				Drawable drawableq = getResources().getDrawable(R.drawable.druglist_left_selected);
				drawableq.setBounds(0, 0, drawableq.getMinimumWidth(),drawableq.getMinimumHeight());
				bt_item_xf_td.setCompoundDrawables(drawableq, null, null, null);
				bt_item_td.setCompoundDrawables(drawableq, null, null, null);

				isHideJingQue(true);
			}


			String tname = childGridView.get(position).get("Tname").toString();
			tv_item.setText(tname);

			// The click flips the tick in the shared map, so both panels' adapters see it, and
			// then redraws.
			relative_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isCheck = Boolean.valueOf(childGridView.get(position).get("select").toString());
					childGridView.get(position).put("select", !isCheck);
					// The count changes whenever a nosology list is shown, in either panel. The
					// clamp keeps it at zero or above.
					if(td_qi_cd == 1 || druglist_item_right_listview.getVisibility() == View.VISIBLE
							|| druglist_item_xf_right_listview.getVisibility() == View.VISIBLE){
						if(!isCheck){
							childTypeTraitsSelectNumber+=1;
						}else{
							childTypeTraitsSelectNumber-=1;
							if(childTypeTraitsSelectNumber<0){
								childTypeTraitsSelectNumber = 0;
							}
						}
					}


					notifyDataSetChanged();
				}
			});

			return view;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the floating panel open closes both panels and collapses the cover, and the
		// screen stays. Otherwise the result is set to KEYCODE_BACK and the activity finishes with
		// a slide-right animation. Any other key does nothing here, and the method returns false
		// in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (druglist_head_text_xf_select_layout.getVisibility() == View.VISIBLE) {
				druglist_head_text_xf_select_layout.setVisibility(View.GONE);
				druglist_head_text_select_layout.setVisibility(View.GONE);
				druglistHeadTextXfLayoutC.setVisibility(View.GONE);
				druglistHeadTextXfLayoutC.getLayoutParams().height = (int)(91 * Contents.SCREEN_SCALE);
			} else {
				setResult(KeyEvent.KEYCODE_BACK);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
		return false;
	};

	@Override
	protected void onDestroy() {
		// Clears the loaded rows and unregisters from AppManager, the counterpart of addActivity
		// in onCreate.
		super.onDestroy();
		if (mDrugListData != null) {
			mDrugListData.clear();
		}
		AppManager.finishActivity(this);
	};

	/** 获取药品症状类型接口 */
	private void getSymptomMedicineTypeData(String type_code) {
		// Without a network only a toast is shown and nothing is requested. Otherwise the stored
		// user id, token and "longitude,latitude" are posted with the type code, for example
		// longitude 120.1 and latitude 30.2 give "120.1,30.2".
		if (!mNetword.isNetworkConnected())
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		else {
			// 请求参数
			RequestParams mMap = new RequestParams();
			String userId = prefs.getString(
					"personal_login_info_userId", "");
			String token = prefs.getString("personal_login_info_token",
					"");

			String longitude = prefs
					.getString(
							"personal_longitude",
							"");
			String latitude = prefs
					.getString(
							"personal_latitude",
							"");

			String location = longitude + "," + latitude;

			mMap.put("user_id", userId);
			mMap.put("type_code", type_code);
			mMap.put("location", location);
			mMap.put("token", token);

			LogE("药品症状的信息 上行   = " + mMap.toString());

			// 开始向网络发送请求
			HttpUtils.post(NetworkManager.Uri_SymptomMedicineType, mMap,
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
                        public void onFailure(int arg0, Header[] arg1,
											  byte[] arg2, Throwable arg3) {
                            // Failures only show a toast in debug builds; the filter lists then
                            // stay null, and the panels show no rows.
                            if (Contents.DEBUG)
                                Toast.makeText(mContext, arg3.toString(),
                                        Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1,
											  byte[] arg2) {
                            try {
                                String json = new String(arg2, "UTF-8");
                                LogE("药品症状的信息 response  =  " + json);

                                DrugResponse mDrugResponse = JSONUtils.fromJson(
                                        json, new TypeToken<DrugResponse>() {
                                        });
                                int rescode = mDrugResponse.getRescode();
                                String msg = mDrugResponse.getMsg();

                                // Only rescode 200 with msg "ok" stores the type model and the
                                // four name lists; any exception while parsing is caught and
                                // printed.
                                if (rescode == 200) {
                                    if (msg.equals("ok")) {
                                        mDrugTypeModel = mDrugResponse
                                                .getDruginfoType();
                                        cnosologyList = mDrugResponse
                                                .getDruginfoType()
                                                .getCnosology();
                                        wnosologyList = mDrugResponse
                                                .getDruginfoType()
                                                .getWnosology();
                                        // 中成药的剂型
                                        cformList = mDrugResponse
                                                .getDruginfoType().getCformList();
                                        // 西药的剂型
                                        wformList = mDrugResponse
                                                .getDruginfoType().getWformList();
										// The header is updated only while still on page 1. For
										// BJP/RXK codes the synopsis row is hidden; otherwise the
										// synopsis is shown, the overlay hidden and the current
										// adapter attached, which is null until the first
										// drug-list reply arrives.
										if(mDrugListSymptom.getData_sign() == 1 && mDrugTypeModel!=null) {
											if (mDrugTypeModel.getDrugType_code().contains("BJP")
													|| mDrugTypeModel
													.getDrugType_code()
													.contains("RXK")) {
												headitem.setVisibility(View.GONE);
											} else {
												symptomTxt
														.setText(
																mDrugTypeModel.getDrugType_synopsis());
												symptomTxt
														.postInvalidate();
												loadingHelper
														.setVisibility(View.GONE);
												firstcategory
														.setAdapter(mDrugListAdapter);
											}
										}
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						}

					});
		}

	}

	private void getDrugListDiseaseTypesData(final boolean rush) {
		// rush = true means a load-more that appends; false means a reload that replaces. Offline,
		// a load-more gives back the page it claimed, for example 3 back to 2, and releases
		// isLoadingDone so a later scroll can try again.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_SHORT).show();
			if (rush) {
				isLoadingDone = false;
				mDrugListSymptom.setData_sign(mDrugListSymptom.getData_sign() - 1);
			}
		} else {
			// 请求参数
			RequestParams mMap = mRequestUtils.getRequestParams("symptom");
			// Captures which data list this request belongs to; replacing mDrugListData later
			// makes the handlers treat this reply as stale.
			final ArrayList<DrugInfoModel> requestDataList = mDrugListData;
			LogE("按疾病类型选择 (症状编号)接口 上行   = " + mMap.toString());

			// 开始向网络发送请求
			HttpUtils.post(NetworkManager.Uri_Symptom, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();

							// Before a replacing reload with an adapter in place: with the
							// floating header hidden the list is cleared at once, and with it
							// visible the old rows stay and the floating footer spinner shows
							// instead.
							if (!rush && mDrugListAdapter != null) {
								if (druglistHeadTextXfLayout.getVisibility() == View.GONE) {
									ArrayList<DrugInfoModel> mDrugListData = new ArrayList<DrugInfoModel>();
									mDrugListAdapter.setDataList(mDrugListData,mDrugListSymptom);
									mDrugListAdapter.notifyDataSetChanged();
								} else {
									mDrugListAdapter.notifyDataSetChanged();
									pulldownGetmoreFooterXf.setVisibility(View.VISIBLE);
									loadingProgressXf.setVisibility(View.VISIBLE);
									pulldownToGetmoreXf.setText(getResources().getString(
													R.string.pull_to_refresh_footer_pull_label));
								}
							}
							// The list footer always shows its spinner and pull label while a
							// request is running.
							loadingProgress
									.setVisibility(View.VISIBLE);
							pulldownToGetmore
									.setText(getResources().getString(
											R.string.pull_to_refresh_footer_pull_label));
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// A reply to a query that has since been replaced leaves the footers alone.
							if (requestDataList != mDrugListData) {
								return;
							}
							// Footer text follows the total number of rows loaded: 0 shows the
							// no-pharmacy text, 1 to 14 show all-loaded, and 15 or more keep the
							// pull prompt. For example 10 rows show all-loaded, and 4 or fewer
							// also hide the floating header.
							if(mDrugListData.size()==0){
								if(druglistHeadTextXfLayout.getVisibility() == View.VISIBLE){
									mDrugListAdapter.setDataList(mDrugListData,mDrugListSymptom);
									mDrugListAdapter.notifyDataSetChanged();
									druglistHeadTextXfLayout.setVisibility(View.GONE);
								}
								loadingProgress
										.setVisibility(View.GONE);
								pulldownToGetmore
										.setText("附近没有药店销售此产品");
								pulldownGetmoreFooterXf.setVisibility(View.GONE);
								loadingProgressXf.setVisibility(View.GONE);
								pulldownToGetmoreXf
										.setText("附近没有药店销售此产品");
								druglistHeadTextXfLayout
										.setVisibility(View.GONE);
							}else if(mDrugListData.size()>0 && mDrugListData.size() <15){
								if(mDrugListData.size()<=4){
									druglistHeadTextXfLayout.setVisibility(View.GONE);
								}
								loadingProgress
										.setVisibility(View.GONE);
								pulldownToGetmore
										.setText("药品已经全部加载");
								pulldownGetmoreFooterXf.setVisibility(View.GONE);
								loadingProgressXf.setVisibility(View.GONE);
								pulldownToGetmoreXf
										.setText("药品已经全部加载");
							}else{
								// With 15 or more rows the floating footer itself is hidden even
								// though its spinner is set visible.
								loadingProgressXf.setVisibility(View.VISIBLE);
								pulldownToGetmoreXf
										.setText(getResources().getString(
												R.string.pull_to_refresh_footer_pull_label));
								pulldownGetmoreFooterXf.setVisibility(View.GONE);
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							if (Contents.DEBUG)
								Toast.makeText(mContext, arg3.toString(),
										Toast.LENGTH_SHORT).show();
							// The failure page is shown before the first successful page, even
							// when the symptom type reply has already hidden the overlay.
							// Failures after that leave the current list untouched.
							if (loadingHelper.getVisibility() != View.GONE || mDrugListAdapter == null) {
								loadingHelper.ShowFailure();
							}
							// A failed load-more gives its page back, so scrolling can ask again.
							if (rush && requestDataList == mDrugListData) {
								isLoadingDone = false;
								mDrugListSymptom.setData_sign(mDrugListSymptom.getData_sign() - 1);
							}
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							// A reply to a query that has since been replaced is dropped.
							if (requestDataList != mDrugListData) {
								return;
							}
							try {
								String json;
								json = new String(arg2, "UTF-8");
								LogE("按疾病类型接口 response  =  " + json);

								DrugResponse mDrugResponse = JSONUtils.fromJson(
										json, new TypeToken<DrugResponse>() {
										});
								int rescode = mDrugResponse.getRescode();
								String msg = mDrugResponse.getMsg();
								if (rescode == 200) {
									if (msg.equals("ok")) {
										List<DrugInfoModel> mDrugList = mDrugResponse
												.getDruginfoList();
										// The adapter is created once, on the first "ok" reply;
										// later replies reuse it and only change its data.
										if (mDrugListAdapter == null) {
											mDrugListAdapter = new DrugListAdapter(
													mContext);
                                            firstcategory
													.setAdapter(mDrugListAdapter);
										}
										// A null list adds nothing; otherwise the page is appended
										// to the accumulated rows and handed to the adapter
										// together with the query.
										if (mDrugList != null) {
											mDrugListData.addAll(mDrugList);
											mDrugListAdapter.setDataList(
													mDrugListData,
													mDrugListSymptom);
											mDrugListAdapter
													.notifyDataSetChanged();
										}
										// A null reply or one shorter than data_number means no
										// further page, for example 9 rows when data_number is 15.
										if(mDrugList == null || mDrugList.size() < mDrugListSymptom.getData_number()){
											isLoadingDone = true;
										}

										// Page 1 decides between showing the list and an empty
										// page, and sets the synopsis when there are no results.
										if (mDrugListSymptom.getData_sign() == 1) {


											if (mDrugListData.size() > 0) {
												firstcategory
														.setVisibility(View.VISIBLE);
												loadingHelper
														.HideLoading(View.GONE);
												if(druglistHeadTextXfLayout.getVisibility() == View.VISIBLE){
                                                    // With the floating header showing, selection 1
                                                    // scrolls to just below the first header, so the new
                                                    // results start under the floating controls.
                                                    firstcategory.setSelection(1);
													pulldownGetmoreFooterXf.setVisibility(View.GONE);
												}
											} else {
												firstcategory
														.setVisibility(View.GONE);
												loadingProgress
														.setVisibility(View.GONE);
												pulldownToGetmore
														.setText("附近没有药店销售此产品");
												isLoadingDone = true;
												// No rows: BJP/RXK codes and unknown types show the
												// empty-data page if the overlay is still up; other
												// types keep the header with its synopsis and hide
												// the overlay, leaving the footer text as the
												// message.
												if (mDrugTypeModel != null) {
													if (mDrugTypeModel
															.getDrugType_code()
															.contains("BJP")
															|| mDrugTypeModel
																	.getDrugType_code()
																	.contains(
																			"RXK")) {
														if (loadingHelper
																.getVisibility() != View.GONE) {
															loadingHelper
																	.ShowEmptyData();
														}
													} else {
														symptomTxt
																.setText(
																		mDrugTypeModel
																				.getDrugType_synopsis());
														loadingHelper
																.HideLoading(View.GONE);
													}
												} else {
													if (loadingHelper
															.getVisibility() != View.GONE) {
														loadingHelper
																.ShowEmptyData();
													}
												}
											}
										} else {
											// On later pages a short or empty reply marks the end
											// of paging, but the rows already loaded stay visible.
											if (mDrugList != null && mDrugList.size() >= mDrugListSymptom.getData_number()) {
												firstcategory
														.setVisibility(View.VISIBLE);
												loadingHelper
														.HideLoading(View.GONE);
												isLoadingDone = false;
											} else {
												isLoadingDone = true;
												firstcategory
														.setVisibility(View.VISIBLE);
												loadingHelper
														.HideLoading(View.GONE);
											}
										}
									}
								} else {
									// A non-200 rescode shows the empty-data page only while the
									// overlay is still visible; a 200 with a msg other than "ok"
									// changes nothing.
									if (loadingHelper.getVisibility() != View.GONE) {
										loadingHelper.ShowEmptyData();
									}
								}

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

					});
		}

	}

	// ---------------------------------------------------------------------

	public void openDrugDetailsActivity(String normId, String typeCode) {
		// Opens the drug details screen for one row's norm_id and type_code, with "where" set to
		// an empty string.
		Intent intent = new Intent(mContext, DrugDetailsAllActivity.class);// 选中转向
		Bundle bundle = new Bundle();
		bundle.putString("norm_id", normId);
		bundle.putString("type_code", typeCode);
		bundle.putSerializable("where", "");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Refreshes the cart badge when returning from another screen, since items may have been
		// added or removed there.
		super.onResume();
		ArrayList<DrugShopCar> carts = new Select().from(DrugShopCar.class)
				.execute();
		tvNumber.setText(carts.size() + "");
	}

	public void openShopCarActivity() {
		// Only recounts the DrugShopCar rows and updates the badge, the same as onResume; it does
		// not open any screen.
		ArrayList<DrugShopCar> carts = new Select().from(DrugShopCar.class)
				.execute();
		tvNumber.setText(carts.size() + "");
	}

}
