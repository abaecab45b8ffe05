/*
 * Shows the drugs that share one common name, passed in the launching intent, as a paged list
 * under a header that describes that drug, with two sort choices and a three-way brand filter. All
 * query state lives in one DrugListSymptomSelect that every handler changes in place, stores
 * through RequestUtils and then sends via getDrugListSearchByCommonname, which appends each reply
 * page to mDrugListData. The sort and brand controls exist twice, once as a list header and once
 * as a floating bar shown after scrolling, and the handlers keep both sets in step. A filter
 * change goes back to page 1 and swaps in a new list object, so replies still in flight for the
 * old query can tell they are stale. When the first search returns a non-200 code, the screen
 * falls back to a single-drug detail view loaded by norm_id; for OTC drugs that view offers a jump
 * to related drug categories.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.BounceListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailExplainActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.FactoryInfoActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.CustomerServicesDialog;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.SameDrugModel;
import com.dratetia.medicine.server.rs.reqresponse.CollectResponse;
import com.dratetia.medicine.server.rs.reqresponse.DrugDetailResponse;
import com.dratetia.medicine.server.rs.reqresponse.HomDrugResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate must run the init methods before any request, because the network callbacks write to
 * the header, footer and floating views those methods bind.
 */
public class DrugListTongCFActivity extends AbActivity {
	/**
	 * The list gets two header views and one footer in initHeadImage, so adapter positions 0 and 1
	 * are headers and getCount includes the footer row; the scroll and selection logic below
	 * depends on both.
	 */
	private BounceListView firstcategory;
	private Context mContext;
	private LoadingHelper loadingHelper ;
	private NetworkManager mNetword;
	private String TAG = "DrugListActivity";
	private LinearLayout pulldownGetmoreFooter;
	private LinearLayout pulldownGetmoreFooterXf;
	private TextView pulldownToGetmore;
	private TextView pulldownToGetmoreXf;
	private ProgressBar loadingProgress;
	private ProgressBar loadingProgressXf;
	private boolean flag = false;

	/**
	 * The full floating sort/brand bar in the activity layout. onScroll shows it once the first
	 * header has scrolled off the top, so it stands in for the in-list filter header.
	 */
	private LinearLayout druglistHeadTextXfLayout;

	private LinearLayout druglist_head_text_xf_layout_main;
	/**
	 * The compact floating bar shown while the floating brand panel is open; its button closes the
	 * panel and brings the full floating bar back.
	 */
	private LinearLayout druglist_head_text_xf_layout_c;
	private RadioButton radioDrugOneXf, radioDrugTwoXf;
	private Button radioDrugThreeXf,druglist_xf_content_text_three_C;
	private RadioGroup radioDruglistXf;
	private LinearLayout druglist_item_right_qiyelayout_xf; // 品牌企业呈现的 页面（悬浮）

	private RelativeLayout relative_item_qy1_xf;
	private TextView tv_item_qy1_xf;
	private ImageView im_item_qy1_xf;
	
	private RelativeLayout relative_item_qy2_xf;
	private TextView tv_item_qy2_xf;
	private ImageView im_item_qy2_xf;
	
	private RelativeLayout relative_item_qy3_xf;
	private TextView tv_item_qy3_xf;
	private ImageView im_item_qy3_xf;
	private RadioGroup radioDruglist;
	private RadioButton radioDrugOne, radioDrugTwo;
	private Button radioDrugThree, druglist_content_text_three_c;

	private LinearLayout druglist_item_right_qiyelayout; // 品牌企业呈现的 页面

	private RelativeLayout relative_item_qy1;
	private TextView tv_item_qy1;
	private ImageView im_item_qy1;
	private RelativeLayout relative_item_qy2;
	private TextView tv_item_qy2;
	private ImageView im_item_qy2;
	private RelativeLayout relative_item_qy3;
	private TextView tv_item_qy3;
	private ImageView im_item_qy3;
	
	/**
	 * The one query object for the search. It holds the common name, the page size (15), the page
	 * number in data_sign starting at 1, the sort code and the famous (brand) code. Handlers
	 * change it in place and then copy it into RequestUtils before each request.
	 */
	private DrugListSymptomSelect mDrugListSymptom ;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;
	private RelativeLayout relative_sign;           
	private TextView tv_drugName;    //展示头部名称 标签 和 通用名
	private TextView tv_syz_content; //适应症	：
	private TextView tv_cf_content;  //特点	：
	private LinearLayout drugDetailTitle_LLayout;
	private LinearLayout relative_feature;//特点	：
	private TextView drugNameDetail; //药品名称
	
	private TextView tv_feature_content;//特点
	
	private RelativeLayout noDateLayout; 				//没有数据
	private TextView tip_content;
	private Button btLikePp;
	private TextView tv_no_data;
	private TextView sale_num;
	
	private ImageView drugIvRx;      //处方药
	private ImageView drugXvIcon;    //西药图标	   
	private ImageView drugIvSon;     //儿童图标
	private ImageView drugIvNw;      //内外用图标
	
	private RelativeLayout relativeCollect;   //点击收藏	
	private ImageView imCollect;
	private TextView tvCollect;
	
	private RelativeLayout relativeActivity;//找活动
	
	private TextView drugNameFactory;//点击厂家名称
	//获取到的详情response
	private DrugDetailResponse mDrugDetailResponse;
	/**
	 * Set only by a successful detail reply. The collect, factory and activity listeners
	 * dereference it, and detailClick registers them only after it is non-null.
	 */
	private DrugInfoModel drugInfo = null;
	/**
	 * Guards the collect button against repeat taps while a collect request is pending;
	 * getCollectOperate clears it when offline or when the call finishes.
	 */
	private boolean isCollecting =false;
	// 获取到的列表response
	private List<DrugInfoModel> mDrugListData;
	/**
	 * Created on the first successful list reply and reused after that; setDataList gives it the
	 * shared mDrugListData and the query object.
	 */
	private DrugListTongCFAdapter mDrugListTongCFAdapter;
	private String factoryName;
	private String factoryCode;
	//收藏的response
	private CollectResponse mCollectResponse;
	/**
	 * The collected flag from the detail reply ("是" means collected). The collect button reads it
	 * to choose between cancelling and adding, and a successful collect reply flips it.
	 */
	private String isCollect;
	
	private String drug_common_name; // 传过来的通用名
	private SameDrugModel mSameDrugModel;
	
	/**
	 * True stops the bottom-of-list scroll from requesting another page. It is set just before a
	 * load-more request and after a short or empty page. It is reset on every filter change and
	 * whenever a load-more request fails or cannot be sent.
	 */
	private boolean isLoadingDone = false ;
	/**
	 * The selected brand option; it also serves as the text of all four brand buttons. Each option
	 * handler compares against it and returns early when the tapped option is already selected, so
	 * no request is sent.
	 */
	private String childTypeTraitsSelectQI = "全部企业";  //  品牌企业的 按钮
	private LinearLayout drug_head_text_select_layout;   // 品牌企业呈现的 页面
	private LinearLayout drug_tzy_head_text_select_layout_top;  //品牌企业呈现的上边距
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.druglist_tzy);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.drugBack);
		back.setOnClickListener(new OnClickListener() {// 跳转后的回退按钮
					@Override
					public void onClick(View v) {
						// 添加返回按钮的点击方法
						DrugListTongCFActivity.this.finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.drug_tv_title);
		title.setText("同成份药");
		TextView crustom = (TextView) findViewById(R.id.crustom);
		crustom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrugListTongCFActivity.this,CustomerServicesDialog.class);
				startActivity(intent);
			}
		});
		
		
		// mContext must be set before initHeadImage runs, because the header, footer and adapter
		// inflation all use it.
		mContext = this;
		mNetword = new NetworkManager(mContext);
		
		// The same preferences object is handed to RequestUtils, which builds every request this
		// screen sends.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		
		// The list exists before any request, so onSuccess can append to it and onFinish can check
		// its size without a null check.
		mDrugListData = new ArrayList<DrugInfoModel>();
		Intent intent = getIntent();
		// When the intent is null, only the error is logged: no views are wired and no request is
		// sent.
		if (intent == null) {
			Log.e(TAG, "intent is null");
		}else{
			mDrugListSymptom = new DrugListSymptomSelect();
			// Without extras, drug_common_name stays null and the page settings are not made; the
			// guards before the first load and the retry then skip the request, so the loading
			// view stays on screen.
			if(intent.getExtras()!=null){
				drug_common_name=intent.getExtras().getString("drug_common_name");
				/**
				 * 设置查询条件
				 */
				mDrugListSymptom.setDrug_common_name(drug_common_name);
				// Page size 15 is the length onSuccess compares each reply page against to detect
				// the last page, and onFinish's "< 15" check uses the same number. Paging starts
				// at data_sign 1.
				mDrugListSymptom.setData_number(15);
				mDrugListSymptom.setData_sign(1);
			}
			loadingHelper = (LoadingHelper) findViewById(R.id.loading);
			// 显示 loading效果
			loadingHelper.ShowLoading();
			loadingHelper.SetListener(new LoadingHelper.LoadingListener() {
				@Override
				public void onRetryClick() {
					// Retry resends the stored query as a fresh load with sign "1", so a non-200
					// reply can still trigger the single-drug detail fallback.
					if(drug_common_name!=null&& !drug_common_name.equals("")){
						// 设置请求参数 并获取列表数据
						mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
						getDrugListSearchByCommonname(false, "1");
					}
				}
			});
			firstcategory = (BounceListView) findViewById(R.id.drugList);
			// initHeadImage adds the headers and footer and binds the in-list controls. Its
			// listeners also touch floating views bound by initHeadViewXF, which works because
			// those listeners run only on a tap.
			initHeadImage();
			initHeadViewXF();
			initDetailView();
			firstcategory.setOnScrollListener(new OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {

					switch (scrollState) {
					// 当不滚动时
					case OnScrollListener.SCROLL_STATE_IDLE:
						/** 判断滚动到底部的处理 */
						if (firstcategory.getLastVisiblePosition() == (firstcategory.getCount() - 1)) {
							// The flag is set before the request is sent, so further idle events
							// at the bottom cannot stack duplicate page requests. For example,
							// data_sign goes from 1 to 2 and page 2 is sent as a load-more with
							// sign "2".
							if (!isLoadingDone ) {
								isLoadingDone = true ;
								
								/**
								 * 设置加载更多的请求参数
								 */
								mDrugListSymptom.setData_sign(mDrugListSymptom.getData_sign()+1);
								mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
								getDrugListSearchByCommonname( true, "2");
							}else{
								// isLoadingDone is already true here, either because the last page
								// was short or because a load-more is still pending. The footer
								// then shows that everything has loaded, but only when the list
								// holds any drugs.
								if(mDrugListData.size()>0){
									loadingProgress.setVisibility(View.GONE);
									pulldownToGetmore.setText("药品已经全部加载");
								}
							}
						}
						break;
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// firstVisibleItem counts header rows, so a value of 1 or more means the
					// drug-description header has scrolled away. Scrolling back to the top hides
					// both the full and the compact floating bars.
					if (firstVisibleItem >= 1) {
						druglistHeadTextXfLayout.setVisibility(View.VISIBLE);
					} else {
						druglistHeadTextXfLayout.setVisibility(View.GONE);
						druglist_head_text_xf_layout_c.setVisibility(View.GONE);
					}
					// 判断是否滚动到到了底部
					if ((firstVisibleItem + visibleItemCount) == totalItemCount && !flag) {
						flag = true;
					} else {
						flag = false;
					}
				}
			});
			// 设置默认排序
			mDrugListSymptom.setSort("3");
			if(drug_common_name!=null&& !drug_common_name.equals("")){
				// 设置请求参数 并获取列表数据
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "1");
			}
			// The matching AppManager.finishActivity call is in onDestroy. Registration happens
			// only on the non-null intent path.
			AppManager.addActivity(this);
		}
	}

	/**
	 * 初始化详情view
	 */
	private void initDetailView() {
		// Binds the single-drug fallback widgets (the ids ending in _s). The detail header, the
		// no-data text and the no-data layout stay hidden until the fallback in onSuccess decides
		// which one to show.
		drugDetailTitle_LLayout =(LinearLayout) findViewById(R.id.details_head_layout_s);
		relative_feature =(LinearLayout) findViewById(R.id.relative_feature_s);
		drugNameDetail=(TextView) findViewById(R.id.drug_name_detail_s);
		drugIvRx=(ImageView) findViewById(R.id.drug_iv_rx_s);
		drugXvIcon=(ImageView) findViewById(R.id.drug_xv_icon_s);
		drugIvSon=(ImageView) findViewById(R.id.drug_iv_son_s);
		drugIvNw=(ImageView) findViewById(R.id.drug_iv_nw_s);
		relativeCollect=(RelativeLayout) findViewById(R.id.relative_collect_s);
		imCollect=(ImageView) findViewById(R.id.im_details_collect_s);
		tvCollect=(TextView) findViewById(R.id.tv_collect_s);
		relativeActivity=(RelativeLayout) findViewById(R.id.relative_activity_s);
		tv_feature_content=(TextView) findViewById(R.id.tv_feature_content_s);
		drugNameFactory=(TextView) findViewById(R.id.drug_name_factory_s);
		noDateLayout=(RelativeLayout) findViewById(R.id.noDateLayout);
		tip_content=(TextView) findViewById(R.id.tip_content);
		btLikePp=(Button) findViewById(R.id.bt_like_pp);
		tv_no_data=(TextView) findViewById(R.id.tv_no_data);
		sale_num=(TextView) findViewById(R.id.sale_num);
		
		drugDetailTitle_LLayout.setVisibility(View.GONE);
		tv_no_data.setVisibility(View.GONE);
		noDateLayout.setVisibility(View.GONE);
	}

	/**
	 * 添加header头
	 */
	void initHeadImage() {
		//头部的一个
		LayoutInflater mInflater1 = LayoutInflater.from(mContext);
		// First header: the common-name drug description, filled by setHeaditemView. It is
		// inflated with no parent and becomes list position 0.
		View headerView = mInflater1.inflate(R.layout.druglist_headitem_tzy, null);
		firstcategory.addHeaderView(headerView);
		relative_sign=(RelativeLayout) headerView.findViewById(R.id.relative_sign);
		tv_drugName=(TextView) headerView.findViewById(R.id.tv_drugName);
		tv_syz_content=(TextView) headerView.findViewById(R.id.tv_syz_content);
		tv_cf_content=(TextView) headerView.findViewById(R.id.tv_cf);
		//第二个
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// Second header: the sort radios and the brand button. It becomes list position 1, which
		// is the position onSuccess scrolls to with setSelection(1).
		final View select = mInflater.inflate(R.layout.druglist_head_text_tzy, null);
		firstcategory.addHeaderView(select);
		//第二个 ：综合排序 人气优先 品牌企业
		radioDruglist = (RadioGroup) select.findViewById(R.id.radio_druglist);
		radioDrugOne = (RadioButton) select.findViewById(R.id.druglist_content_text_one); //综合排序
		radioDrugTwo = (RadioButton) select.findViewById(R.id.druglist_content_text_two);// 人气优先
		radioDrugThree = (Button) select.findViewById(R.id.druglist_content_text_three);
		// 顺序改变的时候就重新请求数据  设置 sort
		radioDruglist.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio to a sort code ("3" or "1") and mirrors the choice to the
				// floating group. The floating group's listener then checks this group's matching
				// button again, but a RadioGroup reports only a real change, so the echo stops
				// there.
				if(checkedId == radioDrugOne.getId()){ //综合排序
					mDrugListSymptom.setSort("3");
					radioDrugOneXf.setChecked(true);
				}else if(checkedId== radioDrugTwo.getId()){ //人气优先
					mDrugListSymptom.setSort("1");
					radioDrugTwoXf.setChecked(true);
				}
				// A new list object, not clear(): replies still in flight hold the old object and
				// drop themselves on the identity check in onSuccess and onFinish.
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				
				// Goes back to page 1 and re-enables paging. The footer is shown again because
				// onFinish may have hidden it after a short list.
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				// A fresh load with sign "2", so a non-200 reply does not open the detail
				// fallback.
				getDrugListSearchByCommonname(false, "2");
			
			}
		});
		// These views come from the activity layout, not from the header, so they overlay the
		// list. The empty click listener below lets the overlay take taps, so they do not reach
		// the list underneath.
		drug_head_text_select_layout = (LinearLayout) findViewById(R.id.drug_head_text_select_layout);
		drug_tzy_head_text_select_layout_top = (LinearLayout) findViewById(R.id.drug_tzy_head_text_select_layout_top);
		druglist_content_text_three_c = (Button) findViewById(R.id.druglist_content_text_three_c);
		/**
		 * 品牌企业呈现的 页面
		 */
		druglist_item_right_qiyelayout = (LinearLayout) findViewById(R.id.druglist_item_right_qiyelayout);
		
		relative_item_qy1 = (RelativeLayout) findViewById(R.id.relative_item_qy1);
		tv_item_qy1 = (TextView) findViewById(R.id.tv_item_qy1);
		im_item_qy1 = (ImageView) findViewById(R.id.im_item_qy1);
		
		relative_item_qy2 = (RelativeLayout) findViewById(R.id.relative_item_qy2);
		tv_item_qy2 = (TextView) findViewById(R.id.tv_item_qy2);
		im_item_qy2 = (ImageView) findViewById(R.id.im_item_qy2);
		
		relative_item_qy3 = (RelativeLayout) findViewById(R.id.relative_item_qy3);
		tv_item_qy3 = (TextView) findViewById(R.id.tv_item_qy3);
		im_item_qy3 = (ImageView) findViewById(R.id.im_item_qy3);
		
		drug_head_text_select_layout.setVisibility(View.GONE);
		// 品牌企业呈现的页面 拦截点击
		drug_head_text_select_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		radioDrugThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the overlay's top spacer so the brand panel lines up with the in-list
				// button. For example, with the button top at 600 px on screen, a scale of 2 and a
				// 50 px status bar, the height is 600 - 100 - 50 = 450.
				int titleHeight =0;
				int[] location = new int[2];
				radioDrugThree.getLocationOnScreen(location);
				titleHeight = location[1];

				drug_head_text_select_layout.setVisibility(View.VISIBLE);
				// An alpha of 66 out of 255 dims the content behind the overlay with roughly 26%
				// black.
				drug_head_text_select_layout.setBackgroundColor(Color.argb(66, 0, 0, 0));
				
				Rect frame =new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				
				ViewGroup.LayoutParams layoutParams = drug_tzy_head_text_select_layout_top.getLayoutParams();
				layoutParams.height = titleHeight - (int)(50*Contents.SCREEN_SCALE )- statusBarHeight  ;

	
					// Opens the in-list and floating brand panels together and refreshes all four
					// buttons with the current brand label.
					druglist_item_right_qiyelayout.setVisibility(View.VISIBLE);
					druglist_item_right_qiyelayout_xf.setVisibility(View.VISIBLE);
					
					radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
					druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
					
					radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
					druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
					
					radioDrugThree.postInvalidate();
					druglist_content_text_three_c.postInvalidate();
					radioDrugThreeXf.postInvalidate();
					druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		// Closes only the overlay; the brand panels' own visibility is left as it is.
		druglist_content_text_three_c.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drug_head_text_select_layout.setVisibility(View.GONE);
			}
		});
		/**
		 * 品牌企业 - 第一个点击
		 */
		relative_item_qy1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting an option that is already selected does nothing: no restyling and no
				// request.
				if(!childTypeTraitsSelectQI.equals("全部企业")){ // 如果 不等于 原来的  就赋值
					childTypeTraitsSelectQI = "全部企业";
				}else{ 	//如果 等于 原来的  就不赋值
					return ;
				}
				
				// The selected row gets the druglist_right_selected drawable and blue (0,153,255)
				// indicator and text; the other two rows get the _tm drawable, a grey 204
				// indicator and 102 text. The floating and in-list rows are styled alike so
				// whichever panel opens next shows the same choice.
				Drawable drawableQy1 = getResources().getDrawable(R.drawable.druglist_right_selected);   //设置Xfqy1 的 图标text
				drawableQy1.setBounds(0, 0, drawableQy1.getMinimumWidth(), drawableQy1.getMinimumHeight());
				tv_item_qy1_xf.setCompoundDrawables(null, null, drawableQy1, null);
				im_item_qy1_xf.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1_xf.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy2 的 图标text
				drawableQy2.setBounds(0, 0, drawableQy2.getMinimumWidth(), drawableQy2.getMinimumHeight());
				tv_item_qy2_xf.setCompoundDrawables(null, null, drawableQy2, null);
				im_item_qy2_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy3 的 图标text
				drawableQy3.setBounds(0, 0, drawableQy3.getMinimumWidth(), drawableQy3.getMinimumHeight());
				tv_item_qy3_xf.setCompoundDrawables(null, null, drawableQy3, null);
				im_item_qy3_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy1_ = getResources().getDrawable(R.drawable.druglist_right_selected);   	//设置qy1 的 图标text
				drawableQy1_.setBounds(0, 0, drawableQy1_.getMinimumWidth(), drawableQy1_.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawableQy1_, null);
				im_item_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy2_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy2 的 图标text
				drawableQy2_.setBounds(0, 0, drawableQy2_.getMinimumWidth(), drawableQy2_.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawableQy2_, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy3 的 图标text
				drawableQy3_.setBounds(0, 0, drawableQy3_.getMinimumWidth(), drawableQy3_.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawableQy3_, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));
				
				// All brand panels and the overlay close before the reload.
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				drug_head_text_select_layout.setVisibility(View.GONE);
				
				// Famous code "0" goes with "全部企业"; the other two handlers send "1" and "2". The
				// paging reset and the new list then follow the same pattern as a sort change.
				mDrugListSymptom.setFamous("0");
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "2");
				
				// The label is written to all four brand buttons after the request has been sent;
				// postInvalidate asks each button to redraw.
				radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
				
				radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
				
				radioDrugThree.postInvalidate();
				druglist_content_text_three_c.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		//品牌企业 -第二个点击
		relative_item_qy2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the first option, with famous code "1" and the second row shown as
				// selected.
				if(!childTypeTraitsSelectQI.equals("国产知名")){ // 如果 不等于 原来的  就赋值
					childTypeTraitsSelectQI = "国产知名";
				}else{ 	//如果 等于 原来的  就不赋值
					return ;
				}
				Drawable drawableQy1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   //设置Xfqy1 的 图标text
				drawableQy1.setBounds(0, 0, drawableQy1.getMinimumWidth(), drawableQy1.getMinimumHeight());
				tv_item_qy1_xf.setCompoundDrawables(null, null, drawableQy1, null);
				im_item_qy1_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2 = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置Xfqy2 的 图标text
				drawableQy2.setBounds(0, 0, drawableQy2.getMinimumWidth(), drawableQy2.getMinimumHeight());
				tv_item_qy2_xf.setCompoundDrawables(null, null, drawableQy2, null);
				im_item_qy2_xf.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy2_xf.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy3 的 图标text
				drawableQy3.setBounds(0, 0, drawableQy3.getMinimumWidth(), drawableQy3.getMinimumHeight());
				tv_item_qy3_xf.setCompoundDrawables(null, null, drawableQy3, null);
				im_item_qy3_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy1_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   	//设置qy1 的 图标text
				drawableQy1_.setBounds(0, 0, drawableQy1_.getMinimumWidth(), drawableQy1_.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawableQy1_, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2_ = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置qy2 的 图标text
				drawableQy2_.setBounds(0, 0, drawableQy2_.getMinimumWidth(), drawableQy2_.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawableQy2_, null);
				im_item_qy2.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy2.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy3_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy3 的 图标text
				drawableQy3_.setBounds(0, 0, drawableQy3_.getMinimumWidth(), drawableQy3_.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawableQy3_, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));
				
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				drug_head_text_select_layout.setVisibility(View.GONE);
				
				mDrugListSymptom.setFamous("1");
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "2");
				
				radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
				
				radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
				
				radioDrugThree.postInvalidate();
				druglist_content_text_three_c.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		// 品牌企业 -第三个点击
		relative_item_qy3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the first option, with famous code "2" and the third row shown as
				// selected.
				if(!childTypeTraitsSelectQI.equals("进口知名")){ // 如果 不等于 原来的  就赋值
					childTypeTraitsSelectQI = "进口知名";
				}else{ 	//如果 等于 原来的  就不赋值
					return ;
				}
				Drawable drawableQy1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   //设置Xfqy1 的 图标text
				drawableQy1.setBounds(0, 0, drawableQy1.getMinimumWidth(), drawableQy1.getMinimumHeight());
				tv_item_qy1_xf.setCompoundDrawables(null, null, drawableQy1, null);
				im_item_qy1_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy2 的 图标text
				drawableQy2.setBounds(0, 0, drawableQy2.getMinimumWidth(), drawableQy2.getMinimumHeight());
				tv_item_qy2_xf.setCompoundDrawables(null, null, drawableQy2, null);
				im_item_qy2_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3 = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置Xfqy3 的 图标text
				drawableQy3.setBounds(0, 0, drawableQy3.getMinimumWidth(), drawableQy3.getMinimumHeight());
				tv_item_qy3_xf.setCompoundDrawables(null, null, drawableQy3, null);
				im_item_qy3_xf.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy3_xf.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy1_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   	//设置qy1 的 图标text
				drawableQy1_.setBounds(0, 0, drawableQy1_.getMinimumWidth(), drawableQy1_.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawableQy1_, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy2 的 图标text
				drawableQy2_.setBounds(0, 0, drawableQy2_.getMinimumWidth(), drawableQy2_.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawableQy2_, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3_ = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置qy3 的 图标text
				drawableQy3_.setBounds(0, 0, drawableQy3_.getMinimumWidth(), drawableQy3_.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawableQy3_, null);
				im_item_qy3.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy3.setTextColor(Color.rgb(0, 153, 255));
				
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				drug_head_text_select_layout.setVisibility(View.GONE);
				
				mDrugListSymptom.setFamous("2");
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "2");
				
				radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
				
				radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
				
				radioDrugThree.postInvalidate();
				druglist_content_text_three_c.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		
		// The footer is added after both headers, so it is the last row that the bottom-of-list
		// check in the scroll listener looks for.
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer, null);
		firstcategory.addFooterView(footerView);
		pulldownGetmoreFooter = (LinearLayout) footerView.findViewById(R.id.pulldown_to_getmore_footer);
		loadingProgress = (ProgressBar) footerView.findViewById(R.id.loadingProgress); // 进度条
		pulldownToGetmore = (TextView) footerView.findViewById(R.id.pulldown_to_getmore); // 上拉加载更多
		loadingProgress.setVisibility(View.GONE);
		pulldownToGetmore.setText("上拉加载更多");
		// The floating footer is a separate view in the activity layout. It starts hidden, and
		// only onStart and onFinish change it.
		pulldownGetmoreFooterXf = (LinearLayout) findViewById(R.id.pulldown_to_getmore_footerxf);
		loadingProgressXf = (ProgressBar) findViewById(R.id.loadingProgressxf); // 进度条
		pulldownToGetmoreXf = (TextView) findViewById(R.id.pulldown_to_getmorexf); // 上拉加载更多
		pulldownGetmoreFooterXf.setVisibility(View.GONE);
	}

	/**
	 * 展示头部
	 */
	private void setHeaditemView() {
		
			// Runs on every successful reply that carries the description, page after page.
			// setText resets the name first, so the appended icons do not pile up across calls.
			String drugName = mSameDrugModel.getDrug_common_name();
			tv_drugName.setText(drugName);
			String drugPrescription =mSameDrugModel.getPrescription();           //是否是处方药
			// The prescription, medicine-type, child and exterior getters must not return null,
			// since equals is called on each value. Icons are appended in this order: RX or OTC,
			// then Chinese or Western, then child, then external use.
			if(drugPrescription.equals("RX")){             		  //处方药 
				if(!drugName.equals("")){
					// Each icon is a one-character "." string whose character an ImageSpan
					// replaces. The bounds shift the drawable 7 px right to leave a gap; for
					// example, a 40 px icon is drawn from 7 to 47.
					SpannableString ss=new SpannableString("."); 
					Drawable icon = getResources().getDrawable(R.drawable.drug_rx); 
					icon.setBounds(7, 0, 7+icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); 
					ImageSpan span = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE); 
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					tv_drugName.append(ss); 
				}
			}else if(drugPrescription.equals("OTC")){      // 非处方
				if(!drugName.equals("")){
				SpannableString ss=new SpannableString("."); 
				Drawable icon = getResources().getDrawable(R.drawable.drug_otc); 
				icon.setBounds(7, 0, 7+icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); 
				ImageSpan span = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE); 
				ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
				tv_drugName.append(ss); 
				}
			}
			
			String patentDrugs= mSameDrugModel.getTraditiona_chinese_medicine();//药的属性 标签
			if(patentDrugs.equals("中成药")){     								//中成药
					if(!drugName.equals("")){
					SpannableString ss=new SpannableString("."); 
					Drawable icon = getResources().getDrawable(R.drawable.drug_china); 
					icon.setBounds(7, 0, 7+icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); 
					ImageSpan span = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE); 
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					tv_drugName.append(ss); 
					}
			}else if(patentDrugs.equals("西药")){                            // 西药
					if(!drugName.equals("")){
					SpannableString ss=new SpannableString("."); 
					Drawable icon = getResources().getDrawable(R.drawable.drug_western); 
					icon.setBounds(7, 0, 7+icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); 
					ImageSpan span = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE); 
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					tv_drugName.append(ss); 
					}
			}
			String drugSon =mSameDrugModel.getIs_child();                  //是否是儿童用药
			if(drugSon.equals("是")){                                    //儿童用药
				if(!drugName.equals("")){
					SpannableString ss=new SpannableString("."); 
					Drawable icon = getResources().getDrawable(R.drawable.drug_son); 
					icon.setBounds(7, 0, 7+icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); 
					ImageSpan span = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE); 
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					tv_drugName.append(ss); 
				}
			}else if(drugSon.equals("否")){
			}else if(drugSon.equals("都适用")){
			}
			String drugNw =mSameDrugModel.getExterior();                 //是否是内外用药
			if(drugNw.equals("是")){
				if(!drugName.equals("")){
					SpannableString ss=new SpannableString("."); 
					Drawable icon = getResources().getDrawable(R.drawable.drug_wai); 
					icon.setBounds(7, 0, 7+icon.getIntrinsicWidth(), icon.getIntrinsicHeight()); 
					ImageSpan span = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE); 
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					tv_drugName.append(ss); 
				}
			}
			tv_syz_content.setText(mSameDrugModel.getElement());   //适应症
			
			String sign = mSameDrugModel.getSign();                                        //特点
			// An empty sign hides the whole sign row. The other branch sets the text but does not
			// change the row's visibility.
			if("".equals(sign)){
				relative_sign.setVisibility(View.GONE);
			}else {
				tv_cf_content.setText("特点："+sign);
			}
	}

	/**
	 * 上滑时悬浮的筛选栏
	 */
	void initHeadViewXF() {
		// The floating bars live in the activity layout above the list. Both start hidden, and
		// onScroll and the floating buttons control them from then on.
		druglist_head_text_xf_layout_main = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_main);
		druglistHeadTextXfLayout = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout);
		druglist_head_text_xf_layout_c = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_c);
		druglistHeadTextXfLayout.setVisibility(View.GONE);
		druglist_head_text_xf_layout_c.setVisibility(View.GONE);

		radioDruglistXf = (RadioGroup) findViewById(R.id.radio_xf_druglist);
		// The empty listeners on both floating bars take taps, so the taps do not fall through to
		// list rows underneath.
		druglist_head_text_xf_layout_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		druglist_head_text_xf_layout_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		radioDrugOneXf = (RadioButton) findViewById(R.id.druglist_xf_content_text_one);
		radioDrugTwoXf = (RadioButton) findViewById(R.id.druglist_xf_content_text_two);

		radioDrugThreeXf = (Button) findViewById(R.id.druglist_xf_content_text_three);
		druglist_xf_content_text_three_C = (Button) findViewById(R.id.druglist_xf_content_text_three_C);
		

		druglist_item_right_qiyelayout_xf = (LinearLayout) findViewById(R.id.druglist_item_right_qiyelayout_xf); // 品牌企业呈现的 页面

		druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
		
		relative_item_qy1_xf = (RelativeLayout) findViewById(R.id.relative_item_qy1_xf);
		tv_item_qy1_xf = (TextView) findViewById(R.id.tv_item_qy1_xf);
		im_item_qy1_xf = (ImageView) findViewById(R.id.im_item_qy1_xf);
		
		relative_item_qy2_xf = (RelativeLayout) findViewById(R.id.relative_item_qy2_xf);
		tv_item_qy2_xf = (TextView) findViewById(R.id.tv_item_qy2_xf);
		im_item_qy2_xf = (ImageView) findViewById(R.id.im_item_qy2_xf);
		
		relative_item_qy3_xf = (RelativeLayout) findViewById(R.id.relative_item_qy3_xf);
		tv_item_qy3_xf = (TextView) findViewById(R.id.tv_item_qy3_xf);
		im_item_qy3_xf = (ImageView) findViewById(R.id.im_item_qy3_xf);

		// Resets paging and swaps the list, but sends no request itself. It checks the matching
		// in-list radio, whose listener sends page 1. For example, tapping 人气优先 here sets sort
		// "1", checks radioDrugTwo, and that listener reloads the list.
		radioDruglistXf.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				if(checkedId == radioDrugOneXf.getId()){ //综合排序
					mDrugListSymptom.setSort("3");
					radioDrugOne.setChecked(true);
				}else if(checkedId== radioDrugTwoXf.getId()){ //人气优先
					mDrugListSymptom.setSort("1");
					radioDrugTwo.setChecked(true);
				}
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				
			}
		});

		// Swaps the full floating bar for the compact one and opens both brand panels, refreshing
		// the button labels.
		radioDrugThreeXf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				druglistHeadTextXfLayout.setVisibility(View.GONE);
				druglist_item_right_qiyelayout_xf.setVisibility(View.VISIBLE);
				druglist_head_text_xf_layout_c.setVisibility(View.VISIBLE);
				druglist_item_right_qiyelayout.setVisibility(View.VISIBLE);
					radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
					druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
					
					radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
					druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
					
					radioDrugThree.postInvalidate();
					druglist_content_text_three_c.postInvalidate();
					radioDrugThreeXf.postInvalidate();
					druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		// Closes the compact bar and restores the full floating bar; the brand panels' visibility
		// is not changed here.
		druglist_xf_content_text_three_C.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				druglistHeadTextXfLayout.setVisibility(View.VISIBLE);
				druglist_head_text_xf_layout_c.setVisibility(View.GONE);
			}
		});
		
		/**
		 * 品牌企业 -第一个点击
		 */
		relative_item_qy1_xf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same selection flow as the in-list brand options, but it also hides both
				// floating bars. With the floating bar hidden, onStart clears the adapter for the
				// reload, and the next scroll past the header shows the bar again.
				if(!childTypeTraitsSelectQI.equals("全部企业")){ // 如果 不等于 原来的  就赋值
					childTypeTraitsSelectQI = "全部企业";
				}else{ 	//如果 等于 原来的  就不赋值
					return ;
				}
				Drawable drawableQy1 = getResources().getDrawable(R.drawable.druglist_right_selected);   //设置Xfqy1 的 图标text
				drawableQy1.setBounds(0, 0, drawableQy1.getMinimumWidth(), drawableQy1.getMinimumHeight());
				tv_item_qy1_xf.setCompoundDrawables(null, null, drawableQy1, null);
				im_item_qy1_xf.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1_xf.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy2 的 图标text
				drawableQy2.setBounds(0, 0, drawableQy2.getMinimumWidth(), drawableQy2.getMinimumHeight());
				tv_item_qy2_xf.setCompoundDrawables(null, null, drawableQy2, null);
				im_item_qy2_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy3 的 图标text
				drawableQy3.setBounds(0, 0, drawableQy3.getMinimumWidth(), drawableQy3.getMinimumHeight());
				tv_item_qy3_xf.setCompoundDrawables(null, null, drawableQy3, null);
				im_item_qy3_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy1_ = getResources().getDrawable(R.drawable.druglist_right_selected);   	//设置qy1 的 图标text
				drawableQy1_.setBounds(0, 0, drawableQy1_.getMinimumWidth(), drawableQy1_.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawableQy1_, null);
				im_item_qy1.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy1.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy2_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy2 的 图标text
				drawableQy2_.setBounds(0, 0, drawableQy2_.getMinimumWidth(), drawableQy2_.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawableQy2_, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy3 的 图标text
				drawableQy3_.setBounds(0, 0, drawableQy3_.getMinimumWidth(), drawableQy3_.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawableQy3_, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));
				
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				druglistHeadTextXfLayout.setVisibility(View.GONE);
				druglist_head_text_xf_layout_c.setVisibility(View.GONE);
				
				mDrugListSymptom.setFamous("0");
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "2");
				
				radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
				
				radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
				
				radioDrugThree.postInvalidate();
				druglist_content_text_three_c.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		//品牌企业 -第二个点击
		relative_item_qy2_xf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Second floating option: famous code "1", with the same styling and reload as its
				// in-list twin.
				if(!childTypeTraitsSelectQI.equals("国产知名")){ // 如果 不等于 原来的  就赋值
					childTypeTraitsSelectQI = "国产知名";
				}else{ 	//如果 等于 原来的  就不赋值
					return ;
				}
				Drawable drawableQy1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   //设置Xfqy1 的 图标text
				drawableQy1.setBounds(0, 0, drawableQy1.getMinimumWidth(), drawableQy1.getMinimumHeight());
				tv_item_qy1_xf.setCompoundDrawables(null, null, drawableQy1, null);
				im_item_qy1_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2 = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置Xfqy2 的 图标text
				drawableQy2.setBounds(0, 0, drawableQy2.getMinimumWidth(), drawableQy2.getMinimumHeight());
				tv_item_qy2_xf.setCompoundDrawables(null, null, drawableQy2, null);
				im_item_qy2_xf.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy2_xf.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy3 的 图标text
				drawableQy3.setBounds(0, 0, drawableQy3.getMinimumWidth(), drawableQy3.getMinimumHeight());
				tv_item_qy3_xf.setCompoundDrawables(null, null, drawableQy3, null);
				im_item_qy3_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy1_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   	//设置qy1 的 图标text
				drawableQy1_.setBounds(0, 0, drawableQy1_.getMinimumWidth(), drawableQy1_.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawableQy1_, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2_ = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置qy2 的 图标text
				drawableQy2_.setBounds(0, 0, drawableQy2_.getMinimumWidth(), drawableQy2_.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawableQy2_, null);
				im_item_qy2.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy2.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy3_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy3 的 图标text
				drawableQy3_.setBounds(0, 0, drawableQy3_.getMinimumWidth(), drawableQy3_.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawableQy3_, null);
				im_item_qy3.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy3.setTextColor(Color.rgb(102, 102, 102));
				
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				druglistHeadTextXfLayout.setVisibility(View.GONE);
				druglist_head_text_xf_layout_c.setVisibility(View.GONE);
				
				mDrugListSymptom.setFamous("1");
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "2");
				
				radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
				
				radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
				
				radioDrugThree.postInvalidate();
				druglist_content_text_three_c.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				druglist_xf_content_text_three_C.postInvalidate();
			}
		});
		// 品牌企业 -第三个点击
		relative_item_qy3_xf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Third floating option: famous code "2", with the same styling and reload as its
				// in-list twin.
				if(!childTypeTraitsSelectQI.equals("进口知名")){ // 如果 不等于 原来的  就赋值
					childTypeTraitsSelectQI = "进口知名";
				}else{ 	//如果 等于 原来的  就不赋值
					return ;
				}
				Drawable drawableQy1 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   //设置Xfqy1 的 图标text
				drawableQy1.setBounds(0, 0, drawableQy1.getMinimumWidth(), drawableQy1.getMinimumHeight());
				tv_item_qy1_xf.setCompoundDrawables(null, null, drawableQy1, null);
				im_item_qy1_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置Xfqy2 的 图标text
				drawableQy2.setBounds(0, 0, drawableQy2.getMinimumWidth(), drawableQy2.getMinimumHeight());
				tv_item_qy2_xf.setCompoundDrawables(null, null, drawableQy2, null);
				im_item_qy2_xf.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2_xf.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3 = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置Xfqy3 的 图标text
				drawableQy3.setBounds(0, 0, drawableQy3.getMinimumWidth(), drawableQy3.getMinimumHeight());
				tv_item_qy3_xf.setCompoundDrawables(null, null, drawableQy3, null);
				im_item_qy3_xf.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy3_xf.setTextColor(Color.rgb(0, 153, 255));
				
				Drawable drawableQy1_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm);   	//设置qy1 的 图标text
				drawableQy1_.setBounds(0, 0, drawableQy1_.getMinimumWidth(), drawableQy1_.getMinimumHeight());
				tv_item_qy1.setCompoundDrawables(null, null, drawableQy1_, null);
				im_item_qy1.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy1.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy2_ = getResources().getDrawable(R.drawable.druglist_right_selected_tm); 		//设置qy2 的 图标text
				drawableQy2_.setBounds(0, 0, drawableQy2_.getMinimumWidth(), drawableQy2_.getMinimumHeight());
				tv_item_qy2.setCompoundDrawables(null, null, drawableQy2_, null);
				im_item_qy2.setBackgroundColor(Color.rgb(204, 204, 204));
				tv_item_qy2.setTextColor(Color.rgb(102, 102, 102));
				
				Drawable drawableQy3_ = getResources().getDrawable(R.drawable.druglist_right_selected); 		//设置qy3 的 图标text
				drawableQy3_.setBounds(0, 0, drawableQy3_.getMinimumWidth(), drawableQy3_.getMinimumHeight());
				tv_item_qy3.setCompoundDrawables(null, null, drawableQy3_, null);
				im_item_qy3.setBackgroundColor(Color.rgb(0, 153, 255));
				tv_item_qy3.setTextColor(Color.rgb(0, 153, 255));
				
				druglist_item_right_qiyelayout_xf.setVisibility(View.GONE);
				druglist_item_right_qiyelayout.setVisibility(View.GONE);
				druglistHeadTextXfLayout.setVisibility(View.GONE);
				druglist_head_text_xf_layout_c.setVisibility(View.GONE);
				
				mDrugListSymptom.setFamous("2");
				mDrugListSymptom.setData_sign(1);
				isLoadingDone = false;
				mDrugListData =new ArrayList<DrugInfoModel>(); 
				pulldownGetmoreFooter.setVisibility(View.VISIBLE);
				mRequestUtils.setSearchByCommonnameRequest(mDrugListSymptom);
				getDrugListSearchByCommonname(false, "2");
				
				radioDrugThree.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_content_text_three_c.setText(childTypeTraitsSelectQI);
				
				radioDrugThreeXf.setText(childTypeTraitsSelectQI);  //放置 button 上的文字
				druglist_xf_content_text_three_C.setText(childTypeTraitsSelectQI);
				
				radioDrugThree.postInvalidate();
				druglist_content_text_three_c.postInvalidate();
				radioDrugThreeXf.postInvalidate();
				druglist_xf_content_text_three_C.postInvalidate();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the result code is set to KEYCODE_BACK's int value, the activity finishes, and
		// the slide-out animation plays. The method returns false for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(KeyEvent.KEYCODE_BACK);
			super.finish();
			DrugListTongCFActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list, then undoes the AppManager registration made in onCreate.
		if (mDrugListData != null) {
			mDrugListData.clear();
		}
		AppManager.finishActivity(this);
	}

	/**
	 * 药品通用名搜索(同种药)请求
	 * @param rush 是否为加载更多
	 * @param sign 为"1"时，无结果则查询药品详情
	 */
	private void getDrugListSearchByCommonname(final boolean rush ,final String sign) {
		// Without a network, the method returns before any callback runs. A load-more gives its
		// page back; other flags changed by the caller are kept as they are.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			if (rush) {
				isLoadingDone = false;
				mDrugListSymptom.setData_sign(mDrugListSymptom.getData_sign() - 1);
			}
			return;
		} else {
			// 从某一个地方开始获得数据
			RequestParams mMap = mRequestUtils.getRequestParams("searchByCommonname  ");
			// Captures the list object in use now. A filter change replaces mDrugListData, so
			// later callbacks compare against this captured object to tell whether the query they
			// belong to is still current.
			final List<DrugInfoModel> requestDataList = mDrugListData;
			LogE("药品通用名搜索查找(同种药)接口 上行   = " + mMap);

			HttpUtils.post(NetworkManager.Uri_SearchByCommonname, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// For a fresh query that already has an adapter: if the floating bar is
					// hidden, the visible list is emptied right away; otherwise the floating
					// footer shows a spinner instead.
					if(!rush){
						if( mDrugListTongCFAdapter!= null){
							
							if(druglistHeadTextXfLayout.getVisibility() == View.GONE){   //设置 第二个标签栏 隐藏的 形式
								// A local list that shadows the field. The adapter gets an empty
								// list, while the field keeps the new list that the caller set up.
								List<DrugInfoModel> mDrugListData = new ArrayList<DrugInfoModel>();
								mDrugListTongCFAdapter.setDataList(mDrugListData,mDrugListSymptom);
								mDrugListTongCFAdapter.notifyDataSetChanged();
							}else{
								pulldownGetmoreFooterXf.setVisibility(View.VISIBLE);
								loadingProgressXf.setVisibility(View.VISIBLE);
								pulldownToGetmoreXf.setText(getResources().getString(R.string.pull_to_refresh_footer_pull_label));
							}
						}
					}
					// The in-list footer switches to the spinner for every request, fresh or
					// load-more.
					loadingProgress.setVisibility(View.VISIBLE);
					pulldownToGetmore.setText(getResources().getString(R.string.pull_to_refresh_footer_pull_label));
					
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// A reply to a query that has since been replaced leaves the footers alone.
					if (requestDataList != mDrugListData) {
						return;
					}
					// onFinish runs after onSuccess or onFailure, so the size already includes the
					// new page. With 0 drugs, both footers say no nearby pharmacy sells the
					// product. With 1–14, both footers hide because everything fits in one page,
					// and with 4 or fewer the floating bar hides too. For example, a total of 23
					// drugs takes the last branch.
					if(mDrugListData.size() == 0){
						loadingProgress.setVisibility(View.GONE);
						pulldownToGetmore.setText("附近没有药店销售此产品");
						
						pulldownGetmoreFooterXf.setVisibility(View.GONE);// 如果没有的时候，慢滑状态栏
						loadingProgressXf.setVisibility(View.GONE);// 如果没有的时候，慢滑状态栏
						pulldownToGetmoreXf.setText("附近没有药店销售此产品");
						druglistHeadTextXfLayout.setVisibility(View.GONE);
					} else if(mDrugListData.size()> 0 &&(mDrugListData.size() < 15) ){
						if(mDrugListData.size() <= 4){
							druglistHeadTextXfLayout.setVisibility(View.GONE);
						}
						pulldownGetmoreFooter.setVisibility(View.GONE);
						pulldownGetmoreFooterXf.setVisibility(View.GONE);
					}else {
						loadingProgressXf.setVisibility(View.VISIBLE);
						pulldownToGetmoreXf.setText(getResources().getString(R.string.pull_to_refresh_footer_pull_label));
						pulldownGetmoreFooterXf.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// The error text is only shown in debug builds. A failed fresh query shows the
					// failure view with its retry action. A failed load-more keeps the footer state
					// set in onStart until onFinish.
					if (Contents.DEBUG) {
						Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
					}
					// Only a fresh load shows the failure view, whose retry resends page 1 with
					// sign "1".
					if (!rush) {
						loadingHelper.ShowFailure();
					}
					// A failed load-more gives its page back, so scrolling can ask again.
					if (rush && requestDataList == mDrugListData) {
						isLoadingDone = false;
						mDrugListSymptom.setData_sign(mDrugListSymptom.getData_sign() - 1);
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					// A reply to a query that has since been replaced is dropped.
					if (requestDataList != mDrugListData) {
						return;
					}
					try {
						String json = null;
						// The body is decoded as UTF-8; only the encoding exception is caught
						// around the parse.
						json = new String(arg2, "UTF-8");
						/**
						 * 下行返回  药品通用名搜索查找(同种药)
						 */
						LogE("药品通用名搜索查找(同种药) response  =  " + json);
						HomDrugResponse mHomDrugResponse = JSONUtils.fromJson(json, new TypeToken<HomDrugResponse>() {
						});
						// Needs rescode 200 and msg "ok". Any other code goes to the detail
						// fallback branch.
						int rescode = mHomDrugResponse.getRescode();
						String msg = mHomDrugResponse.getMsg();

						/*---------------------------------------------------------*/
						if (rescode == 200) {
							if (msg.equals("ok")) { 
								// The description header is rebuilt from each reply that carries
								// it, so later pages refresh it as well.
								mSameDrugModel = mHomDrugResponse.getDrugInfo();// Drug_in 同种药的的介绍
								if (mSameDrugModel != null) {
									setHeaditemView();
								}
								List<DrugInfoModel> mDrugList = mHomDrugResponse.getDruginfoList(); // 第二个list
								// The adapter is created and attached only once, on the first
								// successful reply.
								if(mDrugListTongCFAdapter==null){
									mDrugListTongCFAdapter = new DrugListTongCFAdapter(mContext);
									firstcategory.setAdapter(mDrugListTongCFAdapter);
								}
								if (mDrugList != null) {
									// The page is appended to the shared list, and the adapter is
									// given the whole list again.
									mDrugListData.addAll(mDrugList);
									mDrugListTongCFAdapter.setDataList(mDrugListData,mDrugListSymptom);
									mDrugListTongCFAdapter.notifyDataSetChanged();
								}
								// A page shorter than the page size ends paging. For example, with
								// size 15, a page of 9 sets isLoadingDone, and the next bottom
								// scroll only shows the all-loaded text.
								if(mDrugList == null || mDrugList.size() < mDrugListSymptom.getData_number() ) {
									isLoadingDone = true;
								}
								// Page 1 with drugs shows the list and hides the loader. If the
								// floating bar is already visible, the list jumps to position 1
								// (the filter header) and the floating footer hides. An empty page
								// 1 shows the empty-data view and stops paging.
								if(mDrugListSymptom.getData_sign()==1){
									if(mDrugListData.size()>0){
										firstcategory.setVisibility(View.VISIBLE);
										loadingHelper.HideLoading(View.GONE);
										if(druglistHeadTextXfLayout.getVisibility() == View.VISIBLE){
											firstcategory.setSelection(1);
											pulldownGetmoreFooterXf.setVisibility(View.GONE);
										}
									}else{
										loadingProgress.setVisibility(View.GONE);
										pulldownToGetmore.setText("附近没有药店销售此产品");
										isLoadingDone = true;
										loadingHelper.ShowEmptyData();
									}
								}else {
									// This runs after the short-page check above. For every page
									// after the first, a non-empty list lets loading continue
									// unless the last page was short, and an empty list stops
									// it.
									if(mDrugListData.size()>0){
										isLoadingDone = mDrugList == null || mDrugList.size() < mDrugListSymptom.getData_number();
										
										firstcategory.setVisibility(View.VISIBLE);
										loadingHelper.HideLoading(View.GONE);
									}else{
										
										isLoadingDone = true;
										firstcategory.setVisibility(View.VISIBLE);
										loadingHelper.HideLoading(View.GONE);
									}
								}
								/*---------------------------------------------------------*/
								noDateLayout.setVisibility(View.GONE);//有数据的时候就隐藏没有数据这个布局。
							} 
						}else{
							// A non-200 reply hides the loader. norm_id falls back to "" when the
							// reply has no description.
							loadingHelper.HideLoading(View.GONE);
							SameDrugModel sameDrugInfo = mHomDrugResponse.getDrugInfo();
							String norm_id = sameDrugInfo == null ? "" : sameDrugInfo.getNorm_id();
							// Only the first load (sign "1") opens the fallback. An empty norm_id
							// shows the no-data text; otherwise the detail header is shown and the
							// detail request is sent.
							if(sign.equals("1")){
								if("".equals(norm_id)){
									drugDetailTitle_LLayout.setVisibility(View.GONE);
									tv_no_data.setVisibility(View.VISIBLE);
								}else {
									drugDetailTitle_LLayout.setVisibility(View.VISIBLE);
								
									// Stores the detail query (norm_id with an empty second
									// argument) before getDrugDetailData builds its params.
									mRequestUtils.setDrugDetailsRequest(norm_id, "");// 设置drugDetail
																						// 数据请求
									getDrugDetailData();
								}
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
	 * 获取到详情界面信息
	 */
	private void getDrugDetailData() {
		// Offline, only a toast is shown; the loader was already hidden by the caller, so the
		// screen stays blank apart from the header.
		if (!mNetword.isNetworkConnected()) {// 需要网络
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
			return;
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
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LogE("response  =  " + error);
					// A failed detail request shows the shared failure view, whose retry sends the
					// common-name search again.
					loadingHelper.ShowFailure();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = null;
						json = new String(responseBody, "UTF-8");
						/**
						 * 药品详情查询接口
						 */
						LogE("药品详情接口   " + json);
						mDrugDetailResponse = JSONUtils.fromJson(json, new TypeToken<DrugDetailResponse>() {
						});

						int rescode = mDrugDetailResponse.getRescode();
						String msg = mDrugDetailResponse.getMsg();
						// Only rescode 200 with msg "ok" fills drugInfo and the header. Other
						// codes show the server's msg as a toast.
						if (rescode == 200) {
							if (msg.equals("ok")) {
								drugInfo = mDrugDetailResponse.getDrugInfo();
								setHeadTitleView();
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

	/*
	 * 点击事件
	 */
	private void detailClick() {
		// 点击收藏
		relativeCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCollecting blocks repeat taps while a collect call is pending. It is cleared
				// once the collect call ends or when no call is sent.
				if(isCollecting){//收藏操作进行中，不允许再次点击
					return;
				}else{
					// The guard is set before any request is sent. It is cleared right away when
					// norm_id is missing; otherwise getCollectOperate clears it when offline or
					// when the call ends.
					isCollecting = true;
					//判断按钮是否已按下，如果已按下，点击后就是取消收藏。
					if(isCollect.equals("是")){ // 如果已收藏  点击后取消收藏	
						imCollect.setImageResource(R.drawable.yi_collect);
						if (drugInfo.getNorm_id() == null || drugInfo.getNorm_id().equals("")) {
							isCollecting = false;
						} else {
							mRequestUtils.setDrugCollectOperation(drugInfo.getNorm_id(), "3",0,"");
							getCollectOperate();
						}
					}else{
						imCollect.setImageResource(R.drawable.im_collect);
						if (drugInfo.getNorm_id() == null || drugInfo.getNorm_id().equals("")) {
							isCollecting = false;
						} else {
							mRequestUtils.setDrugCollectOperation(drugInfo.getNorm_id(), "0", 0,"");
							getCollectOperate();
						}
					}
					// The list footer also shows its spinner while a collect request runs.
					loadingProgress.setVisibility(View.VISIBLE);
					pulldownToGetmore.setText(getResources().getString(R.string.pull_to_refresh_footer_pull_label));
				}
			}
		});
		drugNameFactory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the factory screen with the name and code from drugInfo, using request
				// code 3.
				factoryName = drugInfo.getPharmaceutical_factory();
				factoryCode = drugInfo.getFactory_code();
				Intent intent = new Intent(DrugListTongCFActivity.this.mContext, FactoryInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("factory_name", factoryName);
				bundle.putString("factory_code", factoryCode);
				bundle.putString("where","drugdetails");
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});
		// 找活动
		relativeActivity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String norm_id = drugInfo.getNorm_id();
				// An empty norm_id does nothing; any other value, including null, opens the
				// activity screen with the medicine type.
				if ("".equals(norm_id)) {
					
				} else {
					Intent intent = new Intent(DrugListTongCFActivity.this.mContext, DrugDetailExplainActivity.class);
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
	 * 设置详情页头部数据
	 */
	@SuppressWarnings("deprecation")
	protected void setHeadTitleView() {
		if (drugInfo != null) {
			// Runs on every detail load. setOnClickListener replaces any earlier listener, so
			// repeated loads do not stack handlers.
			detailClick();
			String drugNameSame = drugInfo.getDrug_name();
			drugNameDetail.setText(drugNameSame);
			String saleNumber = drugInfo.getSales_volume();
			// An empty sales value is shown as 0; the getter must not return null here.
			sale_num.setText(saleNumber.equals("")? "0":saleNumber);              //查询销量为空的时候，销量为0
			String pharmaceuticalFactory = drugInfo.getPharmaceutical_factory();
			drugNameFactory.setText(pharmaceuticalFactory);
			String sign =drugInfo.getSign();
			if(sign==null || "".equals(sign)){
				relative_feature.setVisibility(View.GONE);
			}else{
				tv_feature_content.setText("特点："+drugInfo.getSign());
				relative_feature.setVisibility(View.VISIBLE);
			}
			String drugPrescription = drugInfo.getPrescription();
			// RX hides the no-data prompt. Any value containing "OTC" shows a prompt to view
			// same-class drugs, and its button stores the norm_id with setDrugLikeRequest before
			// calling getDrugLike.
			if (drugPrescription.equals("RX")) { // RX处方药
				drugIvRx.setImageResource(R.drawable.drug_rx);
				noDateLayout.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.GONE);
			} else if (drugPrescription.contains("OTC")) { // OTC非处方药
				tip_content.setText("没有找到同种药数据，请查看同类药信息");
				btLikePp.setText("查看同类药");
				noDateLayout.setVisibility(View.VISIBLE);

				drugIvRx.setImageResource(R.drawable.drug_otc);
				btLikePp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mRequestUtils.setDrugLikeRequest(drugInfo.getNorm_id());
						getDrugLike();
					}
				});
			}
			String traditionaChineseMedicine = drugInfo.getTraditiona_chinese_medicine();
			// 设置drugXvIcon // 是否传统西药
			if (traditionaChineseMedicine.equals("西药")) {
				drugXvIcon.setImageResource(R.drawable.drug_western);
			} else if (traditionaChineseMedicine.equals("中成药")) {
				drugXvIcon.setImageResource(R.drawable.drug_china);
			} else if (traditionaChineseMedicine.equals("保健品")) {
				// For "保健品", the prescription, child and exterior icons are hidden.
				drugXvIcon.setImageResource(R.drawable.drug_bjp);
				drugIvRx.setVisibility(View.GONE);
				drugIvSon.setVisibility(View.GONE);
				drugIvNw.setVisibility(View.GONE);
			}
			// 是否儿童适用
			String drugSon = drugInfo.getIs_child();
			// "否" and "都适用" both hide the child icon. Values that match neither branch leave the
			// icon's layout default in place.
			if (drugSon.equals("是")) {
				drugIvSon.setImageResource(R.drawable.drug_son);
			} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
				drugIvSon.setVisibility(View.GONE);
			}
			// 内外用
			String exterior = drugInfo.getExterior();
			if (exterior.equals("是")) {
				drugIvNw.setImageResource(R.drawable.drug_wai);
			} else if (exterior.equals("否")) {
				drugIvNw.setVisibility(View.GONE);
			}
			// The collected state decides the icon, the label ("取消收藏" or "收藏") and what the next
			// collect tap sends.
			isCollect = drugInfo.getIs_collect();                     //返回的是否收藏 
			if (isCollect.equals("是")) {
				imCollect.setImageResource(R.drawable.yi_collect);
				tvCollect.setText("取消收藏");
			} else {
				imCollect.setImageResource(R.drawable.im_collect);
				tvCollect.setText("收藏");
			}
		}
	}
	/**
	 * 收藏操作
	 */
	public void getCollectOperate() {
		if (!mNetword.isNetworkConnected()) {// 需要网络
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			// Offline, the tap guard is released here because no callback will run.
			isCollecting = false;
			return;
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("operateCollectDrug");

			LogE("药品收藏操作的接口 ====" + mMap);
			HttpUtils.post(NetworkManager.Uri_OperateCollectDrug, mMap, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// A loading dialog stays up for the whole call. onFinish dismisses it and
					// releases the tap guard after success or failure.
					LoadingUtil.showLoading(mContext, "加载中...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingUtil.dismiss();
					isCollecting = false;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LogE("response  =  " + error);
					LoadingUtil.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = null;
						json = new String(responseBody, "UTF-8");
						/**
						 * 药品收藏操作的接口
						 */
						mCollectResponse = JSONUtils.fromJson(json, new TypeToken<CollectResponse>() {});
						int rescode = mCollectResponse.getRescode();
						String msg = mCollectResponse.getMsg();

						if (rescode == 200) {
							if (msg.equals("ok")) {
								isCollecting =false;
								// The behaviour is read back from the operation RequestUtils
								// stored in detailClick. "0" means the add went through and the
								// state becomes "是"; "3" means the cancel went through and the
								// state becomes "否".
								String collectionBehavior = mRequestUtils.getDrugCollectOperation().getCollection_behavior();
								if(collectionBehavior.equals("0")){
									Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
									isCollect = "是";
									imCollect.setImageResource(R.drawable.yi_collect);
									tvCollect.setText("取消收藏");
								}else if(collectionBehavior.equals("3")){
									Toast.makeText(mContext, "取消收藏！", Toast.LENGTH_SHORT).show();
									isCollect = "否";
									imCollect.setImageResource(R.drawable.im_collect);
									tvCollect.setText("收藏");
								}else{
									Toast.makeText(mContext, "加载失败！", Toast.LENGTH_SHORT).show();
								}
								
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						// Failing to decode the reply also shows the list failure view.
						loadingHelper.ShowFailure();
					}
				}
			});
		}
	}
	/**
	 * Opens the full detail screen for a norm_id and type_code. The id is stored with
	 * putSerializable (String is Serializable), and "where" is left empty.
	 */
	public void openDrugDetailsActivity(String norm_id, String type_code) {
		Intent intent = new Intent(mContext, DrugDetailsAllActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("norm_id", norm_id);
		bundle.putString("type_code", type_code);
		bundle.putString("where", "");
		intent.putExtras(bundle);

		mContext.startActivity(intent);
	}
	
	/**
	 * 同类药接口：未找到同种药请给予提示，默认请查询同类药
	 */
	private void getDrugLike() {
		if(!mNetword.isNetworkConnected()){//需要网络
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return ;
		}else{
			//从某一个地方开始获得数据
			RequestParams mMap = mRequestUtils.getRequestParams("chooseType");
			LogE("同类药症状选择列表接口 上行   = " + mMap);
			
			HttpUtils.post(NetworkManager.Uri_ListType, mMap, new AsyncHttpResponseHandler(){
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
					if (Contents.DEBUG) {
						Toast.makeText(mContext,error.toString(),Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = null;
						json = new String(responseBody, "UTF-8");
						// 获取到返回结果
						LogE("同类药症状选择列表 response  =  " + json);
						// Json处理
						JSONObject response = new JSONObject(json);
						// 获取 resultCode 和message
						String rescode = response.getString("rescode");
						String msg = response.getString("msg");

						if (rescode.equals("200")) {
							getTLYDrugTypeDataSuccess(response);
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}	

	}

	public void getTLYDrugTypeDataSuccess(JSONObject response) throws JSONException {
		// A missing or null typeList does nothing. Names and codes are collected in array order,
		// and an entry without a given field adds nothing to that list.
		if (!response.isNull("typeList")) {
			JSONArray jsonArr = response.getJSONArray("typeList");

			ArrayList<String> typeName = new ArrayList<String>();
			ArrayList<String> typeCode = new ArrayList<String>();
			int jsonArrSize = jsonArr.length();

			if (jsonArrSize > 0) {
				for (int i = 0; i < jsonArrSize; i++) {
					JSONObject jsonObj2 = jsonArr.getJSONObject(i);
					if (!jsonObj2.isNull("type_name")) {
						String type_name = jsonObj2.getString("type_name");
						typeName.add(type_name);
					}
					if (!jsonObj2.isNull("type_code")) {
						String type_code = jsonObj2.getString("type_code");
						typeCode.add(type_code);
					}
				}
			}
			// More than one code asks the user to pick. A single code opens its entry
			// directly, and this screen finishes so that back skips it.
			if (typeCode.size() > 1) {
				dialog(typeName, typeCode); // 有多个的时候，弹出dialog对话框，点击条目后，进到列表界面
			} else if (!typeCode.isEmpty()) {

				// A local query object that carries only the category code and name; it is passed
				// serialised under "DrugListSymptom".
				DrugListSymptomSelect mDrugListSymptom = new DrugListSymptomSelect();
				mDrugListSymptom.setType_code(typeCode.get(0));
				mDrugListSymptom.setOtcname(typeName.get(0));

				Intent intent = new Intent(mContext, DrugListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DrugListSymptom", mDrugListSymptom);
				intent.putExtras(bundle);
				// 跳转到药品列表界面
				startActivity(intent);
				finish();
			}
		}
	}



	protected void dialog(ArrayList<String> typeName, final ArrayList<String> typeCode) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.drug_name_list, null);
		// The dialog is shown before its content is set. The inflated view then replaces the
		// window's content, so the title, list and close button come from drug_name_list.
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.show();
		TextView Drug_Dname = (TextView) view.findViewById(R.id.drug_dname);
		Drug_Dname.setText("症状列表");

		ListView listView = (ListView) view.findViewById(R.id.drug_namec_list);
		listView.setAdapter(new DialogAdapter(mContext, typeName));

		alert.getWindow().setContentView(view);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes both the name list and the code list. The list
				// screen opens, this activity finishes, and the dialog is dismissed afterwards.
				try {
					DrugListSymptomSelect mDrugListSymptom = new DrugListSymptomSelect();
					mDrugListSymptom.setType_code(typeCode.get(position));
					mDrugListSymptom.setOtcname(typeName.get(position));

					Intent intent = new Intent(mContext, DrugListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DrugListSymptom", mDrugListSymptom);
					intent.putExtras(bundle);
					// 跳转到药品列表界面
					startActivity(intent);

					finish();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				alert.dismiss();
			}
		});
		// The close button only dismisses the dialog and leaves this screen open.
		FrameLayout drug_linear_delete = (FrameLayout) view.findViewById(R.id.drug_linear_delete);
		drug_linear_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}

		});

	}
	
}
