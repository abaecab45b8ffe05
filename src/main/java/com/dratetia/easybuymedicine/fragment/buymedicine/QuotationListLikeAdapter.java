/*
 * Binds a list of store quotations to rows, and each row shows the store name, a distance label, a
 * total price, two badges and one nested row per drug in the quotation. A caller supplies the list
 * through setDataList, and getView then builds or recycles a row through a ListItemView holder
 * kept in the view's tag. appendNewRow inflates and fills each drug row inside the row's drug
 * container, choosing icons from the drug's string fields. A row tap hands the quotation to the
 * hosting activity, so the Context passed in must be a QuotationListLikeActivity.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 全部 推荐列表adpter
 */
public class QuotationListLikeAdapter extends BaseAdapter {
	/**
	 * Inflates both the quotation row layout and every nested drug row.
	 */
	private LayoutInflater listContainer;
	private Context mContext;
	/**
	 * Shared by every factory-logo load; RGB_565 uses two bytes per pixel instead of four, which
	 * halves bitmap memory.
	 */
	private DisplayImageOptions options;
	/**
	 * Stays null until setDataList is called, and getCount reports 0 while it is null.
	 */
	private List<Quotation> quotationList;

	/**
	 * The Context is kept for the click handler, which casts it to QuotationListLikeActivity, so
	 * any other Context throws ClassCastException on a tap.
	 */
	@SuppressWarnings("static-access")
	public QuotationListLikeAdapter (Context mContext) {
		this.mContext = mContext;
		this.listContainer = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.log_start) // 引导图
				.showImageForEmptyUri(R.drawable.logo_no_data) // 空图
				.showImageOnFail(R.drawable.logo_no_data) // 错误图
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setDataList(List<Quotation> quotationList) {
		this.quotationList = quotationList;
	}

	public int getCount() {
		return quotationList != null ? quotationList.size() : 0;
	}

	/**
	 * Has no null check, since the list only asks for positions below getCount.
	 */
	public Object getItem(int position) {
		return quotationList.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	// 每个 组件的 控制器
	public final class ListItemView {

		/** 列表全布局对象 **/
		public RelativeLayout relativeList;
		/** 【门店列表】控制器=========>> */
		/** 药品布局 **/
		public LinearLayout layout_drug;
		/** 药店名 **/
		public TextView storeName;
		/** 最低价标识 **/
		public ImageView drug_lowest;
		/** 离你最近标识 **/
		public ImageView drug_closest;
		/** 距离 **/
		public TextView distance;
		/** 总价 **/
		public TextView allprice;
	}

	/**
	 * Every view in the holder is reset on each call, because a recycled row still shows the
	 * previous quotation's badges, text and drug rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		final ListItemView listItemView;
		// A fresh row looks up its child views once and caches them in the tag, and later reuse
		// reads them back from there.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 得运行界面的布局文件
			convertView = listContainer.inflate(R.layout.buy_medicine_quotation_list_child, null);
			// 列表
			listItemView.relativeList = (RelativeLayout) convertView.findViewById(R.id.relative_list);
			/** --------------【门店 列表】 -------------------<<*/
			// 药店名、距离、总价
			listItemView.storeName = (TextView) convertView.findViewById(R.id.quotation_list_child_storeName);
			listItemView.distance = (TextView) convertView.findViewById(R.id.quotation_list_child_distance);
			listItemView.allprice = (TextView) convertView.findViewById(R.id.quotation_list_child_tv_tatal_price);
			// 药品集合
			listItemView.layout_drug = (LinearLayout) convertView.findViewById(R.id.layout_drug);
			// 最低价格标志
			listItemView.drug_lowest = (ImageView) convertView.findViewById(R.id.drug_lowest);
			// 离你最近标志
			listItemView.drug_closest = (ImageView) convertView.findViewById(R.id.drug_closest);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The store name is parsed with Html.fromHtml, so markup in it is rendered rather than
		// shown literally.
		final Quotation mQuotation = quotationList.get(position);

		// 药店
		listItemView.storeName
				.setText(Html.fromHtml(mQuotation.getStore_name()));
		// 标识最低价
		if (position == 0) {
			// Only position 0 gets the lowest-price badge, and the else branch hides it again on
			// recycled rows.
			listItemView.drug_lowest
					.setImageResource(R.drawable.quotation_most_di);
			listItemView.drug_lowest.setVisibility(View.VISIBLE);
		} else {
			listItemView.drug_lowest.setVisibility(View.GONE);
		}
		// 标识离你最近
		if (mQuotation.getMin_distance().equals("ok")) {
			// getMin_distance must not be null, because equals is called on it, and only the exact
			// value "ok" shows the closest badge.
			listItemView.drug_closest
					.setImageResource(R.drawable.quotation_most_jin);
			listItemView.drug_closest.setVisibility(View.VISIBLE);
		} else {
			listItemView.drug_closest.setVisibility(View.GONE);
		}
		// 价格
		listItemView.allprice.setText(mQuotation.getTotal_price());
		// Cleared first, so a distance of 3000 or more, or one that fails to parse, leaves the
		// label empty rather than stale.
		listItemView.distance.setText("");
		try {
			// A non-integer distance, such as "12.5" or null, throws and is caught below. The
			// distance text then stays empty.
			int distance = Integer.valueOf(mQuotation.getDistance());
			// 距离 10M以内,显示10m
			if (distance <= 10) {
				listItemView.distance.setText("相距：10m");
			}// 10m-1km,取整到10m
			else if (distance>10&&distance<1000) {
				// Integer division truncates to whole tens, so 237 gives 237/10 = 23, then 23*10 =
				// 230 and "230m".
				int dis=(int) Math.floor(distance/10)*10;
				listItemView.distance.setText("相距："+dis+  "m");
			}
			// 1000-3000m，显示1位小数
			else if (distance >= 1000 && distance < 3000) {
				// Truncates to one decimal, so 2345/100 = 23 (integer), then 23/10 = 2.3 and
				// "2.3km". 2999 gives 2.9km.
				float disdou = (float) Math.floor(distance / 100) / 10;
				listItemView.distance.setText("相距：" + disdou + "km");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 动态生成药品信息
		ArrayList<Medicine> druginfoList = (ArrayList<Medicine>) mQuotation
				.getDruginfoList();
		// getDruginfoList must return a non-null ArrayList, since the cast and size() would
		// otherwise throw.
		int MedicineSize = druginfoList.size();
		// Drops the drug rows from the earlier bind of a recycled row before the new ones are
		// added.
		listItemView.layout_drug.removeAllViews();
		if (MedicineSize > 0) {
			for (int i = 0; i < MedicineSize; i++) {
				// Child rows left from an earlier bind were removed above, so every drug row is
				// appended fresh for this quotation.
				if (listItemView.layout_drug.getChildAt(i) == null) {
					appendNewRow(i, listItemView.layout_drug,
							druginfoList.get(i));
				}
			}
		}
		// A new listener is set on each bind, so a tap always refers to the quotation bound last.
		listItemView.relativeList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((QuotationListLikeActivity) mContext).storeDetails(mQuotation);

			}
		});
		convertView.setBackgroundResource(R.drawable.selector_press);
		return convertView;
	}

	/**
	 * Description: 动态生成布局,药品信息
	 */
	@SuppressWarnings("static-access")
	private void appendNewRow(int index, LinearLayout table, Medicine mMedicine) {
		// With a null root, attachToRoot is ignored, so the row is returned unattached and added
		// to the container at the end of this method.
		final View rowView = listContainer.inflate(
				R.layout.buy_medicine_quotationlist_show_drug, null, true);
		// 药品名
		TextView quotationlist_show_drugName = (TextView) rowView
				.findViewById(R.id.quotationlist_show_drugName);
		String drug_name = mMedicine.getDrug_name();

		quotationlist_show_drugName.setText(drug_name);
		// 包装
		TextView quotationlist_show_baozhuang = (TextView) rowView
				.findViewById(R.id.quotationlist_show_baozhuang);
		quotationlist_show_baozhuang.setText(mMedicine.getNorm());
		// 药品相关图标
		// 处方药
		ImageView drugPrescrBao = (ImageView) rowView
				.findViewById(R.id.iv_drugPresc_bao);
		// 中成药/西药
		ImageView patentBao = (ImageView) rowView
				.findViewById(R.id.iv_patent_bao);
		// 儿童
		ImageView drugSonBao = (ImageView) rowView
				.findViewById(R.id.drug_son_bao);
		// 内外
		ImageView drugNwBao = (ImageView) rowView
				.findViewById(R.id.drug_nw_bao);
		// 进口
		ImageView drugPeiBao = (ImageView) rowView
				.findViewById(R.id.drug_pei_bao);

		ImageView ivFactory = (ImageView) rowView
				.findViewById(R.id.iv_bao_factory);
		// 厂家图标边框
		ImageView ivKuang = (ImageView) rowView.findViewById(R.id.iv_bao_kuang);

		// 设置处方药的图标
		String drugPrescription = mMedicine.getPrescription();
		// A value other than "RX" or "OTC" leaves the icon as the layout defines it. A null value
		// throws.
		if (drugPrescription.equals("RX")) {
			drugPrescrBao.setImageResource(R.drawable.drug_rx);
		} else if (drugPrescription.equals("OTC")) {
			drugPrescrBao.setImageResource(R.drawable.drug_otc);
		}
		// 西药/中成药
		String patentDrugs = mMedicine.getTraditiona_chinese_medicine();
		if (patentDrugs.equals("中成药")) {
			patentBao.setImageResource(R.drawable.drug_china);
		} else if (patentDrugs.equals("西药")) {
			patentBao.setImageResource(R.drawable.drug_western);
		}
		// 小孩
		String drugSon = mMedicine.getIs_child();
		// "是" shows the child icon, and "否" or "都适用" clears it. Any other value keeps the layout
		// default.
		if (drugSon.equals("是")) {
			drugSonBao.setImageResource(R.drawable.drug_son);
		} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
			drugSonBao.setImageDrawable(null);
		}
		// 内外
		String exterior = mMedicine.getExterior();
		// Only "是" shows the external-use icon, and every other value removes it from the layout.
		if (exterior.equals("是")) {
			drugNwBao.setImageResource(R.drawable.drug_wai);
		} else {
			drugNwBao.setVisibility(View.GONE);
		}
		// 进口
		String manuFac = mMedicine.getManufacture();
		// Only "进口" shows the imported icon, and every other value removes it.
		if (manuFac.equals("进口")) {
			drugPeiBao.setImageResource(R.drawable.jin_kou);
		} else {
			drugPeiBao.setVisibility(View.GONE);
		}
		// 品牌厂家图标
		int famous = mMedicine.getFamous();
		String comnature = mMedicine.getCompany_nature();
		final String factoryLogo = mMedicine.getLogo_factory();
		// An empty URL shows the placeholder and leaves the frame unset. A null URL fails this
		// test and goes on to the loader.
		if ("".equals(factoryLogo)) { // 无logo
			ivFactory.setImageResource(R.drawable.logo_no_data);
		} else {
			// 国优
			if (famous == 1 && comnature.equals("国优")) {
				// famous 1 picks a gold frame and famous 2 a silver one, with the letter chosen by
				// company nature. Any other pair falls through to the placeholder frame.
				ivKuang.setImageResource(R.drawable.gold_c);
			}
			// 外资
			else if (famous == 1 && comnature.equals("外资")) {
				ivKuang.setImageResource(R.drawable.gold_w);
			}
			// 省优
			else if (famous == 1 && comnature.equals("省优")) {
				ivKuang.setImageResource(R.drawable.gold_p);
			}
			// 合资
			else if (famous == 1 && comnature.equals("合资")) {
				ivKuang.setImageResource(R.drawable.gold_h);
			}
			// 2银牌
			// 国优
			else if (famous == 2 && comnature.equals("国优")) {
				ivKuang.setImageResource(R.drawable.silver_c);
			}
			// 外资
			else if (famous == 2 && comnature.equals("外资")) {
				ivKuang.setImageResource(R.drawable.silver_w);
			}
			// 省优
			else if (famous == 2 && comnature.equals("省优")) {
				ivKuang.setImageResource(R.drawable.silver_p);
			}
			// 合资
			else if (famous == 2 && comnature.equals("合资")) {
				ivKuang.setImageResource(R.drawable.silver_h);
			}
			// 非牌子,默认
			else {
				ivKuang.setImageResource(R.drawable.logo_no_data);
			}

			ivFactory.setTag(factoryLogo);
			if (ivFactory.getTag() != null
					&& ivFactory.getTag().equals(factoryLogo)) { // 显示单个图标,绑定单个图标

				// The listener shows log_start while loading and logo_no_data on failure. On
				// completion it keeps the library's default display of the bitmap.
				ImageLoader.getInstance().displayImage(factoryLogo, ivFactory,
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
								ivFactory.setImageResource(R.drawable.log_start);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view
										, failReason);
								ivFactory
										.setImageResource(R.drawable.logo_no_data);
							}

						});
			}
		}

		// 生产厂商
		TextView quotationlist_show_factory = (TextView) rowView
				.findViewById(R.id.quotationlist_show_factory);
		quotationlist_show_factory.setText(mMedicine.getPharmaceutical_factory());

		// 价格*数量
		TextView quotationlist_show_number = (TextView) rowView
				.findViewById(R.id.quotationlist_show_number);
		// Shows the price, then "x", then the drug quantity, each as the model returns it.
		quotationlist_show_number.setText(mMedicine.getPrice() + "x" + mMedicine.getDrug_num());

		// The container was emptied in getView, so index i matches the drug's place in the list.
		table.addView(rowView, index);
	}
}
