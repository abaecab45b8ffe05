/*
 * Binds a list of DrugInfoModel entries to rows of an Android ListView, choosing one of two row
 * layouts for the whole list from the type code of the DrugListSymptomSelect passed in with the
 * data. The caller hands both objects over through setDataList, and the list then calls getCount
 * and getView. getView inflates or recycles a row and caches its views in a ListItemView holder
 * stored as the row's tag. It then fills in the name, sales count, distance label, badges and a
 * factory logo loaded asynchronously by Universal Image Loader. Tapping a row asks the hosting
 * DrugListTongCFActivity to open the drug details for that entry's norm id and type code.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.util.CommonUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.util.List;

public class DrugListTongCFAdapter extends BaseAdapter{


    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String otcname;

    private LayoutInflater listContainer;
    /**
     * Set together with the data list; its type code decides in getView which of the two row
     * layouts every row uses, so it must be non-null once the list holds entries.
     */
    private DrugListSymptomSelect mDrugListSymptom;
    /**
     * Holder of the row most recently bound by getView; it is a field shared across calls, so it
     * is only meaningful for the row currently being filled.
     */
    private ListItemView listItemView = null;
    /**
     * Stays null until setDataList is called; getCount reports 0 for null, so getView is not asked
     * for rows before then.
     */
    private List<DrugInfoModel> drugList = null;
    private Context mContext;
    private DisplayImageOptions options;

    /**
     * The context must be a DrugListTongCFActivity, because the row click handlers cast it to that
     * type to open the details screen.
     */
    public DrugListTongCFAdapter(Context context) {
        this.mContext = context;
        listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shared display options for every factory logo: log_start while loading, logo_no_data for
        // an empty URI or a failed load, cached in memory and on disk, rotated per EXIF
        // orientation, and decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888).
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.log_start)
                .showImageForEmptyUri(R.drawable.logo_no_data)
                .showImageOnFail(R.drawable.logo_no_data)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * View holder kept as a row's tag so recycled rows skip findViewById; each layout fills only
     * its own subset of fields, and the rest stay null.
     */
    public final class ListItemView { //自定义控件集合
        public LinearLayout RelativeLayoutDruglists;
        public TextView shoppingCartBjp;
        public TextView drugName;
        public TextView drugfactorybjp;
        public ImageView drug_pei;
        public ImageView ivFactoryBjp;
        public ImageView iv_bjp;
        public ImageView iv_kuang;
        public TextView drugJuliBjp;
        public LinearLayout linear_BJP;
        public ImageView iv_factory;
        public LinearLayout linear_tcdrug;
        public ImageView im_no_sales;
        public ImageView drugPrescription;
        public ImageView patent_drugs; //中药标识
        public ImageView drug_son;//是否为儿童用药
        public ImageView drug_nw;//是否为外用
        public TextView drugPharmaceuticalCompanies; //制药公司
        public TextView drugDistance;
        public LinearLayout tv_drug_juli_layout;//距离布局
        public TextView tvGrade;//星级
        public LinearLayout RelativeLayoutDruglist;
        public ImageView ivTcKuang;
        public TextView sale_num;
        public ImageView drug_import;
    }

    /**
     * Stores the references as given and does not call notifyDataSetChanged, so the caller must do
     * that for the list to redraw.
     */
    public void setDataList(List<DrugInfoModel> mDrugListData, DrugListSymptomSelect symptomSelect) {
        drugList = mDrugListData;
        mDrugListSymptom = symptomSelect;
    }



    /**
     * A null list counts as empty, which keeps getView from running before setDataList.
     */
    public int getCount() {
        return drugList == null ? 0 : drugList.size();
    }


    /**
     * Reads the stored list directly, so a null list or an out-of-range position throws.
     */
    public Object getItem(int position) {
        return drugList.get(position);
    }


    /**
     * The row position doubles as the id, so ids are stable only while the list is not reordered.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Builds or recycles one row, fills it from drugList at the given position and returns the row
     * view; every branch resets the visibility and colours it touches because recycled rows keep
     * the state of the entry they showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
            // Selects the layout from the list-wide type code, so every row of one data set uses
            // the same layout and recycled views always come from that layout.
            if (mDrugListSymptom.getType_code().contains("BJP")) {
                listItemView = new ListItemView();
                // A fresh row is inflated and its views are looked up once, then the holder is
                // attached as the row's tag for later reuse.
                if (convertView == null) {
                    convertView = listContainer.inflate(R.layout.druglist_item_bjp, null);
                    listItemView.RelativeLayoutDruglists = (LinearLayout) convertView.findViewById(R.id.RelativeLayout_druglists);
                    listItemView.linear_BJP = (LinearLayout) convertView.findViewById(R.id.linear_BJP);
                    listItemView.drugName = (TextView) convertView.findViewById(R.id.tv_drugNames);
                    listItemView.shoppingCartBjp = (TextView) convertView.findViewById(R.id.shopping_cart_bjp);
                    listItemView.drugfactorybjp = (TextView) convertView.findViewById(R.id.tv_drugfactory);
                    listItemView.drugJuliBjp = (TextView) convertView.findViewById(R.id.drug_juli_bjp);
                    listItemView.iv_bjp = (ImageView) convertView.findViewById(R.id.iv_bjp);
                    listItemView.ivFactoryBjp = (ImageView) convertView.findViewById(R.id.iv_factory_bjp);
                    listItemView.iv_kuang = (ImageView) convertView.findViewById(R.id.iv_kuang);
                    listItemView.drug_pei = (ImageView) convertView.findViewById(R.id.drug_pei);
                    listItemView.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
                    convertView.setTag(listItemView);
                } else {
                    // A recycled row brings its own holder, which replaces the one created just
                    // above.
                    listItemView = (ListItemView) convertView.getTag();
                }
                String sales_volume = drugList.get(position).getSales_volume();
                // An empty sales volume is shown as "0"; the value is dereferenced, so a null
                // volume throws here.
                if (sales_volume.equals("")) {
                    listItemView.sale_num.setText("0");
                } else {
                    listItemView.sale_num.setText(sales_volume);
                }
            /*获取药品名称*/
                String drugNameBJP = drugList.get(position).getDrug_name();
                listItemView.drugName.setText(drugNameBJP);

                String manuFact = drugList.get(position).getManufacture();
                // Only the exact manufacture string shows the import icon in drug_pei; any other
                // value hides it so a recycled row does not keep it.
                if(manuFact.equals("进口")){
                    listItemView.drug_pei.setImageResource(R.drawable.jin_kou);
                    listItemView.drug_pei.setVisibility(View.VISIBLE);
                }else{
                    listItemView.drug_pei.setVisibility(View.GONE);
                }

            /*获取药品距离*/
                String min_distance = drugList.get(position).getMin_distance();
                // Integer.valueOf throws NumberFormatException for an empty, null or non-numeric
                // distance. It is caught here, and the label is cleared.
                try {
                    // The distance is parsed as whole metres; a parse failure falls through to the
                    // catch and clears the label.
                    int distance = Integer.valueOf(min_distance);
                    // Anything up to 10 metres, including zero or negative values, is shown as
                    // "10m".
                    if (distance <= 10) {
                        listItemView.drugJuliBjp.setText("10m");
                    } else if (distance > 10 && distance < 1000) {
                        // Integer division already drops the last digit, so 537 gives 53, then
                        // 530, shown as "530m".
                        int dis = (int) (Math.floor(distance / 10)) * 10;
                        listItemView.drugJuliBjp.setText(dis + "m");

                    } else if (distance >= 1000 && distance < 3000) {
                        // Rounds down to tenths of a kilometre: 2468 / 100 is 24, and 24 / 10
                        // gives 2.4f, shown as "2.4km"; 2000 shows as "2.0km".
                        float disdou = (float) (Math.floor(distance / 100)) / 10;
                        listItemView.drugJuliBjp.setText(disdou + "km");
                    } else {
                        // Distances of 3000 metres or more show no label.
                        listItemView.drugJuliBjp.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listItemView.drugJuliBjp.setText("");
                }

            /*药品美化*/
                String factoryBJP = drugList.get(position).getPharmaceutical_factory();
                listItemView.drugfactorybjp.setText(factoryBJP);
                String comnature = drugList.get(position).getCompany_nature();
                int famous = drugList.get(position).getFamous();//是否为名牌
                String factioyPath = drugList.get(position).getLogo_factory();

                // An empty logo path shows the no-data placeholder and hides the badge frame.
                if ("".equals(factioyPath)) {
                    // Cancelling any load still pending for this recycled image view keeps an
                    // earlier row's logo from replacing the placeholder once it arrives.
                    ImageLoader.getInstance().cancelDisplayTask(listItemView.ivFactoryBjp);
                    listItemView.ivFactoryBjp.setImageResource(R.drawable.logo_no_data);//药厂logo 无数据设置默认图
                    listItemView.ivFactoryBjp.setVisibility(View.VISIBLE);
                    listItemView.iv_kuang.setVisibility(View.GONE);

                } else {

                    //判断药厂是否为名牌
                    if (famous == 1 && comnature.equals("国优")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.gold_c);
                    } else if (famous == 1 && comnature.equals("外资")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.gold_w);
                    } else if (famous == 1 && comnature.equals("省优")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.gold_p);
                    } else if (famous == 1 && comnature.equals("合资")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.gold_h);
                    } else if (famous == 2 && comnature.equals("国优")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.silver_c);
                    } else if (famous == 2 && comnature.equals("外资")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.silver_w);
                    } else if (famous == 2 && comnature.equals("省优")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.silver_p);
                    } else if (famous == 2 && comnature.equals("合资")) {
                        listItemView.iv_kuang.setImageResource(R.drawable.silver_h);
                    } else {
                        listItemView.iv_kuang.setImageResource(R.drawable.logo_moren);
                    }
                    // The frame drawable chosen above is gold for famous 1 and silver for famous
                    // 2, crossed with one of four company_nature values; any other combination
                    // falls back to logo_moren.
                    listItemView.iv_kuang.setVisibility(View.VISIBLE);
                    // The image view's own tag records the logo path it was last asked to show;
                    // the row's holder stays on the row view's tag.
                    listItemView.ivFactoryBjp.setTag(factioyPath);
                    if (listItemView.ivFactoryBjp.getTag() != null && listItemView.ivFactoryBjp.getTag().equals(factioyPath)) {
                        // Loads the logo asynchronously with the shared options; for a reused view
                        // the loader keeps only the most recent request for that image view.
                        ImageLoader.getInstance().displayImage(factioyPath, listItemView.ivFactoryBjp, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Besides the default start handling, the listener puts log_start
                                // into ivFactoryBjp of the current holder as soon as loading
                                // begins.
                                super.onLoadingStarted(imageUri, view);
                                //开始加载时先显示默认图片
                                listItemView.ivFactoryBjp.setImageResource(R.drawable.log_start);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                            }


                        });
                    }
                }

                // The listener is replaced on every bind so that it captures the position of the
                // entry the row now shows, not the one it showed before recycling.
                listItemView.RelativeLayoutDruglists.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CommonUtils.isFastDoubleClick decides whether a tap arrives too soon
                        // after the previous one; such taps are ignored, so one tap opens the
                        // details screen once.
                        if (CommonUtils.isFastDoubleClick()) {
                            return;
                        } else {
                            // The norm id and the entry's own type code are read at click time
                            // from drugList, so they reflect whatever list is stored when the tap
                            // happens.
                            String normid = drugList.get(position).getNorm_id();
                            ((DrugListTongCFActivity) mContext).openDrugDetailsActivity(normid, drugList.get(position).getType_code());
                        }
                    }
                });
            } else {
                // Second layout for any type code without "BJP"; it shows prescription,
                // medicine-type, child, external-use and import markers, and a greyed state for
                // entries with no distance.
                if (convertView == null) {
                    listItemView = new ListItemView();
                    // The holder is created only for a new row; a recycled row reuses the holder
                    // from its tag.
                    convertView = listContainer.inflate(R.layout.druglist_tzy_item, null);
                    listItemView.RelativeLayoutDruglist = (LinearLayout) convertView.findViewById(R.id.RelativeLayout_druglist);
                    listItemView.linear_tcdrug = (LinearLayout) convertView.findViewById(R.id.linear_tcdrug);
                    listItemView.drugName = (TextView) convertView.findViewById(R.id.tv_drugName);
                    listItemView.iv_factory = (ImageView) convertView.findViewById(R.id.iv_factory);
                    listItemView.drugPrescription = (ImageView) convertView.findViewById(R.id.iv_drugPrescription);
                    listItemView.patent_drugs = (ImageView) convertView.findViewById(R.id.iv_patent_drugs);
                    listItemView.drug_son = (ImageView) convertView.findViewById(R.id.drug_son);
                    listItemView.drug_nw = (ImageView) convertView.findViewById(R.id.drug_nw);
                    listItemView.drugPharmaceuticalCompanies = (TextView) convertView.findViewById(R.id.tv_drugPharmaceuticalCompanies);
                    listItemView.tv_drug_juli_layout = (LinearLayout) convertView.findViewById(R.id.tv_drug_juli_layout);
                    listItemView.drugDistance = (TextView) convertView.findViewById(R.id.tv_drug_juli);
                    listItemView.tvGrade = (TextView) convertView.findViewById(R.id.tv_item_grade);
                    listItemView.ivTcKuang = (ImageView) convertView.findViewById(R.id.iv_Tc_kuang);
                    listItemView.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
                    listItemView.drug_import = (ImageView) convertView.findViewById(R.id.drug_import);
                    listItemView.im_no_sales = (ImageView) convertView.findViewById(R.id.im_no_sales);
                    convertView.setTag(listItemView);
                } else {
                    listItemView = (ListItemView) convertView.getTag();
                }
                String sales_volume = drugList.get(position).getSales_volume();
                // The constant-first comparison means a null volume is passed through instead of
                // throwing, while an empty one shows "0".
                if ("".equals(sales_volume)) {
                    listItemView.sale_num.setText("0");
                } else {
                    listItemView.sale_num.setText(sales_volume);
                }
            //通常药品
                //药品名字
                String drugName = drugList.get(position).getDrug_name();
                listItemView.drugName.setText(drugName);
                //制药公司
                String drugPharmaceuticalCompanies = drugList.get(position).getPharmaceutical_factory();
                listItemView.drugPharmaceuticalCompanies.setText(drugPharmaceuticalCompanies);
                //处方标识
                String drugPrescription = drugList.get(position).getPrescription();
                // "RX" and any value starting with "OTC" each set their own icon; any other value
                // leaves whatever image the view already holds.
                if (drugPrescription.equals("RX")) {
                    listItemView.drugPrescription.setImageResource(R.drawable.drug_rx);
                } else if (drugPrescription.startsWith("OTC")) {
                    listItemView.drugPrescription.setImageResource(R.drawable.drug_otc);
                }

                //中药
                String patentDrugs = drugList.get(position).getTraditiona_chinese_medicine();
                // Two exact values pick the Chinese-medicine or Western-medicine icon; other
                // values leave the image unchanged.
                if (patentDrugs.equals("中成药")) {
                    listItemView.patent_drugs.setImageResource(R.drawable.drug_china);
                } else if (patentDrugs.equals("西药")) {
                    listItemView.patent_drugs.setImageResource(R.drawable.drug_western);
                }
                //儿童药
                String drugSon = drugList.get(position).getIs_child();
                // The child marker is shown for one value and hidden for two others; any further
                // value keeps the visibility the recycled view already had.
                if (drugSon.equals("是")) {
                    listItemView.drug_son.setImageResource(R.drawable.drug_son);
                    listItemView.drug_son.setVisibility(View.VISIBLE);
                } else if (drugSon.equals("否") || drugSon.equals("都适用")) {
                    listItemView.drug_son.setVisibility(View.GONE);
                }

                //外用
                String exterior = drugList.get(position).getExterior();
                // Any value other than the exact match hides the external-use marker.
                if (exterior.equals("是")) {
                    listItemView.drug_nw.setImageResource(R.drawable.drug_wai);
                    listItemView.drug_nw.setVisibility(View.VISIBLE);
                } else {
                    listItemView.drug_nw.setVisibility(View.GONE);
                }
                //进口
                String manuFacture = drugList.get(position).getManufacture();
                // This layout shows the import icon in drug_import, where the other layout uses
                // drug_pei.
                if (manuFacture.equals("进口")) {
                    listItemView.drug_import.setImageResource(R.drawable.jin_kou);
                    listItemView.drug_import.setVisibility(View.VISIBLE);
                } else {
                    listItemView.drug_import.setVisibility(View.GONE);
                }

                //距离
                String distanceString = drugList.get(position).getMin_distance();
                // An empty distance greys the row: the distance block is hidden, the background
                // and name text turn grey and the no-sales image appears.
                if ("".equals(distanceString)) {
                    listItemView.tv_drug_juli_layout.setVisibility(View.GONE);
                    listItemView.linear_tcdrug.setBackgroundColor(Color.rgb(245, 245, 245));
                    listItemView.drugName.setTextColor(Color.rgb(102, 102, 102));
                    listItemView.im_no_sales.setVisibility(View.VISIBLE);
                } else {
                    // The distance block is made visible again because a recycled row may have
                    // been greyed for an earlier entry.
                    listItemView.tv_drug_juli_layout.setVisibility(View.VISIBLE);
                    try {
                        // Same bands as the other layout: 10 or less gives "10m", 1234 gives
                        // "1.2km", 3000 or more and parse failures give an empty label.
                        int distance = Integer.valueOf(distanceString);
                        if (distance <= 10) {
                            listItemView.drugDistance.setText("10m");
                        } else if (distance > 10 && distance < 1000) {
                            int dis = (int) (Math.floor(distance / 10)) * 10;
                            listItemView.drugDistance.setText(dis + "m");
                        } else if (distance >= 1000 && distance < 3000) {
                            float disdou = (float) (Math.floor(distance / 100)) / 10;
                            listItemView.drugDistance.setText(disdou + "km");
                        } else {
                            listItemView.drugDistance.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listItemView.drugDistance.setText("");
                    }
                    // Restores the white background, dark name text and hidden no-sales image that
                    // the greyed branch changes.
                    listItemView.linear_tcdrug.setBackgroundColor(Color.WHITE);
                    listItemView.drugName.setTextColor(Color.rgb(51, 51, 51));
                    listItemView.im_no_sales.setVisibility(View.GONE);
                }


                String comnature = drugList.get(position).getCompany_nature();
                int famous = drugList.get(position).getFamous();//是否为名牌
                String factioyPath = drugList.get(position).getLogo_factory();
                // With no logo path the placeholder is shown and the badge frame hidden, as in the
                // other layout.
                if ("".equals(factioyPath)) {
                    // Stops any load still pending for this reused view so it cannot overwrite the
                    // placeholder.
                    ImageLoader.getInstance().cancelDisplayTask(listItemView.iv_factory);
                    listItemView.iv_factory.setImageResource(R.drawable.logo_no_data);//药厂logo 无数据设置默认图
                    listItemView.ivTcKuang.setVisibility(View.GONE);
                    listItemView.iv_factory.setVisibility(View.VISIBLE);
                } else {
                    if (famous == 1 && comnature.equals("国优")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.gold_c);
                    } else if (famous == 1 && comnature.equals("外资")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.gold_w);
                    } else if (famous == 1 && comnature.equals("省优")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.gold_p);
                    } else if (famous == 1 && comnature.equals("合资")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.gold_h);
                    } else if (famous == 2 && comnature.equals("国优")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.silver_c);
                    } else if (famous == 2 && comnature.equals("外资")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.silver_w);
                    } else if (famous == 2 && comnature.equals("省优")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.silver_p);
                    } else if (famous == 2 && comnature.equals("合资")) {
                        listItemView.ivTcKuang.setImageResource(R.drawable.silver_h);
                    } else {
                        listItemView.ivTcKuang.setImageResource(R.drawable.logo_moren);
                    }
                    // The frame follows the same famous and company_nature table as the other
                    // layout and is always shown when a logo path exists.
                    listItemView.ivTcKuang.setVisibility(View.VISIBLE);
                    listItemView.iv_factory.setTag(factioyPath);
                    if (listItemView.iv_factory.getTag() != null && listItemView.iv_factory.getTag().equals(factioyPath)) {
                        // The listener adds nothing beyond the default callbacks, so the display
                        // options alone supply the loading and failure images.
                        ImageLoader.getInstance().displayImage(factioyPath, listItemView.iv_factory, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                            }


                        });
                    }
                }

                /**
                *=========================跳转用药信息=============================
                */
                listItemView.RelativeLayoutDruglist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores repeated taps within the interval CommonUtils.isFastDoubleClick
                        // uses, so a single tap opens the details once.
                        if (CommonUtils.isFastDoubleClick()) {
                            return;
                        } else {
                            String normid = drugList.get(position).getNorm_id();
                            ((DrugListTongCFActivity) mContext).openDrugDetailsActivity(normid, drugList.get(position).getType_code());
                        }
                    }
                });
            }
            // Returns the inflated or recycled row so the list can show and later reuse it.
            return convertView;

    }


}
