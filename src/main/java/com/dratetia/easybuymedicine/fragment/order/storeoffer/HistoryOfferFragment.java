/*
 * Shows a paged pull-to-refresh list of "overdue" inquiries fetched from the server, and opens a
 * detail screen when an entry is tapped. onCreateView resets the paging state, stores the request
 * parameters through setInquiries and calls getInquiriesList. The list's load-more callback
 * repeats that with the current page until isLoadingDone is set. Each successful response appends
 * to inquiriesList, which the inner adapter holds by reference, and then advances indexPage. The
 * adapter renders each inquiry's time, its amount with an icon chosen by inquiry type, and an
 * expired label.
 */
package com.dratetia.easybuymedicine.fragment.order.storeoffer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbfActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.order.MakeInquiryDetailsActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.medicine.server.rs.reqresponse.InquiryListResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 历史报价
 */
public class HistoryOfferFragment extends AbfActivity{
    private final String TAG = "HistoryOfferFragment";

    private NetworkManager mNetword;
    private RequestUtils mRequestUtils;

    private AbPullToRefreshListView firstcategory;


    private LoadingHelper loadingHelper;
    private LayoutInflater inflater;
    private InquiryListAdapter mInquiryListAdapter ;

    private SharedPreferences prefs;
    private Context mContext;
    private View  view;
    /**
     * Next page number to request, starting at 1; it is incremented only after a 200 response that
     * leaves the accumulated list non-empty, so a failed request retries the same page.
     */
    private int indexPage = 1;
    /**
     * Page size sent with every request; a 200 response carrying fewer items than this marks the
     * end of the data.
     */
    private int count = 15;
    /**
     * Inquiries accumulated across all loaded pages; the adapter is given this same list, so
     * appended items appear once notifyDataSetChanged is called.
     */
    private List<InquiriesModel> inquiriesList = null ;
    /**
     * Set by a short or empty page, an empty first page or a non-200 code; once true, load-more
     * requests are skipped and the scroll is just ended.
     */
    private boolean isLoadingDone = false ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogI("ActivityFragment--onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogI("ActivityFragment-onCreateView");

        // The view is inflated only once and reused on later calls; if it is still attached to a
        // previous parent it is detached first, so the container can add it again without an
        // error.
        if (view == null) {
            view = inflater.inflate(R.layout.order_store_offer_list, container, false);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        mContext = inflater.getContext();

        prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);

        mNetword = new NetworkManager(mContext);

        mRequestUtils = new RequestUtils(mContext, prefs);

        // A fresh list on every view creation, so later pages append to an empty collection rather
        // than to an earlier session's items.
        inquiriesList = new ArrayList<InquiriesModel>();

        //拿到数据
        loadingHelper = (LoadingHelper) view.findViewById(R.id.loading);
        loadingHelper.ShowLoading();
        // Sets the shared static loading flag on QuotationListActivity before the first request is
        // sent.
        QuotationListActivity.isLoading = true ;

        firstcategory = (AbPullToRefreshListView) view.findViewById(R.id.order_store_list_listview);
        firstcategory.setCloseRush(true);

        // Called by the list when it wants more data: it requests the page in indexPage with the
        // same "overdue" parameters, or, once all data is loaded, only ends the scroll with status
        // 0.
        firstcategory.setOnMyLoadDataListener(new AbPullToRefreshListView.OnMyLoadDataListener() {
            @Override
            public void getListData() {
                if(!isLoadingDone){
                    mRequestUtils.setInquiries("overdue",indexPage+"",count+"");
                    getInquiriesList();
                }else{//isLoadingDone
                    firstcategory.onScrollComplete(0);
                }
            }
        });

        //item的点击事件
        firstcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogE("历史报价 ----------------------------- " + position);

                // The tapped model is taken from the list's adapter and passed as a Serializable
                // extra under the key "node" to MakeInquiryDetailsActivity.
                final InquiriesModel node = (InquiriesModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, MakeInquiryDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("node", node);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        // Paging state is reset before the first request, so a recreated view starts again at page
        // 1 with loading allowed.
        indexPage = 1 ;
        isLoadingDone = false ;
        mRequestUtils.setInquiries("overdue",indexPage+"",count+"");
        getInquiriesList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        LogI("ActivityFragment--onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogI("ActivityFragment--onStop");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogI("ActivityFragment--onResume");
    }

    /**订单 历史 报价*/
    public void getInquiriesList(){
        // With no network only a toast is shown; the loading indicator, paging state and scroll
        // state are left as they were.
        if (mNetword.isNetworkConnected() == false) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            // Every caller in this class calls setInquiries with the page and size just before
            // this method, and the parameters are read back here under the "Inquiries" key.
            RequestParams mMap = mRequestUtils.getRequestParams("Inquiries");
            LogE("获得历史订单列表 上行 map =  " + mMap);
            HttpUtils.post(NetworkManager.Uri_Inquiries, mMap, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    LogE("response  =  " + throwable);
                    loadingHelper.ShowFailure();
                    firstcategory.onScrollComplete(1);
                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // The body is decoded as UTF-8 and parsed through JSONUtils with a Gson
                        // TypeToken into an InquiryListResponse.
                        String response = new String(bytes, "UTF-8");
                        LogE("历史 订单列表    =  " + response);
                        InquiryListResponse mInquiryListResponse = JSONUtils.fromJson(response, new TypeToken<InquiryListResponse>(){});
                        int resCode = mInquiryListResponse.getRescode();
                        mInquiryListResponse.getMsg();

                        //结果是否正确
                        if (resCode == 200 ) {
                            List<InquiriesModel> mInquiries = mInquiryListResponse.getInquiries();

                            // A null inquiry list adds nothing but still counts as a short page
                            // below.
                            if(mInquiries != null ){
                                inquiriesList.addAll(mInquiries);
                            }

                            // The adapter is created and attached only on the first 200 response;
                            // later pages reuse it and only rebind the list.
                            if(mInquiryListAdapter == null){
                                mInquiryListAdapter = new InquiryListAdapter(mContext);
                                firstcategory.setAdapter(mInquiryListAdapter);
                            }


                            // A short page ends paging: with count 15, a response of 9 items sets
                            // isLoadingDone, while a full 15 leaves it open for another load.
                            if(mInquiries == null || mInquiries.size() < count){//直接判断是否完成
                                isLoadingDone = true ;
                            }
                            // When the accumulated list has items, both branches bind it, hide the
                            // loader and advance the page, e.g. page 1 with 15 items moves
                            // indexPage to 2 for the next request. They differ only when the list
                            // is empty: on page 1 the empty-data view is shown, while on later
                            // pages only the scroll is ended.
                            if(indexPage == 1){//首次 间单加载
                                if(inquiriesList.size() > 0){
                                    mInquiryListAdapter.setDataList(inquiriesList);
                                    mInquiryListAdapter.notifyDataSetChanged();
                                    loadingHelper.HideLoading(View.GONE);
                                    firstcategory.onScrollComplete(1);
                                    indexPage++ ;
                                }else{//没有数据
                                    loadingHelper.ShowEmptyData();
                                    firstcategory.onScrollComplete(0);
                                    isLoadingDone = true ;
                                }
                            }else {
                                if(inquiriesList.size() > 0){
                                    mInquiryListAdapter.setDataList(inquiriesList);
                                    mInquiryListAdapter.notifyDataSetChanged();
                                    loadingHelper.HideLoading(View.GONE);
                                    firstcategory.onScrollComplete(1);
                                    indexPage++ ;
                                }else{//没有数据
                                    firstcategory.onScrollComplete(0);
                                    isLoadingDone = true ;
                                }
                            }
                        }else{//没有数据
                            // Any non-200 code stops further paging; the "no history inquiries"
                            // text is shown only when nothing has been loaded yet, so rows already
                            // on screen stay visible.
                            isLoadingDone = true ;
                            firstcategory.onScrollComplete(0);

                            if(inquiriesList == null){
                                loadingHelper.ShowTextData("当前暂无历史询价");
                            }else if(inquiriesList != null && inquiriesList.size() == 0){
                                loadingHelper.ShowTextData("当前暂无历史询价");
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }



    /***
     *报价记录 item
     */
    class InquiryListAdapter extends BaseAdapter {
        private LayoutInflater  listContainer;

        private List<InquiriesModel> inquiriesList ;

        public InquiryListAdapter(Context mContext ){
            listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setDataList(List<InquiriesModel> mInquiriesList){
            this.inquiriesList = mInquiriesList ;
        }

        @Override
        public int getCount() {
            return inquiriesList != null ? inquiriesList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return inquiriesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent) {
            ListItemView ItemText = null;
            // Row views are recycled: a new row is inflated and its child views cached in a
            // ListItemView tag, while a reused row reads them back from the tag.
            if (convertView == null) {
                ItemText = new ListItemView();
                convertView = listContainer.inflate(R.layout.order_offer_list_item, null);
                ItemText.ItemText_time = (TextView) convertView.findViewById(R.id.ItemText_time);
                ItemText.ItemText_number = (TextView) convertView.findViewById(R.id.ItemText_number);
                ItemText.ItemText_state = (TextView) convertView.findViewById(R.id.ItemText_state);
                ItemText.line = convertView.findViewById(R.id.line);
                convertView.setTag(ItemText);
            } else {
                ItemText = (ListItemView) convertView.getTag();
            }

            // The divider line is hidden only above the first row and shown on every other row.
            if (position == 0) {
                ItemText.line.setVisibility(View.GONE);
            } else {
                ItemText.line.setVisibility(View.VISIBLE);
            }


            ItemText.ItemText_time.setText("询价时间：" + inquiriesList.get(position).getInquiry_time());
            String inquiryType = inquiriesList.get(position).getInquiry_type();
            String inquiryAmount = inquiriesList.get(position).getAmount();

            Drawable drawable;
            // A type containing 条码 shows the code icon and a count of medicines, and a type equal
            // to 处方 shows the photo icon and a count of images. Any other type leaves whatever
            // icon and text a recycled row already had.
            if (inquiryType.contains("条码")) {
                drawable = getResources().getDrawable(R.drawable.order_me_code);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ItemText.ItemText_number.setCompoundDrawables(drawable, null, null, null);
                ItemText.ItemText_number.setText("药品" + inquiryAmount + "个");
            } else if (inquiryType.equals("处方")) {
                drawable = getResources().getDrawable(R.drawable.order_me_photo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ItemText.ItemText_number.setCompoundDrawables(drawable, null, null, null);
                ItemText.ItemText_number.setText("图片" + inquiryAmount + "张");
            }

            String inquirystate = inquiriesList.get(position).getInquiry_state();
            // Any non-null state is shown as expired; the value of the state itself is not
            // inspected.
            if (inquirystate != null) {
                drawable = getResources().getDrawable(R.drawable.order_me_zx_guoqi);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ItemText.ItemText_state.setCompoundDrawables(drawable, null, null, null);
                ItemText.ItemText_state.setText("咨询已过期");
            }

            convertView.setBackgroundResource(R.drawable.selector_press);

            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip findViewById.
         */
        public final class ListItemView {
            public TextView ItemText_time;
            public TextView ItemText_number;
            public TextView ItemText_state;
            public View line;
        }
    }
}
