/*
 * Shows a paged list of drug promotions and opens the detail screen for a running one. onCreate
 * resets the paging state, stores the first page request in RequestUtils and calls
 * getDrugDetailPromotedTweets. Later pages are requested by the list's scroll-to-bottom listener,
 * which does the same with the current indexPage. Each successful response is appended to
 * mDrugNewsModel, and PrePromotionAdapter holds that same list, so notifyDataSetChanged is enough
 * to show new rows. indexPage, isLoadingDone and loadingMore are the paging state that the
 * listener and the response handler read and update.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.promotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugNewsModel;
import com.dratetia.medicine.server.rs.reqresponse.DrugNewsResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 药品推广
 * @ClassName: DrugPromotionActivity
 *
 */
public  class  DrugPromotionActivity extends AbActivity{
	
	private Context mContext;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	/**
	 * Single shared loader, initialised in onCreate with the default configuration.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PrePromotionAdapter mPrePromotionAdapter;
	private SharedPreferences abSharedPreferences = null;
	private DisplayImageOptions options;

	/**
	 * All rows loaded so far, in page order. It is created once in onCreate and then only grown,
	 * because the adapter reads this same object.
	 */
	private ArrayList<DrugNewsModel> mDrugNewsModel;
	
	private AbPullToRefreshListView secondcategory;

	private LoadingHelper loadingHelper;
	
	/**
	 * loadingMore starts false for the first request and is set to true by the scroll listener. Nothing
	 * here sets it back, so onRefreshComplete is only called for responses that arrive before the
	 * first scroll load.
	 */
	private boolean loadingMore = false;// true表示 上拉加载 false表示 ：下拉加载
	/**
	 * Next page to request. It advances only after a page comes back with at least one item, so
	 * after a network failure the next scroll asks for the same page again.
	 */
	private int indexPage = 1; // 开始加载第一页
	/**
	 * Page size; a page with fewer items than this is taken as the last one.
	 */
	private int count = 15; // 每页多少条
	/**
	 * Set once the server signals no more data (a short page, an empty page or a non-ok message);
	 * the scroll listener then stops sending requests.
	 */
	private boolean isLoadingDone = false;

	
	/**
	 * Builds the title bar and loading view, wires the scroll loader and sends the first page
	 * request. The paging fields are set before that request so that its response is handled as
	 * page 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.preferential_event_list);
		mContext = this;
		
		setTitleText("药品推广");
		setLogo(R.drawable.button_selector_back); 
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		
		abSharedPreferences = getSharedPreferences("app_share",Context.MODE_PRIVATE);
		
		mNetword = new NetworkManager(mContext);// 网络的访问
		
		mRequestUtils = new RequestUtils(mContext, abSharedPreferences);// 访问数据的准备
		
		mDrugNewsModel = new ArrayList<DrugNewsModel>();
		
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);// 加载界面的调用
		loadingHelper.ShowLoading();
		
		secondcategory = (AbPullToRefreshListView)findViewById(R.id.drugStore_promotion); // 实例化ListView

		// 滚动到底端自动加载
		secondcategory.setCloseRush(true);
		// Called when the list scrolls to its end. While more data may exist, it marks the load as
		// a scroll load and requests indexPage; otherwise it only ends the scroll load with
		// onScrollComplete(0).
		secondcategory.setOnMyLoadDataListener(new AbPullToRefreshListView.OnMyLoadDataListener() {

			@Override
			public void getListData() {

				if (!isLoadingDone) {

					loadingMore = true; // 表示上拉加载
					LogE("indexPage   = "+indexPage);
					mRequestUtils.setDrugInformation("", indexPage+"" , count+ "");
					getDrugDetailPromotedTweets();
				} else {
					secondcategory.onScrollComplete(0);
				}
			}

		});

		loadingMore = false;
		isLoadingDone = false;
		indexPage = 1;

		mRequestUtils.setDrugInformation("", indexPage+"", count + "");
		
		getDrugDetailPromotedTweets();
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		// Rows show log_start while loading and logo_no_data for an empty or failed URL; RGB_565
		// uses half the bitmap memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.log_start)
		.showImageForEmptyUri(R.drawable.logo_no_data)
		.showImageOnFail(R.drawable.logo_no_data)
		.cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		
		AppManager.addActivity(this);
		
	}

/**
 * 获取定向推广的所有数据
 * @Title: getDrugDetailPromotedTweets 
 */
	public void getDrugDetailPromotedTweets(){
		
		 // Without a connection only a toast is shown and no request is sent; paging state is not
		 // touched.
		 if (mNetword.isNetworkConnected() == false) {

	            Toast.makeText(mContext, "网络未连接,请连接网络！",Toast.LENGTH_LONG).show();
			} else {
				
				// Both callers store the page through setDrugInformation right before calling this
				// method.
				RequestParams mMap = mRequestUtils.getRequestParams("pushInformation");

				HttpUtils.post(NetworkManager.Uri_PushInformation, mMap,new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								
								super.onStart();
							}

							@Override
							public void onFinish() {
								
								super.onFinish();
							}

							// Shows the failure state of the loading view. indexPage and
							// isLoadingDone are left as they were, so the next scroll retries the
							// same page.
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								
								LogE("response  =  "+error);
								loadingHelper.ShowFailure();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {

								try {
									
									String json = new String(responseBody,"UTF-8");
									
									LogE("定向推广   =  "+ json);
									
									// A null parse result or a null msg throws inside this try and
									// ends in the failure view below.
									DrugNewsResponse mDrugNewsResponse = JSONUtils.fromJson(json, new TypeToken<DrugNewsResponse>() {});
									int rescode = mDrugNewsResponse.getRescode();// 获取返回码
									String msg = mDrugNewsResponse.getMsg();// 获取返回消息
									
									if (rescode == 200) {
										
										if (msg.equals("ok")) {
											
											List<DrugNewsModel> phyNewsList = mDrugNewsResponse.getPhyNewsList();
											// A missing list is treated as an empty page.
											if (phyNewsList == null) phyNewsList = new ArrayList<DrugNewsModel>();
											mDrugNewsModel.addAll(phyNewsList);
											
											// The adapter is created on the first ok response and
											// then kept, so later pages need only setDataList and
											// a refresh.
											if (mPrePromotionAdapter == null) {

												mPrePromotionAdapter = new PrePromotionAdapter(mContext);
												secondcategory.setAdapter(mPrePromotionAdapter);
											}

											// Example: with count 15, a page of 9 items ends
											// paging. A full page of 15 keeps paging open even if
											// it is the last one; the next request then returns 0
											// items and closes it.
											if (phyNewsList.size() < count) isLoadingDone = true;
											
											
											// Page 1 differs from later pages only when it is
											// empty. Then the whole screen shows the empty-data
											// state, while an empty later page just stops loading
											// and keeps the rows already shown.
											if (indexPage == 1) {
												
												if (phyNewsList.size() > 0) {
													
													mPrePromotionAdapter.setDataList(mDrugNewsModel);
													mPrePromotionAdapter.notifyDataSetChanged();
													loadingHelper.HideLoading(View.GONE);
													secondcategory.onScrollComplete(1);
													indexPage++;

												} else {
													
													loadingHelper.ShowEmptyData();
													secondcategory.onScrollComplete(0);
													isLoadingDone = true;
												}

												if (!loadingMore && null != mPrePromotionAdapter) secondcategory.onRefreshComplete();
												
											} else {
												
												if (phyNewsList.size() > 0) {
													
													mPrePromotionAdapter.setDataList(mDrugNewsModel);
													mPrePromotionAdapter.notifyDataSetChanged();
													loadingHelper.HideLoading(View.GONE);
													secondcategory.onScrollComplete(1);
													indexPage++;

												} else {
													
													secondcategory.onScrollComplete(0);
													isLoadingDone = true;
												}
												
												if (!loadingMore && null != mPrePromotionAdapter) {
													secondcategory.onRefreshComplete();
												}
												
											}
												
												

											
										} else {
											
											// A non-ok message ends paging. The empty-data view
											// appears only if nothing has been loaded yet, so rows
											// from earlier pages stay visible.
											isLoadingDone = true;
											
											secondcategory.onScrollComplete(0);

											if (mDrugNewsModel == null) {
												
												loadingHelper.ShowEmptyData();
												
											} else if (null != mDrugNewsModel && mDrugNewsModel.size() == 0) {

												loadingHelper.ShowEmptyData();
											}
										}
									}

								} catch (Throwable e) {
									
									// Any exception while decoding, parsing or binding shows the
									// failure view; paging state is not changed.
									e.printStackTrace();
									loadingHelper.ShowFailure();
								}

							}
						});
			}
	}
	
	// 开始添加定向推广的数据

	class PrePromotionAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<DrugNewsModel> mPreferentialList;
		private LayoutInflater listContainer;
		/**
		 * Holder for the row currently being bound; it is reassigned on every getView call.
		 */
		private ListItemView listItemView = null;

		public PrePromotionAdapter(Context mContext) {

			this.mContext = mContext;
			listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps the given list itself, not a copy, so the activity's later additions appear after
		 * notifyDataSetChanged.
		 */
		public void setDataList(ArrayList<DrugNewsModel> mPreferentialList) {
			
			this.mPreferentialList = mPreferentialList;
		}

		@Override
		public int getCount() {
			
			// Reports zero rows until setDataList has been called.
			return (mPreferentialList != null) ? mPreferentialList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			
			return mPreferentialList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		/**
		 * Reuses convertView and its ListItemView holder from the tag, so child views are looked
		 * up only once per inflated row. The image and the click listener are reset on every call,
		 * because a recycled view still holds the previous row's.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.preferential_expand_item, null);
				
				listItemView.layout_promotion = (LinearLayout)convertView.findViewById(R.id.layout_promotion);
				listItemView.Directional_promotion = (RelativeLayout)convertView.findViewById(R.id.Directional_promotion);
				listItemView.imPromotion = (ImageView)convertView.findViewById(R.id.im_promotion);
				listItemView.tvData = (TextView)convertView.findViewById(R.id.tv_data);
				listItemView.tvDrugName = (TextView)convertView.findViewById(R.id.tv_drugName);

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Only the first sale_url is shown. With no URL or an empty first URL, any pending
			// load is cancelled and the image is cleared, so a recycled view does not keep another
			// row's picture.
			List<String> picturePath = mPreferentialList.get(position).getSale_url();
			int pictureSize = picturePath.size();
			if(pictureSize > 0){
				
				String path = picturePath.get(0);
				if(!path.equals("")){
					listItemView.imPromotion.setTag(path);
					if(listItemView.imPromotion.getTag() != null && listItemView.imPromotion.getTag().equals(path)){
						imageLoader.displayImage(path, listItemView.imPromotion, 
								options,new SimpleImageLoadingListener());
					}
				}else{
					imageLoader.cancelDisplayTask(listItemView.imPromotion);
					listItemView.imPromotion.setImageDrawable(null);
				}
			}else{
				imageLoader.cancelDisplayTask(listItemView.imPromotion);
				listItemView.imPromotion.setImageDrawable(null);
			}
		
			listItemView.tvDrugName.setText(mPreferentialList.get(position).getSale_title());
			
			String saleState = mPreferentialList.get(position).getSale_state();
			
			// 复用的条目不保留上一项的点击事件
			listItemView.Directional_promotion.setOnClickListener(null);
			
			// State "1" is a running promotion and is the only state made clickable. It opens
			// ProgramActiveDetailActivity with the saleId and normId extras that screen reads.
			// State "2" shows the expired text with no click action.
			if(saleState.equals("1")){
				
				listItemView.tvData.setText("火热进行中...");
				listItemView.Directional_promotion.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The ids are read when the row is clicked, from the shared list at the
						// position this row was bound for.
						String saleId = mPreferentialList.get(position).getSale_id();
						String normId = mPreferentialList.get(position).getNorm_id();
						
						Intent intent = new Intent(mContext,ProgramActiveDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("saleId", saleId);
						bundle.putString("normId", normId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				
			}else if(saleState.equals("2")){
				
				listItemView.tvData.setText("活动已过期...");
			}
			
			convertView.setBackgroundResource(R.drawable.selector_press); 
			return convertView;
		}

		/**
		 * View holder kept in the tag of each inflated row.
		 */
		public class ListItemView { // 自定义控件集合
		
			public LinearLayout layout_promotion;
			public RelativeLayout Directional_promotion;
			public ImageView imPromotion;
			public TextView tvData;
			public TextView tvDrugName;
			
		}

	}

		
	

}
