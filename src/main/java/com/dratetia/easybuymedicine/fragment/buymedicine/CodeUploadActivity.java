/*
 * Collects up to five drugs by barcode scan, or loads those of an existing inquiry, and then
 * either opens one drug's details or submits the whole list as an inquiry. A scan result comes
 * back through onActivityResult to uploadPhoto, which posts the barcode and appends the returned
 * DrugInfoModel to mDrugInfoModelList. When an inquiry_id is passed in, inquiryDetail fills that
 * same list. CodeAdapter holds a reference to that list, so its plus, minus and delete edits
 * change what the next button sends. The next button packs the list into a DrugCode and hands it
 * to operateBarCode, which opens QuotationListActivity on success.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.ListViewForScrollView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.reqmodel.DrugCode;
import com.dratetia.medicine.server.rs.reqmodel.Druginfo;
import com.dratetia.medicine.server.rs.reqmodel.InquiryInfo;
import com.dratetia.medicine.server.rs.reqresponse.DrugDetailResponse;
import com.dratetia.medicine.server.rs.reqresponse.InquiryDeatilResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.zxlib.code.CaptureActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买药 - 条码扫描 - 药品列表 
 * 
 */
public class CodeUploadActivity extends AbActivity implements OnClickListener{

	private Context mContext;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;
	/**
	 * Request-shaped copies of mDrugInfoModelList, rebuilt on every tap of the next button.
	 */
	private ArrayList<Druginfo> mDruginfoList;
	/**
	 * Drugs shown and edited on screen. Scans and inquiryDetail add to it, and the adapter changes
	 * it through the shared reference given by setDataList.
	 */
	private ArrayList<DrugInfoModel> mDrugInfoModelList;
	private CodeAdapter mCodeAdapter;
	private ListViewForScrollView tableBox;
	private Button codeUploadNext;
	/**
	 * Shown in place of codeUploadNext while a submit is in flight or after the list is emptied,
	 * so the active button cannot be tapped then.
	 */
	private Button codeUploadNextHui;
	private LoadingHelper loadingHelper;
	/**
	 * Payload for operateBarCode. Latitude and longitude come from prefs in onCreate and may be
	 * replaced by a requestCode 2000 result; druginfo and collect are filled on each next tap.
	 */
	private DrugCode mDrugCode;
	private String title="";
	/**
	 * Stays "" unless the launching intent supplies it; a non-empty value makes initView load that
	 * inquiry's drugs.
	 */
	private String inquiry_id="";
	private InquiryDeatilResponse mInquiryDeatilResponse=null;
	private TextView codeBt;

	private Bitmap bm;

	private TextView tvAddress=null;
	
	private CheckBox storecollectCheckBox;

	/**
	 * Last created instance. onDestroy clears it only if it still points to the instance being
	 * destroyed, so a newer screen is not wiped.
	 */
	static CodeUploadActivity instance;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_medicine_code_upload);
		mContext=this;
		instance=this;
		// The same "app_share" preferences are passed to RequestUtils, which builds the request
		// params.
		prefs=getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword=new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		mDruginfoList=new ArrayList<Druginfo>();
		mDrugInfoModelList=new ArrayList<DrugInfoModel>();
		TextView titleTv = (TextView) findViewById(R.id.drug_tv_title);
		
		findViewById(R.id.drugBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mDrugCode=new DrugCode();
		//经纬度添加
		String longitude=prefs.getString("personal_longitude","");
		// Missing location keys give "", and that is what is sent.
		String latitude=prefs.getString("personal_latitude","");
		mDrugCode.setLatitude(latitude);
		mDrugCode.setLongitude(longitude);
		Intent intent = getIntent();
		// Returning here skips AppManager registration and initView, so only the back button is
		// wired.
		if(intent==null){
			LogE("intent is null");
			return;
		}
		if(intent.getExtras()!=null){
			// Bundle.getString returns null for a missing key, which is why initView checks
			// inquiry_id for null as well as for empty.
			title=intent.getExtras().getString("title");
			inquiry_id=intent.getExtras().getString("inquiry_id");
		}
		titleTv.setText(title);
		
		// Registration is undone by AppManager.finishActivity in onDestroy.
		AppManager.addActivity(this);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Writes "否" (no) under this key each time the screen comes back to the foreground.
		prefs.edit().putString("baojia_open_push_pager","否").commit();
	}

	private void initView(){
		loadingHelper=(LoadingHelper) findViewById(R.id.loading);
		// Stays hidden unless inquiryDetail starts and shows the full-screen loader.
		loadingHelper.HideLoading(View.GONE);
		tableBox=(ListViewForScrollView) findViewById(R.id.fragment_box);
		
		findViewById(R.id.buy_medicine_code_upload_add_code).setOnClickListener(this);
		
		codeBt = (TextView) findViewById(R.id.buy_medicine_code);
		codeBt.setOnClickListener(this);
		
		//获取地址
		tvAddress = (TextView) findViewById(R.id.tv_address);
		// The saved address text is only displayed here; the coordinates sent come from mDrugCode.
		String address=prefs.getString("preferences_my_location_address","");
		tvAddress.setText(address);
		tvAddress.setOnClickListener(this);
		
		storecollectCheckBox=(CheckBox) findViewById(R.id.text_storecollect_checkBox1);
		codeUploadNext=(Button) findViewById(R.id.code_upload_next);
		codeUploadNextHui=(Button) findViewById(R.id.code_upload_next_hui);
		codeUploadNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog appears and the active button is hidden first, so a second
				// tap cannot reach this listener while the submit runs.
				LoadingUtil.showLoading(mContext,"加载中...");
				codeUploadNext.setVisibility(View.GONE);
				codeUploadNextHui.setVisibility(View.VISIBLE);
				int count=mDrugInfoModelList.size();
				// Clearing first keeps repeated taps from stacking old entries.
				mDruginfoList.clear();
				for(int i=0;i<count;i++){
					Druginfo mDruginfo=new Druginfo();
					mDruginfo.setDrug_common_name(mDrugInfoModelList.get(i).getDrug_common_name());
					mDruginfo.setPharmaceutical_factory(mDrugInfoModelList.get(i).getPharmaceutical_factory());
					mDruginfo.setNorm(mDrugInfoModelList.get(i).getNorm());
					mDruginfo.setGuige_code(mDrugInfoModelList.get(i).getGuige_code());
					mDruginfo.setDrug_num(mDrugInfoModelList.get(i).getDrug_num());
					mDruginfoList.add(mDruginfo);
				}
				// With exactly one drug the server call is skipped and its details screen opens
				// with norm_id and norm. Any other count, zero included, goes to the inquiry
				// submit.
				if(count==1){
					Intent intent=new Intent(mContext, DrugDetailsAllActivity.class);
					Bundle bundle=new Bundle();
					
					bundle.putString("norm_id", mDrugInfoModelList.get(0).getNorm_id());
					bundle.putString("norm", mDrugInfoModelList.get(0).getNorm());
					bundle.putString("where", "where");
					intent.putExtras(bundle);
					LoadingUtil.dismiss();
					startActivity(intent);
					// The details branch dismisses loading itself, because no network callback
					// will do it.
					finish();
				}else{
					InquiryInfo mInquiryInfo=new InquiryInfo();
					mInquiryInfo.setDruginfo(mDruginfoList);
					Gson gson = new GsonBuilder().create();
					// The list is serialised by Gson as a JSON object built from InquiryInfo's
					// fields. With two drugs it holds two Druginfo entries carrying name, factory,
					// norm, guige code and quantity.
					String druginfo=gson.toJson(mInquiryInfo);
					mDrugCode.setPurch_remark("");
					mDrugCode.setDruginfo(druginfo);
					boolean isStoreCheck=storecollectCheckBox.isChecked();
					// The checkbox becomes the string flag "是" (yes) or "否" (no).
					if(isStoreCheck){
						mDrugCode.setCollect("是");
					}else{
						mDrugCode.setCollect("否");
					}
					if(mDrugCode!=null){
						try {
							operateBarCode(mDrugCode);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// Opening with an inquiry shows its saved drugs. The id is stored in mRequestUtils before
		// inquiryDetail asks it for the "inquiryDetail" params.
		if(inquiry_id!=null&&!inquiry_id.equals("")){
			try {
				mRequestUtils.setInquiryDetail(inquiry_id);
				inquiryDetail();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only these two ids are handled here; other views registered with this listener fall
		// through and nothing happens.
		switch(v.getId()){
			case R.id.buy_medicine_code_upload_add_code://添加药品
				Intent intent=new Intent(mContext,CaptureActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "条码扫描");
				intent.putExtras(bundle);
				// Request code 1008 is matched in onActivityResult to route the scanned barcode.
				startActivityForResult(intent, 1008);
				break;
				
			case R.id.buy_medicine_code://什么是条码
				Intent mintent=new Intent(mContext,CodeLegendActivity.class);
				startActivity(mintent);
				break;
		
		}
		
	}
	
	/** 
	 *  activity处理返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches do nothing when the returning activity sends no data.
		if(requestCode==1008){
			//条码扫描返回
			if(data!=null){
				String barcode=data.getExtras().getString("barcode");
				LogE("条码扫描结果："+barcode);
				try {
					// The barcode goes to mRequestUtils first, because uploadPhoto does not pass
					// it on but asks mRequestUtils for the "barcode" params.
					mRequestUtils.setBarcode(barcode);
					uploadPhoto(barcode);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}else if(requestCode==2000){
			//获取地址
			if(data!=null){
				String address=data.getExtras().getString("address");
				String latitude=data.getExtras().getString("latitude");
				String longitude=data.getExtras().getString("longitude");
				mDrugCode.setLatitude(latitude);
				mDrugCode.setLongitude(longitude);
				tvAddress.setText(address);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppManager.finishActivity(this);
		// Compares before clearing so a newer instance that has already set the static field is
		// kept.
		if(instance==this){
			instance=null;
		}
        
        if (bm != null) {  
        	bm.isRecycled();
        	bm = null;
        }  
	}
	
	/**
	 * 上传条码信息
	 * 
	 * @throws IOException
	 */
	public void uploadPhoto(String barcode) throws IOException {
		// When offline only a toast appears; no request is made and the list is unchanged.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext,"网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("barcode");
			LogE("扫描条码接口    上行 mMap =  "+mMap);
			// Posts asynchronously. The onStart and onFinish callbacks below show and dismiss the
			// loading dialog around the request.
			HttpUtils.post(NetworkManager.Uri_Barcode, mMap, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							LoadingUtil.showLoading(mContext, "正在获取条码数据...");
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							LoadingUtil.dismiss();
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							LogE("response  =  " + arg3);
							LoadingUtil.dismiss();
						}
						
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							try {
								String Response = new String(arg2, "UTF-8");
								
								LogE("扫描条码上传成功   =  " + Response);
								// The body is decoded as UTF-8 and mapped to DrugDetailResponse;
								// rescode 200 means a drug was found.
								DrugDetailResponse mDrugDetailResponse=JSONUtils.fromJson(Response, new TypeToken<DrugDetailResponse>(){});
								int rescode = mDrugDetailResponse.getRescode();
								String msg = mDrugDetailResponse.getMsg();
								
								if (rescode == 200) {
									DrugInfoModel mDrugInfoModel=mDrugDetailResponse.getDrugInfo();
									String norm_id=mDrugInfoModel.getNorm_id();
									int count=mDrugInfoModelList.size();
									int ids=-1;
									// Examples: with 5 drugs already listed the limit toast
									// appears and the method returns before the list refreshes.
									// With 2 listed and one sharing this norm_id, "药品已存在" (drug
									// already exists) is shown. Otherwise the drug is added with
									// quantity "1".
									if(count!=0){
										// The limit is tested before the duplicate search, so at
										// five even a repeated drug gets the limit message.
										if(count>=5){
											showToast("扫描最多只能添加五个药品");
											return;
										}else{
											for(int i=0;i<count;i++){
												// Duplicates are matched by norm_id, not by barcode,
												// so two barcodes that map to the same norm_id count
												// as one drug.
												if(mDrugInfoModelList.get(i).getNorm_id().equals(norm_id)){
													ids=i;
												}
											}
											if(ids!=-1){
												showToast("药品已存在");
											}else{
												mDrugInfoModel.setDrug_num("1");
												mDrugInfoModelList.add(mDrugInfoModel);
											}
										}
									}else{
										// First drug: it is added, and then the active next button
										// replaces the greyed one.
										mDrugInfoModel.setDrug_num("1");
										mDrugInfoModelList.add(mDrugInfoModel);
										if(mDrugInfoModelList.size()==0){
											codeUploadNextHui.setVisibility(View.VISIBLE);
											codeUploadNext.setVisibility(View.GONE);
										}else{
											codeUploadNextHui.setVisibility(View.GONE);
											codeUploadNext.setVisibility(View.VISIBLE);
										}
									}
									// The adapter is created and attached once; later results only
									// hand over the list and refresh.
									if(mCodeAdapter==null){
										mCodeAdapter=new CodeAdapter(mContext);
										tableBox.setAdapter(mCodeAdapter);
									}
									// The same list object is handed over, so adapter edits land
									// in mDrugInfoModelList.
									mCodeAdapter.setDataList(mDrugInfoModelList);
									mCodeAdapter.notifyDataSetChanged();
								}else{
									//显示错误信息
									Toast.makeText(mContext,"没有该药品",Toast.LENGTH_LONG).show();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * 查询询价单详情接口----扫描信息回显
	 * 
	 * @throws IOException
	 */
	public void inquiryDetail() throws IOException {
		// When offline only a toast appears; the loader stays hidden and nothing is fetched.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext,"网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("inquiryDetail");
			LogE("询价单详情接口    上行 mMap =  "+mMap);
			HttpUtils.post(NetworkManager.Uri_InquiryDetail, mMap, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// Uses the full-screen LoadingHelper rather than the LoadingUtil
							// dialog used by the scan and submit calls.
							loadingHelper.ShowLoading();
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							LogE("response  =  " + arg3);
							// A network failure leaves the failure state on screen.
							loadingHelper.ShowFailure();
						}
						
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							try {
								String Response = new String(arg2, "UTF-8");
								
								LogE("询价单详情获取成功   =  " + Response);
								mInquiryDeatilResponse=JSONUtils.fromJson(Response, new TypeToken<InquiryDeatilResponse>(){});
								int rescode = mInquiryDeatilResponse.getRescode();
								String msg = mInquiryDeatilResponse.getMsg();
								
								
								if (rescode == 200) {
									List<DrugInfoModel> mListDrug=mInquiryDeatilResponse.getListDrug();
									
									// Appends to whatever is already listed, so drugs scanned
									// before the response arrives are kept ahead of the inquiry's
									// drugs.
									mDrugInfoModelList.addAll(mListDrug);
									if(mDrugInfoModelList.size()==0){
										codeUploadNextHui.setVisibility(View.VISIBLE);
										codeUploadNext.setVisibility(View.GONE);
									}else{
										codeUploadNextHui.setVisibility(View.GONE);
										codeUploadNext.setVisibility(View.VISIBLE);
									}
									if(mCodeAdapter==null){
										mCodeAdapter=new CodeAdapter(mContext);
										tableBox.setAdapter(mCodeAdapter);
									}
									mCodeAdapter.setDataList(mDrugInfoModelList);
									mCodeAdapter.notifyDataSetChanged();
									loadingHelper.HideLoading(View.GONE);
								}else{
									//显示错误信息
									loadingHelper.HideLoading(View.GONE);
									Toast.makeText(mContext, msg ,Toast.LENGTH_LONG).show();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
								loadingHelper.ShowFailure();
							}
						}
					});
		}
	}

	/**
	 * 药盒扫描上传---询价清单入库接口
	 * 
	 * @throws IOException
	 */
	public void operateBarCode(DrugCode mDrugCode) throws IOException {
		// When offline, loading is dismissed and the active button restored here, since no
		// onFinish callback will run.
		if (!mNetword.isNetworkConnected()) {
			LoadingUtil.dismiss();
			codeUploadNextHui.setVisibility(View.GONE);
			codeUploadNext.setVisibility(View.VISIBLE);
			Toast.makeText(mContext,"网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			// Params are built from the DrugCode passed in, which carries the druginfo JSON,
			// collect flag, remark and coordinates.
			RequestParams mMap = mRequestUtils.getOperateBarCodeHashMapList(mDrugCode);
			LogE("药盒条码询价上传    上行 mMap =  "+mMap);
			HttpUtils.post(NetworkManager.Uri_OperateBarCode, mMap, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}
						
						// The loopj handler runs onFinish after both success and failure, so the
						// active next button always comes back once the request ends.
						@Override
						public void onFinish() {
							super.onFinish();
							LoadingUtil.dismiss();
							codeUploadNextHui.setVisibility(View.GONE);
							codeUploadNext.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							LogE("response  =  " + arg3);
							LoadingUtil.dismiss();
						}
						
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							try {
								String Response = new String(arg2, "UTF-8");
								if (Contents.DEBUG) Log.e("Lib", "药盒条码询价上传成功   =  " + Response);
								// Parsed with org.json rather than a typed response. A missing
								// rescode, msg or inquiry_id throws JSONException, which is caught
								// below and only printed.
								JSONObject	jsonobject=new JSONObject(Response);      
								String rescode=jsonobject.getString("rescode");
								String msg=jsonobject.getString("msg");
								// rescode is compared as the string "200" here, unlike the int
								// comparison in the other two calls.
								if (rescode.equals("200")) {
									// This local inquiry_id is the one just returned and shadows
									// the field.
									String inquiry_id=jsonobject.getString("inquiry_id");
									Intent intent=new Intent(mContext,QuotationListActivity.class);
									Bundle bundle=new Bundle();
									bundle.putString("inquiry_id", inquiry_id);
									bundle.putString("pager", "baojia_list_type_code");
									intent.putExtras(bundle);
									// Opens the quotation list for the new inquiry, tagged with
									// pager "baojia_list_type_code", and closes this screen.
									mContext.startActivity(intent);
									finish();
								}else{
									//显示错误信息
									Toast.makeText(mContext, msg ,Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Called after a row is deleted. It acts only when the list is empty, swapping in the greyed
	 * button; a non-empty list leaves the buttons as they are.
	 */
	private void dataView(){
		if(mDrugInfoModelList.size()==0){
			codeUploadNext.setVisibility(View.GONE);
			codeUploadNextHui.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Binds one row per drug. Its plus, minus and delete controls change drugList in place, and
	 * that is the activity's own list.
	 */
	class CodeAdapter extends BaseAdapter{
		private LayoutInflater listContainer;//视图容器
		private ListItemView listItemView=null;
		private String otcname;
		/**
		 * Null until setDataList is called; getCount then reports 0.
		 */
		private List<DrugInfoModel> drugList=null;
		private Context mContext;
		
		public CodeAdapter( Context mContext ){
			this.mContext=mContext;
			this.listContainer = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//创建视图容器并设置上下文
		}
		
		public void setDataList(List<DrugInfoModel> data){
			this.drugList=data;
		}

		@Override
		public int getCount() {
			return drugList==null ? 0 : drugList.size();
		}

		@Override
		public Object getItem(int position) {
			return drugList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; rows have no stable id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call, but a recycled row switches to the holder stored
			// in its tag.
			listItemView = new ListItemView();
			if (convertView == null) {
				// Inflated with a null parent and tagged with its holder, so reused rows skip the
				// findViewById lookups.
				convertView = listContainer.inflate(R.layout.buy_medicine_add_code, null);
				
				listItemView.topline=(ImageView) convertView.findViewById(R.id.topline);
				listItemView.code_add_drugName=(TextView) convertView.findViewById(R.id.code_add_drugName);
				listItemView.code_add_otc=(ImageView) convertView.findViewById(R.id.code_add_otc);
				listItemView.code_add_western=(ImageView) convertView.findViewById(R.id.code_add_western);
				listItemView.code_add_son=(ImageView) convertView.findViewById(R.id.code_add_son);
				listItemView.code_add_wai=(ImageView) convertView.findViewById(R.id.code_add_wai);
				listItemView.code_add_baozhuang=(TextView) convertView.findViewById(R.id.code_add_baozhuang);
				listItemView.code_add_factory=(TextView) convertView.findViewById(R.id.code_add_factory);
				listItemView.code_add_ed_number=(TextView) convertView.findViewById(R.id.code_add_ed_number);
				listItemView.code_edit_number_add=(Button) convertView.findViewById(R.id.code_edit_number_add);
				listItemView.code_edit_number_jian=(Button) convertView.findViewById(R.id.code_edit_number_jian);
				listItemView.code_add_delete=(Button) convertView.findViewById(R.id.code_add_delete);
				convertView.setTag(listItemView);
			}else{
				listItemView=(ListItemView) convertView.getTag();
			}
			//药品类别标识
			String traditiona_chinese_medicine=drugList.get(position).getTraditiona_chinese_medicine();
			String is_child=drugList.get(position).getIs_child();//是否是儿童药
			String exterior=drugList.get(position).getExterior();
			String prescription=drugList.get(position).getPrescription();
			// Only the first row shows the top line. Both branches are needed because a recycled
			// row keeps its old visibility.
			if(position!=0){
				listItemView.topline.setVisibility(View.GONE);
			}else{
				listItemView.topline.setVisibility(View.VISIBLE);
			}
			//判断otc处理逻辑
			if(prescription.startsWith("OTC")){
				listItemView.code_add_otc.setVisibility(View.VISIBLE);
				listItemView.code_add_otc.setImageResource(R.drawable.drug_otc);
			}else if(prescription.equals("RX")){
				listItemView.code_add_otc.setVisibility(View.VISIBLE);
				listItemView.code_add_otc.setImageResource(R.drawable.drug_rx);
			}else{
				listItemView.code_add_otc.setVisibility(View.GONE);
			}
			// "西药" (Western medicine) and "中成药" (Chinese patent medicine) pick the two category
			// images; any other value hides the image.
			if(traditiona_chinese_medicine.equals("西药")){
				listItemView.code_add_western.setVisibility(View.VISIBLE);
				listItemView.code_add_western.setImageResource(R.drawable.drug_western);
			}else if(traditiona_chinese_medicine.equals("中成药")){
				listItemView.code_add_western.setVisibility(View.VISIBLE);
				listItemView.code_add_western.setImageResource(R.drawable.drug_china);
			}else{
				listItemView.code_add_western.setVisibility(View.GONE);
			}
			// "是" (yes) marks a children's drug. The same value in exterior on the next check
			// marks external use.
			if(is_child.equals("是")){
				listItemView.code_add_son.setVisibility(View.VISIBLE);
				listItemView.code_add_son.setImageResource(R.drawable.drug_son);
			}else{
				listItemView.code_add_son.setVisibility(View.GONE);
			}
			if(exterior.equals("是")){
				listItemView.code_add_wai.setVisibility(View.VISIBLE);
				listItemView.code_add_wai.setImageResource(R.drawable.drug_wai);
			}else{
				listItemView.code_add_wai.setVisibility(View.GONE);
			}
			
			//药品名
			String drugName=drugList.get(position).getDrug_name(); 
			listItemView.code_add_drugName.setText(drugName);
			//包装规格
			listItemView.code_add_baozhuang.setText(drugList.get(position).getNorm());
			//生产厂家
			listItemView.code_add_factory.setText(drugList.get(position).getPharmaceutical_factory());
			//数量
			listItemView.code_add_ed_number.setText(drugList.get(position).getDrug_num());
			//加号
			listItemView.code_edit_number_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// drug_num must be a decimal integer string or Integer.valueOf throws; scans
					// set "1". The final position is captured at binding time, and
					// notifyDataSetChanged rebinds every row, so listeners get fresh positions.
					int number=Integer.valueOf(drugList.get(position).getDrug_num());
					number++;
					drugList.get(position).setDrug_num(number+"");
					notifyDataSetChanged();
				}
			});
			//减号
			listItemView.code_edit_number_jian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int number=Integer.valueOf(drugList.get(position).getDrug_num());
					// Minus stops at 1. Example: "1" stays "1", "3" becomes "2".
					if(number>1){
						number--;
						drugList.get(position).setDrug_num(number+"");
					}
					notifyDataSetChanged();
					
				}
			});
			//删除
			listItemView.code_add_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(mContext).inflate(R.layout.suoyou_delete_layout, null);
					final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
					dialog.show();
					// The custom layout is set after show(), because an AlertDialog installs its
					// own content when first shown.
					dialog.getWindow().setContentView(view);

					TextView tv_title=(TextView)view.findViewById(R.id.near_store_activity_title);
					tv_title.setText("操作提示");						
					TextView tvDeleteXuanZe=(TextView)view.findViewById(R.id.tv_delete_xuanze);
					tvDeleteXuanZe.setText("确定要删除该条药品吗？");
					TextView tvDeleteCancel=(TextView)view.findViewById(R.id.tv_delete_cancel);
					
					TextView tvDeleteSure=(TextView)view.findViewById(R.id.tv_delete_sure);
					tvDeleteSure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes the row at its captured position. The refresh rebinds
							// positions, and dataView handles an emptied list.
							drugList.remove(position);
							notifyDataSetChanged();
							dataView();
							dialog.dismiss();
						}
					});
					
					tvDeleteCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
			}});
			return convertView;
		}
		
		/**
		 * View holder kept in each row's tag so bound rows reuse their looked-up views.
		 */
		public final class ListItemView{
			public ImageView topline;
			public TextView code_add_drugName;
			public ImageView code_add_otc;
			public ImageView code_add_western;
			public ImageView code_add_son;
			public ImageView code_add_wai;
			public TextView code_add_baozhuang;
			public TextView code_add_factory;
			public TextView code_add_ed_number;
			public Button code_edit_number_add;
			public Button code_edit_number_jian;
			public Button code_add_delete;
		} 
		
	}


}
