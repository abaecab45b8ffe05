/*
 * Loads the user's unfinished orders from the backend page by page into an AbPullToRefreshListView
 * that has pull-down refresh turned off. Each request first sets the page number and page size on
 * mRequestUtils and then calls getCreditInterface. On success, the reply's rows are appended to
 * mIntegralListModel, indexPage advances, and onScrollComplete tells the list whether to ask for
 * more. The first load, the retry listener and the list's load-more callback share indexPage,
 * loadingMore and isLoadingDone. Failures go through showLoadFailure, and LoadingHelper covers the
 * list while loading, on an empty result and on a failed first load.
 */
package com.dratetia.easybuymedicine.fragment.order;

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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.IntegralListModel;
import com.dratetia.medicine.server.rs.reqresponse.IntegralListResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 未完成订单: lists the user's orders that are not yet done, page by page, with pull-to-load-more
 * and a retry on failure. A row opens the order's detail.
 */
public class DrugNotOrderActivity extends AbActivity {

	private Context mContext;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;
	private LoadingHelper loadingHelper;
	private AbPullToRefreshListView firstcategory;
	private RelativeLayout relatvie_tishi;
	/**
	 * The next page to request, starting at 1. It goes up by one only after a page that held rows,
	 * so a failed or empty request asks for the same page again.
	 */
	private int indexPage = 1;
	/**
	 * Page size. A reply shorter than this marks the last page; for example, asking for 15 and
	 * getting 9 sets isLoadingDone.
	 */
	private int count = 15;
	/**
	 * loadingMore is true while a request comes from scrolling to load more, and false for the first load
	 * or a retry.
	 */
	private boolean loadingMore = false;
	/**
	 * Set by a short, empty or non-200 reply. After that, getListData answers onScrollComplete(0)
	 * without a request. Only the retry listener clears it again.
	 */
	private boolean isLoadingDone = false;
	private CreditListAdapter mDrugListAdapter;
	private DisplayImageOptions options;
	/**
	 * Every row loaded so far. setDataList hands this same list object to the adapter, so addAll
	 * followed by notifyDataSetChanged shows a new page.
	 */
	private ArrayList<IntegralListModel> mIntegralListModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drug_nofendan);
		setTitleText(R.string.drug_notsure);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		mIntegralListModel = new ArrayList<IntegralListModel>();
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// Covers the list until the first reply arrives, so an empty list is never shown while
		// loading.
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(new LoadingHelper.LoadingListener() {
			@Override
			public void onRetryClick() {
				loadingMore = false;
				isLoadingDone = false;
				indexPage = 1;
				// The adapter holds this same list, so after clear() it must be notified before
				// the list draws again.
				mIntegralListModel.clear();
				if (mDrugListAdapter != null) {
					mDrugListAdapter.notifyDataSetChanged();
				}
				mRequestUtils.setDrugNotBuyRecord(indexPage + "", count + "");
				getCreditInterface();
			}
		});
		relatvie_tishi = (RelativeLayout) findViewById(R.id.relatvie_tishi);
		relatvie_tishi.setVisibility(View.GONE);
		firstcategory = (AbPullToRefreshListView) findViewById(R.id.personal_pull_refresh_view);
		// Only scroll-to-bottom loading is used. The onRefreshComplete calls below therefore only
		// reset the list's isLoading and never have a refresh band to hide.
		firstcategory.setCloseRush(true);
		firstcategory.setOnMyLoadDataListener(new AbPullToRefreshListView.OnMyLoadDataListener() {
			@Override
			public void getListData() {
				// The list calls this only after an onScrollComplete(1) and once its last row is
				// on screen.
				if (!isLoadingDone) {
					loadingMore = true;
					LogE("indexPage   = " + indexPage);
					mRequestUtils.setDrugNotBuyRecord(indexPage + "", count + "");
					getCreditInterface();
				} else {
					// Answering 0 here clears the list's waiting state and shows its no-more-data
					// footer, since rows are already present.
					firstcategory.onScrollComplete(0);
				}
			}
		});
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo_no_data)
				.showImageForEmptyUri(R.drawable.logo_no_data).showImageOnFail(R.drawable.logo_no_data)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// First load: page 1 with loadingMore false, so a failure shows the failure view and its
		// retry instead of only ending a scroll.
		loadingMore = false;
		isLoadingDone = false;
		indexPage = 1;
		mRequestUtils.setDrugNotBuyRecord(indexPage + "", count + "");
		getCreditInterface();
	}

	private void getCreditInterface() {
		// Without a network connection a toast is shown and the load ends as a failed load.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			showLoadFailure();
		} else {
			// Every call site sets the page and size through setDrugNotBuyRecord just before
			// calling this method.
			RequestParams mMap = mRequestUtils.getRequestParams("listIntegral");
			HttpUtils.post(NetworkManager.Uri_ListIntegral, mMap, new AsyncHttpResponseHandler() {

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
					LogE("未完成订单列表  =  " + error);
					showLoadFailure();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						// A decoding exception skips all the paging steps below and shows the
						// failure view.
						String json = new String(responseBody, "UTF-8");
						LogE("未完成订单接口  =  " + json);
						IntegralListResponse mIntegralListResponse = (IntegralListResponse) JSONUtils.fromJson(json,
								new TypeToken<IntegralListResponse>() {
								});
						int rescode = mIntegralListResponse.getRescode();
						mIntegralListResponse.getMsg();
						// Only rescode 200 counts as success. Any other code ends paging in the
						// else branch.
						if (rescode == 200) {
							List<IntegralListModel> integralListModel = mIntegralListResponse.getIntegralList();
							if (integralListModel != null) {
								mIntegralListModel.addAll(integralListModel);
							} else {
								// a missing list is handled as an empty page
								integralListModel = new ArrayList<IntegralListModel>();
							}
							// The adapter is created and attached on the first successful reply,
							// not in onCreate.
							if (mDrugListAdapter == null) {
								mDrugListAdapter = new CreditListAdapter(mContext);
								firstcategory.setAdapter(mDrugListAdapter);
							}
							// The end flag is set even when the page had rows. onScrollComplete(1)
							// is still sent for such a page, so the list asks once more and
							// getListData answers 0 without a request. Example: 9 rows on page 1
							// means isLoadingDone is true, indexPage becomes 2, and the next
							// scroll to the bottom shows the footer.
							if (integralListModel.size() < count) {
								isLoadingDone = true;
							}
							if (indexPage == 1) {
								// Page 1 with no rows shows the empty-state text over the list and
								// stops paging.
								if (integralListModel.size() > 0) {
									mDrugListAdapter.setDataList(mIntegralListModel);
									mDrugListAdapter.notifyDataSetChanged();
									loadingHelper.HideLoading(View.GONE);
									firstcategory.onScrollComplete(1);
									indexPage++;
								} else {
									loadingHelper.ShowTextData("当前暂无未完成订单");
									isLoadingDone = true;
									firstcategory.onScrollComplete(0);
								}
								// onRefreshComplete runs only for an initial or retry load. A
								// load-more request (loadingMore true) is closed through onScrollComplete
								// instead.
								if (!loadingMore) {
									if (mDrugListAdapter != null) {
										firstcategory.onRefreshComplete();
									}
								}
							} else {
								// A later page works like page 1, except an empty reply shows no
								// empty-state text and the rows already loaded stay visible.
								if (integralListModel.size() > 0) {
									mDrugListAdapter.setDataList(mIntegralListModel);
									mDrugListAdapter.notifyDataSetChanged();
									loadingHelper.HideLoading(View.GONE);
									firstcategory.onScrollComplete(1);
									indexPage++;
								} else {
									isLoadingDone = true;
									firstcategory.onScrollComplete(0);
								}
								if (!loadingMore) {
									if (mDrugListAdapter != null) {
										firstcategory.onRefreshComplete();
									}
								}
							}
						} else {
							// A non-200 reply stops paging. The empty-state text appears only when
							// no row has been loaded, so earlier pages stay on screen.
							isLoadingDone = true;
							firstcategory.onScrollComplete(0);
							if (mIntegralListModel == null) {
								loadingHelper.ShowTextData("当前暂无未完成订单");
							} else if (mIntegralListModel != null && mIntegralListModel.size() == 0) {
								loadingHelper.ShowTextData("当前暂无未完成订单");
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						loadingHelper.ShowFailure();
					}
				}
			});
		}

	}

	/**
	 * A failed load-more only ends the scroll so loaded rows stay visible; a failed first load or
	 * retry shows the failure view with its retry.
	 */
	private void showLoadFailure() {
		// Sending 1 keeps the list's hasMore set. Since indexPage was not advanced, the next
		// scroll to the bottom asks for the same page again.
		if (loadingMore) {
			firstcategory.onScrollComplete(1);
		} else {
			loadingHelper.ShowFailure();
		}
	}

	/**
	 * Binds the orders to list rows, one row per order with a nested row per drug name.
	 */
	class CreditListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater listContainer;
		private List<IntegralListModel> mIntegralListModel;
		/**
		 * One holder field reused by every getView call. It is reassigned from the new row or from
		 * the recycled view's tag each time.
		 */
		private ListItemView listItemView = null;

		public CreditListAdapter(Context mContext) {
			this.mContext = mContext;
			this.listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setDataList(List<IntegralListModel> mIntegralListModel) {
			this.mIntegralListModel = mIntegralListModel;
		}

		@Override
		public int getCount() {
			// Zero until setDataList is first called, so the list shows no rows before the first
			// successful reply.
			return mIntegralListModel != null ? mIntegralListModel.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mIntegralListModel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A freshly inflated row finds its child views once and keeps them in its tag. A
			// recycled row reads them back from the tag instead.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.drugorder_not_item, null);
				listItemView.relativeLayoutDrug = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_drug);
				listItemView.relativeOrder = (RelativeLayout) convertView.findViewById(R.id.relative_order);
				listItemView.creditTimeTv = (TextView) convertView.findViewById(R.id.credit_time_tv);
				listItemView.orderDetailsDrugInfo = ((LinearLayout) convertView
						.findViewById(R.id.not_order_details_drug));
				listItemView.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
				listItemView.tvDrugstoreName = (TextView) convertView.findViewById(R.id.tv_drugstoreName);
				listItemView.drugProvice = (ImageView) convertView.findViewById(R.id.drug_provice);
				listItemView.drugCity = (ImageView) convertView.findViewById(R.id.drug_city);
				listItemView.drugHour = (ImageView) convertView.findViewById(R.id.drug_hour);
				listItemView.drugSend = (ImageView) convertView.findViewById(R.id.drug_send);
				listItemView.tv_price_total = (TextView) convertView.findViewById(R.id.tv_price_total);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.creditTimeTv.setText(mIntegralListModel.get(position).getTransaction_time());
			String tvDrugstoreName = mIntegralListModel.get(position).getDrugstore_name();
			listItemView.tvDrugstoreName.setText(tvDrugstoreName);
			String tvOrderId = mIntegralListModel.get(position).getOrder_id();
			listItemView.tv_orderno.setText(tvOrderId);
			String healthPoint = mIntegralListModel.get(position).getHealth_point();
			// All four badges are made visible first because a recycled row may have hidden some
			// of them. The branches below then hide the ones that do not apply.
			listItemView.drugProvice.setVisibility(View.VISIBLE);
			listItemView.drugCity.setVisibility(View.VISIBLE);
			listItemView.drugHour.setVisibility(View.VISIBLE);
			listItemView.drugSend.setVisibility(View.VISIBLE);
			// "省,市" shows both the province and city badges, "市" shows only the city badge, "省"
			// shows only the province badge, and any other value hides both.
			if (healthPoint.equals("省,市")) {
				listItemView.drugProvice.setImageResource(R.drawable.store_sheng);
				listItemView.drugCity.setImageResource(R.drawable.store_shi);
			} else if (healthPoint.equals("市")) {
				listItemView.drugCity.setImageResource(R.drawable.store_shi);
				listItemView.drugProvice.setVisibility(View.GONE);
			} else if (healthPoint.equals("省")) {
				listItemView.drugProvice.setImageResource(R.drawable.store_sheng);
				listItemView.drugCity.setVisibility(View.GONE);
			} else {
				listItemView.drugProvice.setVisibility(View.GONE);
				listItemView.drugCity.setVisibility(View.GONE);
			}
			String businessHours = mIntegralListModel.get(position).getBusiness_hours();
			// An empty business-hours string hides the 24-hour badge; any other value shows it.
			if (!"".equals(businessHours)) {
				listItemView.drugHour.setImageResource(R.drawable.storemap_24);
			} else {
				listItemView.drugHour.setVisibility(View.GONE);
			}
			// Only the exact value "是" shows the delivery badge.
			if (mIntegralListModel.get(position).getDistribution().equals("是")) {
				listItemView.drugSend.setImageResource(R.drawable.storemap_send);
			} else {
				listItemView.drugSend.setVisibility(View.GONE);
			}
			// The order number is captured per row for the click listener and passed to the detail
			// screen as the "order_no" extra, with where "list" so that its back returns here.
			final String orderNo = mIntegralListModel.get(position).getOrder_no();
			listItemView.tv_price_total.setText(mIntegralListModel.get(position).getTotal_price());
			List<String> drugNames = mIntegralListModel.get(position).getDrug_names();
			int drugSize = drugNames.size();
			// A recycled item view drops the drug rows of the order it showed before.
			listItemView.orderDetailsDrugInfo.removeAllViews();
			if (drugSize > 0) {
				// Each drug name gets its own row, inserted at index j so the names keep their
				// order.
				for (int j = 0; j < drugSize; j++) {
					appendNewRow(j, listItemView.orderDetailsDrugInfo, drugNames.get(j));
				}
			}
			listItemView.relativeLayoutDrug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OrderDetailsViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_no", orderNo);
					bundle.putString("where", "list");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			// The pressed-state background is set on every bind, for both new and recycled rows.
			convertView.setBackgroundResource(R.drawable.selector_press);
			return convertView;
		}

		private void appendNewRow(int j, LinearLayout orderDetailsDrugInfo, String mString) {
			// With a null root the attach flag has no effect, so the row is returned detached and
			// then added by addView.
			View rowView = listContainer.inflate(R.layout.order_drugname, null, true);
			TextView tvName = (TextView) rowView.findViewById(R.id.tv_drugname);
			tvName.setText(mString);
			orderDetailsDrugInfo.addView(rowView, j);
		}

		/**
		 * Holds one list row's child views so they are looked up only once per inflated row.
		 */
		public final class ListItemView {
			public RelativeLayout relativeLayoutDrug;
			public RelativeLayout relativeOrder;
			public TextView creditTimeTv;
			public LinearLayout orderDetailsDrugInfo;
			public TextView tv_orderno;
			public TextView tvDrugstoreName;
			public ImageView drugProvice;
			public ImageView drugCity;
			public ImageView drugHour;
			public ImageView drugSend;
			public TextView tv_price_total;
			public RatingBar drugStarLevel;
		}
	}

}
