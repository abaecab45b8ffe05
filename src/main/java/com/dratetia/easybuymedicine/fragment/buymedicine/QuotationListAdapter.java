/*
 * Binds quotations to list rows, each showing a store name, total price, formatted distance,
 * badges and a nested stack of drug rows. getView reuses inflated rows through the ListItemView
 * holder kept in the view tag. On each bind it rebuilds the drug rows with appendNewRow and trims
 * rows left over from a recycled view. Each drug row gets icons picked from string values and a
 * maker logo loaded by the shared ImageLoader with the options built in the constructor. Tapping a
 * row passes its Quotation to the hosting QuotationListActivity.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.content.Context;
import android.graphics.Bitmap;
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

public class QuotationListAdapter extends BaseAdapter{
	
    /**
     * Used to get the inflater and, on row taps, cast to QuotationListActivity, so the adapter
     * must be built with that activity as context or a tap throws ClassCastException.
     */
    private Context mContext;
    private LayoutInflater listContainer;
    /**
     * Shared by every logo load: log_start while loading, logo_no_data for an empty URI or a
     * failure, cached in memory and on disk, decoded as RGB_565.
     */
    private DisplayImageOptions options;
    private List<Quotation> quotationList;
    
    public QuotationListAdapter(Context context) { 
        mContext = context;
        listContainer = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.log_start)
				.showImageForEmptyUri(R.drawable.logo_no_data)
				.showImageOnFail(R.drawable.logo_no_data)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Keeps the caller's list reference without notifying observers, so the caller has to call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setDataList(List<Quotation> list){
    	quotationList = list;
    }
    
    @Override
    public int getCount() {
        // Reports zero while no list is set, so getView and getItem are not reached before
        // setDataList.
        return quotationList != null ? quotationList.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return quotationList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id changes whenever the list order changes.
        return position;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ListItemView  listItemView;

        // Views are looked up once per inflation and cached in the tag; a recycled view still
        // carries its old drug rows and badge states, which the code below overwrites.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.buy_medicine_quotation_list_child, null);
            
            listItemView.relativeList = (RelativeLayout) convertView.findViewById(R.id.relative_list);
            listItemView.storeName = (TextView) convertView.findViewById(R.id.quotation_list_child_storeName);
            listItemView.distance = (TextView) convertView.findViewById(R.id.quotation_list_child_distance);
            listItemView.allprice = (TextView)convertView.findViewById(R.id.quotation_list_child_tv_tatal_price);
            listItemView.layout_drug = (LinearLayout) convertView.findViewById(R.id.layout_drug);
            listItemView.drug_lowest = (ImageView) convertView.findViewById(R.id.drug_lowest);
            listItemView.drug_closest = (ImageView) convertView.findViewById(R.id.drug_closest);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView)  convertView.getTag();
        }
        final Quotation mQuotation = quotationList.get(position);
        
        listItemView.storeName.setText(mQuotation.getStore_name());
        // The lowest badge depends only on being the first row, so the order of the list given to
        // setDataList decides which store gets it; the else hides it on recycled rows.
        if(position == 0){
        	listItemView.drug_lowest.setImageResource(R.drawable.quotation_most_di);
        	listItemView.drug_lowest.setVisibility(View.VISIBLE);
        }else{
        	 listItemView.drug_lowest.setVisibility(View.GONE);
        }
        
        // The closest badge is driven by the literal string "ok" in min_distance; the else hides
        // it on recycled rows.
        if(mQuotation.getMin_distance().equals("ok")){
        	listItemView.drug_closest.setImageResource(R.drawable.quotation_most_jin);
        	listItemView.drug_closest.setVisibility(View.VISIBLE);
        }else{
        	listItemView.drug_closest.setVisibility(View.GONE);
        }
        
        listItemView.allprice.setText(mQuotation.getTotal_price());
        // A distance that is not an integer is caught here and leaves the text empty.
        listItemView.distance.setText("");
        try{
        	int distance = Integer.valueOf(mQuotation.getDistance()); 
	        // The value is shown in metres; anything up to 10, negatives included, shows as 10m.
	        if(distance <= 10){
	        	listItemView.distance.setText("相距：10m");
	        }else if(distance >10 && distance < 1000){
	        	
	        	// Below 1000, integer division truncates to tens: 537 gives 53, then 530m.
	        	int dis = (int) (Math.floor(distance/10))*10; 
	        	listItemView.distance.setText("相距："+dis+"m");
	        }else{
	        	// From 1000 up, integer division by 100 keeps tenths of a kilometre: 1234 gives
	        	// 12, then 1.2km; 25000 gives 25.0km.
	        	float disdou = (float)(Math.floor((distance/100)))/10;
	        	
	        	listItemView.distance.setText("相距："+disdou+"km");
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // The cast throws unless getDruginfoList returns an ArrayList; an empty list skips the
        // loop, and the while below then removes every old row.
        ArrayList<Medicine> druginfoList =  (ArrayList<Medicine>) mQuotation.getDruginfoList();
        int MedicineSize = druginfoList.size();
        if(MedicineSize > 0){
        	for(int i =0; i < MedicineSize; i++){
        		// appendNewRow always inflates a new view, so an existing child at i is replaced
        		// by removing it and inserting at i. Example: a recycled view with 3 rows and a
        		// quotation with 1 drug gets row 0 replaced, then rows 1 and 2 removed below.
        		if(listItemView.layout_drug.getChildAt(i) == null){
        			appendNewRow(i,listItemView.layout_drug,druginfoList.get(i));
        			
        		}else {
        			listItemView.layout_drug.removeViewInLayout(listItemView.layout_drug.getChildAt(i));
        			appendNewRow(i,listItemView.layout_drug,druginfoList.get(i));
        		}
        	}
        }
        // drop rows left over from a recycled item with more drugs
        while(listItemView.layout_drug.getChildCount() > MedicineSize){
        	listItemView.layout_drug.removeViewAt(MedicineSize);
        }
        // A new listener on each bind captures this position's Quotation, so a recycled row never
        // opens the previous item's store.
        listItemView.relativeList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ((QuotationListActivity)mContext).storeDetails(mQuotation);
			}
		});
        
        convertView.setBackgroundResource(R.drawable.selector_press);
        return convertView;
    }
    
	public final class ListItemView{ 
		
		public RelativeLayout relativeList;
		public TextView storeName;
		public TextView distance;
		public TextView allprice;
		public LinearLayout layout_drug;
		public ImageView drug_lowest;
		public ImageView drug_closest;
		
	}
	
	/**
	 * Builds one drug row from a Medicine and inserts it into table at index. For badge fields,
	 * only the tested values change an icon or visibility; other values leave the freshly inflated
	 * layout's defaults.
	 */
	private void appendNewRow(final int index, LinearLayout table, Medicine mMedicine) {
	    // With a null root the attach flag has no effect, so the inflated row itself is returned
	    // and added to table at the end.
	    View rowView = listContainer.inflate(R.layout.buy_medicine_quotationlist_show_drug, null, true);

	    final TextView quotationlist_show_drugName = (TextView) rowView.findViewById(R.id.quotationlist_show_drugName);
	    
	    String drug_name = mMedicine.getDrug_name();
	   
	    quotationlist_show_drugName.setText(drug_name);
		ImageView drugPrescrBao = (ImageView) rowView.findViewById(R.id.iv_drugPresc_bao);
		ImageView patentBao = (ImageView) rowView.findViewById(R.id.iv_patent_bao);
		ImageView drugSonBao = (ImageView) rowView.findViewById(R.id.drug_son_bao);
		ImageView drugNwBao = (ImageView) rowView.findViewById(R.id.drug_nw_bao);
		ImageView drugPeiBao = (ImageView) rowView.findViewById(R.id.drug_pei_bao);
		
		
		final ImageView ivFactory =  (ImageView) rowView.findViewById(R.id.iv_bao_factory);
		ImageView ivKuang = (ImageView) rowView.findViewById(R.id.iv_bao_kuang);
		
		
		TextView sale_num = (TextView) rowView.findViewById(R.id.sale_num);
		String sales_volume = mMedicine.getSales_volume();
		// An empty sales volume is shown as 0.
		if(sales_volume.equals("")){
			sale_num.setText("0");
		}else{
			sale_num.setText(sales_volume);
		}
		
		String drugPrescription = mMedicine.getPrescription();//该药是处方药（RX）还是非处方药(OTC)
		// Only exactly RX gets the prescription icon, and any value starting with OTC gets the OTC
		// icon.
		if (drugPrescription.equals("RX")) {
			drugPrescrBao.setImageResource(R.drawable.drug_rx);
		} else if (drugPrescription.startsWith("OTC")) {
			drugPrescrBao.setImageResource(R.drawable.drug_otc);
		}
		
		String patentDrugs = mMedicine.getTraditiona_chinese_medicine();//该药是中成药（中成药）还是西药（非中成药）
		if (patentDrugs.equals("中成药")) {
			patentBao.setImageResource(R.drawable.drug_china);
		} else if (patentDrugs.equals("西药")) {
			patentBao.setImageResource(R.drawable.drug_western);
		} 
		
		String drugSon = mMedicine.getIs_child();//该药是否是儿童用药（是还是否）
		// Only 是 shows the child-medicine icon; 否 and 都适用 hide it, and any other value keeps the
		// layout's visibility.
		if (drugSon.equals("是")) {
			drugSonBao.setImageResource(R.drawable.drug_son);
			drugSonBao.setVisibility(View.VISIBLE);
		} else if(drugSon.equals("否") || drugSon.equals("都适用")){
			drugSonBao.setVisibility(View.GONE);
		}
		
		String exterior = mMedicine.getExterior();//该药是否外用药
		if (exterior.equals("是")) {
			drugNwBao.setImageResource(R.drawable.drug_wai);
			drugNwBao.setVisibility(View.VISIBLE);
		} else {
			drugNwBao.setVisibility(View.GONE);
		} 
		
		String manuFac = mMedicine.getManufacture();
		//该药品生产标识(进口)
		if (manuFac.equals("进口")) {
			drugPeiBao.setImageResource(R.drawable.jin_kou);
			drugPeiBao.setVisibility(View.VISIBLE);
		} else {
			drugPeiBao.setVisibility(View.GONE);
		}
		
		int famous = mMedicine.getFamous();//是否是知名药品(1或2，则该药有标识)
		String comnature = mMedicine.getCompany_nature();//该药公司性质（国优、省优、外资、合资）
		final String factoryLogo = mMedicine.getLogo_factory();//该药品的厂家Logo的显示
		// An empty logo URL shows the placeholder and hides the frame. Otherwise famous 1 picks
		// gold and 2 silver, combined with the company nature; famous 2 with 省优 gives silver_p,
		// and any other pair gives logo_no_data.
		if("".equals(factoryLogo)){
			ivFactory.setImageResource(R.drawable.logo_no_data);
			ivFactory.setVisibility(View.VISIBLE);
			ivKuang.setVisibility(View.GONE);
		}else{
			
			if(famous == 1 && comnature.equals("国优")){
				ivKuang.setImageResource(R.drawable.gold_c);
		    }else if(famous == 1 && comnature.equals("外资")){
		    	ivKuang.setImageResource(R.drawable.gold_w);
		    }else if(famous == 1 && comnature.equals("省优")){
		    	ivKuang.setImageResource(R.drawable.gold_p);
		    }else if(famous == 1 && comnature.equals("合资")){
		    	ivKuang.setImageResource(R.drawable.gold_h);
			}else if(famous == 2 && comnature.equals("国优")){
				ivKuang.setImageResource(R.drawable.silver_c);
			}else if(famous == 2 && comnature.equals("外资")){
				ivKuang.setImageResource(R.drawable.silver_w);
			}else if(famous ==2 && comnature.equals("省优")){
				ivKuang.setImageResource(R.drawable.silver_p);
			}else if(famous == 2 && comnature.equals("合资")){
				ivKuang.setImageResource(R.drawable.silver_h);
			}else{
				ivKuang.setImageResource(R.drawable.logo_no_data);
			}
			ivKuang.setVisibility(View.VISIBLE);
			ivFactory.setTag(factoryLogo);
			
			// The tag was just set to the URL, so this passes for any non-null URL, while a null
			// URL skips the load and leaves the layout's image.
			if (ivFactory.getTag() != null && ivFactory.getTag().equals(factoryLogo)) {

				// The listener sets log_start on start and logo_no_data on failure, as the options
				// do; on completion it adds nothing to the loader's own display.
				ImageLoader.getInstance().displayImage(factoryLogo,ivFactory, options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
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
								super.onLoadingFailed(imageUri, view, failReason);
								ivFactory.setImageResource(R.drawable.logo_no_data);
							}
							 
						});
			}			
		}
		
		TextView  quotationlist_show_baozhuang = (TextView)rowView.findViewById(R.id.quotationlist_show_baozhuang);
		quotationlist_show_baozhuang.setText(mMedicine.getNorm());
	    TextView quotationlist_show_factory = (TextView)rowView.findViewById(R.id.quotationlist_show_factory);
	    quotationlist_show_factory.setText(mMedicine.getPharmaceutical_factory());
	    TextView quotationlist_show_number = (TextView)rowView.findViewById(R.id.quotationlist_show_number);
	    // Shows unit price and quantity, so 12.5 and 2 give 12.5x2.
	    quotationlist_show_number.setText(mMedicine.getPrice()+"x"+mMedicine.getDrug_num());
				
	    // Inserting at index keeps the rows in druginfoList order.
	    table.addView(rowView, index);
	}    
	
	

}
