/*
 * Shows a list of drug search results that arrive already fetched, as a serializable list in the
 * launching intent's extras under "DrugListData". onCreate reads that list, hides the empty-state
 * and loading views when it has items, and hands it to an inner BaseAdapter that binds each
 * DrugInfoModel to a row of text and badge icons. Factory logos are fetched through the Universal
 * Image Loader singleton, which the adapter constructor initializes; the constructor also builds
 * the display options kept in an activity field. Tapping a row opens the drug details screen with
 * that row's norm_id and type_code.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.util.CommonUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;

import java.util.ArrayList;

/**
 * 药品搜索结果列表
 */

public class DrugNameListActivity extends AbActivity  {
	private NetworkManager mNetword;
	private final String TAG = "DrugNameListActivity";
	private SharedPreferences prefs = null;
	private DrugSelectAdapter mDrugSelectAdapter;
	private LayoutInflater layoutInflater;
	
	private Context mContext;  
	private ListView drugNamelist;
	private RequestUtils mRequestUtils;
	/**
	 * Stays null when the intent has no extras; the adapter then reports a count of 0.
	 */
	private ArrayList<DrugInfoModel> mDrugListData = null;
	private LoadingHelper loadingHelper;
	private RelativeLayout noDateLayout,relatvieTishi;
	private ImageView imDelete;
	/**
	 * Assigned in the DrugSelectAdapter constructor rather than in onCreate, and read by getView
	 * for every logo load, so the adapter must be constructed before any row is bound.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drug_namelist);
		mContext=this;
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mNetword = new NetworkManager(mContext);
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		Intent intent = getIntent();
		// Returning here skips view lookup and adapter setup, so the screen shows only the raw
		// layout.
		if (intent == null) {
			Log.e(TAG, "intent is null");
			return;
		}
		if (intent.getExtras() != null) {
			// The sender must put an ArrayList of DrugInfoModel under "DrugListData"; a missing
			// key leaves mDrugListData null.
			mDrugListData = (ArrayList<DrugInfoModel>) intent.getExtras()
					.getSerializable("DrugListData");
		}
		drugNamelist = (ListView) findViewById(R.id.drug_namelist);
		noDateLayout = (RelativeLayout) findViewById(R.id.noDateLayout);
		imDelete = (ImageView) findViewById(R.id.im_delete);
		relatvieTishi = (RelativeLayout) findViewById(R.id.relatvie_tishi);
		// The delete icon only hides the hint banner; it has no effect on the list.
		imDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				relatvieTishi.setVisibility(View.GONE);
			}
		});
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		
		// The no-data layout and loading indicator are hidden only when the list holds at least
		// one item.
		if (mDrugListData != null && mDrugListData.size() > 0) {
			noDateLayout.setVisibility(View.GONE);
			loadingHelper.HideLoading(View.GONE);
		}
		setTitleText(R.string.buyMedicineList);
		if (mDrugSelectAdapter == null) {
			mDrugSelectAdapter = new DrugSelectAdapter(this);
			drugNamelist.setAdapter(mDrugSelectAdapter);
		}
		// The adapter keeps this same list reference, not a copy, so later changes to
		// mDrugListData show after notifyDataSetChanged.
		mDrugSelectAdapter.setDataList(mDrugListData);
		mDrugSelectAdapter.notifyDataSetChanged();

	}

	// 搜索药品列表Adapter
	private final class DrugSelectAdapter extends BaseAdapter {
		/**
		 * Context used by getView's click listener to build the intent for the details screen.
		 */
		private Context mContext;
		private ArrayList<DrugInfoModel> drugNameDataList = null;
		/**
		 * Scratch holder reused across getView calls; click listeners capture position, not this
		 * field, so overwriting it per row is harmless.
		 */
		private ListItemView listItemView = null;
		

		/**
		 * Also overwrites the activity's layoutInflater and initializes the shared ImageLoader
		 * with a default configuration; the options show log_start while loading and logo_no_data
		 * for empty or failed URLs, cache in memory and on disk, and decode as RGB_565, which uses
		 * 2 bytes per pixel instead of 4.
		 */
		public DrugSelectAdapter(Context mContext) {
			this.mContext = mContext;
			layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.log_start)
					.showImageForEmptyUri(R.drawable.logo_no_data).showImageOnFail(R.drawable.logo_no_data) // 空地址或加载失败时的图片
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public void setDataList(ArrayList<DrugInfoModel> mDrugData) {
			this.drugNameDataList = mDrugData;
		}

		@Override
		public int getCount() {

			// A null list counts as empty, so the ListView renders no rows instead of failing.
			return drugNameDataList != null ? drugNameDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			// Relies on position lying within getCount(), which the ListView ensures.
			return drugNameDataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh holder is made each call, but on a recycled row it is replaced by the holder
			// stored in the view's tag.
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.drug_search_item,null);
				// 点击条目进入详细的信息
				listItemView.linear_drugname = (LinearLayout) convertView.findViewById(R.id.linear_drugList);
				listItemView.textDrugName = (TextView) convertView.findViewById(R.id.drug_comp_name);
				listItemView.imSearchLogo = (ImageView)convertView.findViewById(R.id.im_search_logo); //诚信标识
				listItemView.tvDrugfactory = (TextView)convertView.findViewById(R.id.tv_drugfactory);//药品生产厂
				listItemView.tvNorm = (TextView)convertView.findViewById(R.id.tv_norm);//通用名
				listItemView.ivFactory = (ImageView) convertView.findViewById(R.id.iv_factory);// 厂标
				listItemView.drugPrescription = (ImageView) convertView.findViewById(R.id.iv_drugPrescription);// 是否处方
				listItemView.patent_drugs = (ImageView) convertView.findViewById(R.id.iv_patent_drugs);// 中西药
				listItemView.drug_son = (ImageView) convertView.findViewById(R.id.drug_son);// 是否儿童
				listItemView.drug_nw = (ImageView) convertView.findViewById(R.id.drug_nw);// 是否外用
				listItemView.drug_import = (ImageView) convertView.findViewById(R.id.drug_import);// 是否进口
				listItemView.tvPackage = (TextView) convertView.findViewById(R.id.tv_package);// 包装规格
				listItemView.sale_num = (TextView) convertView.findViewById(R.id.sale_num);// 销量
				// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
						
			//销量
			String saleNum = drugNameDataList.get(position).getSales_volume();
			// Sales volume must be non-null; an empty string is shown as "0".
			if (saleNum.equals("")) {
				listItemView.sale_num.setText("0");
			} else {
				listItemView.sale_num.setText(saleNum);

			}

			// 药品名
			String drugName = drugNameDataList.get(position).getDrug_name();			
			listItemView.textDrugName.setText(drugName);
			
			
			// 是否儿童用药
			String drugSon = drugNameDataList.get(position).getIs_child();
			// "是" shows the child icon and "否" or "都适用" clears it; any other value leaves whatever
			// icon the recycled row last had.
			if (drugSon.equals("是")) {
				listItemView.drug_son.setImageResource(R.drawable.drug_son);
			} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
				listItemView.drug_son
						.setImageDrawable(null);
			}
			
			//是否外用
			String exterior = drugNameDataList.get(position).getExterior();
			// Visibility is set in both branches, so a recycled row never keeps a stale
			// external-use icon.
			if (exterior.equals("是")) {
				listItemView.drug_nw.setImageResource(R.drawable.drug_wai);				
				listItemView.drug_nw.setVisibility(View.VISIBLE);
			} else {
				listItemView.drug_nw.setVisibility(View.GONE);
			}

			// 是否是处方药
			String drugPrescription = drugNameDataList.get(position)
					.getPrescription();
			// Only "RX" and "OTC" change the icon; other values keep the recycled row's previous
			// image.
			if (drugPrescription.equals("RX")) {
				listItemView.drugPrescription
						.setImageResource(R.drawable.drug_rx);
			} else if (drugPrescription.equals("OTC")) {
				listItemView.drugPrescription
						.setImageResource(R.drawable.drug_otc);
			}
			
			// 中西药图片
			String patentDrugs = drugNameDataList.get(position).getTraditiona_chinese_medicine();
			// Only "中成药" and "西药" set an icon; other values keep the previous one.
			if (patentDrugs.equals("中成药")) {
				listItemView.patent_drugs.setImageResource(R.drawable.drug_china);
			}else if (patentDrugs.equals("西药")) {
				listItemView.patent_drugs.setImageResource(R.drawable.drug_western);
			}
			
			// 规格
			String tvpackage = drugNameDataList.get(position).getDrug_case();
			// An empty spec hides the field; otherwise it shows with the "规格：" prefix, e.g. "10片"
			// becomes "规格：10片".
			if (tvpackage.equals("")) {
				listItemView.tvPackage.setVisibility(View.GONE);
			} else {
				listItemView.tvPackage.setText("规格：" + tvpackage);
				listItemView.tvPackage.setVisibility(View.VISIBLE);
			}
			
			// 是否是进口药品
			String manufacture = drugNameDataList.get(position).getManufacture();
			// Only "进口" shows the import icon; every other value hides it.
			if (manufacture.equals("进口")) {
				listItemView.drug_import.setImageResource(R.drawable.jin_kou);
				listItemView.drug_import.setVisibility(View.VISIBLE);
			}else{
				listItemView.drug_import.setVisibility(View.GONE);
			}
			
			String comnature = drugNameDataList.get(position).getCompany_nature();
			// famous picks the badge tier: 1 selects a gold icon and 2 a silver one, with the
			// company nature choosing the letter, e.g. famous 2 with "外资" gives silver_w; all
			// other pairs fall back to logo_no_data.
			int famous = drugNameDataList.get(position).getFamous(); //是否著名
			String factioyPath = drugNameDataList.get(position).getLogo_factory();
			
			//logo厂标
			if ("".equals(factioyPath)) {
				// With an empty logo URL the placeholder is shown and the integrity badge is
				// hidden, so badge selection below runs only for rows that have a logo path.
				listItemView.ivFactory.setImageResource(R.drawable.logo_no_data);	
				listItemView.ivFactory.setVisibility(View.VISIBLE);
				listItemView.imSearchLogo.setVisibility(View.GONE);
			}else {
				// 诚信标识
				if (famous==1 && comnature.equals("国优")) {
					listItemView.imSearchLogo.setImageResource(R.drawable.gold_c);
				}else if(famous==1 && comnature.equals("外资")){
					listItemView.imSearchLogo.setImageResource(R.drawable.gold_w);
				}else if(famous==1 && comnature.equals("省优")){
					listItemView.imSearchLogo.setImageResource(R.drawable.gold_p);
				} else if(famous==1 && comnature.equals("合资")) {
					listItemView.imSearchLogo.setImageResource(R.drawable.gold_h);
				} else if(famous==2 && comnature.equals("国优")) {
					listItemView.imSearchLogo.setImageResource(R.drawable.silver_c);
				}else if(famous==2 && comnature.equals("外资")) {
					listItemView.imSearchLogo.setImageResource(R.drawable.silver_w);
				}else if(famous==2 && comnature.equals("省优")) {
					listItemView.imSearchLogo.setImageResource(R.drawable.silver_p);
				}else if(famous==2 && comnature.equals("合资")) {
					listItemView.imSearchLogo.setImageResource(R.drawable.silver_h);
				}else{
					listItemView.imSearchLogo.setImageResource(R.drawable.logo_no_data);
				}
				listItemView.imSearchLogo.setVisibility(View.VISIBLE);
				
				// The tag is set to the same path just before the check, so the check passes
				// whenever factioyPath is non-null; a null path sets a null tag and no load
				// starts.
				listItemView.ivFactory.setTag(factioyPath);
				if (listItemView.ivFactory.getTag() != null
						&& listItemView.ivFactory.getTag().equals(factioyPath)) {
						// The loader puts the configured placeholder in the view while loading and
						// on failure; each listener override only calls the superclass.
						ImageLoader.getInstance().displayImage(factioyPath, listItemView.ivFactory, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(
									String imageUri,
									View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri,
										view, loadedImage);
							}

							@Override
							public void onLoadingStarted(
									String imageUri,
									View view) {
								super.onLoadingStarted(imageUri, view);
							}

							@Override
							public void onLoadingFailed(
									String imageUri,
									View view,
									FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
							}
						});
				}
			
			}
			
			//通用名
			String normId = drugNameDataList.get(position).getNorm_id();
			listItemView.tvNorm.setText(normId);
			//生产厂
			String drugFactory = drugNameDataList.get(position).getPharmaceutical_factory();
			listItemView.tvDrugfactory.setText(drugFactory);
			
			// 跳转到药品详情
			listItemView.linear_drugname
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The details screen opens only when CommonUtils.isFastDoubleClick()
							// returns false.
							if (!CommonUtils.isFastDoubleClick()) {
								Intent intent1 = new Intent(mContext,DrugDetailsAllActivity.class);
								Bundle bundle = new Bundle();
								// The final position parameter ties the extras to this row's item
								// even after the row view is recycled; "where" is always sent as
								// an empty string.
								bundle.putString("norm_id", drugNameDataList
										.get(position).getNorm_id());
								bundle.putString("type_code", drugNameDataList
										.get(position).getType_code());
								bundle.putString("where","");
								intent1.putExtras(bundle);
								startActivity(intent1);
							}
						}
					});
			// The pressed-state selector is applied on every bind, recycled or not.
			convertView.setBackgroundResource(R.drawable.selector_press);
			return convertView;
		}

		/**
		 * Holds one row's child views, found once per inflated row and kept in the row's tag.
		 */
		public final class ListItemView { // 自定义控件集合
			public LinearLayout linear_drugname;
			public TextView textDrugName;
			public ImageView ivFactory;
			public ImageView drugPrescription;
			public ImageView patent_drugs;
			public ImageView drug_son;
			public ImageView drug_nw;
			public ImageView drug_import;
			public ImageView imSearchLogo;
			public TextView tvPackage;
			public TextView sale_num;
			public TextView tvDrugfactory;
			public TextView tvNorm;
		}
	}

}
