/*
 * Shows the quotations returned for one inquiry and lets the user reorder or refilter them.
 * onCreate reads the inquiry id and offer type from the intent extras, marks the stored inquiry
 * row as read, binds the views, then fetches page 1 from the reckon endpoint (offerType "2") or
 * the query endpoint. Both fetch callbacks append each page to mQuotationList, advance indexPage,
 * set isLoadingDone once a short page arrives, and end with RadioViewDistance, which reorders what
 * the adapter shows. Changing the filter term resets paging and the list through getTCQuotation. A
 * non-200 reply shows the no-quotation notice and, for offerType "2", loads drug info into a
 * separate adapter.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.order.DrugStoreDetailsActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import com.dratetia.medicine.server.rs.reqmodel.QuotationModel;
import com.dratetia.medicine.server.rs.reqresponse.DrugResponse;
import com.dratetia.medicine.server.rs.reqresponse.QuotationsResponse;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

/**
 * <p/>
 * 类似处方单药品报价界面
 *
 */
public class QuotationListLikeActivity extends AbActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    private Context mContext;
    private NetworkManager mNetword;
    /**
     * Points at the most recently created screen. onCreate sets it, and onDestroy clears it only
     * while it still refers to that same object.
     */
    public static QuotationListLikeActivity instance = null;
    /**
     * Created by the first successful fetch, so any code that runs before then sees null here.
     */
    private QuotationListLikeAdapter mQuotationAdapter = null;  //自定义报价列表
    private AbPullToRefreshListView fendanListView; // 报价列表

    private QuotationModel mQuotationModel = null;// 报价请求模型
    private RequestUtils mRequestUtils;//部分网络请求

    private String inquiry_id = "";//询价单号

    private List<Quotation> mQuotationList = null;// 获取报价列表
    private List<DrugInfoModel> mDrugInfoList;// 药品药店模型
    private QuotationNotAdapter mQuotationNotAdapter;//暂无报价界面
    /**
     * Checked by both fetch callbacks. While it is false they also end the pull-to-refresh
     * animation.
     */
    private boolean loadingMore = false;  // 判断是上拉加载还是下拉刷新false 为下拉刷新
    /**
     * Page number sent with each request. It starts at 1, goes up by one after every non-empty
     * page, and getTCQuotation resets it to 1.
     */
    private int indexPage = 1; // 上拉加载、下拉刷新的页数,第一次加载数的索引
    /**
     * Page-size threshold. A reply with fewer rows than this marks the list finished. The request
     * calls pass the literal "15" separately, so the two values must change together.
     */
    private int count = 15; // 上拉加载、下拉刷新的条数
    private String pager = ""; // 页面来源
    private int rdonnanceCount = 0; // 未读处方单计数
    /**
     * Read from the intent. The value "2" selects the reckon endpoint at start-up and on retry,
     * and triggers the failure report when a fetch returns an error code.
     */
    private String offerType; // 报价类型，为2时进行药店计算
    /**
     * Set once a short or empty page arrives or the server returns an error code. While it is set,
     * pull-up loading sends no request.
     */
    private boolean isLoadingDone = false;
    private RelativeLayout relative_zhi; //Radio选择
    private RadioButton textThreeFg; //RadioButton
    private RadioGroup selectRadioListRg;  //选择按钮
    private RadioButton textThree;  //点击出现的Radio
    private RadioButton textOne;  //显示距离最近
    private RadioButton textTwo; //显示价格最低
    private LinearLayout titlelayout_select; //按钮选择
    private RelativeLayout relatvie_tishi;// 暂无报价
    private LoadingHelper loadingHelper; //加载动画


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.buy_medicine_quotation_list_like);

        setTitleText(R.string.druglike_order_baojia);//设置头部
        setLogo(R.drawable.button_selector_back);
        setTitleLayoutBackground(R.color.white);
        setBottomLine(0xce, 0xce, 0xce);
        rdonnanceCount++;
        mContext = this;
        instance = this;

        mNetword = new NetworkManager(mContext);
        // Private preferences file "app_share". It is handed to RequestUtils, and every quotation
        // request resets its push-message key to an empty string when it finishes.
        prefs = getSharedPreferences("app_share", MODE_PRIVATE);

        mRequestUtils = new RequestUtils(mContext, prefs);

        // 这里实例化，避免后面报空指针
        mQuotationModel = new QuotationModel();
        // Filled only by QuotationFailNotList, from the drug info in a failure reply.
        mDrugInfoList = new ArrayList<DrugInfoModel>();

        Intent intent = getIntent();

        // With no intent nothing else runs: no views are bound and no request is made.
        if (intent == null) {
            LogE("intent is null");
        } else {
            // Without extras, inquiry_id stays "" and offerType stays null, so the query branch
            // below runs for an empty inquiry.
            if (intent.getExtras()!=null){
                inquiry_id = intent.getExtras().getString("inquiry_id");
                mQuotationModel.setInquiry_id(inquiry_id);
                pager = intent.getExtras().getString("pager");
                offerType = intent.getExtras().getString("offerType");

                // Only an empty string skips the read-state update. A missing extra yields null,
                // which still passes this check.
                if (!"".equals(inquiry_id)) {
                    updataSQL(this, inquiry_id);
                }
            }
            // Views must be bound before any request, because the response callbacks update them.
            initView();//初始化控件

            mQuotationModel.setReplace("1");//1 需要替代药品 0不需要替代
            mQuotationModel.setTerm("1");//处方对其条件 1价格优先  2品牌优先  3销量优先
            mQuotationModel.setSort("0");//排序规则 1价格由低到高   0默认排序
            // Fresh list that the callbacks append into. getTCQuotation replaces it whenever the
            // filter term changes.
            mQuotationList = new ArrayList<Quotation>();// 获取报价列表

            loadingMore = false;
            isLoadingDone = false;
            indexPage = 1;
            // In each branch the set call stores the request first. The fetch that follows builds
            // its params with mRequestUtils.getRequestParams under the matching key, so this order
            // is required.
            if ("2".equals(offerType)) {
                // 提交处方，药品计算
                mRequestUtils.setQuotationReckonRequest(mQuotationModel, indexPage + "", "15"); // 设置请求
                getStoreQuotationList(); // 获取药店报价列表

            } else {
                // 获取报价列表
                mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage + "", "15"); // 设置请求
                getQuotationList();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        loadingHelper = (LoadingHelper) findViewById(R.id.loading);
        // The loading view stays up until a fetch gets a reply code. A network failure switches it
        // to the retry state, which the listener below handles.
        loadingHelper.ShowLoading();//显示加载
        loadingHelper.SetListener(new LoadingHelper.LoadingListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the start-up choice with the current indexPage. After a failed
                // later page it therefore asks for that same page again.
                if ("2".equals(offerType)) {
                    // 提交处方，药品计算
                    mRequestUtils.setQuotationReckonRequest(mQuotationModel, indexPage + "", "15"); // 设置请求
                    getStoreQuotationList(); // 获取药店报价列表

                } else {
                    // 获取报价列表
                    mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage + "", "15"); // 设置请求
                    getQuotationList();
                }

            }
        });

        titlelayout_select = (LinearLayout) findViewById(R.id.titlelayout_select);
        relatvie_tishi = (RelativeLayout) findViewById(R.id.relatvie_tishi);

        selectRadioListRg = (RadioGroup) findViewById(R.id.selectRadioListRg); // 初始化界面点击选择的RadioGroup
        textThree = (RadioButton) findViewById(R.id.text_three); // 初始化界面点击出现的Radio
        textOne = (RadioButton) findViewById(R.id.text_one); // 初始化界面显示距离最近的Radio
        textTwo = (RadioButton) findViewById(R.id.text_two); // 初始化界面显示最低价格的Radio
        fendanListView = (AbPullToRefreshListView) findViewById(R.id.fendan_lv);
        fendanListView.setCloseRush(false);
        // Must run before the listeners below, because the textThree click handler uses
        // relative_zhi and textThreeFg, which are bound there.
        initHandSelect();//点击
        selectRadioListRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the local order changes here. The sort value is stored in the model for
                // later requests, but no request is sent. text_two orders by price, and text_one
                // runs the price-then-distance ordering.
                if (checkedId == R.id.text_two) {
                    mQuotationModel.setSort("1");
                    group.getChildAt(0).setClickable(true);
                    textTwo.setTextColor(Color.rgb(0, 0x99, 0xff));
                    textOne.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                    RadioViewPrice();//价格优先排序
                } else if (checkedId == R.id.text_one) {
                    mQuotationModel.setSort("0");
                    group.getChildAt(1).setClickable(true);
                    textTwo.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                    textOne.setTextColor(Color.rgb(0, 0x99, 0xff));
                    RadioViewDistance();//距离优先排序
                }
                // The reorder methods already notify the adapter when the list is non-empty. With
                // an empty list, this call is the only refresh.
                mQuotationAdapter.notifyDataSetChanged();//刷新
            }
        });

        textThree.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Copies the current term label onto textThreeFg before the options panel is
                // shown. Any label other than the three listed leaves textThreeFg unchanged.
                String textThreeText = textThree.getText().toString();
                if (textThreeText.equals("价格优先")) {
                    textThreeFg.setText("价格优先");
                } else if (textThreeText.equals("品牌优先")) {
                    textThreeFg.setText("品牌优先");
                } else if (textThreeText.equals("销量优先")) {
                    textThreeFg.setText("销量优先");
                }

                relative_zhi.setVisibility(View.VISIBLE);
                relative_zhi.setClickable(false);
                textTwo.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                textOne.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            }
        });

        fendanListView.setOnMyLoadDataListener(new AbPullToRefreshListView.OnMyLoadDataListener() {
            @Override
            public void getListData() {
                // Pull-up paging always uses the query endpoint, whatever offerType is. Once
                // isLoadingDone is set, it only stops the footer with state 0.
                if (!isLoadingDone) {
                    mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage + "", "15"); // 设置请求
                    getQuotationList();
                } else {
                    fendanListView.onScrollComplete(0);
                }
            }
        });

    }

    /**
     * 选择最近距离的药店
     */
    private void RadioViewDistance() {
        // Does nothing on an empty list, so the adapter keeps what it showed before.
        if (!mQuotationList.isEmpty()) {
            final List<Quotation> disSoreList = new ArrayList<Quotation>();
            // Sorts the whole list in place by total price, lowest first. Float.valueOf throws on
            // a null or non-numeric value, so every quotation needs a parseable total_price.
            Collections.sort(mQuotationList, new Comparator<Quotation>() {

                @Override
                public int compare(Quotation lhs, Quotation rhs) {
                    // 升序
                    String totalPriceOne = lhs.getTotal_price();
                    String totalPriceTwo = rhs.getTotal_price();
                    return Float.compare(Float.valueOf(totalPriceOne), Float.valueOf(totalPriceTwo));
                }
            });
            // The cheapest quotation is fixed at position 0 of the result.
            disSoreList.add(mQuotationList.get(0));
				/* 最低价格距离比较 */

            if (mQuotationList.size() > 1) {
                // subList is a view of mQuotationList, so sorting it by distance also reorders
                // mQuotationList from index 1 on. The cheapest entry stays where it is.
                List<Quotation> disTempList = mQuotationList.subList(1, mQuotationList.size());
                Collections.sort(disTempList, new Comparator<Quotation>() {

                    @Override
                    public int compare(Quotation lhs, Quotation rhs) {
                        // 升序
                        String disOne = lhs.getDistance();
                        String disTwo = rhs.getDistance();
                        return Float.compare(Float.valueOf(disOne), Float.valueOf(disTwo));
                    }
                });
                // Example: prices 30, 10 and 20 with distances 1, 5 and 2 give [10 at 5, 30 at 1,
                // 20 at 2].
                disSoreList.addAll(disTempList);
                // Old markers are cleared before one entry is marked. With a single quotation this
                // whole block is skipped, and that quotation's marker is left as it was.
                for (Quotation q : disSoreList) {
                    q.setMin_distance("");
                }

                // Compares the cheapest entry with the nearest of the rest. In the example 5 > 1,
                // so the entry at index 1 (price 30) is marked "ok". On a tie, or when the
                // cheapest is also the nearest, index 0 is marked.
                String disOne = disSoreList.get(0).getDistance();
                float distanceOne = Float.valueOf(disOne).floatValue();
                final String disTwo = disSoreList.get(1).getDistance();
                float distanceTwo = Float.valueOf(disTwo).floatValue();

                //比较最低价格和最近距离
                if (distanceOne > distanceTwo) {
                    // 显示最低价格
                    disSoreList.get(1).setMin_distance("ok");
                } else {
                    // 显示最近距离
                    disSoreList.get(0).setMin_distance("ok");
                }

            }

            // The adapter gets disSoreList rather than mQuotationList. Both lists hold the same
            // objects in the same order at this point.
            mQuotationAdapter.setDataList(disSoreList);
            mQuotationAdapter.notifyDataSetChanged();
        }
    }




    /**
     * 选择最低价格的数据
     */
    private void RadioViewPrice() {
        if (!mQuotationList.isEmpty()) {
            // Sorts mQuotationList in place by total price, lowest first, and gives that same list
            // to the adapter. Markers set by RadioViewDistance are not cleared.
            Collections.sort(mQuotationList, new Comparator<Quotation>() {
                @Override
                public int compare(Quotation lhs, Quotation rhs) {

                    String totalPriceOne = lhs.getTotal_price();
                    String totalPriceTwo = rhs.getTotal_price();
                    return Float.compare(Float.valueOf(totalPriceOne), Float.valueOf(totalPriceTwo));
                }
            });
            mQuotationAdapter.setDataList(mQuotationList);
            mQuotationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化点击弹出三个排序的方法
     */
    @SuppressLint("ResourceAsColor")
    private void initHandSelect() {
        // Binds the options panel and its three term entries. The click handlers below capture
        // these locals.
        relative_zhi = (RelativeLayout) findViewById(R.id.relative_zhi);

        textThreeFg = (RadioButton) findViewById(R.id.text_three_fg);
        TextView tvPinp = (TextView) findViewById(R.id.tv_pinp);
        TextView tvXiaol = (TextView) findViewById(R.id.tv_xiaol);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        View imLine1 = (View) findViewById(R.id.im_line1);
        View imLine2 = (View) findViewById(R.id.im_line2);
        View imLine3 = (View) findViewById(R.id.im_line3);
        // Tapping the panel's own button only hides the panel; the term stays the same.
        textThreeFg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relative_zhi.setVisibility(View.GONE);
            }
        });

        // 点击价格优先
        tvPrice.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Each of the three handlers highlights its own entry in blue and greys the other
                // two. It then copies its label to both radio buttons, hides the panel, and
                // refetches from page 1 through getTCQuotation.
                mQuotationModel.setTerm("1");
                Drawable drawabl = getResources().getDrawable(R.drawable.druglist_right_selected);
                drawabl.setBounds(0, 0, drawabl.getMinimumWidth(), drawabl.getMinimumHeight());
                tvPrice.setCompoundDrawables(null, null, drawabl, null);
                imLine1.setBackgroundColor(Color.rgb(0, 0x99, 0xff));
                tvPrice.setTextColor(Color.rgb(0, 0x99, 0xff));

                Drawable drawabl2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
                drawabl2.setBounds(0, 0, drawabl2.getMinimumWidth(), drawabl2.getMinimumHeight());
                tvPinp.setCompoundDrawables(null, null, drawabl2, null);
                imLine2.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                tvPinp.setTextColor(Color.rgb(0x66, 0x66, 0x66));

                Drawable drawabl3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
                drawabl3.setBounds(0, 0, drawabl3.getMinimumWidth(), drawabl3.getMinimumHeight());
                tvXiaol.setCompoundDrawables(null, null, drawabl2, null);
                imLine3.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                tvXiaol.setTextColor(Color.rgb(0x66, 0x66, 0x66));

                textTwo.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                textOne.setTextColor(Color.rgb(0x66, 0x66, 0x66));


                // Shown again because getTCQuotation restarts from page 1, and only the success
                // callback hides it.
                loadingHelper.ShowLoading();

                textThree.setText("价格优先");
                textThreeFg.setText("价格优先");
                relative_zhi.setVisibility(View.GONE);

                getTCQuotation();
            }
        });

        // 点击品牌优先
        tvPinp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same sequence as the price handler, using term "2".
                mQuotationModel.setTerm("2");
                Drawable drawabl = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
                drawabl.setBounds(0, 0, drawabl.getMinimumWidth(), drawabl.getMinimumHeight());
                tvPrice.setCompoundDrawables(null, null, drawabl, null);
                imLine1.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                tvPrice.setTextColor(Color.rgb(0x66, 0x66, 0x66));

                Drawable drawabl2 = getResources().getDrawable(R.drawable.druglist_right_selected);
                drawabl2.setBounds(0, 0, drawabl2.getMinimumWidth(), drawabl2.getMinimumHeight());
                tvPinp.setCompoundDrawables(null, null, drawabl2, null);
                imLine2.setBackgroundColor(Color.rgb(0, 0x99, 0xff));
                tvPinp.setTextColor(Color.rgb(0, 0x99, 0xff));

                Drawable drawabl3 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
                drawabl3.setBounds(0, 0, drawabl2.getMinimumWidth(), drawabl3.getMinimumHeight());
                tvXiaol.setCompoundDrawables(null, null, drawabl3, null);
                imLine3.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                tvXiaol.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                textThree.setText("品牌优先");
                textThreeFg.setText("品牌优先");

                textTwo.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                textOne.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                loadingHelper.ShowLoading();
                relative_zhi.setVisibility(View.GONE);

                getTCQuotation();
            }
        });
        // 点击销量优先
        tvXiaol.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Same sequence as the price handler, using term "3".
                mQuotationModel.setTerm("3");
                Drawable drawabl = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
                drawabl.setBounds(0, 0, drawabl.getMinimumWidth(), drawabl.getMinimumHeight());
                tvPrice.setCompoundDrawables(null, null, drawabl, null);
                imLine1.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                tvPrice.setTextColor(Color.rgb(0x66, 0x66, 0x66));

                Drawable drawabl2 = getResources().getDrawable(R.drawable.druglist_right_selected_tm);
                drawabl2.setBounds(0, 0, drawabl2.getMinimumWidth(), drawabl2.getMinimumHeight());
                tvPinp.setCompoundDrawables(null, null, drawabl2, null);
                imLine2.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                tvPinp.setTextColor(Color.rgb(0x66, 0x66, 0x66));

                Drawable drawabl3 = getResources().getDrawable(R.drawable.druglist_right_selected);
                drawabl3.setBounds(0, 0, drawabl2.getMinimumWidth(), drawabl3.getMinimumHeight());
                tvXiaol.setCompoundDrawables(null, null, drawabl3, null);
                imLine3.setBackgroundColor(Color.rgb(0, 0x99, 0xff));
                tvXiaol.setTextColor(Color.rgb(0, 0x99, 0xff));

                textThree.setText("销量优先");
                textThreeFg.setText("销量优先");
                relative_zhi.setVisibility(View.GONE);
                loadingHelper.ShowLoading();


                getTCQuotation();
            }
        });
    }

    @Override
    public void onClick(View v) { // 设置点击监听
        v.getId();
    }

    //比较带有药品药店评价的列表接口（返回的包含最低价格）
    private void getStoreQuotationList() {
        // When offline, only a toast is shown. The loading view and the paging state are left as
        // they were.
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            // The key "quotationReckon" reads the request stored earlier by
            // setQuotationReckonRequest.
            RequestParams params = mRequestUtils.getRequestParams("quotationReckon");
            LogE("药店计算列表 上行 ==   " + params);

            // 上拉加载或者下拉刷新，发网络请求
            HttpUtils.post(NetworkManager.Uri_QuotationReckon, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both success and failure, and resets the stored push-message key
                    // to an empty string.
                    prefs.edit().putString("baojia_open_push_message", "").commit();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (Contents.DEBUG)
                        LogE("response  =  " + error);
                    // Both paths switch the loading view to its failure state, where the retry in
                    // initView is offered.
                    loadingHelper.ShowFailure();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String json = null;
                    try {
                        // UTF-8 is always supported, so the catch below only satisfies the checked
                        // exception.
                        json = new String(responseBody, "UTF-8");
                        LogE("药店计算列表 返回 ==   " + json);
                        QuotationsResponse mQuotationsResponse = JSONUtils.fromJson(json, new TypeToken<QuotationsResponse>() {
                        });
                        int rescode = mQuotationsResponse.getRescode();
                        mQuotationsResponse.getMsg();

                        if (rescode == 200) { // 药店请求成功
                            // A missing list becomes an empty one, so the size checks below never
                            // see null.
                            List<Quotation> quotations = mQuotationsResponse.getQuotationList() != null ? mQuotationsResponse.getQuotationList() : new ArrayList<Quotation>();
                            titlelayout_select.setVisibility(View.VISIBLE);
                            relatvie_tishi.setVisibility(View.GONE);

                            if (quotations != null) { // 如果报价列表不为null，添加数据
                                // Pages accumulate: every successful reply appends to
                                // mQuotationList, and the whole list is passed to the adapter.
                                mQuotationList.addAll(quotations); // 将所有处方内容一次性添加进listview
                            }

                            // 请求回包处理
                            if (mQuotationAdapter == null) {
                                mQuotationAdapter = new QuotationListLikeAdapter(mContext);
                                fendanListView.setAdapter(mQuotationAdapter);
                            }

                            // Example: page 1 returns 15 rows, so paging stays open and indexPage
                            // becomes 2. Page 2 then returns 7 rows, so isLoadingDone is set and
                            // later pull-ups send nothing.
                            if (quotations.size() < count) { // 如果返回的数目小于请求的数目，设到底了
                                isLoadingDone = true;
                            }
                            // Both branches do the same work. A non-empty page refreshes the
                            // adapter, reports state 1 and advances indexPage. An empty page
                            // reports state 0 and closes paging.
                            if (indexPage == 1) { // 第一次发请求（初次连接和下拉刷新）
                                if (quotations.size() > 0) {
                                    mQuotationAdapter.setDataList(mQuotationList);
                                    mQuotationAdapter.notifyDataSetChanged();
                                    fendanListView.onScrollComplete(1);
                                    indexPage++;

                                } else {
                                    fendanListView.onScrollComplete(0);
                                    isLoadingDone = true;
                                }
                                if (loadingMore == false) { // 表示是下拉刷新的请求
                                    if (mQuotationAdapter != null) {
                                        fendanListView.onRefreshComplete();
                                    }
                                }
                            } else { // 上拉加载
                                if (quotations.size() > 0) {
                                    mQuotationAdapter.setDataList(mQuotationList);
                                    mQuotationAdapter.notifyDataSetChanged();
                                    fendanListView.onScrollComplete(1);
                                    indexPage++;
                                } else {
                                    fendanListView.onScrollComplete(0);
                                    isLoadingDone = true;
                                }
                                if (loadingMore == false) { // 表示是下拉刷新的请求

                                    if (mQuotationAdapter != null) {
                                        fendanListView.onRefreshComplete();
                                    }
                                }
                            }
                            // Every successful reply ends with the price-then-distance reorder,
                            // whichever radio button is checked.
                            RadioViewDistance(); // 距离优先
                            loadingHelper.HideLoading(View.GONE);
                        } else { // 返回错误
                            // An error code ends paging and replaces the sort header with the
                            // no-quotation notice.
                            loadingHelper.HideLoading(View.GONE);
                            isLoadingDone = true;
                            titlelayout_select.setVisibility(View.GONE);
                            relatvie_tishi.setVisibility(View.VISIBLE);

                            fendanListView.onScrollComplete(0);
                            // 如果此界面是由处方单的暂无报价进入的，则结束后需修改处方单列表标签。
                            if ("2".equals(offerType)) {
                                // For offerType "2", the failure is stored in mRequestUtils and
                                // then posted. That post can swap the list over to drug info.
                                mRequestUtils.setQuotationFail(inquiry_id); // 设置请求
                                QuotationFailNotList();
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
     * Same flow as getStoreQuotationList, but it sends the "quotationQuery" request to the query
     * endpoint. It serves the start-up query, pull-up paging and every filter change.
     */
    private void getQuotationList() {
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("quotationQuery");
            LogE("报价查询  上行  == " + mMap);
            HttpUtils.post(NetworkManager.Uri_QuotationQuery, mMap, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Resets the push-message key after every outcome, as the reckon request does.
                    prefs.edit().putString("baojia_open_push_message", "").commit();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogE("报价查询 == " + error);
                    loadingHelper.ShowFailure();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String json = null;
                    try {
                        json = new String(responseBody, "UTF-8");
                        LogE("报价查询列表 返回 ==   " + json);
                        QuotationsResponse mQuotationsResponse = JSONUtils.fromJson(json, new TypeToken<QuotationsResponse>() {
                        });
                        int rescode = mQuotationsResponse.getRescode();
                        mQuotationsResponse.getMsg();
                        if (rescode == 200) { // 药店请求成功
                            // A missing list becomes an empty one, so the size checks below never
                            // see null.
                            List<Quotation> quotations = mQuotationsResponse.getQuotationList() != null ? mQuotationsResponse.getQuotationList() : new ArrayList<Quotation>();
                            titlelayout_select.setVisibility(View.VISIBLE);
                            relatvie_tishi.setVisibility(View.GONE);
                            if (quotations != null) { // 如果报价列表不为null，添加数据
                                // getTCQuotation replaces mQuotationList, so after a filter change
                                // this append starts from an empty list.
                                mQuotationList.addAll(quotations); // 将所有处方内容一次性添加进listview

                            }

                            // 请求回包处理
                            if (mQuotationAdapter == null) {
                                mQuotationAdapter = new QuotationListLikeAdapter(mContext);
                                fendanListView.setAdapter(mQuotationAdapter);
                            } else if (indexPage == 1) {
                                // The adapter is attached again for every first page, not only
                                // when it is first created.
                                fendanListView.setAdapter(mQuotationAdapter);
                            }
                            mQuotationAdapter.notifyDataSetChanged();

                            // Same short-page rule as the reckon callback: fewer than count rows
                            // closes paging.
                            if (quotations.size() < count) { // 如果返回的数目小于请求的数目，设到底了
                                isLoadingDone = true;
                            }
                            if (indexPage == 1) { // 第一次发请求（初次连接和下拉刷新）
                                if (quotations.size() > 0) {
                                    mQuotationAdapter.setDataList(mQuotationList);
                                    mQuotationAdapter.notifyDataSetChanged();

                                    fendanListView.onScrollComplete(1);
                                    indexPage++;

                                } else {
                                    fendanListView.onScrollComplete(0);
                                    isLoadingDone = true;
                                }
                                if (loadingMore == false) { // 表示是下拉刷新的请求
                                    if ((mQuotationAdapter != null)) {
                                        fendanListView.onRefreshComplete();

                                    }
                                }
                            } else { // 上拉加载
                                if (quotations.size() > 0) {
                                    mQuotationAdapter.setDataList(mQuotationList);
                                    mQuotationAdapter.notifyDataSetChanged();
                                    fendanListView.onScrollComplete(1);
                                    indexPage++;
                                } else {
                                    fendanListView.onScrollComplete(0);
                                    isLoadingDone = true;
                                }
                                if (loadingMore == false) { // 表示是下拉刷新的请求

                                    if (mQuotationAdapter != null) {
                                        fendanListView.onRefreshComplete();
                                    }
                                }
                            }
                            // Reorders by price and then distance on every success. A checked
                            // price radio button is not applied again.
                            RadioViewDistance(); // 距离优先
                            loadingHelper.HideLoading(View.GONE);
                        } else { // 返回错误
                            loadingHelper.HideLoading(View.GONE);
                            isLoadingDone = true;

                            titlelayout_select.setVisibility(View.GONE);
                            relatvie_tishi.setVisibility(View.VISIBLE);

                            fendanListView.onScrollComplete(0);
                            // 如果此界面是由处方单的暂无报价进入的，则结束后需修改处方单列表标签。
                            if ("2".equals(offerType)) {
                                mRequestUtils.setQuotationFail(inquiry_id); // 设置请求
                                QuotationFailNotList();
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    // 设置药品列表采用的适配器
    private void QuotationFailNotList() {
        // Posts the stored "quotationFail" request. On code 200 with message "ok", it appends the
        // returned drug info and shows it through QuotationNotAdapter.
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("quotationFail");
            LogE("药店暂无报价 上传" + mMap);
            HttpUtils.post(NetworkManager.Uri_QuotationFail, mMap, new AsyncHttpResponseHandler() {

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
                    // Failures are only logged, and the no-quotation notice stays up.
                    LogE("arg3" + arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    // 封装返回数据
                    try {
                        String json = new String(arg2, "UTF-8");
                        DrugResponse mDrugResponse = JSONUtils.fromJson(json, new TypeToken<DrugResponse>() {
                        });
                        int rescode = mDrugResponse.getRescode();
                        String msg = mDrugResponse.getMsg();
                        if (rescode == 200) {
                            // Drug info is shown only when the code is 200 and the message is
                            // "ok".
                            if (msg.equals("ok")) { // 表示可以获取数据
                                List<DrugInfoModel> mDrugInfoModel = mDrugResponse.getDruginfoList();
                                if (mDrugInfoModel != null) {
                                    mDrugInfoList.addAll(mDrugInfoModel);

                                }

                                // 请求回包处理
                                if (mQuotationNotAdapter == null) {
                                    mQuotationNotAdapter = new QuotationNotAdapter(mContext, mDrugInfoList);
                                    fendanListView.setAdapter(mQuotationNotAdapter);
                                }
                                mQuotationNotAdapter.notifyDataSetChanged();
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
     * Restarts the query from page 1 with the current model. Paging flags are reset and
     * mQuotationList is a new empty list, so the reply replaces the shown quotations instead of
     * extending them, and the adapter is reattached for that first page.
     */
    private void getTCQuotation() {
        relative_zhi.setVisibility(View.GONE);

        loadingMore = false;
        mQuotationList = new ArrayList<Quotation>();// 报价列表,重新刷新包含,每次条件变化时
        indexPage = 1;
        isLoadingDone = false;
        mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage + "", "15"); // 设置请求
        getQuotationList();
    }

    /**
     * Opens the store detail screen for one quotation. It passes the serialized Quotation and the
     * current inquiry id as extras.
     */
    public void storeDetails(Quotation mQuotation) {
        Intent intent = new Intent(mContext, DrugStoreDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Quotation", mQuotation);
        bundle.putString("inquiry_id", inquiry_id);//将询价单号传到详情
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 更改数据库已读状态
     *
     * @param context
     */
    private void updataSQL(Context context, String inquiry_id) {
        rdonnanceCount++;
        try {
            // Opens the local database "RUISIDB" at Contents.dbVersion. The upgrade listener does
            // nothing when the version changes.
            DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {

                @Override
                public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
                }
            });
            // Only the first row whose inquiry_iD matches is marked read with "1". When no row
            // matches, nothing is written.
            com.dratetia.ruisilib.net.clientmodel.QuotationModel storedRow = dbUtils.findFirst(Selector.from(com.dratetia.ruisilib.net.clientmodel.QuotationModel.class).where("inquiry_iD", "=", inquiry_id));
            if (storedRow != null) {
                storedRow.setReadState("1");
                dbUtils.update(storedRow);
            }
        } catch (DbException e) {
            // Database errors are printed and ignored, so the screen still loads.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when no newer screen has replaced this one in the static field.
        if (instance == this) {
            instance = null;
        }
    }
}
