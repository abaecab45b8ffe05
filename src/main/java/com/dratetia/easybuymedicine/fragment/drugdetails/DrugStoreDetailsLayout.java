/*
 * Renders a pharmacy's detail header from a DrugStoreDetailModel and wires up its actions:
 * toggling the favourite state, dialing the store, opening the map screen and showing the store's
 * promotion. The two-argument constructor inflates the layout and caches its child views and
 * helpers, and setDataLayout must then be called to fill those views and attach the click
 * listeners. The favourite and promotion clicks first stage request data on the shared
 * RequestUtils, then call getStoreCollectOperate or getDrugStoreNewsData, which post to the server
 * and either update the views or open a dialog from the response. The model given to setDataLayout
 * is kept in mDrugStoreParam and updated after a successful toggle, so later clicks read the new
 * state.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.nearstore.StoreMapActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.reqresponse.CollectResponse;
import com.dratetia.medicine.server.rs.reqresponse.SendNewsResponse;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * A LinearLayout whose only child is the inflated drugstore_details_layout, so all its visible
 * content comes from that inflated view.
 */
public class DrugStoreDetailsLayout extends LinearLayout {
    private Context mContext;
    private SharedPreferences prefs = null;
    private NetworkManager mNetword;
    private LayoutInflater listContainer;
    private ImageView imCollect;
    private TextView tvDrugStore,tvData,tvAddress,tvCollect;
    private RequestUtils mRequestUtils;
    private boolean isCollecting = false;// 标记是否正在收藏操作
    /**
     * Holds the most recently parsed favourite-toggle response and is overwritten on each
     * successful reply.
     */
    private CollectResponse mCollectResponse;

    public ImageView imYibaoPro, imYibaoCity,  drugHour,  drugSend;
    public TextView drugDistance;
    private TextView nearStoreTel,nearStoreMap;
    private RelativeLayout relativeActivity;
    private ImageView nearstoreActivity;
    /**
     * The same model object that setDataLayout's click listener captures, so when the response
     * handlers change its collect flag, the next click sees the change.
     */
    private DrugStoreDetailModel mDrugStoreParam;
	/**
	 * Stores only the context; the prefs, helpers and child views stay null here, so setDataLayout
	 * needs an instance built by the two-argument constructor.
	 */
	public DrugStoreDetailsLayout(Context context) {
		super(context);
		this.mContext = context;

	}
	public DrugStoreDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// The prefs from the "app_share" file are handed to RequestUtils, which builds the request
		// parameters for both server calls.
		prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

        listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent and attached through addView below, so the root's
        // layout attributes from the XML are not applied by inflate itself.
        View header1 = listContainer.inflate(R.layout.drugstore_details_layout, null);
        imCollect = (ImageView) header1.findViewById(R.id.im_buydetail_collect);
        tvCollect = (TextView) header1.findViewById(R.id.tv_collect);
        tvDrugStore = (TextView) header1.findViewById(R.id.tv_drugStore);
        tvData = (TextView) header1.findViewById(R.id.tv_data);
        imYibaoPro = (ImageView) header1.findViewById(R.id.drug_provice);
        imYibaoCity = (ImageView) header1.findViewById(R.id.drug_city);
        drugHour = (ImageView) header1.findViewById(R.id.drug_hour);
        drugSend = (ImageView) header1.findViewById(R.id.drug_send);
        drugDistance = (TextView) header1.findViewById(R.id.distance);
        relativeActivity = (RelativeLayout) header1.findViewById(R.id.relative_activity);
        nearstoreActivity = (ImageView) header1.findViewById(R.id.nearstore_activity);
        nearStoreTel = (TextView) header1.findViewById(R.id.drug_nosure_order_details_text_phone);
        nearStoreMap = (TextView) header1.findViewById(R.id.drug_nosure_order_details_text_map);
        tvAddress = (TextView) header1.findViewById(R.id.tv_address);
        
        addView(header1);
	}
	/**
	 * A null model does nothing: no listeners are attached and the views keep their current
	 * content. The health point, business hours, distribution and collect fields are compared with
	 * equals without a null check, so a null in any of them throws out of this method.
	 */
	public void setDataLayout(final DrugStoreDetailModel mDrugStoreDetailModel){
		if(mDrugStoreDetailModel!=null){
			mDrugStoreParam = mDrugStoreDetailModel;
			imCollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// While a toggle request is in flight, further clicks are ignored. The
						// flag is cleared in onFinish or when there is no network.
						if (!isCollecting) {
	                        String storeCode = mDrugStoreDetailModel.getStore_code();
	                        // The flag is read at click time rather than captured, so after a
	                        // successful toggle updates the model, the next click sends the
	                        // opposite operation: "3" cancels the favourite and "0" adds it,
	                        // matching the branches in the success handler.
	                        if (mDrugStoreDetailModel.getIs_collect().equals("是")) {
	                            // With a null or empty store code the click is silently ignored
	                            // and isCollecting stays false.
	                            if((storeCode != null && !storeCode.equals(""))){
	                                isCollecting = true;
	                                // The operation must be staged before getStoreCollectOperate
	                                // runs, because that method builds its parameters from
	                                // mRequestUtils and its success handler reads the staged
	                                // behaviour back.
	                                mRequestUtils.setDrugStoreCollectOperation(storeCode, "3", 0, "");
	                                getStoreCollectOperate();
	                            }
	                        } else {
	                            if ((storeCode != null && !storeCode.equals(""))) {
	                                isCollecting = true;
	                                mRequestUtils.setDrugStoreCollectOperation(storeCode, "0", 0, "");
	                                getStoreCollectOperate();
	                            }
	                        }
	                    }
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
			
			tvDrugStore.setText(mDrugStoreDetailModel.getStore_name());
	        String health_point = mDrugStoreDetailModel.getHealth_point();
	        // Only exact values match. "省,市" shows both badges, a single value shows its badge and
	        // hides the other, and anything else hides both.
	        if(health_point.equals("省,市")){
	        	imYibaoPro.setImageResource(R.drawable.store_sheng);
	        	imYibaoCity.setImageResource(R.drawable.store_shi);
	        }else if(health_point.equals("市")){
	        	imYibaoCity.setImageResource(R.drawable.store_shi);
	        	imYibaoPro.setVisibility(GONE);
	        } else if(health_point.equals("省")){
	        	imYibaoPro.setImageResource(R.drawable.store_sheng);
	        	imYibaoCity.setVisibility(GONE);
	        } else{
	        	imYibaoPro.setVisibility(GONE);
	        	imYibaoCity.setVisibility(GONE);
	        }
	        
	        String businessHours = mDrugStoreDetailModel.getBusiness_hours();
	        // Both this badge and the delivery badge below show only for the exact value "是"; any
	        // other non-null value hides them.
	        if(businessHours.equals("是")){
	        	drugHour.setImageResource(R.drawable.storemap_24);
	        }else{
	        	drugHour.setVisibility(GONE);
	        }
	        
	        String distribution = mDrugStoreDetailModel.getDistribution();
	        if(distribution.equals("是")){
	        	drugSend.setImageResource(R.drawable.storemap_send);
	        }else{
	        	drugSend.setVisibility(GONE);
	        }
	        
	        String yingYeData = mDrugStoreDetailModel.getShop_hours();
	        // Null and empty shop hours are treated alike and fall back to the placeholder text;
	        // the address below follows the same rule.
	        if(yingYeData!=null && !yingYeData.equals("")){
	        	tvData.setText(yingYeData);
	        }else{
	        	tvData.setText("暂无时间");
	        }
	        
	        String isCollect = mDrugStoreDetailModel.getIs_collect();
	        // The icon and label mirror the current flag, using the same pairs the success handler
	        // sets after a toggle.
	        if(isCollect.equals("是")){
	        	imCollect.setImageResource(R.drawable.yi_collect);
	        	tvCollect.setText("取消收藏");
	        }else{
	        	imCollect.setImageResource(R.drawable.im_collect);
	        	tvCollect.setText("收藏");
	        }
	        
	        String storeAddress = mDrugStoreDetailModel.getAddress();
	        if(storeAddress!=null&&!storeAddress.equals("")){
	        	tvAddress.setText(storeAddress);
	        }else{
	        	tvAddress.setText("暂无地址");
	        }
	        
	        try {
	            String distanceString  = "";
	            String disc = mDrugStoreDetailModel.getDistance();
	            // A null or non-numeric distance throws NumberFormatException, which the catch
	            // below swallows, so drugDistance keeps its previous text.
	            int distance = Integer.parseInt(disc);
	            // Integer division truncates to whole tens of metres: for 987, 987/10 is 98, and
	            // times 10 gives "980m".
	            if(distance>=0 && distance<1000) {
	                int dis = (int)Math.floor(distance/10)*10;
	                distanceString = dis +  "m";
	            } else if(distance >=1000 && distance <10000){
	                // This truncates to one decimal of a kilometre: for 2345, 2345/100 is 23, and
	                // 23/10 as a float gives "2.3km".
	                float disdou = (float)Math.floor(distance/100)/10;
	                distanceString = disdou + "km";
	            }
	            // Negative distances and those of 10000 or more match neither branch, so an empty
	            // string is set and the label is cleared.
	            drugDistance.setText(distanceString);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	        
	        final String phone = mDrugStoreDetailModel.getTelephone();
	        // A null and an empty phone number both get the toast listener; otherwise ACTION_DIAL
	        // opens the dialer with the number filled in and does not place the call itself.
	        if(phone!=null&&!phone.equals("")){
	            nearStoreTel.setOnClickListener(new OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	                    mContext.startActivity(intent);
	                }
	            });
	        }else{
	            nearStoreTel.setOnClickListener(new OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    Toast.makeText(mContext, "无联系方式",Toast.LENGTH_SHORT).show();
	                }
	            });

	        }
	        nearStoreMap.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent(mContext, StoreMapActivity.class);

	                Bundle bundle = new Bundle();
	                // The whole model travels to StoreMapActivity as a Serializable extra under
	                // the key "DrugStoreDetailModel".
	                bundle.putSerializable("DrugStoreDetailModel",mDrugStoreDetailModel);

	                intent.putExtras(bundle);
	                mContext.startActivity(intent);
	            }
	        });

	        final String isSaleState = mDrugStoreDetailModel.getIs_sale();
	        // Only an is_sale value of "2" enables the promotion request. A null or any other
	        // value shows the static activity image, and a tap only shows a toast.
	        if(isSaleState!=null&&isSaleState.equals("2")){
	            relativeActivity.setOnClickListener(new OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    String storeCode = mDrugStoreDetailModel.getStore_code();
	                    // The store code is staged on mRequestUtils so that getDrugStoreNewsData's
	                    // "sendNews" parameters include it.
	                    mRequestUtils.setDrugActivity(storeCode);
	                    getDrugStoreNewsData();
	                }
	            });
	        }else{
	            nearstoreActivity.setImageResource(R.drawable.drug_storeactivity);
	            relativeActivity.setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    Toast.makeText(mContext, "暂无活动", Toast.LENGTH_SHORT).show();
	                }
	            });
	        }
	        
		}
	}
	  
    /**
     * Sends the favourite toggle staged on mRequestUtils and, on a confirmed reply, updates the
     * icon, the label and the shared model.
     */
    private void getStoreCollectOperate() {
        if (!mNetword.isNetworkConnected()) {
            // No request will run here, so onFinish will not clear the guard; it is reset at this
            // point so the user can try again.
            isCollecting = false;
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("operateCollectStore");
            Log.e("Lib", "药店收藏接口  上行 == " + mMap);
            HttpUtils.post(NetworkManager.Uri_OperateCollectStore, mMap,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            LoadingUtil.showLoading(mContext, "加载中...");
                        }

                        @Override
                        public void onFinish() {
                            // The library calls onFinish after both success and failure, so this
                            // is the single place that releases the guard after a request.
                            super.onFinish();
                            LoadingUtil.dismiss();
                            // 请求结束后允许再次操作
                            isCollecting = false;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                byte[] responseBody, Throwable error) {
                            if (Contents.DEBUG) {
                                Log.e("Lib", "response  =  " + error);
                            }
                            // A failed request changes nothing on the server, so the icon is
                            // redrawn from the model's unchanged flag.
                            LoadingUtil.dismiss();
                            try {
                                String is_collect = mDrugStoreParam.getIs_collect();
                                if (is_collect.equals("是")) {
                                    imCollect.setImageResource(R.drawable.yi_collect);
                                } else {
                                    imCollect.setImageResource(R.drawable.im_collect);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                byte[] responseBody) {
                            try {
                                String response = new String(responseBody, "UTF-8");
                                Log.e("Lib", "药店收藏接口  返回 == " + response);
                                mCollectResponse = JSONUtils.fromJson(response,
                                        new TypeToken<CollectResponse>() {
                                        });
                                int rescode = mCollectResponse.getRescode();
                                String msg = mCollectResponse.getMsg();
                                // The change is applied only when rescode is 200 and msg is "ok".
                                // A 200 reply with any other msg changes nothing, and a non-200
                                // reply restores the icon from the model.
                                if (rescode == 200) {
                                    if (msg.equals("ok")) {
                                        isCollecting = false;
                                        // The result is taken from the behaviour staged before the
                                        // request, not from the response body, so the UI follows
                                        // what was sent.
                                        String collectionBehavior = mRequestUtils
                                                .getDrugCollectOperation().getCollection_behavior();
                                        if (collectionBehavior.equals("0")) {
                                            Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                                            imCollect.setImageResource(R.drawable.yi_collect);
                                            // Updating the shared model here is what makes the
                                            // next click send the reverse operation.
                                            mDrugStoreParam.setIs_collect("是");
                                            tvCollect.setText("取消收藏");
                                            invalidate();
                                        } else if (collectionBehavior.equals("3")) {
                                            Toast.makeText(mContext, "取消收藏！", Toast.LENGTH_SHORT).show();
                                            imCollect.setImageResource(R.drawable.im_collect);
                                            mDrugStoreParam.setIs_collect("否");
                                            tvCollect.setText("收藏");
                                            invalidate();
                                        } else {
                                            Toast.makeText(mContext, "加载失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    try {
                                        String is_collect = mDrugStoreParam.getIs_collect();
                                        if (is_collect.equals("是")) {
                                            imCollect.setImageResource(R.drawable.yi_collect);
                                        } else {
                                            imCollect.setImageResource(R.drawable.im_collect);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }
    /**
     * Requests the store's promotion, staged with setDrugActivity, and shows it in a dialog.
     * Unlike the favourite toggle it shows no loading indicator and has no in-flight guard, and a
     * failure is only logged.
     */
    public void getDrugStoreNewsData() {
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("sendNews");
            Log.e("Lib", "活动详情 上行 mMap = " + mMap);
            HttpUtils.post(NetworkManager.Uri_SendNews, mMap, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    Log.e("Lib", "活动详情 上行 mMap = " + error);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        Log.e("Lib", "活动详情接口 response  =  " + response);
                        SendNewsResponse mSendNewsResponse = JSONUtils.fromJson(response,
                                                                new TypeToken<SendNewsResponse>() {
                                                                });
                        int rescode = mSendNewsResponse.getRescode();
                        String msg = mSendNewsResponse.getMsg();
                        // A dialog opens only when rescode is 200 and msg is "ok"; any other reply
                        // is ignored without feedback. The Throwable catch also covers parse
                        // failures and a null response object.
                        if (rescode == 200) {
                            if (msg.equals("ok")) {
                                String saleInfo = mSendNewsResponse.getSale_info();
                                String saleTitle = mSendNewsResponse.getSale_title();
                                setActivityView(saleTitle, saleInfo);
                                 
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds a new dialog on each call from the given title and HTML content.
     */
    public void setActivityView(String title, String content) {
        View view = listContainer.inflate(R.layout.near_store_activity_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Touches outside do not close the dialog, so it is dismissed through the delete icon or,
        // by default, the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The custom view is set on the window after show(), replacing the AlertDialog's default
        // content area.
        dialog.getWindow().setContentView(view);
        RelativeLayout nearStoreActivityLayout = (RelativeLayout) view.findViewById(R.id.near_store_activityLayout);
        TextView nearStoreActivity_title = (TextView) view.findViewById(R.id.near_store_activity_title);
        final ImageView nearStoreActivity_delete = (ImageView) view.findViewById(R.id.near_store_activity_delete);
        TextView nearStoreActivity_content = (TextView) view.findViewById(R.id.near_store_activity_content);
        
        nearStoreActivity_title.setText(title);
        // With no image getter or tag handler, img tags render as placeholders and unknown tags
        // are dropped. The movement method set below makes links in the content tappable.
        nearStoreActivity_content.setText(Html.fromHtml(content, null, null));
        nearStoreActivity_content.setClickable(true);
        nearStoreActivity_content.setMovementMethod(LinkMovementMethod.getInstance());

        
        // 拦截对话框内容区域的点击
        nearStoreActivityLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        nearStoreActivity_delete.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The icon changes just before the dialog is cancelled.
                nearStoreActivity_delete.setImageResource(R.drawable.nearstore_anactivity);
                dialog.cancel();
            }
        });
    }
}
