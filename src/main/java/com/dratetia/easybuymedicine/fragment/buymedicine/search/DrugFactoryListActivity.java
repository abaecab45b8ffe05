/*
 * Shows a list of drugs passed in through the launching Intent's "DrugListData" extra, and opens a
 * drug's details when its row is tapped. onCreate sets up the title bar, reads the list, and
 * either shows the empty-state layout or hands the list to the inner adapter. The adapter builds
 * each row from a DrugInfoModel: it turns string fields into labels and badge icons and loads the
 * factory logo asynchronously. The adapter shares the activity's layoutInflater field, so the
 * field must be set before getView runs.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.util.AsyncBitmapLoader;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;

import java.util.ArrayList;

/**
 * 药品生产企业
 */
public class DrugFactoryListActivity extends AbActivity {
	private final String TAG = "DrugFactoryListActivity";
	private Context mContext;
	private LayoutInflater layoutInflater;
	private SharedPreferences prefs = null;// 共享首选项对象
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private ArrayList<DrugInfoModel> mDrugListData;
	private ListView drugFactory;
	private Button btLikePp;
	private LoadingHelper loadingHelper;
	private RelativeLayout noDateLayout;
	private DialogAdapter mDialogAdapter;
	private RelativeLayout relatvieTishi;
	private ImageView imDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drug_factorylist);
		mContext = this;

		setTitleText(R.string.buyMedicineFactoryList);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.title_bg);
		// These preferences are handed to RequestUtils below, which keeps them for later requests.
		prefs = this.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		Intent intent = getIntent();
		// With no Intent the method returns before any view is looked up, so the screen keeps only
		// its content view and title bar.
		if (intent == null) {
			Log.e(TAG, "intent is null");
			return;
		} else {
			// Without extras, mDrugListData stays null and the empty-state branch below is taken.
			if (intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				mDrugListData = (ArrayList<DrugInfoModel>) bundle
						.getSerializable("DrugListData");
			}
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imDelete = (ImageView) findViewById(R.id.im_delete);
			relatvieTishi = (RelativeLayout) findViewById(R.id.relatvie_tishi);
			// The close icon hides the hint banner, and nothing in this screen shows it again.
			imDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					relatvieTishi.setVisibility(View.GONE);
				}
			});
			drugFactory = (ListView) findViewById(R.id.drug_factory);
			noDateLayout = (RelativeLayout) findViewById(R.id.noDateLayout);
			btLikePp = (Button) findViewById(R.id.bt_like_pp);

			loadingHelper = (LoadingHelper) findViewById(R.id.loading);
			// The indicator is shown and then hidden at once, because the list is bound straight
			// from the Intent and this screen makes no request first.
			loadingHelper.ShowLoading();
			loadingHelper.HideLoading(View.GONE);
			// Only a null list shows noDateLayout. An empty but non-null list takes the else
			// branch and shows an empty ListView.
			if (mDrugListData == null) {
				drugFactory.setVisibility(View.GONE);
				noDateLayout.setVisibility(View.VISIBLE);
			} else {
				// The adapter is attached before its data is set, and notifyDataSetChanged makes
				// the ListView re-query getCount and draw the rows.
				if (mDialogAdapter == null) {
					mDialogAdapter = new DialogAdapter(DrugFactoryListActivity.this);
					drugFactory.setAdapter(mDialogAdapter);
				}
				drugFactory.setVisibility(View.VISIBLE);
				noDateLayout.setVisibility(View.GONE);
				mDialogAdapter.setDataList(mDrugListData);
				mDialogAdapter.notifyDataSetChanged();
			}
			btLikePp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

	}

	/**
	 * A non-static inner class, so it can reach and overwrite the outer activity's layoutInflater,
	 * which getView uses to inflate rows.
	 */
	private final class DialogAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<DrugInfoModel> drugNameDataList = null;
		private ListItemView listItemView = null;
		private AsyncBitmapLoader asyncBitmapLoader;

		public DialogAdapter(Context context) {
			this.mContext = context;
			// This replaces the outer field with an inflater from the same context, so both refer
			// to the same activity's inflater.
			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			asyncBitmapLoader = new AsyncBitmapLoader();
		}

		public void setDataList(ArrayList<DrugInfoModel> drugNameDataList) {
			this.drugNameDataList = drugNameDataList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows. getItem has no such guard, but the ListView only
			// asks for positions below getCount.
			return drugNameDataList != null ? drugNameDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return drugNameDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call. For a reused view it is replaced by the cached
			// one from the tag, so the field always holds the holder of the row just bound.
			listItemView = new ListItemView();
			// Child views are looked up once per inflated row and cached in the tag, so reused
			// rows skip findViewById.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.drugname_like,
						null);
				listItemView.relative_factory = (LinearLayout) convertView
						.findViewById(R.id.relative_factory_comment);
				listItemView.textDrugName = (TextView) convertView
						.findViewById(R.id.drug_comp_name);
				listItemView.tvdrugPlate = (TextView) convertView
						.findViewById(R.id.tv_drugPlate);
				listItemView.tvDrugfactory = (TextView) convertView
						.findViewById(R.id.drug_factoryName);
				listItemView.tvNorm = (TextView) convertView
						.findViewById(R.id.tv_norm);
				listItemView.ivFactory = (ImageView) convertView
						.findViewById(R.id.iv_factory);
				listItemView.drugPrescription = (ImageView) convertView
						.findViewById(R.id.iv_drugPrescription);
				listItemView.patent_drugs = (ImageView) convertView
						.findViewById(R.id.iv_patent_drugs);
				listItemView.drug_son = (ImageView) convertView
						.findViewById(R.id.drug_son);
				listItemView.drug_nw = (ImageView) convertView
						.findViewById(R.id.drug_nw);
				listItemView.tvPackage = (TextView) convertView
						.findViewById(R.id.tv_package);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			final DrugInfoModel mDrugInfoModel = drugNameDataList.get(position);
			String drugName = mDrugInfoModel.getDrug_name();
			String drugcommonName = mDrugInfoModel.getDrug_common_name();
			// Example: name "A" and common name "B" give "A(B)". If the common name is empty, only
			// "A" is shown. If the name is empty, only "B" is shown. The fields are compared with
			// equals, so a null from the model would throw here.
			if (drugcommonName.equals("")) {
				listItemView.textDrugName.setText(drugName);
			} else {
				if (!drugName.equals("")) {
					listItemView.textDrugName.setText(drugName + "("
							+ drugcommonName + ")");
				} else {
					listItemView.textDrugName.setText(drugcommonName);
				}
			}

			String drugFactoryName = mDrugInfoModel
					.getPharmaceutical_factory();
			String drugPlatName = mDrugInfoModel.getDrug_plate_name();
			listItemView.tvDrugfactory.setText(drugFactoryName);
			// The plate name is wrapped in 【】. Visibility is set on both branches because a reused
			// row may have been hidden by an earlier item.
			if (drugPlatName.equals("")) {
				listItemView.tvdrugPlate.setVisibility(View.GONE);
			} else {
				listItemView.tvdrugPlate.setText("【" + drugPlatName + "】");
				listItemView.tvdrugPlate.setVisibility(View.VISIBLE);
			}
			String drugPrescription = mDrugInfoModel.getPrescription();
			// Only "RX" and "OTC" set an icon. Any other value leaves whatever image the reused
			// row already showed.
			if (drugPrescription.equals("RX")) {
				listItemView.drugPrescription
						.setImageResource(R.drawable.drug_rx);
			} else if (drugPrescription.equals("OTC")) {
				listItemView.drugPrescription
						.setImageResource(R.drawable.drug_otc);
			}
			String patentDrugs = mDrugInfoModel.getTraditiona_chinese_medicine();
			// "中成药" (Chinese patent medicine) and "西药" (Western medicine) pick the badge. Other
			// values leave the previous image in place.
			if (patentDrugs.equals("中成药")) {
				listItemView.patent_drugs
						.setImageResource(R.drawable.drug_china);
			}else if(patentDrugs.equals("西药")){
				listItemView.patent_drugs
				.setImageResource(R.drawable.drug_western);
			}
			String drugSon = mDrugInfoModel.getIs_child();
			// "是" (yes) shows the child badge, and "否" or "都适用" clear it. Any other value keeps
			// the reused row's image.
			if (drugSon.equals("是")) {
				listItemView.drug_son.setImageResource(R.drawable.drug_son);
			}else if (drugSon.equals("否")||drugSon.equals("都适用")) {
				listItemView.drug_son.setImageDrawable(null);
			}
			String drugNw = mDrugInfoModel.getExterior();
			// Only "是" shows the external-use badge, and every other value hides it, so a reused
			// row never keeps a stale badge.
			if (drugNw.equals("是")) {
				listItemView.drug_nw.setImageResource(R.drawable.drug_wai);
				listItemView.drug_nw.setVisibility(View.VISIBLE);
			}else {
				listItemView.drug_nw.setVisibility(View.GONE);
			}
			String tvpackage = mDrugInfoModel.getDrug_case();
			listItemView.tvPackage.setText(tvpackage);
			String normId = mDrugInfoModel.getNorm_id();
			listItemView.tvNorm.setText(normId);
			String factioyPath = mDrugInfoModel.getLogo_factory();
			// An empty logo path shows the placeholder without starting a load.
			if (factioyPath.equals("")) {
				listItemView.ivFactory.setImageResource(R.drawable.logo_no_data);
			} else {
				// The logo URL is dratetiaUriBase followed by the path stored in the model. A
				// non-null return is applied right away. The callback sets whatever bitmap it is
				// handed, or logo_no_data when that bitmap is null.
				Bitmap imageFactory = asyncBitmapLoader.loadBitmap(
						listItemView.ivFactory, NetworkManager.dratetiaUriBase
								+ factioyPath,
						new AsyncBitmapLoader.ImageCallBack() {

							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								} else {
									imageView
											.setImageResource(R.drawable.logo_no_data);
								}
							}
						});

				if (imageFactory != null) {
					listItemView.ivFactory.setImageBitmap(imageFactory);
					imageFactory.isRecycled();
				}
			}
			// The listener is set on every bind and captures this position's model, so a reused
			// row opens the drug it now shows.
			listItemView.relative_factory
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String norm_id = mDrugInfoModel.getNorm_id();
							Intent intent = new Intent(mContext,
									DrugDetailsAllActivity.class);
							Bundle bundle = new Bundle();
							// DrugDetailsAllActivity receives the norm_id under "norm_id" and a
							// "where" string extra.
							bundle.putSerializable("norm_id", norm_id);
							bundle.putString("where","");
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					});
			return convertView;
		}

		/**
		 * Holds one row's child views so they can be cached in the row's tag.
		 */
		public final class ListItemView {
			public TextView textDrugName;
			public LinearLayout relative_factory;
			public TextView tvDrugfactory;
			public TextView tvdrugPlate;
			public TextView tvNorm;
			public ImageView ivFactory;
			public TextView tvPackage;
			public ImageView drug_son;
			public ImageView patent_drugs;
			public ImageView drugPrescription;
			public ImageView drug_nw;
		}

	}
}
