/*
 * Shows the user's "useful" inquiries in a pull-to-refresh list, loading them page by page with 15
 * items per page. Each resume resets paging to page 1 and fetches again. Later pages are requested
 * when the list asks for more data. Each response is appended to inquiriesList, which the adapter
 * holds by reference. isLoadingDone stops further page loads once a short or empty page arrives.
 * Tapping a row opens a quotation screen chosen by the inquiry type. A non-200 response also
 * clears the locally stored QuotationModel rows.
 */
package com.dratetia.easybuymedicine.fragment.order.storeoffer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbfActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListLikeActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.medicine.server.rs.reqresponse.InquiryListResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.QuotationModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EffectiveOfferFragment extends AbfActivity {
	private final String TAG = "EffectiveOfferFragment";
	private InquiryListAdapter mInquiryListAdapter;
	private SharedPreferences prefs;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private Context mContext;
	/**
	 * The next page to request, starting at 1; it goes up only after a response leaves the list
	 * non-empty, and onResume resets it.
	 */
	private int indexPage = 1;
	/**
	 * Page size; a page with fewer items than this is treated as the last one.
	 */
	private int count=15;
	/**
	 * Grows across pages; after setDataList the adapter reads this same list.
	 */
	private List<InquiriesModel> inquiriesList = null;
	/**
	 * Once true, the load-more callback only closes the loading footer and sends no request.
	 */
	private boolean isLoadingDone = false;
	private View view;
	private AbPullToRefreshListView firstcategory;
	private LoadingHelper loadingHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogI("ActivityFragment--onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogI("ActivityFragment-onCreateView");
		// The inflated view is kept across onCreateView calls, so it is detached from any previous
		// parent before being returned; otherwise adding it again would throw.
		if (view == null) {
			view = inflater.inflate(R.layout.order_store_offer_list,container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext = inflater.getContext();
		prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
	    inquiriesList = new ArrayList<InquiriesModel>();
		
		// Sets a static flag on QuotationListActivity, shared with that class.
		QuotationListActivity.isLoading = true;
		loadingHelper = (LoadingHelper) view.findViewById(R.id.loading);
		loadingHelper.ShowLoading();
		firstcategory = (AbPullToRefreshListView) view.findViewById(R.id.order_store_list_listview);
		firstcategory.setCloseRush(true);
		// Called by the list for more data; the request fields are set on mRequestUtils before
		// getInquiriesList reads them back with getRequestParams("Inquiries").
		firstcategory.setOnMyLoadDataListener(new AbPullToRefreshListView.OnMyLoadDataListener() {
			@Override
			public void getListData() {
				if(!isLoadingDone){
					mRequestUtils.setInquiries("useful", indexPage+"", count+"");
					getInquiriesList();
				}else{
					//关闭下拉刷新从底部加载数据效果
					firstcategory.onScrollComplete(0);
				}
			}
		});
		
		firstcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				LogE("可用报价 ----------------------------- "+position);
				// Routing by type: "条码" opens QuotationListActivity with state and type, and "条码乙"
				// opens QuotationListLikeActivity with the offer type. Any other type opens
				// QuotationListActivity unless its state is "3", in which case the tap does
				// nothing.
				String inquiry_type = ((InquiriesModel)((Adapter)parent.getAdapter()).getItem(position)).getInquiry_type();
				InquiriesModel node = (InquiriesModel) ((Adapter)parent.getAdapter()).getItem(position);
				String inquiry_id = node.getInquiry_id();
				String inquiry_state = node.getInquiry_state();
				String offer_type = node.getOffer_type();
				if(inquiry_type.equals("条码")){
					Intent intent = new Intent(mContext, QuotationListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("inquiry_id", inquiry_id);
					bundle.putString("inquiry_state", inquiry_state);
					bundle.putString("pager", "baojia_list_type_history");
					bundle.putString("inquiry_type",inquiry_type);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else if(inquiry_type.equals("条码乙")){
					Intent intent = new Intent(mContext, QuotationListLikeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("inquiry_id", inquiry_id);
					bundle.putString("offerType", offer_type);
					bundle.putString("pager", "baojia_list_type_history");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else{
					if(inquiry_state.equals("3")){
						return;
					}else{
						Intent intent = new Intent(mContext, QuotationListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("inquiry_id", inquiry_id);
						bundle.putString("inquiry_state", inquiry_state);
						bundle.putString("pager", "baojia_list_type_history");
						bundle.putString("inquiry_type",inquiry_type);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogI("ActivityFragment--onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LogI("ActivityFragment--onStop");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Stores "否" under "baojia_open_push_pager" each time this screen becomes visible.
		prefs.edit().putString("baojia_open_push_pager", "否").commit();
		// Full reset: with a fresh list and page 1, a reload after viewing three pages fetches
		// page 1 again, and the earlier 45 rows are dropped once setDataList runs.
		indexPage = 1;
		isLoadingDone = false;
		inquiriesList = new ArrayList<InquiriesModel>();
		mRequestUtils.setInquiries("useful", indexPage+"", count+"");
		getInquiriesList();
		Log.i(TAG, "ActivityFragment--onResume");
	}
	
	public void getInquiriesList() {
		// When offline, only a toast is shown and no request is sent.
		if(!mNetword.isNetworkConnected()){
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
	     }
		else{
			RequestParams map = mRequestUtils.getRequestParams("Inquiries");
			LogE("获得可用报价订单列表 上行 map =  " + map);
			HttpUtils.post(NetworkManager.Uri_Inquiries,map,new AsyncHttpResponseHandler() {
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
					LogE("response  =  " + arg3);
					// On network failure, the loader shows its failure state and the list footer
					// is closed.
					loadingHelper.ShowFailure();
					firstcategory.onScrollComplete(1);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						LogE("可用 订单列表   =  " + json);
						InquiryListResponse mInquiryListResponse = JSONUtils.fromJson(json, new TypeToken<InquiryListResponse>() {});
						int resCode = mInquiryListResponse.getRescode();
						String msg = mInquiryListResponse.getMsg();
						if (resCode == 200) {
							if (msg.equals("ok")) {
								List<InquiriesModel> inquiries = mInquiryListResponse.getInquiries();
								if(inquiries != null){
									// Appends to the accumulated list rather than replacing it,
									// which is what makes paging work.
									inquiriesList.addAll(inquiries);
								}
								if (mInquiryListAdapter == null) {
									// The adapter is created and attached once, on the first
									// successful response, and reused afterwards.
									mInquiryListAdapter =  new InquiryListAdapter(mContext);
									firstcategory.setAdapter(mInquiryListAdapter);
								}
								// With count 15, a page of 9 items marks the end; a full page of
								// 15 leaves more loading possible.
								if(inquiries == null || inquiries.size() < count){
									isLoadingDone = true;
								}
								// On the first page, an empty result shows the empty-data view;
								// otherwise the list is shown and the next page number is
								// prepared.
								if (indexPage == 1) {
									if (inquiriesList.size() > 0) {
										mInquiryListAdapter.setDataList(inquiriesList);
										mInquiryListAdapter.notifyDataSetChanged();
										loadingHelper.HideLoading(View.GONE);
										//停止加载
										firstcategory.onScrollComplete(1);
										indexPage ++;
									}else{
										isLoadingDone = true;
										loadingHelper.ShowEmptyData();
										//关闭下拉刷新从底部加载数据效果
										firstcategory.onScrollComplete(0);
									}		
								}else {
								     // The accumulated list includes earlier pages here, and the
								     // empty-data view is not used because the loader was already
								     // hidden.
								     if(inquiriesList.size()>0){
										mInquiryListAdapter.setDataList(inquiriesList);
										mInquiryListAdapter.notifyDataSetChanged();
										loadingHelper.HideLoading(View.GONE);
										//停止加载
										firstcategory.onScrollComplete(1);
										indexPage ++;
								    }else{
										isLoadingDone = true;
										//关闭下拉刷新从底部加载数据效果
										firstcategory.onScrollComplete(0);
								    }	
								}
							}
						}else {
							// Any rescode other than 200 clears the local quotation table and
							// stops paging. The "no inquiries" text appears only if nothing was
							// loaded before.
							updataSQL(getActivity());
							isLoadingDone = true;
							//关闭下拉刷新从底部加载数据效果
							firstcategory.onScrollComplete(0);
							if (inquiriesList == null) {
							    loadingHelper.ShowTextData("当前暂无可用询价");
							} else if (inquiriesList != null && inquiriesList.size() == 0) {
							    loadingHelper.ShowTextData("当前暂无可用询价");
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
	  * Opens the "RUISIDB" database at Contents.dbVersion with an upgrade listener that does
	  * nothing, reads every QuotationModel row and deletes them. A DbException is only logged.
	  */
	 private void updataSQL(Context context) {
	    	try {
	    		DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion,
	    				new DbUtils.DbUpgradeListener() {
	    					@Override
	    					public void onUpgrade(DbUtils db, int oldVersion,int newVersion) {

	    					}
	    				});
	    		
	    		List<QuotationModel> storedRows = dbUtils.findAll(QuotationModel.class);
	    		dbUtils.deleteAll(storedRows);
	    	} catch (DbException e1) {
	    		e1.printStackTrace();
	    	} 
	    }
	
	/**
	 * Renders rows from the list reference given by setDataList; getCount reports 0 until that
	 * call.
	 */
	class InquiryListAdapter extends BaseAdapter{
		private List<InquiriesModel> inquiriesList;
		private LayoutInflater listContainer;
		private Context mContext;
		public InquiryListAdapter(Context mContext) {
			this.mContext = mContext;
			this.listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public void setDataList(List<InquiriesModel> inquiriesList){
			this.inquiriesList = inquiriesList;
		}
		@Override
		public int getCount() {
			return inquiriesList != null? inquiriesList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Relies on setDataList having been called; rows exist only after it.
			return inquiriesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// A new row inflates the layout and stores its views in a ListItemView tag; a recycled
			// row reuses the tag and skips the findViewById lookups.
			if(convertView == null){
				listItemView = new ListItemView();   
				convertView = listContainer.inflate(R.layout.order_offer_list_item, null);
				listItemView.ItemText_time = (TextView)convertView.findViewById(R.id.ItemText_time);
				listItemView.ItemText_number = (TextView)convertView.findViewById(R.id.ItemText_number);
				listItemView.ItemText_state = (TextView)convertView.findViewById(R.id.ItemText_state);
				listItemView.line = convertView.findViewById(R.id.line);
				convertView.setTag(listItemView);
			}else{
				listItemView = (ListItemView)convertView.getTag(); 
			}
			// The separator line is hidden on the first row only; recycled rows must reset it,
			// which is why both branches set visibility.
			if(position == 0){
				listItemView.line.setVisibility(View.GONE);
			}else{
				listItemView.line.setVisibility(View.VISIBLE);
			}
			listItemView.ItemText_time.setText("询价时间："+inquiriesList.get(position).getInquiry_time());
			String  inquiry_type =  inquiriesList.get(position).getInquiry_type();
			String amount = inquiriesList.get(position).getAmount();
			
			// "条码" and "条码乙" get the code icon with a drug count, and "处方" gets the photo icon
			// with an image count.
			if(inquiry_type.equals("条码")){
				Drawable drawable= getResources().getDrawable(R.drawable.order_me_code);
				// setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
				// size is applied first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				listItemView.ItemText_number.setCompoundDrawables(drawable, null, null, null);
				listItemView.ItemText_number.setText("药品"+amount+"个");
			}else if(inquiry_type.equals("条码乙")){
				Drawable drawable= getResources().getDrawable(R.drawable.order_me_code);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				listItemView.ItemText_number.setCompoundDrawables(drawable, null, null, null);
				listItemView.ItemText_number.setText("药品"+amount+"个");
			}else if(inquiry_type.equals("处方")){
				Drawable drawable= getResources().getDrawable(R.drawable.order_me_photo);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				listItemView.ItemText_number.setCompoundDrawables(drawable, null, null, null);
				listItemView.ItemText_number.setText("图片"+amount+"张");
			}
			
			String inquiry_state = inquiriesList.get(position).getInquiry_state();
			// "0" shows not quoted; "1" and every other state show quoted.
			if(inquiry_state.equals("0")){
				listItemView.ItemText_state.setText("咨询未报价");
			}else if(inquiry_state.equals("1")){
				listItemView.ItemText_state.setText("咨询已报价");
			}else{
				listItemView.ItemText_state.setText("咨询已报价");
			}
			convertView.setBackgroundResource(R.drawable.selector_press);
			return convertView;
		}
		/**
		 * Holds a row's views so they are looked up only once per inflated row.
		 */
		public final class ListItemView{  
			public TextView ItemText_time;
			public TextView ItemText_number;
			public TextView ItemText_state;
			public View line;
		}  
	}
}
