/*
 * Shows one drug's details above a paged list of the stores that sell it, with sort and spec
 * filters. onCreate reads norm_id and sale_id from the intent, and getDrugDetailData loads the
 * drug. That reply fills the header through setHeadImageView, seeds the shared
 * DrugListSymptomSelect filter and starts getDrugNewsSaleInfoData, which appends pages of stores
 * to drugStoreListAll and to the list adapter. Reaching the end of the list, changing the sort in
 * either radio group, or picking a spec in ChildGridView edits that filter, pushes it into
 * RequestUtils and fetches again; a filter change replaces drugStoreListAll, so late replies for
 * the old filter are dropped. The header's filter bar has a pinned copy (the Xf views) that
 * appears once the first header scrolls off, and the two copies are kept in step, while the
 * collect icon toggles the drug's collected state through getCollectOperate.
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * Keeps all screen state in fields that the anonymous listeners and HTTP handlers read and write
 * directly. The handlers update views, so they depend on the async client calling them back on the
 * thread that created them, which here is the main thread.
 */
public class DrugDetailsAllPromotionActivity extends AbActivity {
    private Context mContext;

    private String tag = "DrugDetailsAllPromotionActivity";

    private LoadingHelper loadingHelper;
    private SharedPreferences prefs;
    private OperateSql mOperate_sql = null;
    private NetworkManager mNetword;
    /**
     * Each request is first stored on this object by a setter (setDrugDetailsRequest,
     * setdrugNewsSaleInfoRequest, setDrugCollectOperation) and then turned into params by
     * getRequestParams with a matching key, so every fetch must be preceded by its setter.
     */
    private RequestUtils mRequestUtils;  //请求管理工具类
    /**
     * One mutable filter object is reused for every store-list request, so the sort, spec code,
     * page number and page size set at different times all build up on it.
     */
    private DrugListSymptomSelect mDrugListSymptomSelect;   //筛选要上传的参数
    private DrugDetailResponse mDrugDetailResponse;  // 药品详情的返回值
    private CollectResponse mCollectResponse;  // 药品收藏操作的返回值
    private ListViewForScrollView drugdetailsList_select, drugdetailsList_select_xf;
    private LinearLayout pulldownToGetmoreFooter, pulldownGetmoreFooterXf; //上拉加载更多的框
    private ProgressBar loadingProgress, loadingProgressXf;  //上拉加载更多的圈圈
    private TextView pulldownToGetmore, pulldownToGetmoreXf;  //上拉加载更多的文字
    private RadioGroup radioDruglist, radioDruglistXf;
    private RadioButton radioDrugOne, radioDrugTwo, radioDrugOneXf, radioDrugTwoXf;
    private Button radioDrugThree, radioDrugThreeC, radioDrugThreeXf, radioDrugThreeXfC, pulldownToChakan;
    private LinearLayout druglist_head_text_layout_view, druglist_head_text_select_layout_top;
    private LinearLayout druglist_head_text_xf_layout_main, druglist_head_text_xf_layout, druglist_head_text_xf_layout_c;  //吸顶布局
    private LinearLayout im_layout1, details_head_layout;  //布局
    private TextView drugNameDetail, drugNameFactory;
    private ImageView drugIvRx, drugXvIcon, drugIvSon, drugIvNw;
    private ImageView im_details_shuoming, imCollect;
    private TextView tv_feature_content;
    private ListView druglistLeafletView;  //商品列表

    private boolean flag = false;  //商品列表滑动判断
    /**
     * Becomes true only when a tap can build a request (the drug has a non-empty norm id). It is
     * cleared by the request's onFinish or when there is no network.
     */
    private boolean isCollecting = false; //是否在收藏
    /**
     * Stays "" when the intent has no extras; onCreate skips the detail request when this is null
     * or empty.
     */
    private String normId = ""; //标记传过来的norm_id
    private String sale_id = ""; //标记传过来的sale_id
    /**
     * Sent unchanged to setDrugDetailsRequest. Nothing in this class assigns it after
     * initialisation.
     */
    private String is_sale = ""; //标记是否有销售信息
    /**
     * Pages are appended here. The list is replaced by a new object on every sort or spec change,
     * and the store-list handlers compare their captured reference with this field to tell stale
     * replies from current ones.
     */
    private List<DrugStoreParam> drugStoreListAll = null; //要加载的所有的商品列表
    /**
     * Overwritten by each successful store reply. The spec buttons do nothing until it is
     * non-null.
     */
    private List<DrugSaleModel> drugSaleList = null; //药品的根据条件查询出规格列表
    private DrugSaleStoreAdapter mDrugSaleStoreAdapter = null;
    private DrugInfoModel drugInfo = null;
    /**
     * Copied from the detail reply and flipped by successful collect replies. It is compared with
     * 是 on every tap, so it must be set before the collect icon is used.
     */
    private String isCollect;
    /**
     * Built once, on the first spec-button tap. Row 0 is the 全部 row and the rest follow
     * drugSaleList; later taps reuse these rows with their selection flags.
     */
    private ArrayList<HashMap<String, Object>> childGridViewTypeTraitsChinese; // 适配器数据源
    private ChildGridView gridview;  //规格选择的gridView
    /**
     * Label of the selected spec. It starts as 全部 to match the preselected row 0, and
     * ChildGridView compares taps against it so that choosing the current spec again does nothing.
     */
    private String normString = "全部";

    private String factoryName;
    private String factoryCode;

    /**
     * Set when a page returns fewer than data_number stores or the first page is empty. While it
     * is true, reaching the end of the list only updates the footer text.
     */
    private boolean isLoadingDone = false;
    /**
     * True from sending a store request until onFinish of the newest one. While it is true, the
     * scroll listener ignores the end of the list.
     */
    private boolean isLoadingPage = false;
    /**
     * 1-based page index sent as data_sign. It is reset to 1 on every filter change and advanced
     * after a successful page leaves the list non-empty. For example, a first reply of 15 stores
     * moves it to 2, so the next load-more asks for page 2.
     */
    private int data_sign = 1;
    /**
     * Page size. getDrugDetailData writes it onto the filter once, and a reply shorter than this
     * ends paging; for example, 9 stores out of 15 sets isLoadingDone.
     */
    private int data_number = 15;


    /**
     * Points to the most recently created screen. onDestroy clears it only while it still points
     * to the instance being destroyed.
     */
    public static DrugDetailsAllPromotionActivity instance = null;

    /**
     * Sets up the title bar and shows the loading overlay, then reads the extras. It adds both
     * header views before the footer, wires the scroll listener and finally asks for the drug
     * detail; the list adapter is only attached later, by the first successful store reply. With a
     * null intent, only the error is logged and none of the views, listeners or requests are set
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.drugdetailslists);
        setTitleText(R.string.drug_detail_title);
        setLogo(R.drawable.button_selector_back);
        setTitleLayoutBackground(R.color.white);
        setBottomLine(206, 206, 206);

        mContext = this;
        instance = this;
        prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
        mNetword = new NetworkManager(mContext);
        drugStoreListAll = new ArrayList<DrugStoreParam>();
        // 得到LoadingHelper
        loadingHelper = (LoadingHelper) findViewById(R.id.loading);
        // The overlay stays until a store reply hides it or swaps in the empty state, or a failed
        // detail request swaps in the failure state.
        loadingHelper.ShowLoading();

        Intent mIntent = getIntent();
        if (mIntent == null) {
            Log.e(tag, "intent is null");
        } else {
            if (mIntent.getExtras() != null) {
                normId = mIntent.getExtras().getString("norm_id");
                sale_id = mIntent.getExtras().getString("sale_id");

            }

            if (mOperate_sql == null) {
                mOperate_sql = OperateSql.getInstance(mContext);
            }

            mRequestUtils = new RequestUtils(mContext, prefs);

            // 搜索结果列表
            druglistLeafletView = (ListView) findViewById(R.id.drugdetailsList);
            // initHeadImage's listeners use the Xf views that initHeadViewXF binds. This is fine
            // because those listeners only run on later user input, after both methods have
            // returned.
            initHeadImage();
            initHeadViewXF();

            mDrugListSymptomSelect = new DrugListSymptomSelect();
            mDrugListSymptomSelect.setSale_id(sale_id);

            druglistLeafletView
                    .setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view,
                                                         int scrollState) {
                            // New pages are requested only when scrolling comes to rest, not on
                            // every scroll step.
                            switch (scrollState) {
                                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                    // getCount includes the two headers and the footer, so this is
                                    // true once the footer row is the last visible one.
                                    if (druglistLeafletView.getLastVisiblePosition() == (druglistLeafletView.getCount() - 1)) {
                                        // A store request is already in flight, so another page is
                                        // not requested.
                                        if (isLoadingPage) break;
                                        //加载更多功能的代码 
                                        if (!isLoadingDone) {
                                            // Sends the current data_sign, which the previous
                                            // successful page has already advanced.
                                            mDrugListSymptomSelect.setData_sign(data_sign);
                                            isLoadingDone = false;
                                            //获取数据 
                                            mRequestUtils.setdrugNewsSaleInfoRequest(mDrugListSymptomSelect);
                                            getDrugNewsSaleInfoData(false);
                                        } else {
                                            // Once paging is done and there are stores, the footer
                                            // says everything is loaded. With an empty list, the
                                            // text set by onFinish stays.
                                            if (drugStoreListAll.size() > 0) {
                                                loadingProgress.setVisibility(View.GONE);
                                                pulldownToGetmore.setText("药品已经全部加载");
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view,
                                             int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                            // firstVisibleItem is 0 while the drug-info header is on screen. Any
                            // higher value means it has scrolled off, so the pinned filter bar is
                            // shown in place of the scrolled-away header bar.
                            if (firstVisibleItem >= 1) {
                                druglist_head_text_xf_layout_main.setVisibility(View.VISIBLE);
                            } else {
                                druglist_head_text_xf_layout_main.setVisibility(View.GONE);
                            }
                            if (firstVisibleItem + visibleItemCount == totalItemCount && !flag) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                    });

            // The detail request, and so every store request after it, happens only with a
            // non-empty norm_id. Otherwise the loading overlay stays as shown.
            if (normId != null && !normId.equals("")) {
                mRequestUtils.setDrugDetailsRequest(normId, is_sale);
                getDrugDetailData();
            }

            //下拉列表的footer
            LayoutInflater reViewInflater = LayoutInflater.from(mContext);
            // 根据布局文件，填充视图
            View footview = reViewInflater.inflate(R.layout.pull_to_refresh_footer, null);
            // The footer shows the loading spinner and the paging state text that the store-list
            // handlers set.
            druglistLeafletView.addFooterView(footview);
            pulldownToGetmoreFooter = (LinearLayout) footview.findViewById(R.id.pulldown_to_getmore_footer);
            pulldownToGetmoreFooter.setVisibility(View.VISIBLE);
            loadingProgress = (ProgressBar) footview.findViewById(R.id.loadingProgress);
            pulldownToGetmore = (TextView) footview.findViewById(R.id.pulldown_to_getmore);
            loadingProgress.setVisibility(View.GONE);
            pulldownToGetmore.setText("上拉加载更多");

            // The pinned footer lives in the activity layout. It stays hidden until a reload
            // starts while the pinned bar is visible.
            pulldownGetmoreFooterXf = (LinearLayout) findViewById(R.id.pulldown_to_getmore_footerxf);
            loadingProgressXf = (ProgressBar) findViewById(R.id.loadingProgressxf);
            pulldownToGetmoreXf = (TextView) findViewById(R.id.pulldown_to_getmorexf);
            pulldownGetmoreFooterXf.setVisibility(View.GONE);

            // 每添加一个activity,将其装入堆栈
            AppManager.addActivity(this);
        }
    }


    /*********************** 初始化 不滑动 的布局  **********************************/
    /**
     * 初始化头部搜索条件值
     *
     */
    void initHeadImage() {
        //药品列表上的header_text
        LayoutInflater reViewInflater = LayoutInflater.from(mContext);
        // 根据布局文件，填充视图
        View view = reViewInflater.inflate(R.layout.drugdetailslists_head_text, null);
        // Adds two header rows in order, the drug-info view and then the filter bar, so the filter
        // bar is list position 1 (the target of setSelection(1) in the store reply). It also binds
        // the spec overlay from the activity layout and attaches every header listener. It must
        // run before the footer is added and before the adapter exists.
        druglistLeafletView.addHeaderView(view);

        details_head_layout = (LinearLayout) view.findViewById(R.id.details_head_layout);
        drugNameDetail = (TextView) view.findViewById(R.id.drug_name_detail);

        im_layout1 = (LinearLayout) view.findViewById(R.id.im_layout1);
        drugIvRx = (ImageView) view.findViewById(R.id.drug_iv_rx);
        drugXvIcon = (ImageView) view.findViewById(R.id.drug_xv_icon);
        drugIvSon = (ImageView) view.findViewById(R.id.drug_iv_son);
        drugIvNw = (ImageView) view.findViewById(R.id.drug_iv_nw);
        imCollect = (ImageView) view.findViewById(R.id.im_details_collect);
        im_details_shuoming = (ImageView) view.findViewById(R.id.im_details_shuoming);
        tv_feature_content = (TextView) view.findViewById(R.id.tv_feature_content);
        drugNameFactory = (TextView) view.findViewById(R.id.drug_name_factory);

        // Registering a listener makes the layout clickable, so taps on it are consumed and do not
        // reach the views beneath.
        details_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //药品列表的header_select
        // 根据布局文件，填充视图 
        View view1 = reViewInflater.inflate(R.layout.drugdetailslists_head_select, null);
        druglistLeafletView.addHeaderView(view1);

        radioDruglist = (RadioGroup) view1.findViewById(R.id.radio_druglist);
        radioDrugOne = (RadioButton) view1.findViewById(R.id.druglist_content_text_one);
        radioDrugTwo = (RadioButton) view1.findViewById(R.id.druglist_content_text_two);
        radioDrugThree = (Button) view1.findViewById(R.id.druglist_content_text_three);
        // Unlike the buttons around it, this one is looked up in the activity layout, because it
        // sits in the spec overlay and not in the inflated header.
        radioDrugThreeC = (Button) findViewById(R.id.druglist_content_text_three_view);

        druglist_head_text_layout_view = (LinearLayout) findViewById(R.id.druglist_head_text_layout_view);
        druglist_head_text_select_layout_top = (LinearLayout) findViewById(R.id.druglist_head_text_select_layout_top);
        // The spec overlay stays hidden until the header spec button is tapped.
        druglist_head_text_layout_view.setVisibility(View.GONE);
        drugdetailsList_select = (ListViewForScrollView) findViewById(R.id.drugdetailsList_select_view);

        druglist_head_text_layout_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        //RadioGroup的监听事件
        radioDruglist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the pinned twin fires the pinned group's listener, which checks this
                // group's button. That button is already checked, so no further callback follows
                // and the two groups do not loop.
                if (checkedId == radioDrugOne.getId()) {
                    radioDrugOneXf.setChecked(true);
                    mDrugListSymptomSelect.setSort("1");
                } else if (checkedId == radioDrugTwo.getId()) {
                    mDrugListSymptomSelect.setSort("2");
                    radioDrugTwoXf.setChecked(true);
                }
                // A new list object makes any reply still in flight for the old sort fail the
                // reference check in getDrugNewsSaleInfoData, so it is discarded. Paging then
                // restarts at page 1.
                drugStoreListAll = new ArrayList<DrugStoreParam>();
                drugdetailsList_select.setVisibility(View.GONE);
                drugdetailsList_select_xf.setVisibility(View.GONE);
                isLoadingDone = false;
                data_sign = 1;
                mDrugListSymptomSelect.setData_sign(data_sign);
                //获取数据 
                mRequestUtils.setdrugNewsSaleInfoRequest(mDrugListSymptomSelect);
                getDrugNewsSaleInfoData(false);
            }
        });

        radioDrugThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spec panel opens only after a store reply has set drugSaleList.
                if (drugSaleList != null) {
                    // For example, with two DrugSaleModel entries the grid gets three rows: 全部
                    // marked selected with empty code, days and price, then the two specs
                    // unselected.
                    if (childGridViewTypeTraitsChinese == null) {
                        childGridViewTypeTraitsChinese = new ArrayList<HashMap<String, Object>>();

                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("select", true);
                        map1.put("norm", "全部");
                        map1.put("guige_code", "");
                        map1.put("use_days", "");
                        map1.put("min_price", "");
                        childGridViewTypeTraitsChinese.add(map1);

                        for (int i = 0; i < drugSaleList.size(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("select", false);
                            map.put("norm", drugSaleList.get(i).getNorm());
                            map.put("guige_code", drugSaleList.get(i).getGuige_code());
                            map.put("use_days", drugSaleList.get(i).getUse_days());
                            map.put("min_price", drugSaleList.get(i).getMin_price());
                            childGridViewTypeTraitsChinese.add(map);
                        }
                    }
                    // A new adapter is built on every open, but it wraps the same row list, and
                    // both the overlay list and the pinned list show it.
                    gridview = new ChildGridView(mContext, childGridViewTypeTraitsChinese);
                    drugdetailsList_select.setAdapter(gridview);
                    drugdetailsList_select_xf.setAdapter(gridview);
                    drugdetailsList_select.setVisibility(View.VISIBLE);
                    drugdetailsList_select_xf.setVisibility(View.VISIBLE);
                    druglist_head_text_layout_view.setVisibility(View.VISIBLE);

                    //给筛选显示
                    radioDrugThree.setText(normString);
                    radioDrugThreeC.setText(normString);
                    radioDrugThreeXf.setText(normString);
                    radioDrugThreeXfC.setText(normString);
                    radioDrugThree.postInvalidate();
                    radioDrugThreeC.postInvalidate();
                    radioDrugThreeXfC.postInvalidate();
                    radioDrugThreeXf.postInvalidate();
                    //调整高度
                    int[] location = new int[2];
                    radioDrugThree.getLocationOnScreen(location);
                    int titleY = location[1];

                    Rect rect = new Rect();
                    DrugDetailsAllPromotionActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int statusHeight = rect.top;

                    druglist_head_text_select_layout_top.getLayoutParams().height = titleY - (int) (50 * Contents.SCREEN_SCALE) - statusHeight;
                }

            }
        });

        radioDrugThreeC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the overlay without changing the filter.
                druglist_head_text_layout_view.setVisibility(View.GONE);

            }
        });

        //收藏的点击事件
        imCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks repeated taps while a collect request is pending. It is cleared when
                // the request finishes or cannot be sent.
                if (isCollecting == false) {
                    // Requires the detail reply to have set drugInfo and isCollect. With an empty
                    // norm id the icon still changes but nothing is sent, and the guard stays open
                    // for the next tap.
                    isCollecting = drugInfo.getNorm_id() != null && !drugInfo.getNorm_id().equals("");
                    // A drug that is currently collected sends behavior "3", and any other state
                    // sends "0". The success handler reads the behavior back to decide which new
                    // state to show.
                    if (isCollect.equals("是")) {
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

        //药品的生产厂家
        drugNameFactory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FactoryInfoActivity with the factory name, the factory code and
                // where=drugdetails, using request code 3. onActivityResult only passes the result
                // to super.
                factoryName = drugInfo.getPharmaceutical_factory();
                factoryCode = drugInfo.getFactory_code();
                Intent mIntent = new Intent(mContext, FactoryInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("factory_name", factoryName);
                mBundle.putString("factory_code", factoryCode);
                mBundle.putString("where", "drugdetails");
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 3);
            }
        });

        //药品详细说明
        im_details_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls equals on the norm id, so a non-null id is required. The explanation
                // screen opens only when the id is non-empty.
                String norm_id = drugInfo.getNorm_id();
                if (!norm_id.equals("")) {
                    Intent mIntent = new Intent(mContext, DrugDetailExplainActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("norm_id", norm_id);
                    mBundle.putString("TraditionaChineseMedicine", drugInfo.getTraditiona_chinese_medicine());
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
            }
        });
    }

    /*********************** 初始化 吸顶 的布局  **********************************/
    /**
     * 初始化吸顶的搜索条件布局
     *
     */
    void initHeadViewXF() {
        // Binds the pinned copies of the filter bar and of the spec panel from the activity
        // layout. Both start hidden; onScroll shows the bar and the pinned spec button shows the
        // panel.
        druglist_head_text_xf_layout_main = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_main);
        druglist_head_text_xf_layout = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout);
        druglist_head_text_xf_layout_c = (LinearLayout) findViewById(R.id.druglist_head_text_xf_layout_c);
        druglist_head_text_xf_layout_main.setVisibility(View.GONE);
        druglist_head_text_xf_layout_c.setVisibility(View.GONE);

        radioDruglistXf = (RadioGroup) findViewById(R.id.radio_xf_druglist);
        // An empty listener makes the pinned layout clickable, so taps do not fall through to the
        // list below.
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

        this.radioDrugOneXf = (RadioButton) findViewById(R.id.druglist_xf_content_text_one);
        radioDrugTwoXf = (RadioButton) findViewById(R.id.druglist_xf_content_text_two);
        radioDrugThreeXf = (Button) findViewById(R.id.druglist_xf_content_text_three);
        radioDrugThreeXfC = (Button) findViewById(R.id.druglist_xf_content_text_three_c);
        drugdetailsList_select_xf = (ListViewForScrollView) findViewById(R.id.drugdetailsList_select_xf);
        // This listener only sets the sort and mirrors the choice onto the header group. The
        // header group's listener then resets paging and reloads, so a tap here still triggers
        // exactly one fetch.
        radioDruglistXf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioDrugOneXf.getId()) {
                    radioDrugOne.setChecked(true);
                    mDrugListSymptomSelect.setSort("1");
                } else if (checkedId == radioDrugTwoXf.getId()) {
                    mDrugListSymptomSelect.setSort("2");
                    radioDrugTwo.setChecked(true);
                }
            }
        });

        radioDrugThreeXf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the header spec button, but opens the pinned panel and does not
                // resize the overlay spacer.
                if (drugSaleList != null) {
                    if (childGridViewTypeTraitsChinese == null) {
                        childGridViewTypeTraitsChinese = new ArrayList<HashMap<String, Object>>();

                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("select", true);
                        map1.put("norm", "全部");
                        map1.put("guige_code", "");
                        map1.put("use_days", "");
                        map1.put("min_price", "");
                        childGridViewTypeTraitsChinese.add(map1);

                        for (int i = 0; i < drugSaleList.size(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("select", false);
                            map.put("norm", drugSaleList.get(i).getNorm());
                            map.put("guige_code", drugSaleList.get(i).getGuige_code());
                            map.put("use_days", drugSaleList.get(i).getUse_days());
                            map.put("min_price", drugSaleList.get(i).getMin_price());
                            childGridViewTypeTraitsChinese.add(map);
                        }
                    }
                    gridview = new ChildGridView(mContext, childGridViewTypeTraitsChinese);
                    drugdetailsList_select.setAdapter(gridview);
                    drugdetailsList_select_xf.setAdapter(gridview);
                    drugdetailsList_select_xf.setVisibility(View.VISIBLE);
                    drugdetailsList_select.setVisibility(View.VISIBLE);
                    druglist_head_text_xf_layout_c.setVisibility(View.VISIBLE);
                    drugdetailsList_select_xf.setVisibility(View.VISIBLE);
                    //给筛选显示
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

        // Closes the pinned spec panel and makes the pinned bar visible again.
        radioDrugThreeXfC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                druglist_head_text_xf_layout_c.setVisibility(View.GONE);
                druglist_head_text_xf_layout.setVisibility(View.VISIBLE);
                druglist_head_text_xf_layout_main.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置头部的药品信息及是否收藏了该药品
     *
     */
    private void setHeadImageView() {
        // Fills the header from drugInfo by comparing each attribute with fixed strings. A value
        // that matches none of them leaves that badge as the layout had it. equals is called on
        // every attribute, so each must be non-null.
        if (drugInfo != null) {
            String drugNameSame = drugInfo.getDrug_name();
            drugNameDetail.setText(drugNameSame);
            String pharmaceuticalFactory = drugInfo.getPharmaceutical_factory();
            drugNameFactory.setText(pharmaceuticalFactory);

            tv_feature_content.setText(drugInfo.getSign());

            String drugPrescription = drugInfo.getPrescription();
            // RX must match exactly, while OTC only has to appear somewhere in the value.
            if (drugPrescription.equals("RX")) {
                drugIvRx.setImageResource(R.drawable.drug_rx);
            } else if (drugPrescription.contains("OTC")) {
                drugIvRx.setImageResource(R.drawable.drug_otc);
            }

            String traditionaChineseMedicine = drugInfo.getTraditiona_chinese_medicine();
            if (traditionaChineseMedicine.equals("西药")) {
                drugXvIcon.setImageResource(R.drawable.drug_western);
            } else if (traditionaChineseMedicine.equals("中成药")) {
                drugXvIcon.setImageResource(R.drawable.drug_china);
            } else if (traditionaChineseMedicine.equals("保健品")) {
                drugXvIcon.setImageResource(R.drawable.drug_bjp);

                drugIvRx.setVisibility(View.GONE);
                drugIvSon.setVisibility(View.GONE);
                drugIvNw.setVisibility(View.GONE);
            }


            String drugSon = drugInfo.getIs_child();
            if (drugSon.equals("是")) {
                drugIvSon.setImageResource(R.drawable.drug_son);
            } else if (drugSon.equals("否") || drugSon.equals("都适用")) {
                drugIvSon.setImageDrawable(null);
            }

            String exterior = drugInfo.getExterior();
            if (exterior.equals("是")) {
               
                drugIvNw.setImageResource(R.drawable.drug_wai);
                drugIvNw.setVisibility(View.VISIBLE);

            } else if (exterior.equals("否")) {
                drugIvNw.setVisibility(View.GONE);
            }

            // Saved for the collect tap handler, which chooses the request type from it.
            isCollect = drugInfo.getIs_collect();
            if (isCollect.equals("是")) {
                imCollect.setImageResource(R.drawable.yi_collect);
            } else {
                imCollect.setImageResource(R.drawable.im_collect);
            }

        }
    }


    /*
     * 商品收藏操作的接口
     */
    private void getCollectOperate() {
        // With no network, nothing is sent and isCollecting is cleared.
        if (mNetword.isNetworkConnected() == false) {
            // Posts the request that setDrugCollectOperation prepared in the tap handler, with a
            // modal dialog shown from onStart to onFinish. With no network, only a toast appears
            // and the guard is released.
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG)
                    .show();
            isCollecting = false;
        } else {
            // The key selects which stored request object RequestUtils serialises.
            final RequestParams mMap = mRequestUtils
                    .getRequestParams("operateCollectDrug");
            LogE("药品收藏操作的接口 ====" + mMap);

            HttpUtils.post(NetworkManager.Uri_OperateCollectDrug, mMap,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            startLoadAlertDialog(mContext, "网络提示", "正在收藏...");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            stopLoadAlertDialog();
                            // onFinish follows success and failure alike, so the guard is released
                            // whatever the outcome.
                            isCollecting = false;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            LogE("response  =  " + error);
                            Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                String strResult = new String(responseBody,
                                        "UTF-8");
                                mCollectResponse = JSONUtils.fromJson(strResult,
                                        new TypeToken<CollectResponse>() {
                                        });
                                int requestCode = mCollectResponse.getRescode();
                                String requestMsg = mCollectResponse.getMsg();

                                // Any other code or message leaves the icon as set at tap time and
                                // shows the server message.
                                if (requestCode == 200 && requestMsg.equals("ok")) {
                                    isCollecting = false;
                                    // The behavior comes from the request object stored at tap
                                    // time, not from the reply: "0" marks the drug collected and
                                    // "3" marks it not collected.
                                    String collect_behavior = mRequestUtils.getDrugCollectOperation()
                                            .getCollection_behavior();
                                    if (collect_behavior.equals("0")) {
                                        Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                                        isCollect = "是";
                                        imCollect.setImageResource(R.drawable.yi_collect);

                                    } else if (collect_behavior.equals("3")) {
                                        Toast.makeText(mContext, "取消成功！", Toast.LENGTH_SHORT).show();
                                        isCollect = "否";
                                        imCollect.setImageResource(R.drawable.im_collect);

                                    } else {
                                        Toast.makeText(mContext, "加载失败！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, requestMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Only delegates to super, so results from request code 3 are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Keeps an older screen that is destroyed after a newer one was created from clearing the
        // newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 进入到该药品的专卖店或者销售页面
     *
     */
    public void openNormListDrugDetails(DrugStoreParam drugStoreParam, DrugInfoModel drugInfo) {
        // Opens DrugBuyDetailsActivity for one store row, passing the store and the drug as
        // serialised extras and an empty typeCode, with request code 3.
        Intent mIntent = new Intent(mContext, DrugBuyDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("DrugStoreParam", drugStoreParam);
        mBundle.putSerializable("DrugInfoModel", drugInfo);
        mBundle.putString("typeCode", "");
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, 3);
    }


    /*
     * 根据norm_id 获取药品的相关信息 的接口函数
     */
    private void getDrugDetailData() {
        // Depends on setDrugDetailsRequest having been called first. With no network, only a toast
        // is shown and the loading overlay stays.
        if (mNetword.isNetworkConnected() == false) {
            Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
        } else {
            final RequestParams mMap = mRequestUtils.getRequestParams("drugDetail");

            HttpUtils.post(NetworkManager.Uri_DrugDetail, mMap,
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
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LogE("response  =  " + error);
                            // A failed request replaces the overlay with the failure state, and no
                            // store request follows.
                            loadingHelper.ShowFailure();

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                String strResult = new String(responseBody, "UTF-8");
                                if(Contents.DEBUG)
                                    Log.e("Lib", "药品详情接口   " + strResult);
                                mDrugDetailResponse = JSONUtils.fromJson(strResult,
                                        new TypeToken<DrugDetailResponse>() {
                                        });
                                int requestCode = mDrugDetailResponse.getRescode();
                                String requestMsg = mDrugDetailResponse.getMsg();

                                // Only code 200 with message ok goes on. Code 200 with any other
                                // message does nothing, and any other code shows the server
                                // message.
                                if (requestCode == 200) {
                                    if (requestMsg.equals("ok")) {
                                        drugInfo = mDrugDetailResponse.getDrugInfo();
                                        setHeadImageView();
                                        // Seeds the filter: this drug's norm id, sort "3", this
                                        // drug's spec code, page data_sign (1 at this point) and
                                        // page size 15. It then fetches the first store page.
                                        mDrugListSymptomSelect.setNorm_id(drugInfo.getNorm_id());
                                        mDrugListSymptomSelect.setSort("3");
                                        mDrugListSymptomSelect.setGuige_code(drugInfo.getGuige_code());
                                        mDrugListSymptomSelect.setData_sign(data_sign);
                                        mDrugListSymptomSelect.setData_number(data_number);
                                        mRequestUtils.setdrugNewsSaleInfoRequest(mDrugListSymptomSelect);
                                        getDrugNewsSaleInfoData(false);
                                    }
                                } else {
                                    Toast.makeText(mContext, requestMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /*
     * 上传对围绕这个药品发布的专卖店和销售信息进行搜索，并且接口返回执行搜索动作 的接口函数
     */
    private void getDrugNewsSaleInfoData(final boolean rush) {
        // In this class every call passes rush as false. Each call posts the request that
        // setdrugNewsSaleInfoRequest stored, and appends the reply to drugStoreListAll only if
        // that list is still the same object as when the request was sent.
        if (mNetword.isNetworkConnected() == false) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            final RequestParams mMap = mRequestUtils
                    .getRequestParams("drugNewsSaleInfo");
            LogE("药品的销售药店列表 上行   = " + mMap);
            // Captures the list object current at send time. A later filter change replaces the
            // field, and this request's callbacks then see a mismatch and skip their updates.
            final List<DrugStoreParam> requestList = drugStoreListAll;
            // Set only when a request is actually sent. With no network the flag stays unchanged.
            isLoadingPage = true;

            HttpUtils.post(NetworkManager.Uri_DrugNewsSaleInfo, mMap,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // On a reload with an adapter already attached: if the pinned bar is
                            // hidden, the list is blanked at once; otherwise the rows stay and the
                            // pinned footer shows progress.
                            if (rush == false) {
                                if (mDrugSaleStoreAdapter != null) {
                                    if (druglist_head_text_xf_layout_main.getVisibility() == View.GONE) {
                                        ArrayList<DrugStoreParam> drugStoreList = new ArrayList<DrugStoreParam>();
                                        mDrugSaleStoreAdapter.setDataList(drugStoreList, drugInfo);
                                        mDrugSaleStoreAdapter.notifyDataSetChanged();
                                    } else {
                                        pulldownGetmoreFooterXf.setVisibility(View.VISIBLE);
                                        loadingProgressXf.setVisibility(View.VISIBLE);
                                        pulldownToGetmoreXf.setText("销售药店加载中");
                                    }
                                }
                            }
                            loadingProgress.setVisibility(View.VISIBLE);
                            pulldownToGetmore.setText("销售药店加载中");
                        }


                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // A stale request leaves isLoadingPage and the footer to the newer
                            // request that replaced the list.
                            if (requestList != drugStoreListAll)
                                return;
                            isLoadingPage = false;
                            // The footer text depends on the total number of stores. 0 shows no
                            // data and hides the pinned bar. 1–14 shows that all are loaded, and
                            // also hides the pinned bar at 7 or fewer. 15 or more shows the
                            // load-more text. For example, 20 stores after two pages fall into the
                            // last branch.
                            if (drugStoreListAll.size() == 0) {
                                loadingProgress.setVisibility(View.GONE);
                                pulldownToGetmore.setText("没有药店数据");
                                pulldownGetmoreFooterXf.setVisibility(View.GONE);
                                loadingProgressXf.setVisibility(View.GONE);
                                pulldownToGetmoreXf.setText("没有药店数据");
                                druglist_head_text_xf_layout_main.setVisibility(View.GONE);
                            } else if (drugStoreListAll.size() > 0 && drugStoreListAll.size() < 15) {
                                loadingProgress.setVisibility(View.GONE);
                                pulldownToGetmore.setText("药店已经全部加载");
                                pulldownGetmoreFooterXf.setVisibility(View.GONE);
                                loadingProgressXf.setVisibility(View.GONE);
                                pulldownToGetmoreXf.setText("药店已经全部加载");
                                if(drugStoreListAll.size()<=7){
                                	druglist_head_text_xf_layout_main.setVisibility(View.GONE);
                                }
                            } else {
                                pulldownGetmoreFooterXf.setVisibility(View.GONE);
                                loadingProgress.setVisibility(View.GONE);
                                pulldownToGetmore.setText("上拉加载更多");
                            }

                            // Runs after success or failure of the current request, so the overlay
                            // is hidden either way.
                            loadingHelper.HideLoading(View.GONE);
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // Outside debug builds a failure shows nothing, but onFinish still
                            // updates the footer.
                            if(Contents.DEBUG)
                                Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                String strResult = new String(responseBody,
                                        "UTF-8");
                                LogE("药品的销售药店列表 response  =  " + strResult);
                                // The reply belongs to a filter that has since been replaced, so
                                // it is dropped before parsing.
                                if (requestList != drugStoreListAll)
                                    return;
                                DrugDetailResponse mDrugDetailResponse = JSONUtils
                                        .fromJson(strResult,
                                                new TypeToken<DrugDetailResponse>() {
                                                });
                                int requestCode = mDrugDetailResponse
                                        .getRescode();
                                String requestMsg = mDrugDetailResponse.getMsg();

                                if (requestCode == 200) {
                                    if (requestMsg.equals("ok")) {
                                        // The spec list is refreshed from every page. The spec
                                        // grid rows, once built, are not rebuilt from it.
                                        drugSaleList = mDrugDetailResponse.getDrugSaleList();
                                        List<DrugStoreParam> drugStoreList = mDrugDetailResponse.getDrugStoreList();

                                        // The adapter is created and attached on the first
                                        // successful page, after the headers and footer were added
                                        // in onCreate.
                                        if (mDrugSaleStoreAdapter == null) {

                                            mDrugSaleStoreAdapter = new DrugSaleStoreAdapter(mContext);
                                            druglistLeafletView.setAdapter(mDrugSaleStoreAdapter);
                                        }
                                        if (drugStoreListAll != null) {
                                            drugStoreListAll.addAll(drugStoreList);
                                            mDrugSaleStoreAdapter.setDataList(drugStoreListAll, drugInfo);
                                            mDrugSaleStoreAdapter.notifyDataSetChanged();
                                        }

                                        // A short page ends paging. For example, 15 of 15 keeps
                                        // paging open, while 14 ends it.
                                        if (drugStoreList.size() < data_number)
                                            isLoadingDone = true;

                                        // First page: with any stores, the page moves to 2, the
                                        // list is shown and the overlay hidden, and if the pinned
                                        // bar is visible the list jumps to position 1 so the
                                        // filter-bar header sits at the top. An empty first page
                                        // shows the empty state and ends paging.
                                        if (data_sign == 1) {
                                            if (drugStoreListAll.size()>0) {
                                                data_sign++;
                                                druglistLeafletView.setVisibility(View.VISIBLE);
                                                loadingHelper.HideLoading(View.GONE);
                                                if (druglist_head_text_xf_layout_main.getVisibility() == View.VISIBLE) {
                                                    druglistLeafletView.setSelection(1);
                                                }
                                            } else {
                                                loadingProgress.setVisibility(View.GONE);
                                                pulldownToGetmore.setText("没有药品数据");
                                                isLoadingDone = true;

                                                loadingHelper.ShowEmptyData();
                                            }
                                        } else {

                                            // Later pages advance data_sign whenever the total
                                            // list is non-empty, and always show the list.
                                            if (drugStoreListAll.size()>0) {
                                                data_sign++;
                                                druglistLeafletView.setVisibility(View.VISIBLE);
                                                loadingHelper.HideLoading(View.GONE);
                                            } else {
                                                isLoadingDone = true;
                                                druglistLeafletView.setVisibility(View.VISIBLE);
                                                loadingHelper.HideLoading(View.GONE);
                                            }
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


    /*************************  规格选择列表的适配器 ************************************************************/

    class ChildGridView extends BaseAdapter {
        private Context context;
        /**
         * The row list is shared with the activity field, and selection is written into the rows
         * in place, so both lists that use this adapter see the same state.
         */
        private ArrayList<HashMap<String, Object>> childGridView;

        ChildGridView(Context context,
                      ArrayList<HashMap<String, Object>> childGridViewTypeTraits) {
            this.context = context;
            this.childGridView = childGridViewTypeTraits;
        }

        @Override
        public int getCount() {
            // A null row list shows an empty grid instead of failing.
            return (childGridView != null) ? childGridView.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row's views through the view tag and styles the row by its select flag. Every
         * row must hold non-null values for the select, norm, guige_code, use_days and min_price
         * keys, because toString is called on each of them.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ListItemView listItemView = new ListItemView();
            //如果需要加载布局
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

            boolean isCheck = Boolean.valueOf(childGridView.get(position).get("select").toString());
            if (!isCheck) {
                listItemView.im_item_selected.setImageResource(R.drawable.druglist_right_selected_tm);
                listItemView.tv_item_norm.setTextColor(Color.rgb(51, 51, 51));
                listItemView.tv_item_tian.setTextColor(Color.rgb(153, 153, 153));
                listItemView.tv_item_start.setTextColor(Color.rgb(153, 153, 153));
            } else {
                listItemView.tv_item_norm.setTextColor(Color.rgb(0, 153, 255));
                listItemView.tv_item_tian.setTextColor(Color.rgb(0, 153, 255));
                listItemView.tv_item_start.setTextColor(Color.rgb(0, 153, 255));
                listItemView.im_item_selected.setImageResource(R.drawable.druglist_right_selected);
            }
            String norm = childGridView.get(position).get("norm").toString();
            // The 全部 row hides tv_item_start; every other row shows it.
            if (norm.equals("全部"))
                listItemView.tv_item_start.setVisibility(View.GONE);
            else
                listItemView.tv_item_start.setVisibility(View.VISIBLE);
            listItemView.tv_item_norm.setText(norm);

            String use_days = childGridView.get(position).get("use_days").toString();
            // An empty use_days leaves the field blank. Otherwise the value is wrapped, for
            // example "7" becomes 约使用7天.
            if (use_days.equals(""))
                listItemView.tv_item_tian.setText("");
            else
                listItemView.tv_item_tian.setText("约使用" + use_days + "天");
            String min_price = childGridView.get(position).get("min_price").toString();
            if (min_price.equals(""))
                listItemView.tv_item_yuan.setText("");
            else
                listItemView.tv_item_yuan.setText(min_price);

            // The listener is attached again on every bind, so it captures the row's current
            // position.
            listItemView.relative_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String norm = childGridView.get(position).get("norm").toString();
                    String guige_code = childGridView.get(position).get("guige_code").toString();
                    // A tap on the spec that is already selected is ignored. For rows [全部, A, B],
                    // tapping B sets the flags to false, false, true, makes normString B and sends
                    // B's spec code.
                    if (!normString.equals(norm)) {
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

                                // The spec code goes out with the next request. The 全部 row carries
                                // an empty code.
                                mDrugListSymptomSelect.setGuige_code(guige_code);
                            } else {
                                childGridView.get(i).put("select", false);
                            }
                        }
                        notifyDataSetChanged();

                        druglist_head_text_xf_layout_c.setVisibility(View.GONE);

                        // Same reset as a sort change: a new list object, paging back to page 1
                        // and a reload. Then every spec panel is closed.
                        drugStoreListAll = new ArrayList<DrugStoreParam>();
                        isLoadingDone = false;
                        data_sign = 1;
                        mDrugListSymptomSelect.setData_sign(data_sign);
                        //获取数据 
                        mRequestUtils.setdrugNewsSaleInfoRequest(mDrugListSymptomSelect);
                        getDrugNewsSaleInfoData(false);
                        drugdetailsList_select.setVisibility(View.GONE);
                        drugdetailsList_select_xf.setVisibility(View.GONE);
                        druglist_head_text_layout_view.setVisibility(View.GONE);
                    }
                }
            });

            return convertView;
        }

        //对gridView中的图标及名字分别标识一个ID，以便分别对他们进行设置
        public final class ListItemView {
            /**
             * Holds one row's views so a recycled row does not need findViewById again.
             */
            public RelativeLayout relative_item;
            public TextView tv_item_norm;
            public TextView tv_item_yuan;
            public TextView tv_item_start;
            public TextView tv_item_tian;
            public ImageView im_item_selected;
        }

    }

}
