/*
 * Shows a drug's leaflet sections in a list. onCreate builds the request helpers and shows the
 * loading view. When the launching intent carries a non-empty norm_id, onCreate stores it as the
 * medicine parameter and calls getDrugDetailLeaflet. That method posts a drugNoteList request, and
 * its success handler parses the JSON reply, copies each note's title and content into a new list
 * and binds that list through LeafletAdapter. The loading view, the list view and the adapter are
 * fields shared between onCreate and the response callbacks.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugNoteModel;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugDetailExplainActivity extends AbActivity {
	private String tag = "DrugDetailExplainActivity";
	private SharedPreferences prefs;
	private Context mContext;
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	private LeafletAdapter mLeafletAdapter;
	private ListView leafletlist;
	private LoadingHelper loadingHelper;

	private ArrayList<DrugNoteModel> mDrugNoteModel;
	private String norm_id = "";
	private TextView drugTvTitle;
	private String TraditionaChineseMedicine="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setAbContentView(R.layout.drug_detail_explain);
	    setTitleText(R.string.drug_shuoms);
	    setLogo(R.drawable.button_selector_back);
	    setTitleLayoutBackground(R.color.white);
	    setBottomLine(206,206,206);
	   
		mContext=this;
		// The preferences are handed to RequestUtils below, so they have to be opened before it is
		// built.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword=new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		
		leafletlist = (ListView) findViewById(R.id.drug_detail_explain_listView);
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		// The loading view is hidden at the end of a successful response that carries
		// drugNoteList; a failed request or an unreadable reply shows the failure view. Other
		// paths leave it showing.
		loadingHelper.ShowLoading();
		

		Intent intent=getIntent();
		if (intent==null) {
			Log.e(tag, "intent is null");
		}else {
			if (intent.getExtras() != null) {
				// Extras without this key leave norm_id null, and the check below treats that like
				// an empty id; with no extras at all it keeps its initial empty string.
				norm_id = intent.getExtras().getString("norm_id");
				TraditionaChineseMedicine = intent.getExtras().getString("TraditionaChineseMedicine");
			}
	
			// With no usable id no request is sent and the screen stays on the loading view.
			if (norm_id != null && !norm_id.equals("")) {
				// The id has to be set first because getDrugDetailLeaflet builds its request
				// parameters from mRequestUtils.
				mRequestUtils.setMedicineParam(norm_id);
				getDrugDetailLeaflet();
			}
		}
	}
	
	/**
	 * 获取详情传递过来的说明书
	 */
	private void getDrugDetailLeaflet() {
	       // Without a connection only a toast appears; the loading view is left showing and
	       // nothing retries.
	       if(!mNetword.isNetworkConnected()){
	    	   Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
				return;
			}
	       
	        RequestParams mMap = mRequestUtils.getRequestParams("drugNoteList");
			LogE("药品说明书的接口上行   ====" + mMap);
			HttpUtils.post(NetworkManager.Uri_DrugNoteList, mMap, new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Failure details reach the user only in debug builds. The failure view is
					// shown in every build.
					if (Contents.DEBUG) {
						Log.e("Lib", "response  =  " + error);
					     Toast.makeText(mContext, error.toString(),Toast.LENGTH_SHORT).show();
					}
					loadingHelper.ShowFailure();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					try {
						// UTF-8 is a charset every Java runtime must support, so the
						// UnsupportedEncodingException branch is not expected to run.
						String response = new String(responseBody, "UTF-8");
						Log.e("Lib", "药品详情说明书接口 response  =  "+ response);

						JSONObject mresponse;
						mresponse = new JSONObject(response);
						// getString throws JSONException when rescode or msg is missing, which
						// lands in the catch that shows the failure view.
						String rescode = mresponse.getString("rescode");
						String msg = mresponse.getString("msg");
						// Both values must match exactly, rescode "200" together with msg "ok";
						// any other pair skips the body.
						if (rescode.equals("200") && msg.equals("ok")) {
							if (!mresponse.isNull("drugNoteList")) {
								String drugNoteList = mresponse.getString("drugNoteList").trim();
								// A fresh list is built for each response, so a repeated request
								// never adds to notes from an earlier one.
								mDrugNoteModel =  new ArrayList<DrugNoteModel>();
								ArrayList<DrugNoteModel>mDrugNoteModelD = JSONUtils.fromJson(drugNoteList, new TypeToken<ArrayList<DrugNoteModel>>() {});
								int mDrugNoteModelSize = mDrugNoteModelD.size(); 
								if (mDrugNoteModelSize > 0) {
									for (int i = 0; i < mDrugNoteModelSize; i++) {
										// Only title and content are carried into the displayed
										// model; any other fields parsed from the reply are
										// dropped.
										DrugNoteModel mDrugnote = new DrugNoteModel();
										String leaflet_title = mDrugNoteModelD.get(i).getLeaflet_title();
										String leaflet_content = mDrugNoteModelD.get(i).getLeaflet_content();
										mDrugnote.setLeaflet_title(leaflet_title);
										mDrugnote.setLeaflet_content(leaflet_content);
										mDrugNoteModel.add(mDrugnote);
									}
								}
								// An empty note list leaves the list view without an adapter, yet
								// the loading view is still hidden below.
								if (mDrugNoteModel.size()>0) {
									mLeafletAdapter = new LeafletAdapter(mContext, mDrugNoteModel);
									leafletlist.setAdapter(mLeafletAdapter);
									leafletlist.setVisibility(View.VISIBLE);
								}
								
								loadingHelper.HideLoading(View.GONE);
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						loadingHelper.ShowFailure();
					}
				}
			});
		
		
	}
}
