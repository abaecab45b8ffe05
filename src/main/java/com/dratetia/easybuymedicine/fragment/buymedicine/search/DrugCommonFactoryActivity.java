/*
 * Shows a list of drugs that share the name and manufacturer of a drug chosen on another screen.
 * onCreate reads drugName and drug_FactoryCode from the launching intent's extras, gives them to
 * the RequestUtils, and requests data only when both are non-empty. getLikeNameDrugList posts to
 * the homology-drugs endpoint, and its success handler parses the JSON reply into DrugInfoModel
 * objects for the inner adapter, which it creates and attaches to the ListView on first use. The
 * adapter fills one row per drug, and tapping a row opens DrugDetailsAllActivity with that drug's
 * norm_id. The LoadingHelper is shown first and later hidden or switched to its failure view by
 * the reply handler.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.util.AsyncBitmapLoader;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看药品同名同厂商的药品页面
 */

public class DrugCommonFactoryActivity extends AbActivity {

	private String TAG = "DrugCommonFactoryActivity";
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Checked before each request; with no connection only a toast appears, so the loading view
	 * shown in onCreate stays up.
	 */
	private NetworkManager mNetword;
	private SharedPreferences prefs = null;
	private RequestUtils mRequestUtils;
	/**
	 * Both keys stay empty when the intent has no extras, but getString yields null for an absent
	 * key, so the later check tests for null as well as empty.
	 */
	private String drugName = "";// 名称[中文]
	private String drug_FactoryCode = "";

	private LoadingHelper loadingHelper;
	/**
	 * Replaced wholesale by each parsed reply; the adapter is given this same list object through
	 * setDataList rather than a copy.
	 */
	private ArrayList<DrugInfoModel> mDrugListData;
	private DrugCommentAdapter mDrugCommentAdapter;
	private ListView druglistNorm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.drug_commentfactory);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(0xce, 0xce, 0xce);
		this.mContext = this;
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mNetword = new NetworkManager(mContext);
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
		mRequestUtils = new RequestUtils(mContext, prefs);

		Intent intent = this.getIntent();
		// With no intent only a log is written, so the loading view and list are never looked up
		// and no request is sent.
		if (intent == null) {
			Log.e(TAG, "intent is null");
		} else {
			if (intent.getExtras() != null) {
				drugName = intent.getExtras().getString("drugName");
				drug_FactoryCode = intent.getExtras()
						.getString("drug_FactoryCode");
			}

			loadingHelper = (LoadingHelper) findViewById(R.id.loading);
			// The loading view is shown before any request so it covers the list until the reply
			// handler hides it or shows failure.
			loadingHelper.ShowLoading();
			mDrugListData = new ArrayList<DrugInfoModel>();
			druglistNorm = (ListView) findViewById(R.id.druglist);

			// 请求网络获取数据
			if (drugName != null && !drugName.equals("") && drug_FactoryCode != null && !drug_FactoryCode.equals("")) {
				// Set on the request helper before getLikeNameDrugList runs, so the helper holds
				// the pair when the "homologyDrugs" parameters are built.
				mRequestUtils.setDrugFactoryName(drugName, drug_FactoryCode);
				getLikeNameDrugList();
			}

		}
	}

	/**
	 * 同名同厂商药品信息
	 */
	private void getLikeNameDrugList() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils
					.getRequestParams("homologyDrugs");
			HttpUtils.post(NetworkManager.Uri_HomologyDrugs, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// 开始
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// 结束
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Any transport or HTTP failure logs the error and switches the
							// loading helper to its failure view.
							LogE("获得同名同药厂药品列表  =  " + error);
							loadingHelper.ShowFailure();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								// The raw body is decoded as UTF-8; the encoding exception is
								// caught below and also shows the failure view.
								String response = new String(responseBody, "UTF-8");

								if (Contents.DEBUG) {
									Log.e("wop", "response  =  " + response);
								}
								// The reply must be a JSON object with string rescode and msg; a
								// missing key throws JSONException, which leads to ShowFailure.
								JSONObject res = new JSONObject(response);
								String rescode = res.getString("rescode")
										.toString();
								String msg = res.getString("msg")
										.toString();
								// Both rescode "200" and msg "ok" are needed to show data. With
								// rescode 200 and any other msg nothing happens, and another
								// rescode only toasts the server's msg; in both cases the loading
								// view stays.
								if (rescode.equals("200")) {
									if (msg.equals("ok")) {
										// Loading is hidden before the list key is checked, so a
										// null druginfoList leaves an unchanged list with no
										// loading view.
										loadingHelper
												.HideLoading(View.GONE);

										// isNull is true both for an absent key and for a JSON
										// null, and either case leaves the list and adapter
										// untouched.
										if (!res.isNull("druginfoList")) {
											String drugInfoList = res
													.getString(
															"druginfoList")
													.toString().trim();
											mDrugListData = JSONUtils
													.fromJson(
															drugInfoList,
															new TypeToken<ArrayList<DrugInfoModel>>() {
															});

											// An exact text comparison after trim: "[]" clears
											// existing rows. If no adapter exists yet, this branch
											// does nothing, so the first empty reply never
											// attaches an adapter.
											if (drugInfoList.equals("[]")) {
												// 返回空数据清空全部药品
												if (mDrugCommentAdapter != null) {
													mDrugListData = new ArrayList<DrugInfoModel>();
													mDrugCommentAdapter
															.setDataList(mDrugListData);
													mDrugCommentAdapter
															.notifyDataSetChanged();
												}

											} else {
												// Guards against a null parse result so the adapter
												// never receives null.
												if (mDrugListData == null) {
													mDrugListData = new ArrayList<DrugInfoModel>();
												}
												// Created lazily on the first non-empty reply and
												// reused afterwards, so later replies only swap the
												// data list.
												if (mDrugCommentAdapter == null) {
													mDrugCommentAdapter = new DrugCommentAdapter(
															DrugCommonFactoryActivity.this);
													druglistNorm
															.setAdapter(mDrugCommentAdapter);
												}

												mDrugCommentAdapter
														.setDataList(mDrugListData);
												mDrugCommentAdapter
														.notifyDataSetChanged();
											}

										}
									}
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_LONG).show();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								loadingHelper.ShowFailure();
							} catch (JSONException e) {
								e.printStackTrace();
								loadingHelper.ShowFailure();
							}
						}
					});
		}
	}

	/**
	 * 适配器
	 */
	class DrugCommentAdapter extends BaseAdapter {
		/**
		 * The hosting activity, used for the inflater, for starting the details screen and for
		 * decoding the placeholder resource.
		 */
		private Context mContext;
		/**
		 * One loader per adapter, shared by every row.
		 */
		private AsyncBitmapLoader asyncBitmapLoader;
		private LayoutInflater listContainer; // 视图容器
		/**
		 * Reassigned at the start of each getView call; the click listener reads drugList by
		 * position and does not use this field.
		 */
		private ListItemView listItemView = null;
		private ArrayList<DrugInfoModel> drugList = null;// 当前页数据

		public DrugCommentAdapter(Context mContext) {
			this.mContext = mContext;
			this.listContainer = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			asyncBitmapLoader = new AsyncBitmapLoader();
		}

		public void setDataList(ArrayList<DrugInfoModel> mDrugListData) {
			this.drugList = mDrugListData;
		}

		@Override
		public int getCount() {
			// drugList stays null until setDataList is called, so the list shows zero rows instead
			// of failing.
			return (drugList != null) ? drugList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Expects setDataList to have run; the ListView only asks for positions below
			// getCount.
			return drugList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// This new holder is used only when a row is inflated; a recycled row replaces it with
			// the holder kept in its tag.
			listItemView = new ListItemView();
			if (convertView == null) {

				convertView = listContainer.inflate(R.layout.drug_comment_item,
						null);
				listItemView.linearNorm = (LinearLayout) convertView
						.findViewById(R.id.linearNorm);

				listItemView.drugName = (TextView) convertView
						.findViewById(R.id.tv_drugCommentName);
				listItemView.iv_comment_factory = (ImageView) convertView
						.findViewById(R.id.iv_comment_factory);
				listItemView.pb_factorys = (ProgressBar) convertView
						.findViewById(R.id.pb_factorys);
				listItemView.drugPrescription = (ImageView) convertView
						.findViewById(R.id.iv_drugPrescription);
				listItemView.patent_drugs = (ImageView) convertView
						.findViewById(R.id.iv_patent_drugs);
				listItemView.drug_son = (ImageView) convertView
						.findViewById(R.id.drug_son);
				listItemView.drug_nw = (ImageView) convertView
						.findViewById(R.id.drug_nw);

				listItemView.tv_drugCommentNameFactory = (TextView) convertView
						.findViewById(R.id.tv_drugPharmaceuticalCompanies);
				listItemView.tvGrade = (TextView) convertView
						.findViewById(R.id.tv_item_grade);
				listItemView.tv_norm = (TextView) convertView
						.findViewById(R.id.tv_norm);
				listItemView.tv_approvedby = (TextView) convertView
						.findViewById(R.id.tv_Approvedby);

				// The holder is kept in the view's tag so a recycled row skips every findViewById
				// lookup.
				convertView.setTag(listItemView);

			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// All three name fields must be non-null because equals is called on each of them.
			String drugName = drugList.get(position).getDrug_name();
			String DrugCommonName = drugList.get(position)
					.getDrug_common_name();
			String DrugPlateName = drugList.get(position)
					.getDrug_plate_name();
			// With name "A" and common "B" the row shows "A(B)"; with empty name, plate "P" and
			// common "B" it shows "P▪B"; an empty common name shows the name alone even if that is
			// empty.
			if (DrugCommonName.equals("")) {
				listItemView.drugName.setText(drugName);
			} else if (!drugName.equals("")) {
				listItemView.drugName.setText(drugName + "("
						+ DrugCommonName + ")");
			} else if (drugName.equals("") && !DrugPlateName.equals("")) {
				listItemView.drugName
						.setText(DrugPlateName + "▪" + DrugCommonName);
			} else {
				listItemView.drugName.setText(DrugCommonName);
			}

			listItemView.tv_drugCommentNameFactory.setText(drugList
					.get(position).getPharmaceutical_factory());

			listItemView.tvGrade.setText(drugList.get(position)
					.getGrade());
			listItemView.tv_norm.setText(drugList.get(position)
					.getNorm());
			listItemView.tv_approvedby.setText(drugList.get(position)
					.getNorm_id());

			String prescription = drugList.get(position)
					.getPrescription();
			// Only "RX" and "OTC" set an icon; any other value leaves the image view as it already
			// is.
			if (prescription.equals("RX")) {
				listItemView.drugPrescription
						.setImageResource(R.drawable.drug_rx);

			} else if (prescription.equals("OTC")) {
				listItemView.drugPrescription
						.setImageResource(R.drawable.drug_otc);

			}

			String patentDrugs = drugList.get(position)
					.getTraditiona_chinese_medicine();
			// Only "中成药" and "西药" set an icon; other values leave the image view unchanged.
			if (patentDrugs.equals("中成药")) {
				listItemView.patent_drugs.setImageResource(R.drawable.drug_china);

			} else if (patentDrugs.equals("西药")) {
				listItemView.patent_drugs
						.setImageResource(R.drawable.drug_western);

			}
			String drugSon = drugList.get(position).getIs_child();
			// "是" shows the child icon, "否" and "都适用" clear it, and any other value leaves the
			// image unchanged.
			if (drugSon.equals("是")) {
				listItemView.drug_son.setImageResource(R.drawable.drug_son);
			} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
				listItemView.drug_son.setImageDrawable(null);
			}

			// The external-use icon is toggled by visibility, so each row explicitly shows or
			// hides it.
			if (drugList.get(position).getExterior().equals("是")) {
				listItemView.drug_nw.setImageResource(R.drawable.drug_wai);
				listItemView.drug_nw.setVisibility(View.VISIBLE);
			} else {
				listItemView.drug_nw.setVisibility(View.GONE);
			}

			// An empty logo path gets the placeholder and no download. Otherwise the full address
			// is dratetiaUriBase followed by the path.
			String factioyPath = drugList.get(position)
					.getLogo_factory();
			/* 下载图片 */
			if (factioyPath.equals("")) {
				listItemView.iv_comment_factory
						.setImageResource(R.drawable.logo_no_data);
				listItemView.pb_factorys.setVisibility(View.GONE);
			} else {
				/* 下载图片 */
				final ProgressBar pbFactorys = listItemView.pb_factorys;
				// A non-null return is displayed at once below; the callback covers bitmaps
				// delivered through it, using the placeholder when given null. Both paths hide the
				// progress bar.
				Bitmap drugFactoey = asyncBitmapLoader.loadBitmap(
						listItemView.iv_comment_factory,
						NetworkManager.dratetiaUriBase + factioyPath,
						new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap == null) {
									imageView
											.setImageResource(R.drawable.logo_no_data);
								} else {
									imageView.setImageBitmap(bitmap);
								}
								pbFactorys
										.setVisibility(View.GONE);
							}
						});

				if (drugFactoey != null) {

					listItemView.iv_comment_factory
							.setImageBitmap(drugFactoey);
					listItemView.pb_factorys.setVisibility(View.GONE);
					drugFactoey.isRecycled();
				}

			}
			// The listener is set again on every bind, so a recycled row opens the drug at its
			// current position, sending norm_id and an empty "where" extra.
			listItemView.linearNorm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent form = new Intent(mContext,
							DrugDetailsAllActivity.class);
					Bundle bundle = new Bundle();

					bundle.putSerializable("norm_id", drugList.get(
							position).getNorm_id());
					bundle.putString("where", "");

					form.putExtras(bundle);
					mContext.startActivity(form);
				}
			});

			return convertView;

		}

		/**
		 * Holds one row's views so they can be cached in the row's tag.
		 */
		public final class ListItemView { // 自定义控件集合
			public LinearLayout linearNorm;
			public TextView drugName; // 药品名称
			public ImageView iv_comment_factory; // 药品厂商logo
			public ProgressBar pb_factorys;
			public ImageView drugPrescription; // 处方
			public ImageView patent_drugs; // 中成药
			public ImageView drug_son; // 儿童用药
			public ImageView drug_nw;// 外用药
			public TextView tv_drugCommentNameFactory; // 药品厂商名称
			public TextView tvGrade; // 等级
			public TextView tv_norm;
			/**
			 * Shows getNorm_id, the same value sent as norm_id when the row is tapped.
			 */
			public TextView tv_approvedby;
		}

		/* 通过显示图片的控件和图片的网络地址来显示图片 */
		public void showImageByNetworkImageView(final ImageView mImageView,
				final String imageUrl) {
			// Fetches dratetiaUriBase plus the given path. A failure shows the placeholder decoded
			// from resources, and a success is displayed only for status 200.
			HttpUtils.get(NetworkManager.dratetiaUriBase + imageUrl,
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							error.printStackTrace();
							Bitmap hospitalLog = BitmapFactory
									.decodeResource(
											mContext.getResources(),
											R.drawable.logo_no_data);
							mImageView.setImageBitmap(hospitalLog);

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (statusCode == 200) {

								// decodeByteArray returns null for bytes it cannot decode, and
								// setting that null clears the image view.
								final Bitmap hospitalLog = BitmapFactory
										.decodeByteArray(responseBody, 0, responseBody.length);// 将byte[]转为Bitmap
								mImageView.setImageBitmap(hospitalLog);
							}
						}
					});
		}

	}

}
