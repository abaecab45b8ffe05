/*
 * Shows the pharmacy quotations for one inquiry, loaded page by page from one of two server
 * endpoints: the query endpoint or the reckon endpoint. The "pager" extra chooses the endpoint and
 * the parser. When the activity is opened without extras, it reads a JSON message stored in
 * SharedPreferences instead. mQuotationModel carries the inquiry id, term and sort into the
 * requests that RequestUtils builds. Each parser appends a page to mQuotationList, moves indexPage
 * forward and sets isLoadingDone, and RadioViewDistance then reorders the list for display. A
 * non-200 result falls back to a drug-list request. A Handler rechecks the stored message after
 * 5-second delays so it can re-query.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.AbPullToRefreshListView.OnMyLoadDataListener;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.Ab.widget.LoadingHelper.LoadingListener;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.order.DrugStoreDetailsActivity;
import com.dratetia.easybuymedicine.fragment.order.storeoffer.StoreOfferFrameActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.CustomerServicesDialog;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据询价单编号查询对应的报价单
 */
public class QuotationListActivity extends AbActivity implements OnClickListener {
	
	/**
	 * Set in onCreate. onDestroy clears it only while it still points to this activity, so
	 * destroying an older instance never clears a newer one.
	 */
	public static QuotationListActivity instance = null;
	/**
	 * The polling handler does nothing while this is true. Within this class it is only ever set
	 * to false, in the rx branch of onCreate.
	 */
	public static boolean isLoading = false;
	private RadioGroup selectRadioListRg;
	private Button btLikePp=null;
	private TextView tip_content=null;
	private RelativeLayout noDateLayout,relatvieTishi,relatvie_not_tishi;
	private QuotationListAdapter mQuotationAdapter=null;
	private QuotationModel mQuotationModel=null;
	/**
	 * Every successful page is appended here, and this class never clears the list, so it holds
	 * all pages received so far. The sort methods reorder it in place.
	 */
	private List<Quotation> mQuotationList=null;
	/**
	 * Starts as "" but becomes null when the launching intent has extras without "inquiry_id".
	 */
	private String inquiry_id="";
	/**
	 * loadingMore is never set to true in this class, so every page result also ends the pull-to-refresh
	 * state.
	 */
	private boolean loadingMore=false;
	/**
	 * 1-based page number sent with each request. It grows by one only after a non-empty page; the
	 * polling handler resets it to 1 before re-querying.
	 */
	private int indexPage=1;
	/**
	 * Page size used to detect the last page. Fifteen items leave more pages to load; seven items
	 * set isLoadingDone.
	 */
	private int count=15;
	private ImageView imDelete;
	private SharedPreferences prefs;
	/**
	 * Chooses the initial request, the response parser and the term values the radio buttons set.
	 * It stays "" when there are no extras, which selects the default branches.
	 */
	private String pager="";
	private String inquiry_type="";
	private String inquiry_state="";
	private String contentText="";
	/**
	 * Once true, pull-to-load only ends the scroll and sends no request.
	 */
	private boolean isLoadingDone=false;
	private QuotationNotAdapter mQuotationNotAdapter;
	/**
	 * Filled only by quotationFail responses, which replace the quotation adapter with a drug
	 * adapter on the same list view.
	 */
	private List<DrugInfoModel> mDrugInfoList;
	private RelativeLayout drugBack;
	private TextView drugTvTitle;
	/**
	 * Counts calls to updataSQL. onCreate resets it to 0 before that call can happen.
	 */
	private int rdonnanceCount;
	private TextView drug_tv_title;
	private LoadingHelper loadingHelper;
	private AbPullToRefreshListView fendanListView;
	private RequestUtils mRequestUtils;
	private LinearLayout titlelayout_select;
	private Context mContext;
	private NetworkManager mNetword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come first, because every findViewById below depends on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_medicine_quotation_list);
		drugBack = (RelativeLayout) findViewById(R.id.drugBack);
		drugBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		drug_tv_title = (TextView) findViewById(R.id.drug_tv_title);
		// The title is fixed here and changes only when the drug-list fallback succeeds.
		drug_tv_title.setText("药店报价");
		//客服
		TextView crustom = (TextView) findViewById(R.id.crustom);
		crustom.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(QuotationListActivity.this,CustomerServicesDialog.class);
				QuotationListActivity.this.startActivity(intent);
			}});

		
		// The context, prefs and mRequestUtils are built before any request, because every request
		// method reads parameters from mRequestUtils.
		mContext=this;
		instance=this;
		mNetword=new NetworkManager(mContext);
		prefs = this.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mRequestUtils=new RequestUtils(mContext,prefs);
		mQuotationModel=new QuotationModel();
		mDrugInfoList=new ArrayList<DrugInfoModel>();
		Intent intent = this.getIntent();
		// With no intent the method returns before initView, so the views and adapters stay unset.
		if(intent==null){LogE("intent is null");return;}
		//初始化控件
		initView();
		
		rdonnanceCount=0;
		
		// 判断点击的是什么
		prefs.edit().putString("baojia_open_push_pager","是").commit();
		// No extras: the inquiry comes from the stored push message. pager stays "", so the last
		// else branch below sends a term "1" query.
		if(intent.getExtras()==null){
			String message = prefs.getString("baojia_open_push_message", "");
			LogE("点击监听中........................message......"+message);
			if(message!=null&&!message.equals("")){
				try {
					JSONObject customJson = new JSONObject(message);
					if(!customJson.isNull("code")){
						String code = customJson.getString("code");
						if(code!=null&&!code.equals("")){
							// Code "200": shows the sort bar, hides both tip banners and adopts
							// the pushed inquiry id into the model.
							if(code.equals("200")){
								titlelayout_select.setVisibility(View.VISIBLE);
								relatvie_not_tishi.setVisibility(View.GONE);
								relatvieTishi.setVisibility(View.GONE);
								if(!customJson.isNull("inquiryID")){
									inquiry_id=customJson.getString("inquiryID");
									if(inquiry_id!=null&&!inquiry_id.equals("")){
										mQuotationModel.setInquiry_id(inquiry_id);
									}
								}
							}else if(code.equals("201")){
								loadingHelper.HideLoading(View.GONE);
									noDateLayout.setVisibility(View.VISIBLE);
									tip_content.setText(getResources().getString(R.string.store_quotation_content_nophoto));
									btLikePp.setText(getResources().getString(R.string.store_quotation_title_nophoto));
									btLikePp.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext, PrescriptionsUploadActivity.class);
											Bundle bundle=new Bundle();
											String title = getString(R.string.buyMedicineUploadRX);
											bundle.putString("title",title);
											bundle.putString("inquiry_id","");
											bundle.putString("rescode","200");
											intent.putExtras(bundle);
											mContext.startActivity(intent);
											finish();
										}
									});
							}else if(code.equals("202")){
								titlelayout_select.setVisibility(View.GONE);
								relatvie_not_tishi.setVisibility(View.GONE);
								relatvieTishi.setVisibility(View.VISIBLE);
								if(!customJson.isNull("inquiryID")){
									inquiry_id=customJson.getString("inquiryID");
									if(inquiry_id!=null&&!inquiry_id.equals("")){
										mQuotationModel.setInquiry_id(inquiry_id);
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}else{
			// Any of these extras other than pager may be absent, which leaves the field null rather than "". An absent pager stays "".
			inquiry_id=intent.getExtras().getString("inquiry_id");
			mQuotationModel.setInquiry_id(inquiry_id);
			pager=intent.getExtras().getString("pager", "");
			inquiry_type=intent.getExtras().getString("inquiry_type");
			inquiry_state=intent.getExtras().getString("inquiry_state");
			contentText=intent.getExtras().getString("contentText");
			// Clears the stored message so the polling handler does not act on it for this
			// explicitly launched inquiry.
			prefs.edit().putString("baojia_open_push_message", "").commit();
			// A null id also passes this check, because "" never equals null.
			if(!"".equals(inquiry_id)){
				//修改数据库状态
				updataSQL(this,inquiry_id);
			}
		}
		
		// Every request in this activity is sent with replace "0".
		mQuotationModel.setReplace("0");
		mQuotationList=new ArrayList<Quotation>();
		loadingMore=false;
		isLoadingDone=false;
		indexPage=1;
		// Rx branch: no request is made. It shows the waiting panel and starts polling in 5
		// seconds, waiting for a stored message to name the inquiry.
		if(pager.equals("baojia_list_type_rx")){
			isLoading=false;
			mQuotationModel.setTerm("1");
			uiHandler.sendEmptyMessageDelayed(0, 5000);
			noDateLayout.setVisibility(View.VISIBLE);
			titlelayout_select.setVisibility(View.GONE);
			relatvie_not_tishi.setVisibility(View.GONE);
			relatvieTishi.setVisibility(View.GONE);
			loadingHelper.HideLoading(View.GONE);
		}else if(pager.equals("baojia_list_type_code")){
			mRequestUtils.setQuotationReckonRequest(mQuotationModel,indexPage+"","15");
			getStoreQuotationList();
		}else if(pager.equals("baojia_list_type_history")){
			// For inquiry_state "0" no request is made. The panel's button only closes the screen,
			// and polling starts.
			if(inquiry_state!=null&&inquiry_state.equals("0")){
				noDateLayout.setVisibility(View.VISIBLE);
				tip_content.setText(getResources().getString(R.string.store_quotation_content_loading));
				btLikePp.setText(getResources().getString(R.string.store_quotation_title_loading));
				btLikePp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				loadingHelper.HideLoading(View.GONE);
				uiHandler.sendEmptyMessageDelayed(0, 5000);
			}else{
				//根据订单类型判断
				if(inquiry_type!=null){
					if(inquiry_type.equals("处方")){
						mQuotationModel.setTerm("1");
						mQuotationModel.setSort("0");
						mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
						getQuotationList();
					}else{
						mQuotationModel.setTerm("0");
						mQuotationModel.setSort("0");
						mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
						getQuotationList();
					}
				}
			}
		}else if(pager.equals("baojia_list_type_shopcar")){
			mRequestUtils.setQuotationReckonRequest(mQuotationModel,indexPage+"","15");
			getStoreQuotationList();
		}else {
			mQuotationModel.setTerm("1");
			mQuotationModel.setSort("0");
			mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
			getQuotationList();
		}
	}

	@Override
	public void onClick(View v) {
		// Only reads the id. All real click handling is in the anonymous listeners.
		v.getId();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending poll messages, so the handler cannot touch this activity's views after it
		// is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
	}
	
	private void initView() {
		// The loader is shown from the start. Its retry callback does nothing, so a failure view
		// has no retry action here.
		loadingHelper=(LoadingHelper) findViewById(R.id.loading);
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(new LoadingListener() {
			@Override
			public void onRetryClick() {
			}
		});
		
		//单选布局
		selectRadioListRg = (RadioGroup) findViewById(R.id.selectRadioListRg);
		titlelayout_select=(LinearLayout) findViewById(R.id.titlelayout_select);
		relatvie_not_tishi=(RelativeLayout) findViewById(R.id.relatvie_not_tishi);
		relatvieTishi=(RelativeLayout) findViewById(R.id.relatvie_tishi);
		relatvieTishi.setVisibility(View.GONE);
		imDelete=(ImageView) findViewById(R.id.im_delete);
		imDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				relatvieTishi.setVisibility(View.GONE);
			}
		});
		// In every pager, text_two sets sort "0" and reorders by RadioViewDistance, and text_three
		// sets sort "1" and reorders by RadioViewPrice. Term is "0" for code and shopcar, "1" for
		// rx and default, and unchanged for history. No request is sent here. The new sort and
		// term reach the server only on the next request built from mQuotationModel.
		selectRadioListRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(pager.equals("baojia_list_type_code")){
					if (checkedId == R.id.text_two) {
						mQuotationModel.setSort("0");
						mQuotationModel.setTerm("0");
						group.getChildAt(0).setClickable(true);
						RadioViewDistance();
					} else if (checkedId == R.id.text_three) {
						mQuotationModel.setSort("1");
						mQuotationModel.setTerm("0");
						group.getChildAt(1).setClickable(true);
						RadioViewPrice();
					}
				}else if(pager.equals("baojia_list_type_rx")){
					if (checkedId == R.id.text_two) {
						mQuotationModel.setSort("0");
						mQuotationModel.setTerm("1");
						group.getChildAt(0).setClickable(true);
						RadioViewDistance();
					} else if (checkedId == R.id.text_three) {
						mQuotationModel.setSort("1");
						mQuotationModel.setTerm("1");
						group.getChildAt(1).setClickable(true);
						RadioViewPrice();
					}
				}else if(pager.equals("baojia_list_type_history")){
					if (checkedId == R.id.text_two) {
						mQuotationModel.setSort("0");
						group.getChildAt(0).setClickable(true);
						RadioViewDistance();
					} else if (checkedId == R.id.text_three) {
						mQuotationModel.setSort("1");
						group.getChildAt(1).setClickable(true);
						RadioViewPrice();
					}
				}else if(pager.equals("baojia_list_type_shopcar")){
					if (checkedId == R.id.text_two) {
						mQuotationModel.setSort("0");
						mQuotationModel.setTerm("0");
						group.getChildAt(0).setClickable(true);
						RadioViewDistance();
					} else if (checkedId == R.id.text_three) {
						mQuotationModel.setSort("1");
						mQuotationModel.setTerm("0");
						group.getChildAt(1).setClickable(true);
						RadioViewPrice();
					}
				}else{
					if (checkedId == R.id.text_two) {
						mQuotationModel.setSort("0");
						mQuotationModel.setTerm("1");
						group.getChildAt(0).setClickable(true);
						RadioViewDistance();
					} else if (checkedId == R.id.text_three) {
						mQuotationModel.setSort("1");
						mQuotationModel.setTerm("1");
						group.getChildAt(1).setClickable(true);
						RadioViewPrice();
					}
				}
				// Repeats the redraw the sort methods already did. It also covers the empty-list
				// case, where they return early.
				if (mQuotationAdapter != null) {
					mQuotationAdapter.notifyDataSetChanged();
				}
			}
		});
		
		//暂无数据布局显示
		noDateLayout = (RelativeLayout) findViewById(R.id.noDateLayout);
		// Default no-data panel: loading text, and a button that opens StoreOfferFrameActivity and
		// closes this screen. Later branches may replace its text and listener.
		noDateLayout.setVisibility(View.VISIBLE);
		tip_content = ((TextView) findViewById(R.id.tip_content));
		tip_content.setText(getResources().getString(R.string.store_quotation_content_loading));
		btLikePp = ((Button) findViewById(R.id.bt_like_pp));
		btLikePp.setText(getResources().getString(R.string.store_quotation_title_loading));
		btLikePp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, StoreOfferFrameActivity.class));
				finish();
			}
		});
		
		//listView
		fendanListView = (AbPullToRefreshListView) findViewById(R.id.fendan_lv);
		// Load-more always goes to the query endpoint with the current indexPage, whatever the
		// pager. It also sets the "useful" inquiries parameters before building the query request.
		fendanListView.setOnMyLoadDataListener(new OnMyLoadDataListener() {

			@Override
			public void getListData() {
				if (!QuotationListActivity.this.isLoadingDone) {
					mRequestUtils.setInquiries("useful", indexPage + "", count + "");
					mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"", "15");
					getQuotationList();
				}else {
					// The argument 0 matches the value the parsers pass when no more pages remain.
					fendanListView.onScrollComplete(0);
				}
			}
		});
		
	}

	/**
	 * Keeps the cheapest quotation first, then orders the rest by distance, and flags whichever of
	 * the first two is nearer. Example with price/distance pairs 30/1.0, 20/5.0, 25/2.0: the price
	 * sort gives 20/5.0, 25/2.0, 30/1.0. 20/5.0 is pinned first, and the rest sorted by distance
	 * gives 30/1.0, 25/2.0. Since 5.0 > 1.0, the second item gets "ok". Ties flag the first item.
	 * A non-empty list means a parser has already created the adapter.
	 */
	private void RadioViewDistance() {
		if(mQuotationList.isEmpty()){return;}
		List<Quotation> disSortList = new ArrayList<Quotation>();
		// The values are parsed with Float.valueOf, so total_price must be numeric text.
		Collections.sort(mQuotationList, new Comparator<Quotation>() {
			@Override
			public int compare(Quotation lhs, Quotation rhs) {
				String totalPriceOne = lhs.getTotal_price();
				String totalPriceTwo = rhs.getTotal_price();
				return Float.compare(Float.valueOf(totalPriceOne), Float.valueOf(totalPriceTwo));
			}
		});
		
		disSortList.add(mQuotationList.get(0));
		
		if(mQuotationList.size()>1){
			// subList is a view, so this sort also reorders mQuotationList after its first
			// element.
			List<Quotation> disListTemp = mQuotationList.subList(1, mQuotationList.size());
			Collections.sort(disListTemp, new Comparator<Quotation>() {
			@Override
				public int compare(Quotation lhs, Quotation rhs) {
					String disOne = lhs.getDistance();
					String disTwo = rhs.getDistance();
					return Float.compare(Float.valueOf(disOne), Float.valueOf(disTwo));
				}
			});
			disSortList.addAll(disListTemp);
			for(Quotation q : disSortList){
				// Clears earlier flags so only one item is marked after each reorder.
				q.setMin_distance("");
			}
			String disOne = disSortList.get(0).getDistance();
			float distanceOne = Float.valueOf(disOne);
			String disTwo = disSortList.get(1).getDistance();
			float distanceTwo = Float.valueOf(disTwo);
			if(distanceOne>distanceTwo){
				disSortList.get(1).setMin_distance("ok");
			}else{
				disSortList.get(0).setMin_distance("ok");
			}
		}
		// The adapter gets a new list here, whereas RadioViewPrice hands it mQuotationList itself.
		mQuotationAdapter.setDataList(disSortList);
		mQuotationAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Sorts mQuotationList in place by ascending total price. min_distance flags left by a
	 * distance sort stay as they were.
	 */
	private void RadioViewPrice() {
		if(mQuotationList.isEmpty()){return;}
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
	
	/**
	 * 报价列表查询
	 */
	private void getQuotationList(){
		// When offline, only a toast is shown: no request is sent and the loader stays visible.
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		}else{					
		// Reads the parameters stored by the last setQuotationQueryRequest call, so that call must
		// come first.
		RequestParams mMap=mRequestUtils.getRequestParams("quotationQuery");
		LogE("报价查询  上行  == "+mMap);
		HttpUtils.post(NetworkManager.Uri_QuotationQuery,mMap,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Clears the stored push message after success or failure, so the polling handler
				// cannot re-query for the same message.
				prefs.edit().putString("baojia_open_push_message","").commit();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				LogE("报价查询 == "+arg3);
				loadingHelper.ShowFailure();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json=new String(arg2,"UTF-8");
					LogE("报价查询 返回== "+json);
					// The parser is chosen by pager, not by endpoint. Code and shopcar both use
					// the code parser, and rx and default both use the rx parser.
					if (pager.equals("baojia_list_type_code")) {
						baoJiaListLuojiCode(json);
					} else if (pager.equals("baojia_list_type_rx")) {
						baoJiaListLuojiRX(json);
					} else if (pager.equals("baojia_list_type_history")) {
						baoJiaListLuojiList(json);
					} else if (pager.equals("baojia_list_type_shopcar")) {
						baoJiaListLuojiCode(json);
					} else {
						baoJiaListLuojiRX(json);
					}
					// Every response is shown in distance order first, whatever sort was selected
					// before the request.
					RadioViewDistance();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	
	
	
	private void getStoreQuotationList(){
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		}else{
		
		// Reads the parameters stored by the last setQuotationReckonRequest call. Unlike the query
		// request, this one leaves the stored push message in place.
		RequestParams mMap=mRequestUtils.getRequestParams("quotationReckon");
		LogE("药店计算列表 ==   "+mMap);
		HttpUtils.post(NetworkManager.Uri_QuotationReckon,mMap,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				loadingHelper.ShowFailure();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2,"UTF-8");
					LogE("药店计算列表 返回 ==   "+json);
					if (pager.equals("baojia_list_type_code")) {
						baoJiaListLuojiCode(json);
					} else if (pager.equals("baojia_list_type_rx")) {
						baoJiaListLuojiRX(json);
					} else if (pager.equals("baojia_list_type_history")) {
						baoJiaListLuojiList(json);
					} else if (pager.equals("baojia_list_type_shopcar")) {
						baoJiaListLuojiCode(json);
					} else {
						baoJiaListLuojiRX(json);
					}
					RadioViewDistance();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// A decoding error is shown as a failure here. The query method only logs it.
					loadingHelper.ShowFailure();
				}
			}
		});
		}
	}
	
	
	/**
	 * 药店暂无报价接口
	 */
	private void QuotationFailNotList(){
		// Needs setQuotationFail to have been called first. Every parser does that just before
		// calling this.
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		}else{
		RequestParams mMap=mRequestUtils.getRequestParams("quotationFail");
		LogE("药店暂无报价 上传"+mMap);
		HttpUtils.post(NetworkManager.Uri_QuotationFail,mMap,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Failure is only logged, and the loader state set by the caller stays.
				LogE("arg3"+arg3);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json=new String(arg2,"UTF-8");
					DrugResponse mDrugResponse= JSONUtils.fromJson(json,new TypeToken<DrugResponse>() {});
					int rescode = mDrugResponse.getRescode();
					String msg=mDrugResponse.getMsg();
					// Only rescode 200 together with msg "ok" switches the screen. Any other
					// result leaves the view as it is.
					if(rescode==200&&msg.equals("ok")){
						List<DrugInfoModel> mDrugInfoModel = mDrugResponse.getDruginfoList();
						loadingHelper.HideLoading(View.GONE);
						drug_tv_title.setText("药品详情");
						noDateLayout.setVisibility(View.GONE);
						titlelayout_select.setVisibility(View.GONE);
						// Hides the quotation sort bar and panels and shows the other banner,
						// because the list now holds drugs instead of quotations.
						relatvie_not_tishi.setVisibility(View.VISIBLE);
						relatvieTishi.setVisibility(View.GONE);
						if(mDrugInfoModel!=null){
							mDrugInfoList.addAll(mDrugInfoModel);
						}
						// The drug adapter is created once and replaces the quotation adapter on
						// the same list view. Later responses only append to mDrugInfoList.
						if(mQuotationNotAdapter==null){
							mQuotationNotAdapter = new QuotationNotAdapter(mContext,mDrugInfoList);
							fendanListView.setAdapter(mQuotationNotAdapter);
						}
						mQuotationNotAdapter.notifyDataSetChanged();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	
	
	/**
	 * Behaviour depends on offer_type, then rescode, then msg. Offer type "1" with rescode 200 and
	 * msg "ok" appends a page. Rescode 200 with another msg only hides the loader. Any other
	 * rescode ends paging and falls back to the drug list. Offer type "2" turns the panel button
	 * into a link to QuotationListLikeActivity. Any other offer type changes nothing.
	 */
	private void baoJiaListLuojiCode(String json) {
		QuotationsResponse mQuotationsResponse=JSONUtils.fromJson(json,new TypeToken<QuotationsResponse>() {});
		int rescode = mQuotationsResponse.getRescode();
		String msg = mQuotationsResponse.getMsg();
		String offerType = mQuotationsResponse.getOffer_type();
		if(offerType.equals("1")){
			if(rescode==200){
				if(msg.equals("ok")){
					List<Quotation> quotations = mQuotationsResponse.getQuotationList();
					if(quotations==null){
						// A missing list is treated as an empty page, so the size checks below
						// count it as the last page.
						quotations=new ArrayList<Quotation>();
					}
					if(quotations!=null){
						mQuotationList.addAll(quotations);
					}
					
					// The adapter is created on the first successful page. That is why a non-empty
					// mQuotationList always has an adapter.
					if (mQuotationAdapter == null) {
						mQuotationAdapter = new QuotationListAdapter(mContext);
						fendanListView.setAdapter(mQuotationAdapter);
					}
					
					// Example: the first page has 15 items, so indexPage becomes 2 and loading
					// continues. The second page has 4, so indexPage becomes 3 and isLoadingDone
					// is set.
					if(quotations.size()<count){
						isLoadingDone=true;
					}
					
					if(indexPage==1){//第一页
						if(quotations.size()>0){
							mQuotationAdapter.setDataList(mQuotationList);
							mQuotationAdapter.notifyDataSetChanged();
							noDateLayout.setVisibility(View.GONE);
							fendanListView.onScrollComplete(1);
							indexPage++;
						}else {
							// An empty first page shows the no-data panel and stops paging.
							noDateLayout.setVisibility(View.VISIBLE);
							fendanListView.onScrollComplete(0);
							isLoadingDone=true;
						}
						// loadingMore is never true in this class, so this always ends the refresh
						// when an adapter exists.
						if(!loadingMore && mQuotationAdapter!=null){
							fendanListView.onRefreshComplete();
						}
					}else {//不是第一页
						if(quotations.size()>0){
							mQuotationAdapter.setDataList(mQuotationList);
							mQuotationAdapter.notifyDataSetChanged();
							noDateLayout.setVisibility(View.GONE);
							fendanListView.onScrollComplete(1);
							indexPage++;
						}else{
							fendanListView.onScrollComplete(0);
							isLoadingDone=true;
						}
						if(!loadingMore && mQuotationAdapter!=null){
							fendanListView.onRefreshComplete();
						}
					}	
				}
				loadingHelper.HideLoading(View.GONE);
			}else {
				isLoadingDone=true;
				fendanListView.onScrollComplete(0);
				//进入药店暂无报价接口
				mRequestUtils.setQuotationFail(inquiry_id);
				QuotationFailNotList();
			}
		}else if(offerType.equals("2")){
			loadingHelper.HideLoading(View.GONE);
			//暂无数据
			tip_content.setText(getResources().getString(R.string.store_quotation_content_nodata));
			btLikePp.setText(getResources().getString(R.string.store_quotation_title_nodata));
			btLikePp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String inquiry_id=mQuotationModel.getInquiry_id();
					Intent intent = new Intent(mContext, QuotationListLikeActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("inquiry_id",inquiry_id);
					bundle.putString("pager",pager);
					// offerType is a local that is never reassigned, so the listener can capture
					// it.
					bundle.putString("offerType",offerType);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					finish();
				}
			});
		}
	}
	/**
	 * 处方报价布局
	 */
	private void baoJiaListLuojiRX(String json) {
		// Follows the same offer_type, rescode and paging rules as the code parser. It is used for
		// the rx and default pagers.
		QuotationsResponse mQuotationsResponse=JSONUtils.fromJson(json,new TypeToken<QuotationsResponse>(){});
		int rescode = mQuotationsResponse.getRescode();
		String msg = mQuotationsResponse.getMsg();
		String offerType = mQuotationsResponse.getOffer_type();
		if(offerType.equals("1")){
			if(rescode==200){
				if(msg.equals("ok")){
					List<Quotation> quotations = mQuotationsResponse.getQuotationList();
					if(quotations==null){
						quotations=new ArrayList<Quotation>();
					}
					if(quotations!=null){
						mQuotationList.addAll(quotations);
					}
					if (mQuotationAdapter == null) {
						mQuotationAdapter = new QuotationListAdapter(mContext);
						fendanListView.setAdapter(mQuotationAdapter);
					}
					
					if(quotations.size()<count){
						isLoadingDone=true;
					}
					
					if(indexPage==1){//第一页
						if(quotations.size()>0){
							mQuotationAdapter.setDataList(mQuotationList);
							mQuotationAdapter.notifyDataSetChanged();
							noDateLayout.setVisibility(View.GONE);
							fendanListView.onScrollComplete(1);
							indexPage++;
						}else {
							noDateLayout.setVisibility(View.VISIBLE);
							fendanListView.onScrollComplete(0);
							isLoadingDone=true;
						}
						if(!loadingMore && mQuotationAdapter!=null){
							fendanListView.onRefreshComplete();
						}
					}else {//不是第一页
						if(quotations.size()>0){
							mQuotationAdapter.setDataList(mQuotationList);
							mQuotationAdapter.notifyDataSetChanged();
							noDateLayout.setVisibility(View.GONE);
							fendanListView.onScrollComplete(1);
							indexPage++;
						}else{
							fendanListView.onScrollComplete(0);
							isLoadingDone=true;
						}
						if(!loadingMore && mQuotationAdapter!=null){
							fendanListView.onRefreshComplete();
						}
					}	
				}
				loadingHelper.HideLoading(View.GONE);
			}else {
				isLoadingDone=true;
				fendanListView.onScrollComplete(0);
				//进入药店暂无报价接口
				mRequestUtils.setQuotationFail(inquiry_id);
				QuotationFailNotList();
			}
		}else if(offerType.equals("2")){
			loadingHelper.HideLoading(View.GONE);
			//暂无数据
			tip_content.setText(getResources().getString(R.string.store_quotation_content_nodata));
			btLikePp.setText(getResources().getString(R.string.store_quotation_title_nodata));
			btLikePp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String inquiry_id=mQuotationModel.getInquiry_id();
					Intent intent = new Intent(mContext, QuotationListLikeActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("inquiry_id",inquiry_id);
					bundle.putString("pager",pager);
					bundle.putString("offerType",offerType);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					finish();
				}
			});
		}
	}
	
	private void baoJiaListLuojiList(String json) {
		// The third copy of the same page logic, used only for the history pager.
		QuotationsResponse mQuotationsResponse= JSONUtils.fromJson(json, new TypeToken<QuotationsResponse>(){});
		int rescode = mQuotationsResponse.getRescode();
		String msg = mQuotationsResponse.getMsg();
		String offerType = mQuotationsResponse.getOffer_type();
		if(offerType.equals("1")){
			if(rescode==200){
				if(msg.equals("ok")){
					List<Quotation> quotations = mQuotationsResponse.getQuotationList();
					if(quotations==null){
						quotations=new ArrayList<Quotation>();
					}
					if(quotations!=null){
						mQuotationList.addAll(quotations);
					}
					if (mQuotationAdapter == null) {
						mQuotationAdapter = new QuotationListAdapter(mContext);
						fendanListView.setAdapter(mQuotationAdapter);
					}
					
					if(quotations.size()<count){
						isLoadingDone=true;
					}
					
					if(indexPage==1){//第一页
						if(quotations.size()>0){
							mQuotationAdapter.setDataList(mQuotationList);
							mQuotationAdapter.notifyDataSetChanged();
							noDateLayout.setVisibility(View.GONE);
							fendanListView.onScrollComplete(1);
							indexPage++;
						}else {
							noDateLayout.setVisibility(View.VISIBLE);
							fendanListView.onScrollComplete(0);
							isLoadingDone=true;
						}
						if(!loadingMore && mQuotationAdapter!=null){
							fendanListView.onRefreshComplete();
						}
					}else {//不是第一页
						if(quotations.size()>0){
							mQuotationAdapter.setDataList(mQuotationList);
							mQuotationAdapter.notifyDataSetChanged();
							noDateLayout.setVisibility(View.GONE);
							fendanListView.onScrollComplete(1);
							indexPage++;
						}else{
							fendanListView.onScrollComplete(0);
							isLoadingDone=true;
						}
						if(!loadingMore && mQuotationAdapter!=null){
							fendanListView.onRefreshComplete();
						}
					}	
				}
				loadingHelper.HideLoading(View.GONE);
			}else {
				isLoadingDone=true;
				fendanListView.onScrollComplete(0);
				//进入药店暂无报价接口
				mRequestUtils.setQuotationFail(inquiry_id);
				QuotationFailNotList();
			}
		}else if(offerType.equals("2")){
			loadingHelper.HideLoading(View.GONE);
			//暂无数据
			tip_content.setText(getResources().getString(R.string.store_quotation_content_nodata));
			btLikePp.setText(getResources().getString(R.string.store_quotation_title_nodata));
			btLikePp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String inquiry_id=mQuotationModel.getInquiry_id();
					Intent intent = new Intent(mContext, QuotationListLikeActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("inquiry_id",inquiry_id);
					bundle.putString("pager",pager);
					bundle.putString("offerType",offerType);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					finish();
				}
			});
		}
	}
	
	
	
	
	/**
	 * 点击单个传递对象，跳转到单个药店详情
	 */
	public void storeDetails(Quotation mQuotation) {
		 Intent intent = new Intent(mContext,DrugStoreDetailsActivity.class);
		 Bundle bundle=new Bundle();
		 bundle.putSerializable("Quotation",mQuotation);			
         bundle.putString("inquiry_id",inquiry_id);			
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	

	/**
	 * 修改未读消息的标志
	 * @param quotationId
	 */
	private void updataSQL(Context context,String quotationId) {
		// Counted before the database work, so failed updates are counted too.
		rdonnanceCount++;
			DbUtils dbUtils;
			try {
				// Opens the "RUISIDB" database at Contents.dbVersion. The upgrade listener does
				// nothing on a version change.
				dbUtils = DbUtils.create(context,"RUISIDB",Contents.dbVersion,new DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils arg0, int arg1, int arg2) {}
				});
				//修改报价状态
				com.dratetia.ruisilib.net.clientmodel.QuotationModel storedRow = dbUtils.findFirst(Selector.from(com.dratetia.ruisilib.net.clientmodel.QuotationModel.class).where("inquiry_iD","=",quotationId));
				// When no row matches, nothing is written. A DbException is only logged.
				if(storedRow!=null){
					storedRow.setReadState("1");
					dbUtils.update(storedRow);
				}
				
			} catch (DbException e) {
				e.printStackTrace();
			}
		
	}
	
	/**
	 * 每5秒轮询一次推送消息
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// While isLoading is true, nothing runs and nothing is rescheduled.
				if(!isLoading){
					LogE("监听中..............................");
					String message = prefs.getString("baojia_open_push_message", "");
					LogE("监听中........................message......"+message);
					if(message!=null&&!message.equals("")){
						try {
							JSONObject customJson = new JSONObject(message);
							if(!customJson.isNull("code")){
								String code = customJson.getString("code");
								if(code!=null&&!code.equals("")){
									if(code.equals("200")){
										titlelayout_select.setVisibility(View.VISIBLE);
										relatvie_not_tishi.setVisibility(View.GONE);
										relatvieTishi.setVisibility(View.GONE);
										if(!customJson.isNull("inquiryID")){
											// The pushed id is held locally for the comparison. The
											// field takes it only when the model has no id yet, so
											// storeDetails and the fallback request keep this
											// screen's inquiry.
											String inquiry_id=customJson.getString("inquiryID");
											if(mQuotationModel.getInquiry_id()==null||mQuotationModel.getInquiry_id().equals("")){
												QuotationListActivity.this.inquiry_id=inquiry_id;
											}
											// When the model already has an id, only a matching
											// pushed id triggers a fresh page-1 query. A different
											// id keeps waiting. With no model id yet, the pushed
											// id is adopted and queried. After a query, the
											// query's onFinish clears the stored message.
											if(inquiry_id!=null&&!inquiry_id.equals("")){
												if(mQuotationModel.getInquiry_id()!=null&&!mQuotationModel.getInquiry_id().equals("")){
													String id=mQuotationModel.getInquiry_id();
													if(id.equals(inquiry_id)){
														mQuotationModel.setSort("0");
														mQuotationModel.setInquiry_id(inquiry_id);
														indexPage=1;
														mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
														getQuotationList();
													}else{
														uiHandler.sendEmptyMessageDelayed(0, 5000);
													}
												}else{
													mQuotationModel.setSort("0");
													mQuotationModel.setInquiry_id(inquiry_id);
													indexPage=1;
													mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
													getQuotationList();
												}
											}
										}
									}else if(code.equals("201")){
										tip_content.setText(getResources().getString(R.string.store_quotation_content_nophoto));
										btLikePp.setText(getResources().getString(R.string.store_quotation_title_nophoto));
										btLikePp.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(mContext, PrescriptionsUploadActivity.class);
												Bundle bundle=new Bundle();
												String title = getString(R.string.buyMedicineUploadRX);
												bundle.putString("title",title);
												bundle.putString("inquiry_id","");
												bundle.putString("rescode","200");
												intent.putExtras(bundle);
												mContext.startActivity(intent);
												finish();
											}
										});
									}else if(code.equals("202")){
										titlelayout_select.setVisibility(View.GONE);
										relatvie_not_tishi.setVisibility(View.GONE);
										relatvieTishi.setVisibility(View.VISIBLE);
										if(!customJson.isNull("inquiryID")){
											String inquiry_id=customJson.getString("inquiryID");
											if(mQuotationModel.getInquiry_id()==null||mQuotationModel.getInquiry_id().equals("")){
												QuotationListActivity.this.inquiry_id=inquiry_id;
											}
											if(inquiry_id!=null&&!inquiry_id.equals("")){
												if(mQuotationModel.getInquiry_id()!=null&&!mQuotationModel.getInquiry_id().equals("")){
													String id=mQuotationModel.getInquiry_id();
													if(id.equals(inquiry_id)){
														mQuotationModel.setSort("0");
														mQuotationModel.setInquiry_id(inquiry_id);
														indexPage=1;
														mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
														getQuotationList();
													}else{
														uiHandler.sendEmptyMessageDelayed(0, 5000);
													}
												}else{
													mQuotationModel.setSort("0");
													mQuotationModel.setInquiry_id(inquiry_id);
													indexPage=1;
													mRequestUtils.setQuotationQueryRequest(mQuotationModel, indexPage+"","15");
													getQuotationList();
												}
											}
										}
									}
								}
							}
						} catch (JSONException e) {
							// A malformed message stops polling, because nothing is rescheduled on
							// this path.
							e.printStackTrace();
						}
					}else{
						// No stored message yet: check again in 5 seconds.
						uiHandler.sendEmptyMessageDelayed(0, 5000);
					}
				}
				break;
			}
		}
	};
	
}
