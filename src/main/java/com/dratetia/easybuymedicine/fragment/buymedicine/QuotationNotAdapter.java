/*
 * Binds a list of drugs from stores that have not responded to recycled rows, using the same
 * drug-row layout that the quotation list nests. The list is fixed at construction. getView
 * inflates a row once, caches its child views in a ListItemView kept in the row's tag, and then
 * fills the name, package, maker, sales count and icons from the model's string fields. The
 * factory logo loads asynchronously, while the brand frame is picked from the famous level and
 * company nature. On every row the price and price-times-quantity views are hidden.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;

import java.util.List;

/**
 * Description: 报价页面 未响应的药店的列表adpter
 */
public class QuotationNotAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private Context mContext;
	/**
	 * Set only in the constructor, and getCount reports 0 when it is null.
	 */
	List<DrugInfoModel> mDrugInfoList;
	private DisplayImageOptions options;
	/**
	 * Holds the holder of the row being bound and is replaced on every getView call, so it is only
	 * valid for that call.
	 */
	private ListItemView listItemView = null;
	/**
	 * Stores the list reference given and builds the image options used for each logo load.
	 */
	public QuotationNotAdapter (Context mContext, List<DrugInfoModel> mDrugInfoList) {
		this.mContext = mContext;
		this.mDrugInfoList = mDrugInfoList;
		this.listContainer = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.log_start) // 引导图
				.showImageForEmptyUri(R.drawable.logo_no_data) // 空图
				.showImageOnFail(R.drawable.logo_no_data) // 错误图
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getCount() {
		return mDrugInfoList != null ? mDrugInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDrugInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ListItemView {
		/** 药品名 **/
		public TextView quotationDrugName;
		/** 处方或者非 **/
		public ImageView drugPrescr;
		/** 西药或者中成药 **/
		public ImageView patent;
		/** 儿童 **/
		public ImageView drugSon;
		/** 内外 **/
		public ImageView drugNw;
		/** 进口 **/
		public ImageView drugPei;
		/** 包装 **/
		public TextView quotationBaozhuang;
		/** 厂家 **/
		public TextView quotationFactory;
		/** 价格和数量 **/
		public TextView quotationNumber;
		/** 品牌logo */
		public ImageView ivFactory;
		/** 品牌logo的边框 */
		public ImageView ivKuang;
		/** 价格 */
		public TextView tv_price;
		/** 销量 */
		public TextView sale_num;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			listItemView = new ListItemView();
			// 得运行界面的布局文件
			convertView = listContainer.inflate(R.layout.buy_medicine_quotationlist_show_drug, null);
			listItemView.quotationDrugName = (TextView) convertView.findViewById(R.id.quotationlist_show_drugName);
			listItemView.drugPrescr = (ImageView) convertView.findViewById(R.id.iv_drugPresc_bao);
			listItemView.patent = (ImageView) convertView.findViewById(R.id.iv_patent_bao);
			listItemView.drugSon = (ImageView) convertView.findViewById(R.id.drug_son_bao);
			listItemView.drugNw = (ImageView) convertView.findViewById(R.id.drug_nw_bao);
			listItemView.drugPei = (ImageView) convertView.findViewById(R.id.drug_pei_bao);
			listItemView.quotationBaozhuang = (TextView) convertView.findViewById(R.id.quotationlist_show_baozhuang);
			listItemView.quotationFactory = (TextView) convertView.findViewById(R.id.quotationlist_show_factory);
			listItemView.quotationNumber = (TextView) convertView.findViewById(R.id.quotationlist_show_number);
			// 品牌logo
			listItemView.ivFactory = (ImageView) convertView.findViewById(R.id.iv_bao_factory);
			listItemView.ivKuang = (ImageView) convertView.findViewById(R.id.iv_bao_kuang);
			listItemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			listItemView.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Each branch below reads model strings with equals or startsWith, so a null field throws.
		DrugInfoModel mDrugInfoModel = mDrugInfoList.get(position);
		/**药品销量**/
		String sales_volume = mDrugInfoModel.getSales_volume();
		// An empty sales value is shown as "0", and any other value is shown as given.
		if (sales_volume.equals("")) {
			listItemView.sale_num.setText("0");
		}else {
			listItemView.sale_num.setText(sales_volume);
		}
		listItemView.quotationDrugName.setText(mDrugInfoModel.getDrug_name());
		// 判断是否为处方药
		String drugPrescription = mDrugInfoModel.getPrescription();
		// "RX" must match exactly, but any value starting with "OTC" gets the OTC icon. An
		// unmatched value keeps whatever icon the recycled view had.
		if (drugPrescription.equals("RX")) {
			listItemView.drugPrescr.setImageResource(R.drawable.drug_rx);
		} else if (drugPrescription.startsWith("OTC")) {
			listItemView.drugPrescr.setImageResource(R.drawable.drug_otc);
		}
		// 西药/中成药
		String patentDrugs = mDrugInfoModel.getTraditiona_chinese_medicine();
		if (patentDrugs.equals("中成药")) {
			listItemView.patent.setImageResource(R.drawable.drug_china);
		} else if (patentDrugs.equals("西药")) {
			listItemView.patent.setImageResource(R.drawable.drug_western);
		}
		// 小孩
		String drugSon = mDrugInfoModel.getIs_child();
		if (drugSon.equals("是")) {
			// Visibility is set in both named branches because views are recycled. Any other value
			// keeps the previous row's state.
			listItemView.drugSon.setVisibility(View.VISIBLE);
			listItemView.drugSon.setImageResource(R.drawable.drug_son);
		}else if (drugSon.equals("否") || drugSon.equals("都适用")) {
			listItemView.drugSon.setVisibility(View.GONE);
		}
		// 内外
		if (mDrugInfoModel.getExterior().equals("是")) {
			// Only "是" shows the external-use icon, and every other value hides it.
			listItemView.drugNw.setVisibility(View.VISIBLE);
			listItemView.drugNw.setImageResource(R.drawable.drug_wai);
		} else {
			listItemView.drugNw.setVisibility(View.GONE);
		}
		// 进口
		if (mDrugInfoModel.getManufacture().equals("进口")) {
			// Only "进口" shows the imported icon, and every other value hides it.
			listItemView.drugPei.setVisibility(View.VISIBLE);
			listItemView.drugPei.setImageResource(R.drawable.jin_kou);
		} else {
			listItemView.drugPei.setVisibility(View.GONE);
		}
	     //  品牌厂家图标
	    int famous = mDrugInfoModel.getFamous();
	    String comnature = mDrugInfoModel.getCompany_nature();
		final String factoryLogo = mDrugInfoModel.getLogo_factory();
		if (factoryLogo.equals("")) { // 无logo
			// An empty URL shows the placeholder logo and leaves the frame untouched.
			listItemView.ivFactory.setImageResource(R.drawable.logo_no_data);
		} else {
			// 国优
			if (famous == 1 && comnature.equals("国优")) {
				// There is no default branch, so when the famous level or nature matches no case,
				// the frame keeps whatever the recycled view last showed.
				listItemView.ivKuang.setImageResource(R.drawable.gold_c);
			}
			// 外资
			else if (famous == 1 && comnature.equals("外资")) {
				listItemView.ivKuang.setImageResource(R.drawable.gold_w);
			}
			// 省优
			else if (famous == 1 && comnature.equals("省优")) {
				listItemView.ivKuang.setImageResource(R.drawable.gold_p);
			}
			// 合资
			else if (famous == 1 && comnature.equals("合资")) {
				listItemView.ivKuang.setImageResource(R.drawable.gold_h);
			}
			// 2银牌
			// 国优
			else if (famous == 2 && comnature.equals("国优")) {
				listItemView.ivKuang.setImageResource(R.drawable.silver_c);
			}
			// 外资
			else if (famous == 2 && comnature.equals("外资")) {
				listItemView.ivKuang.setImageResource(R.drawable.silver_w);
			}
			// 省优
			else if (famous == 2 && comnature.equals("省优")) {
				listItemView.ivKuang.setImageResource(R.drawable.silver_p);
			}
			// 合资
			else if (famous == 2 && comnature.equals("合资")) {
				listItemView.ivKuang.setImageResource(R.drawable.silver_h);
			}
			
			// The frame view is tagged with the logo URL, and the image itself loads into the
			// row's factory view.
			listItemView.ivKuang.setTag(factoryLogo);
			if (listItemView.ivKuang.getTag() != null
					&& listItemView.ivKuang.getTag().equals(factoryLogo)) { // 显示单个图标,绑定单个图标
			
				// The URL loads into ivFactory. The start and failure callbacks set the
				// ivFactory of the row bound here.
				final ImageView rowFactory = listItemView.ivFactory;
				ImageLoader.getInstance().displayImage(factoryLogo, rowFactory,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
							}
						
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								super.onLoadingStarted(imageUri, view);
								rowFactory.setImageResource(R.drawable.log_start);
							}
						
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
								rowFactory
								.setImageResource(R.drawable.logo_no_data);
							}
						});
					}
				}

				// 包装
				String norm = mDrugInfoModel.getNorm();
				// The package text and maker text are set on every row, whether or not it has a
				// logo.
				listItemView.quotationBaozhuang.setText(norm);
				// 生产厂商
				listItemView.quotationFactory.setText(mDrugInfoModel.getPharmaceutical_factory());
				// 价格*数量
				listItemView.quotationNumber.setVisibility(View.GONE);
				// This adapter hides both price views on every row, while the sales count stays
				// visible.
				listItemView.tv_price.setVisibility(View.GONE);
			
				// The same view is returned, either recycled or newly inflated, with its holder
				// still in the tag.
				return convertView;
			}
		}
