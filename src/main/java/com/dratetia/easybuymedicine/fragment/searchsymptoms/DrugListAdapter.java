/*
 * Binds a list of drug records to list rows and picks one of two row layouts by whether the
 * selected symptom's type code contains "BJP". The caller hands over the records and the symptom
 * selection through setDataList, and getCount, getItem and getView then read those shared
 * references on every call. Each bound row shows sales, traits, an import mark, a rounded distance
 * and a factory logo with a badge chosen from fame level and company nature, loaded through the
 * process-wide ImageLoader. Row clicks either add the drug to the local cart table through
 * insertShopCar and open the cart, or open the drug's detail screen, both through the hosting
 * DrugListActivity.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.util.CommonUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.view.DrugShopCar;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.util.ArrayList;

/**
 * Needs a Context that is a DrugListActivity: the click handlers cast mContext to it, so any other
 * Context throws ClassCastException on the first click.
 */
public class DrugListAdapter extends BaseAdapter 
{
	private LayoutInflater listContainer;           //视图容器  
	private Context mContext;

	/**
	 * Symptom selection whose type code picks the row layout and is passed on to the detail
	 * screen; it is null until setDataList runs.
	 */
	private DrugListSymptomSelect mDrugListSymptom;
	/**
	 * Process-wide singleton; the constructor initialises it, and getView reaches the same
	 * instance again through ImageLoader.getInstance().
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Holder for the row being bound; each getView call overwrites it, so it only describes the
	 * current row within that call.
	 */
	private ListItemView  listItemView = null;
	/**
	 * Rows to show, kept by reference, so changes the caller makes to this list are seen on the
	 * next getCount or getView.
	 */
	private ArrayList<DrugInfoModel> drugList = null;

	/**
	 * Built once in the constructor and shared by every logo load, so all rows get the same
	 * placeholders and caching.
	 */
	private DisplayImageOptions options;
	
	public DrugListAdapter(Context context) 
	{
		this.mContext = context;
		listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	// 创建视图容器并设置上下文  
		//配置imageload图片加载框架
		imageLoader.init(ImageLoaderConfiguration.createDefault(context)); 
		// RGB_565 stores two bytes per pixel with no alpha, which halves bitmap memory compared
		// with ARGB_8888; memory and disk caching let a logo shown on many rows be fetched once.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.log_start) 	// 图片正在加载时的图片  
		.showImageForEmptyUri(R.drawable.logo_no_data) 	// 图片加载地址为空时的图片  
		.showImageOnFail(R.drawable.logo_no_data) 	// 图片加载失败时的图片  
		.cacheInMemory(true) 						// 内存缓存  
		.cacheOnDisk(true) 							// 磁盘缓存  
		.considerExifParams(true) 					// 考虑EXIF信息  
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	 /** 
     * 自定义控件集合 
     */  
    public final class ListItemView
    {     
    		/**
    		 * Views from the BJP row layout, filled only by the first branch of getView; drugName
    		 * and sale_num are used by both layouts.
    		 */
    		public LinearLayout linear_BJP;
    		public ImageView iv_bjp;
    		public ImageView iv_kuang;
    		public ImageView imShopping;
    		
    		//自定义控件
	        public LinearLayout RelativeLayoutDruglists;
	        public TextView tv_drugbjp;
	        public TextView drugName;
	        public ImageView ivFactoryBjp;
	        public TextView drugfactorybjp;
	        public TextView drugJuliBjp;
	        public TextView tv_drug_juli_bjp;
	        public ImageView im_bjp_sales;
	        public TextView sale_num;
	        public ImageView drug_pei_bjp;
	       
	        
	        //<!--单个控件查询用药列表数据-->
	        public LinearLayout linear_drug;
	        /**
	         * Views from the other row layout, filled only by the second branch of getView.
	         */
	        public LinearLayout RelativeLayoutDruglist;
	        public ImageView    ivKuang;
	        public TextView   tv_drug_td;    
	        public ImageView  iv_factory;    
	        public ImageView  drugPrescription;
	        public ImageView patent_drugs;
	        public ImageView drug_son;
	        public ImageView drug_nw;
	        public TextView   tv_drugfactory;
	        public ImageView  drugPei;
	        public TextView   drugDistance;
	        public TextView   tvGrade;
	        public ImageView im_shopping_car;
	        public ImageView im_no_sales;//没有销售
	        public TextView tv_drug_juli_title;//距离：
          
      
    }
    
    /**
     * Must run before the list asks for rows, since getView dereferences both arguments without
     * null checks. Only the references are stored and notifyDataSetChanged is not called here, so
     * the caller has to trigger the redraw.
     */
    public void setDataList(ArrayList<DrugInfoModel> drugs,DrugListSymptomSelect drugListSymptom)
    {
    	drugList = drugs;
    	mDrugListSymptom = drugListSymptom;
    }

	@Override
	public int getCount() 
	{
		// Null data counts as zero rows, so the list does not call getView before setDataList
		// supplies records.
		return drugList==null ? 0:drugList.size();
	}

	
	@Override
	public Object getItem(int position)
	{
		// Expects a position inside a non-null list, which holds when the framework calls it
		// within the bounds getCount reports.
		return drugList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the id, so an id names a different drug once the data
		// changes.
		return position;
	}

	/**
	 * Binds one row. When convertView is given it reuses the holder from its tag; otherwise it
	 * inflates the layout chosen by the type code, fills a new holder and tags the view with it.
	 * Both branches then write the record's values into the holder's views and reattach click
	 * listeners that capture this row's data. A type code containing "BJP" selects
	 * druglist_item_bjp, and any other code selects druglist_item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		//显示用生份列表数据
		if(mDrugListSymptom.getType_code().contains("BJP"))
		{
			// A fresh holder is created even when convertView is reused, and the tag read below
			// then replaces it, so only the inflate path keeps this instance.
			listItemView = new ListItemView();
				if(convertView == null) 
				{
					convertView = listContainer.inflate(R.layout.druglist_item_bjp, null);  	
					listItemView.RelativeLayoutDruglists = (LinearLayout)convertView.findViewById(R.id.RelativeLayout_druglists);
					listItemView.linear_BJP = (LinearLayout)convertView.findViewById(R.id.linear_BJP);
					listItemView.drugName = (TextView)convertView.findViewById(R.id.tv_drugNames);
					listItemView.ivFactoryBjp = (ImageView)convertView.findViewById(R.id.iv_factory_bjp);
					listItemView.drugfactorybjp = (TextView)convertView.findViewById(R.id.tv_drugfactory);
					listItemView.tv_drugbjp = (TextView)convertView.findViewById(R.id.tv_drug_td);
					listItemView.drugJuliBjp = (TextView)convertView.findViewById(R.id.drug_juli_bjp);
					
					listItemView.iv_bjp = (ImageView)convertView.findViewById(R.id.iv_bjp);
					listItemView.iv_kuang = (ImageView)convertView.findViewById(R.id.iv_kuang);
					listItemView.imShopping = (ImageView)convertView.findViewById(R.id.im_shopping);
				

					listItemView.im_bjp_sales = (ImageView)convertView.findViewById(R.id.im_bjp_sales);
					listItemView.tv_drug_juli_bjp = (TextView)convertView.findViewById(R.id.tv_drug_juli_bjp);
					listItemView.drug_pei_bjp = (ImageView)convertView.findViewById(R.id.drug_pei);
					
					listItemView.sale_num = (TextView)convertView.findViewById(R.id.sale_num);
					
					// Tagging the inflated view with its holder lets later calls for a recycled
					// view skip the findViewById lookups.
					convertView.setTag(listItemView);
					
				}else 
				{
					listItemView = (ListItemView)convertView.getTag();
				}
		
				
				//获取销量 
				String sales_volume = drugList.get(position).getSales_volume();
				// An empty sales figure shows as "0"; the value must be non-null because equals is
				// called on it.
				if(sales_volume.equals(""))
				{
					listItemView.sale_num.setText("0");
				}else 
				{
					listItemView.sale_num.setText(sales_volume);
				}
				
				
				//通用名
				final String drugNameBJP = drugList.get(position).getDrug_name();
				listItemView.drugName.setText(drugNameBJP);
				//通用名序号
				final String normIdBJp = drugList.get(position).getNorm_id();
				
				//获取特点 
				String sign = drugList.get(position).getSign();
				// An empty trait clears the text so a recycled row does not keep the previous
				// record's trait; any other value is shown after the trait label.
				if("".equals(sign))
				{
					listItemView.tv_drugbjp.setText("");
				}else 
				{
					listItemView.tv_drugbjp.setText("特点："+sign);
				}
				
				//获取是否进口
				String manuFacture = drugList.get(position).getManufacture();
				// Only the exact import value shows the import mark; anything else hides it.
				if(manuFacture.equals("进口")) 
				{
					listItemView.drug_pei_bjp.setImageResource(R.drawable.jin_kou);
					listItemView.drug_pei_bjp.setVisibility(View.VISIBLE);
				}else 
				{
					listItemView.drug_pei_bjp.setVisibility(View.GONE);
				}
				//获取距离
				String distanceString = drugList.get(position).getMin_distance();
				
				// A non-empty distance means the drug is on sale nearby, so the row gets the cart
				// button, a white background and dark name text. An empty one greys the row, hides
				// the cart button and distance, and shows the not-on-sale mark.
				if(!"".equals(distanceString))
				{
					try{
						// Parses whole metres. A non-integer such as "12.5" throws and is only
						// logged, and the distance text is cleared, yet the row below is still
						// styled as purchasable.
						int distance = Integer.valueOf(distanceString);
						// Anything up to 10, zero and negative values included, is shown as "10m".
						if(distance<=10)
						{
							listItemView.drugJuliBjp.setText("10m");
						}else if(distance>10&&distance<1000)
						{
							// distance/10 is integer division, so the value is already truncated
							// before Math.floor: 457 becomes 45, then 450, shown as "450m".
							int dis = (int) (Math.floor(distance/10))*10;
							listItemView.drugJuliBjp.setText(new StringBuilder(String.valueOf(dis)).append("m").toString());
						}else if(distance>=1000&&distance<3000)
						{
							// 1875/100 is 18 by integer division, and dividing by 10 as a float
							// gives 1.8, shown as "1.8km"; 2999 gives "2.9km".
							float disdou =  (float)(Math.floor(distance/100))/10;
							listItemView.drugJuliBjp.setText(new StringBuilder(String.valueOf(disdou)).append("km").toString());
						}else
						{
							// From 3000 metres up no distance text is shown, but the row stays
							// styled as on sale.
							listItemView.drugJuliBjp.setText("");
						}
					}catch(Exception e)
					{
						e.printStackTrace();
						listItemView.drugJuliBjp.setText("");
					}
					listItemView.imShopping.setVisibility(View.VISIBLE);
					listItemView.linear_BJP.setBackgroundColor(Color.WHITE);
					listItemView.drugName.setTextColor(Color.rgb(51, 51, 51));
					listItemView.drugJuliBjp.setVisibility(View.VISIBLE);
					listItemView.tv_drug_juli_bjp.setVisibility(View.VISIBLE);
					listItemView.im_bjp_sales.setVisibility(View.GONE);
				}else 
				{
					listItemView.imShopping.setVisibility(View.GONE);
					listItemView.linear_BJP.setBackgroundColor(Color.rgb(245, 245, 245));
					listItemView.drugName.setTextColor(Color.rgb(102, 102, 102));
					listItemView.drugJuliBjp.setVisibility(View.GONE);
					listItemView.tv_drug_juli_bjp.setVisibility(View.GONE);
					listItemView.im_bjp_sales.setVisibility(View.VISIBLE);
				}
			   //获取生产厂家
				final String factoryBJP = drugList.get(position).getPharmaceutical_factory();
				listItemView.drugfactorybjp.setText(factoryBJP);
				// Fame level and company nature together pick the badge drawn with the factory
				// logo below.
				final String comnature = drugList.get(position).getCompany_nature();
				final int famous = drugList.get(position).getFamous();
				//获取该药的药厂图片
				final String factioyPath = drugList.get(position).getLogo_factory();
				// An empty logo path cancels any load still pending for this recycled ImageView,
				// so a late result from the previous row cannot replace the placeholder, and it
				// hides the badge.
				if("".equals(factioyPath))
				{
					ImageLoader.getInstance().cancelDisplayTask(listItemView.ivFactoryBjp);
					listItemView.ivFactoryBjp.setImageResource(R.drawable.logo_no_data);
					listItemView.ivFactoryBjp.setVisibility(View.VISIBLE);
					listItemView.iv_kuang.setVisibility(View.GONE);
				}else 
				{
					// Level 1 picks a gold badge and level 2 a silver one, with one variant for
					// each of four company natures. Any other combination, such as level 3 or an
					// unlisted nature, falls back to logo_moren. For example, famous 2 with nature
					// "外资" gives silver_w. comnature must be non-null here.
					if(famous==1&&comnature.equals("国优"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.gold_c);
					} else
					if(famous==1&&comnature.equals("外资"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.gold_w);
					} else 
					if(famous==1&&comnature.equals("省优"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.gold_p);
					} else 
					if(famous==1&&comnature.equals("合资"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.gold_h);
					} else 
					if(famous==2&&comnature.equals("国优"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.silver_c);
					} else 
					if(famous==2&&comnature.equals("外资"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.silver_w);
					} else 
					if(famous==2&&comnature.equals("省优"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.silver_p);
					} else 
					if(famous==2&&comnature.equals("合资"))
					{
						listItemView.iv_kuang.setImageResource(R.drawable.silver_h);
					}else
					{
						listItemView.iv_kuang.setImageResource(R.drawable.logo_moren);
					}
					listItemView.iv_kuang.setVisibility(View.VISIBLE);
					// The path is stored as the view's tag just before the comparison, so a
					// non-null path always passes the check and starts the load.
					listItemView.ivFactoryBjp.setTag(factioyPath);
					if(listItemView.ivFactoryBjp.getTag() != null &&
							listItemView.ivFactoryBjp.getTag().equals(factioyPath))
					{
						// 异步加载图片  
						ImageLoader.getInstance().displayImage
						(factioyPath, listItemView.ivFactoryBjp, options,new SimpleImageLoadingListener() {
									// Each callback only defers to the base listener, so the
									// loading behaviour comes from options alone.
									@Override  
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view,
												loadedImage);
									}
	
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										super.onLoadingStarted(imageUri, view);
									}
	
									@Override  
									public void onLoadingFailed(String imageUri,  
											View view, FailReason failReason) {  
										super.onLoadingFailed(imageUri, view, failReason);  
									}
						});
					}
				}
				
				
				//点击购物车 将该条数据插入购物车数据库
				listItemView.imShopping.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The fast double click guard drops a second tap that comes too soon, so
						// one tap cannot add the drug twice or open the cart twice.
						if(!CommonUtils.isFastDoubleClick())
						{
							
							// In this layout the cart record gets empty strings for the child,
							// external-use, medicine type and prescription fields. The cart opens
							// and the toast appears only when insertShopCar returns true; when the
							// cart is full, insertShopCar shows its own toast instead.
							if(insertShopCar(drugNameBJP, normIdBJp, factoryBJP, "", "", "", ""))
							{
								//跳转购物车
								((DrugListActivity)mContext).openShopCarActivity();
								Toast.makeText(mContext, "成功加入购物车！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				
				//生份进入药品详情界面
				listItemView.RelativeLayoutDruglists.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						if(!CommonUtils.isFastDoubleClick()) 
						{		
							
							// Unlike the other layout, the id is read from drugList at click time,
							// so it comes from whatever list is stored when the tap happens.
							String typeCode = mDrugListSymptom.getType_code();
							String normId = drugList.get(position).getNorm_id();
							
							((DrugListActivity)mContext).openDrugDetailsActivity(normId, typeCode);
						
						}
					}
				});
		}else 
		{
			// In this branch the holder is created only on the inflate path; a reused view takes
			// its holder from the tag.
			if(convertView == null) 
			{
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.druglist_item, null);  
					
			        listItemView.linear_drug = (LinearLayout)convertView.findViewById(R.id.linear_drug);
			        listItemView.RelativeLayoutDruglist = (LinearLayout)convertView.findViewById(R.id.RelativeLayout_druglist);
					listItemView.ivKuang = (ImageView)convertView.findViewById(R.id.iv_kuang);
				    listItemView.drugName = (TextView)convertView.findViewById(R.id.tv_drugName);
				    listItemView.tv_drug_td = (TextView)convertView.findViewById(R.id.tv_drug_td);
				    listItemView.iv_factory = (ImageView)convertView.findViewById(R.id.iv_factory);
				    listItemView.drugPrescription	 = (ImageView)convertView.findViewById(R.id.iv_drugPrescription);
				    listItemView.patent_drugs =(ImageView)convertView.findViewById(R.id.iv_patent_drugs);
				    listItemView.drug_son = (ImageView)convertView.findViewById(R.id.drug_son);
				    listItemView.drug_nw = (ImageView)convertView.findViewById(R.id.drug_nw);
				    listItemView.tv_drugfactory = (TextView)convertView.findViewById(R.id.tv_drugfactory);
				    listItemView.drugPei = (ImageView)convertView.findViewById(R.id.drug_pei);
				    listItemView.drugDistance = (TextView)convertView.findViewById(R.id.tv_drug_juli);
				    listItemView.tvGrade = (TextView)convertView.findViewById(R.id.tv_item_grade);
				    listItemView.im_shopping_car = (ImageView)convertView.findViewById(R.id.im_shopping_car);
				    listItemView.im_no_sales  =(ImageView)convertView.findViewById(R.id.im_no_sales);
				    
				    listItemView.tv_drug_juli_title  =(TextView)convertView.findViewById(R.id.tv_drug_juli_title);
				    listItemView.sale_num  =(TextView)convertView.findViewById(R.id.sale_num);
				    
			        convertView.setTag(listItemView); 
				
			 }else 
			 {
	   		   listItemView = (ListItemView)convertView.getTag();  
			 }
		
			
			//获取销量 
			String sales_volume = drugList.get(position).getSales_volume();
			// Same zero default for an empty sales figure as the BJP layout.
			if(sales_volume.equals(""))
			{
				listItemView.sale_num.setText("0");
			}else 
			{
				listItemView.sale_num.setText(sales_volume);
			}
			//获取药名
			final String drugName = drugList.get(position).getDrug_name();
			listItemView.drugName.setText(drugName);
			//获取药品厂商
			final String drugfactory = drugList.get(position).getPharmaceutical_factory();
			listItemView.tv_drugfactory.setText(drugfactory);
			//获取特点 
			String sign = drugList.get(position).getSign();
			if(sign.equals(""))
			{
				listItemView.tv_drug_td.setText("");
			}else 
			{

				listItemView.tv_drug_td.setText("特点："+sign);
			}
			//处方OTC
			final String drugPrescription = drugList.get(position).getPrescription();
			// Only "RX" and "OTC" set a prescription icon; other values leave the view as it is.
			if(drugPrescription.equals("RX")){
				listItemView.drugPrescription.setImageResource(R.drawable.drug_rx);
			}else if(drugPrescription.equals("OTC")) {
				listItemView.drugPrescription.setImageResource(R.drawable.drug_otc);
			}
			//中西药
			final String medicine = drugList.get(position).getTraditiona_chinese_medicine();
			// Same pattern for the medicine type: two known values set an icon, and others leave
			// the view as it is.
			if(medicine.equals("中成药")){
				listItemView.patent_drugs.setImageResource(R.drawable.drug_china);
			}else if(medicine.equals("西药")) {
				listItemView.patent_drugs.setImageResource(R.drawable.drug_western);
			}
			//获取是否儿童
			final String drugSon = drugList.get(position).getIs_child();
			// "是" shows the child icon, and "否" or "都适用" hide it; any other value leaves its
			// visibility unchanged.
			if(drugSon.equals("是")) {
				listItemView.drug_son.setImageResource(R.drawable.drug_son);
				listItemView.drug_son.setVisibility(View.VISIBLE);
			}else if(drugSon.equals("否")||drugSon.equals("都适用")) {
				listItemView.drug_son.setVisibility(View.GONE);
			}
			//获取是否外用
			final String exterior =  drugList.get(position).getExterior();
			// Only "是" shows the external-use icon; every other value hides it.
			if(exterior.equals("是")){
				listItemView.drug_nw.setImageResource(R.drawable.drug_wai);
				listItemView.drug_nw.setVisibility(View.VISIBLE);
			}else {
				listItemView.drug_nw.setVisibility(View.GONE);
			}
			//获取是否进口
			String manuFac = drugList.get(position).getManufacture();
			if(manuFac.equals("进口")) {
				listItemView.drugPei.setImageResource(R.drawable.jin_kou);
				listItemView.drugPei.setVisibility(View.VISIBLE);
			}else {
				listItemView.drugPei.setVisibility(View.GONE);
			}
			//获取距离
			String distanceString = drugList.get(position).getMin_distance();
			if(!"".equals(distanceString))
			{
				// The text is cleared before parsing, so a parse failure or a distance of 3000 or
				// more leaves it empty instead of showing a recycled row's distance.
				listItemView.drugDistance.setText("");
				try{
					int distance = Integer.valueOf(distanceString);
					if(distance<=10)
					{
						listItemView.drugDistance.setText("10m");
					}else if(distance>10&&distance<1000)
					{
						// Same rounding as the BJP layout: 457 shows "450m" and 1875 shows
						// "1.8km".
						int dis = (int) (Math.floor(distance/10))*10;
						listItemView.drugDistance.setText(new StringBuilder(String.valueOf(dis)).append("m").toString());
					}else if(distance>=1000&&distance<3000)
					{
						float disdou =  (float)(Math.floor(distance/100))/10;
						listItemView.drugDistance.setText(new StringBuilder(String.valueOf(disdou)).append("km").toString());
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				// The on-sale styling matches the BJP layout, and the extra distance title is
				// shown or hidden along with the distance.
				listItemView.im_shopping_car.setVisibility(View.VISIBLE);
				listItemView.linear_drug.setBackgroundColor(Color.WHITE);
				listItemView.drugName.setTextColor(Color.rgb(51, 51, 51));
				listItemView.tv_drug_juli_title.setVisibility(View.VISIBLE);
				listItemView.drugDistance.setVisibility(View.VISIBLE);
				listItemView.im_no_sales.setVisibility(View.GONE);
			}else
			{
				listItemView.im_shopping_car.setVisibility(View.GONE);
				listItemView.linear_drug.setBackgroundColor(Color.rgb(245, 245, 245));
				listItemView.drugName.setTextColor(Color.rgb(102, 102, 102));
				listItemView.tv_drug_juli_title.setVisibility(View.GONE);
				listItemView.drugDistance.setVisibility(View.GONE);
				listItemView.im_no_sales.setVisibility(View.VISIBLE);
			}
			//获取通用名序号
			final String normId =  drugList.get(position).getNorm_id();
			//获取症状ID
			final String typeCode = mDrugListSymptom.getType_code();
			//获取该药的药厂图片
			final String comnature = drugList.get(position).getCompany_nature();
			final int famous = drugList.get(position).getFamous();
			// The logo and badge are chosen by the same rules as in the BJP layout.
			final String factioyPath = drugList.get(position).getLogo_factory();
			if("".equals(factioyPath))
			{
				ImageLoader.getInstance().cancelDisplayTask(listItemView.iv_factory);
				listItemView.iv_factory.setImageResource(R.drawable.logo_no_data);
				listItemView.iv_factory.setVisibility(View.VISIBLE);
				listItemView.ivKuang.setVisibility(View.GONE);
			}else 
			{
				if(famous==1&&comnature.equals("国优"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.gold_c);
				} else
				if(famous==1&&comnature.equals("外资"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.gold_w);
				} else 
				if(famous==1&&comnature.equals("省优"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.gold_p);
				} else 
				if(famous==1&&comnature.equals("合资"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.gold_h);
				} else 
				if(famous==2&&comnature.equals("国优"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.silver_c);
				} else 
				if(famous==2&&comnature.equals("外资"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.silver_w);
				} else 
				if(famous==2&&comnature.equals("省优"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.silver_p);
				} else 
				if(famous==2&&comnature.equals("合资"))
				{
					listItemView.ivKuang.setImageResource(R.drawable.silver_h);
				}else 
				   {
					listItemView.ivKuang.setImageResource(R.drawable.logo_moren);
				  }
				listItemView.ivKuang.setVisibility(View.VISIBLE);
				// As in the BJP layout, the tag is set just before the check, so a non-null path
				// always passes it and starts the asynchronous load.
				listItemView.iv_factory.setTag(factioyPath);
				if(listItemView.iv_factory.getTag() != null &&
						listItemView.iv_factory.getTag().equals(factioyPath))
				{
					// 异步加载图片  
					ImageLoader.getInstance().displayImage(factioyPath, listItemView.iv_factory, options,
							new SimpleImageLoadingListener() {
								@Override  
								public void onLoadingComplete(String imageUri,  
										View view, Bitmap loadedImage) {  
									super.onLoadingComplete(imageUri, view, loadedImage);  
								} 
	
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									super.onLoadingStarted(imageUri, view);
									listItemView.iv_factory.setImageResource(R.drawable.log_start);
								}
	
								@Override  
								public void onLoadingFailed(String imageUri,  
										View view, FailReason failReason) {  
									super.onLoadingFailed(imageUri, view, failReason);  
								}  
							});
				}
			}
			
			
			//点击购物车 将该条数据插入购物车数据库
			listItemView.im_shopping_car.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(!CommonUtils.isFastDoubleClick())
					{
						// This layout copies the row's child, external-use, medicine type and
						// prescription values into the cart record, and the cart opens only when
						// the insert succeeds.
						if(insertShopCar(drugName, normId, drugfactory, drugSon, exterior,medicine,drugPrescription))
						{
							//跳转购物车
							((DrugListActivity)mContext).openShopCarActivity();
							Toast.makeText(mContext, "成功加入购物车！", Toast.LENGTH_SHORT).show();
						}
	
					}
				}
			});
			//进入药品详情界面
			listItemView.RelativeLayoutDruglist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// normId and typeCode were captured when the row was bound, so the detail
					// screen opens for that row's data even if the list changes before the tap.
					if(!CommonUtils.isFastDoubleClick()) 
					{		
						((DrugListActivity)mContext).openDrugDetailsActivity(normId, typeCode);
					}
				}
			});
		}
		// The same view is returned whether it was inflated or recycled, and the list may pass it
		// back later as convertView for another position.
		return convertView;
	}

	/**
	 * 将药品数据插入购物车
	 * @return whether the drug went into the cart
	 */
	private boolean insertShopCar(String drugname,String normid,String factroyname,String is_son,String is_nei,String where_use,String type) {
		// Loads every cart row only to count them, then looks up the row for this normid;
		// executeSingle yields null when none matches.
		ArrayList<DrugShopCar> drugShopCars = (ArrayList<DrugShopCar>) new Select().from(DrugShopCar.class).execute();
		DrugShopCar shopCarInfo = new Select().from(DrugShopCar.class).where("normid = ?", normid).executeSingle();
	
		// More than four rows means the cart already holds five or more distinct drugs. The add is
		// refused even when this drug is one of them, so its quantity cannot grow either.
		if(drugShopCars.size()>4) {
			Toast.makeText(mContext, "购物车已加满", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			// A new drug starts with quantity "1"; for an existing one the stored quantity is
			// parsed, incremented and written back as a string, so "2" becomes "3".
			if(shopCarInfo==null) {
				shopCarInfo = new DrugShopCar(drugname, normid, factroyname, is_son, is_nei, where_use, type,"1");
			}else {
				int number = Integer.valueOf(shopCarInfo.getNumber());
				shopCarInfo.setNumber(String.valueOf(number+1));
			}
			// save() inserts the new record or updates the fetched one in place, and the method
			// then reports success to the click handler.
			shopCarInfo.save();
			return true;
		}
	} 
}
