/*
 * Binds a drug's store offers to list rows. setDataList supplies the store list and the drug info,
 * getCount sizes the list from it, and getView fills a recycled row for each position. Each row
 * gets badges for best quote (first position only), 24-hour service, nearest store, delivery and
 * province/city level, plus name, address, current and former price cut to two decimals, pack size
 * and a rounded distance. Tapping a row copies the drug name and manufacturer onto that store
 * entry and passes it to whichever of two detail activities is the adapter's context.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratetia.Ab.util.CommonUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;

import java.util.List;

public class DrugSaleStoreAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater listContainer;
	/**
	 * Holder for the row currently being bound; getView overwrites it on every call, so its value
	 * only means something during that call.
	 */
	private ListItemView listItemView = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Null until setDataList is called, and getCount reports zero while it is null.
	 */
	private List<DrugStoreParam>drugstoreDataList = null;
	private DrugInfoModel drugInfo;

	public final class ListItemView { 
		public View line;
		public LinearLayout relative_drugstore; 
		public TextView tv_drugStore;
		public TextView address;
		public TextView tv_price;
		public TextView yuan_tv_package;
		public TextView yuanTvPrice;
		
		public TextView tvJuli;
		public ImageView drugCity;
		public ImageView drugLowest;
		public ImageView drugSend;
		public ImageView drugHour;
		public ImageView drugProvice;
		public ImageView drug_closest;

	}
	
	
	public DrugSaleStoreAdapter(Context context) {
		mContext = context;
		listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Image options show logo_no_data while loading, for an empty URI and on failure, cache in
		// memory and on disk, and decode as RGB_565, which uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.logo_no_data)
		.showImageForEmptyUri(R.drawable.logo_no_data)
		.showImageOnFail(R.drawable.logo_no_data)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	
	/**
	 * Both arguments are kept by reference. drugInfo must be set before a row is tapped, because
	 * the click handler reads it. This method does not notify the list, so a redraw depends on the
	 * caller.
	 */
	public void setDataList(List<DrugStoreParam> data, DrugInfoModel drugInfo) {
		this.drugstoreDataList = data;
        this.drugInfo = drugInfo;
	}

	@Override
	public int getCount() {
		return (drugstoreDataList == null ? 0 : drugstoreDataList.size());
	}

	@Override
	public Object getItem(int position) {
		return drugstoreDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and cached in its tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.drugdetails_store_list_item, null);
			listItemView.relative_drugstore = (LinearLayout) convertView.findViewById(R.id.relative_drugstore);
			listItemView.yuanTvPrice = (TextView)convertView.findViewById(R.id.yuan_tv_price);
			listItemView.line = convertView.findViewById(R.id.line);
			listItemView.drugProvice = (ImageView) convertView.findViewById(R.id.drug_provice);
			listItemView.drugCity = (ImageView) convertView.findViewById(R.id.drug_city);
			listItemView.drugHour= (ImageView) convertView.findViewById(R.id.drug_hour);
			listItemView.drugSend = (ImageView) convertView.findViewById(R.id.drug_send);
			listItemView.tv_drugStore = (TextView) convertView.findViewById(R.id.tv_drugStore);
			listItemView.address = (TextView) convertView.findViewById(R.id.address);
			listItemView.drugLowest = (ImageView) convertView.findViewById(R.id.drug_lowest);
			listItemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			listItemView.tvJuli = (TextView) convertView.findViewById(R.id.tv_juli);
			listItemView.yuan_tv_package = (TextView)convertView.findViewById(R.id.yuan_tv_package);
			listItemView.drug_closest = (ImageView) convertView.findViewById(R.id.drug_closest);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}


			//为第一个item数据显示标签“最优报价”
		    if (position == 0){		    	
		    	listItemView.drugLowest.setImageResource(R.drawable.quotation_most_di);
		    	listItemView.drugLowest.setVisibility(View.VISIBLE);
		    } else {
		    	// Each badge branch sets visibility both ways because a recycled row keeps
		    	// whatever state the row it last showed left behind.
		    	listItemView.drugLowest.setVisibility(View.GONE);
		    }
		    
		   //判断24小时营业 
		    String businessHour = drugstoreDataList.get(position).getBusiness_hours();
		    // Flags are compared to exact strings: "是" here and for delivery, "yes" for nearest. A
		    // null flag throws NullPointerException, which getView does not catch.
		    if (businessHour.equals("是")) {
		    	listItemView.drugHour.setImageResource(R.drawable.storemap_24);
		    	listItemView.drugHour.setVisibility(View.VISIBLE);
		    } else {
		    	listItemView.drugHour.setVisibility(View.GONE);
		    }
		    
		    //判断最近距离标签
		    String minDistance = drugstoreDataList.get(position).getIs_min_distance();
		    if (minDistance.equals("yes")) {
		    	listItemView.drug_closest.setImageResource(R.drawable.quotation_most_jin);
		    	listItemView.drug_closest.setVisibility(View.VISIBLE);
		    } else {
		    	listItemView.drug_closest.setVisibility(View.GONE);
		    }
		    
		    //判断配送标签
		    String distribution = drugstoreDataList.get(position).getDistribution();
		    if (distribution.equals("是")) {
		    	listItemView.drugSend.setImageResource(R.drawable.storemap_send);
		    	listItemView.drugSend.setVisibility(View.VISIBLE);
		    }else {
		    	listItemView.drugSend.setVisibility(View.GONE);
		    }
		    
		    //药店名称
		    String drugStoreName = drugstoreDataList.get(position).getStore_name();
		    listItemView.tv_drugStore.setText(drugStoreName);
		    
		    //药店地址
		    String storeAddress = drugstoreDataList.get(position).getAddress();
		    if (storeAddress != null && !storeAddress.equals("")) {
		    	listItemView.address.setText(storeAddress);
		    }else {
		    	// A null or empty address falls back to placeholder text, so a recycled row never
		    	// keeps the previous store's address.
		    	listItemView.address.setText("暂无地址");
		    }
		    
		    //药品现价
		    String drugPrice = drugstoreDataList.get(position).getPrice();
		    // The currency sign is set first, replacing any recycled text, and the number is
		    // appended after it.
		    listItemView.tv_price.setText("￥");
		    try {
				// The zero-like values "0", "0.0", "0.00" and an empty string show "--" at 16 px
				// instead of a number; setText replaces the sign set above.
				if (drugPrice.equals("0.0") || drugPrice.equals("0") || drugPrice.equals("0.00") || drugPrice.equals("")) {
					 SpannableString msp=new SpannableString("--");
				     msp.setSpan(new AbsoluteSizeSpan(16), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					 listItemView.tv_price.setText(msp);
				}else {
					int start = drugPrice.indexOf(".");
					// Truncates without rounding. For "12.3456", start is 2 and the length is 7,
					// so substring(0, 5) gives "12.34"; short values such as "1.5" pass through
					// unchanged.
					if (start >= 0 && drugPrice.length()>3) {
						drugPrice = drugPrice.substring(0, start+3);// 小数点后保留两位
					}
				    listItemView.tv_price.append(drugPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached for input such as "123.5": start is 3, and substring(0, 6) runs past the
				// length of 5 and throws, so the untrimmed value is appended, giving "￥123.5".
				listItemView.tv_price.append(drugPrice);
			}
		    
		    //药品规格
		    String norm = drugstoreDataList.get(position).getNorm();
		    listItemView.yuan_tv_package.setText(norm);
		    
		    //药品原价
		    String formerPrice = drugstoreDataList.get(position).getFormer_price();
		    listItemView.yuanTvPrice.setText("￥");
		    try {
				if (formerPrice.equals("0.0") || formerPrice.equals("0") || formerPrice.equals("0.00") || formerPrice.equals("")) {
					SpannableString msp=new SpannableString("--");
				    msp.setSpan(new AbsoluteSizeSpan(16), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					listItemView.yuanTvPrice.setText(msp);
				}else {
					int start = formerPrice.indexOf(".");
					if (start >= 0 && formerPrice.length() > 3) {
						// Same two-decimal truncation and exception fallback as the current price
						// above.
						formerPrice = formerPrice.substring(0, start + 3);
					}
					listItemView.yuanTvPrice.append(formerPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listItemView.yuanTvPrice.append(formerPrice);
			}
		 
		    //判断省市
		    String health_point = drugstoreDataList.get(position).getHealth_point();
		    // An exact "省,市" shows both level badges, "市" or "省" alone shows one, and any other
		    // value hides both.
		    if (health_point.equals("省,市")) {
		    	listItemView.drugProvice.setImageResource(R.drawable.store_sheng);
		    	listItemView.drugCity.setImageResource(R.drawable.store_shi);
		    	listItemView.drugProvice.setVisibility(View.VISIBLE);
		    	listItemView.drugCity.setVisibility(View.VISIBLE);
		    	} else if (health_point.equals("市")) {
		        listItemView.drugCity.setImageResource(R.drawable.store_shi);
			    listItemView.drugProvice.setVisibility(View.GONE);
			    listItemView.drugCity.setVisibility(View.VISIBLE);
			    } else if (health_point.equals("省")) {
			    listItemView.drugProvice.setImageResource(R.drawable.store_sheng);
				listItemView.drugCity.setVisibility(View.GONE);
				listItemView.drugProvice.setVisibility(View.VISIBLE);
			    } else {
			    listItemView.drugProvice.setVisibility(View.GONE);
				listItemView.drugCity.setVisibility(View.GONE);
				}
		    
		    //设置距离显示	
		    String distanceString = "";
			try {
				int distance = drugstoreDataList.get(position).getDistance();
                if (distance >= 0 && distance < 1000) {
                	 // Integer division already truncates to tens: 987 / 10 = 98, times 10 gives
                	 // "980m", so Math.floor has nothing left to round.
                	 int dis = (int)Math.floor(distance / 10)*10; 
                	 distanceString = dis + "m";
                } else if (distance >= 1000 && distance < 10000){
                	 // Keeps one decimal of kilometres by truncation: 2567 / 100 = 25, divided by
                	 // 10 gives "2.5km", and 1000 gives "1.0km".
                	 float disdou = (float) Math.floor(distance / 100) / 10; 
                	distanceString = disdou + "km";
                }
                listItemView.tvJuli.setText(distanceString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
		    //药品详情
		    listItemView.relative_drugstore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is replaced on each bind, so a recycled row opens its current
					// position. isFastDoubleClick drops rapid repeat taps.
					if (!CommonUtils.isFastDoubleClick()) {
						DrugStoreParam mDrugStoreParam = drugstoreDataList.get(position);
						// Writes the drug name and manufacturer into the list's own entry, so the
						// change stays on that item after the click.
						mDrugStoreParam.setDrug_name(drugInfo.getDrug_name());
						mDrugStoreParam.setPharmaceutical_factory(drugInfo.getPharmaceutical_factory());
						// Any context that is not DrugDetailsAllPromotionActivity is cast to
						// DrugDetailsAllActivity, so a different host fails with
						// ClassCastException on tap.
						if (mContext instanceof DrugDetailsAllPromotionActivity) ((DrugDetailsAllPromotionActivity) mContext).openNormListDrugDetails(drugstoreDataList.get(position), drugInfo);
						else ((DrugDetailsAllActivity) mContext).openNormListDrugDetails(drugstoreDataList.get(position), drugInfo);
					}
				}
			});
		    
		return convertView;
	}

}
