/*
 * Shows the detail screen for a store's event. onCreate sets up the title bar, opens the app_share
 * preferences and creates the NetworkManager and RequestUtils helpers. It then reads storeCode and
 * isSale from the intent extras and calls initEventView, which binds the views for a text event, a
 * picture promotion and the no-event layout.
 */
package com.dratetia.easybuymedicine.fragment.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;

/**
 * 此类用于机构门店活动详情界面
 */
public class DrugStoreEventActivity extends AbActivity{
	/**
	 * Log tag for the null-intent error in onCreate.
	 */
	private final String TAG = "DrugStoreEventActivity";
	
	private Context mContext;
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	
	/**
	 * storeCode and isSale are read as strings from the extras; both stay null when the intent has
	 * no extras.
	 */
	private String storeCode;
	private String isSale;
	
	private LinearLayout LinearNewsHave; //有活动内容的父布局
	private LinearLayout LinearNewsNo; //没有活动内容的父布局
	private TextView tvEventTitle;
	private TextView tvEventContent;
	private TextView tvEventTime;
	private LinearLayout linaerText; //文字活动的父布局
	private RelativeLayout DirectionalPromotion; //图片 活动父布局
	private ImageView imAvtivityPicture; //活动图片
	private ProgressBar progressBar;
	private TextView tvDrugName;
	private TextView tvData;

	private SharedPreferences prefs = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drug_store_activity);
		setTitleText(R.string.drugevent_content);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.title_bg);
		
		mContext = this;
		
		// Private preferences file named app_share, which is handed to RequestUtils.
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
	
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		
		Intent intent = getIntent();
		// With no intent, initEventView is skipped, so every view field stays null.
		if (intent == null) {
			Log.e(TAG, "intent is null");
		}else {
			// Missing extras only leave storeCode and isSale null; the views are still bound.
			if(intent.getExtras()!=null){
				storeCode = intent.getExtras().getString("storeCode");
				isSale=intent.getExtras().getString("isSale");
			}
			//现实连锁活动界面
			initEventView();
		}
	}

	/**
	 * Looks up each view by id in the layout set by setAbContentView in onCreate, so it has to run
	 * after that call. It sets no text or visibility.
	 */
	private void initEventView() {
		
		LinearNewsHave=(LinearLayout)findViewById(R.id.Linear_news_have);
		tvEventTitle=(TextView)findViewById(R.id.tvEventTitle);
		tvEventContent=(TextView)findViewById(R.id.tvEventContent);
		tvEventTime=(TextView)findViewById(R.id.tvEventTime);
		linaerText=(LinearLayout)findViewById(R.id.linaer_text);
		
		DirectionalPromotion=(RelativeLayout)findViewById(R.id.Directional_promotion);
		imAvtivityPicture=(ImageView)findViewById(R.id.im_promotion);
		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		tvDrugName=(TextView)findViewById(R.id.tv_drugName);
		tvData=(TextView)findViewById(R.id.tv_data);
		
		LinearNewsNo=(LinearLayout)findViewById(R.id.Linear_news_no);
	}
}
