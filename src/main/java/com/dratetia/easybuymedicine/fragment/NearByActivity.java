/*
 * Shows the user's position on a Baidu map, searches for pharmacies within 3000 m of it, and shows
 * them either as map markers or as a list, with shortcuts to drug search, barcode upload and
 * prescription upload. onCreate starts the LocationClient. onReceiveLocation stores the fix in
 * Contents and the preferences, centres the map and calls searchPharmacy. The search result
 * arrives in onGetPoiResult, and addMarkers turns it into markers and poiInfoList. poiInfoList is
 * shared by the marker click handler and the list adapter, and both measure distance from the
 * static Contents coordinates, so both rely on an earlier location fix; the refresh button reruns
 * the whole chain.
 */
package com.dratetia.easybuymedicine.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.buymedicine.CodeUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.PrescriptionsUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.search.SearchDrugInputActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugStoreInformationActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.Response;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

public class NearByActivity extends BaseActivity implements BDLocationListener ,OnGetPoiSearchResultListener, OnMarkerClickListener ,OnMapClickListener{
	private Context mContext;
	private SharedPreferences prefs;
	private RequestUtils mRequestUtils;// 请求网络类
	private NetworkManager mNetword;   //网络判断
	private MapView mMapView;   //地图
	private BaiduMap mBaiduMap; //地图管理器
	private PoiSearch mPoiSearch;//POI检索类
	private ListView nearStoreList;//查找附近药店列表  
	private NearStoreAdapter mNearStoreAdapter;
	/**
	 * Static handle to the live activity; onDestroy clears it only if it still points at this
	 * instance, so a newer instance that replaced it is kept.
	 */
	public static NearByActivity instance=null;
	private LocationClient mLocationClient = null;
	/**
	 * Filled only by addMarkers, so it stays null until the first nearby search succeeds; the list
	 * button and the marker click handler both read it.
	 */
	private List<PoiInfo> poiInfoList;
	private RelativeLayout mapLayout;
	private LinearLayout linear_search;
	private ImageView drugstoreList;
	private ImageView drugstoreDitu;
	private TextView tv_search;
	private TextView tv_chuf;
	private TextView tv_code;
	private Button imRefresh;
	private BitmapDescriptor storeNormal;
	private BitmapDescriptor storeSelected;
	private RadioButton title_1;
	/**
	 * Store chosen by the last marker click; the info window's click handler reads it when
	 * clicked, so a later marker click changes which store that handler opens.
	 */
	private PoiInfo currentInfo = null;
	private RelativeLayout relative_map;
	/**
	 * True while the list view is shown; it stops a second tap on the list button from rebuilding
	 * the list.
	 */
	private boolean listState=false;
	private double distance;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		// Registered before super.onCreate so the activity is tracked even while it is still being
		// set up.
		AppManager.addActivity(this);//APP页面管理加入此页面
		instance=this;
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.near_store_bd); 
		mContext = this;
		mNetword = new NetworkManager(mContext);
		prefs = mContext.getSharedPreferences("app_share",Context.MODE_PRIVATE);
		mRequestUtils = new RequestUtils(mContext,prefs);
		mapLayout=(RelativeLayout) findViewById(R.id.map_layout);
		linear_search=(LinearLayout) findViewById(R.id.linear_search);
		tv_search=(TextView) findViewById(R.id.tv_searchdrug);
		tv_chuf=(TextView) findViewById(R.id.tv_phonedrug);
		tv_code=(TextView) findViewById(R.id.tv_codedrug);
		drugstoreList=(ImageView) findViewById(R.id.drugstore_list);
		drugstoreDitu=(ImageView) findViewById(R.id.drugstore_ditu);
		imRefresh=(Button) findViewById(R.id.im_refresh);
		nearStoreList=(ListView) findViewById(R.id.near_store_list_listview);

		storeNormal = BitmapDescriptorFactory  
				.fromResource(R.drawable.near_store_map);
		storeSelected = BitmapDescriptorFactory  
				.fromResource(R.drawable.near_store_map_d);
		
		
		drugstoreList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter is created once and then only given the current poiInfoList, so
				// after a refresh the list shows the newest search result when reopened.
				if(!listState){
					listState=true;
					drugstoreDitu.setVisibility(View.VISIBLE);
					drugstoreList.setVisibility(View.GONE);
                    imRefresh.setVisibility(View.GONE);
					mapLayout.setVisibility(View.GONE);
					nearStoreList.setVisibility(View.VISIBLE);
					linear_search.setVisibility(View.GONE);
					if(poiInfoList!=null&&(poiInfoList.size())>0){
						try {
							if(mNearStoreAdapter==null){
								mNearStoreAdapter = new NearStoreAdapter(mContext);
								nearStoreList.setAdapter(mNearStoreAdapter);
							}
							if(poiInfoList!=null)
								mNearStoreAdapter.setDataList(poiInfoList);
							mNearStoreAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// Reached when no search has finished yet or the last one returned no
						// stores.
						Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		
		//刷新
		imRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stopping before starting makes the client deliver a fresh fix to
				// onReceiveLocation, which dismisses this loading dialog and starts a new search.
				mLocationClient.stop();
				mLocationClient.start();
				LoadingUtil.showLoading(mContext, "加载中...");
			
			}
		});
		
		drugstoreDitu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restores the map layout, reversing the list button's visibility changes.
				listState=false;
 				mapLayout.setVisibility(View.VISIBLE);
 				linear_search.setVisibility(View.VISIBLE);
  				nearStoreList.setVisibility(View.GONE);
 				drugstoreDitu.setVisibility(View.GONE);
 				drugstoreList.setVisibility(View.VISIBLE);
 				imRefresh.setVisibility(View.VISIBLE);
			}
		});
		
		
		//搜索
		tv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,SearchDrugInputActivity.class));
			}
		});
		//处方单
		tv_chuf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The button is disabled inside timetable while its request runs, so repeated
					// taps do not send overlapping requests.
					timetable();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//条形码
		tv_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CodeUploadActivity.class);
				Bundle bundle = new Bundle();
				String title = getString(R.string.buyMedicineUploadBox);
				bundle.putString("title", title);
				// An empty inquiry id is passed when the upload is started from this screen.
				bundle.putString("inquiry_id", "");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		
		RadioGroup tab_menu= (RadioGroup) findViewById(R.id.tab_bootom_menu);
		title_1 = (RadioButton)findViewById(R.id.title_nearStore);  
				RadioButton title_2 = (RadioButton)findViewById(R.id.title_searchDrug);  
				RadioButton title_4 = (RadioButton)findViewById(R.id.title_encyclopedia);
				RadioButton title_5 = (RadioButton)findViewById(R.id.title_center);
		// Checking the first tab here fires the change listener before it is attached, so no
		// navigation happens; onResume checks it again when the user comes back.
		title_1.setChecked(true);
		//底部菜单点击事件
		tab_menu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == title_2.getId()){  
					Intent intent = new Intent(mContext,SearchSymptomsFragment.class);
					// REORDER_TO_FRONT brings an existing instance of the tab activity forward
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					NearByActivity.this.startActivity(intent);

				}else if(checkedId == title_4.getId()){
					Intent intent = new Intent(mContext,ShopingCarFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					NearByActivity.this.startActivity(intent);

				}else if(checkedId == title_5.getId()){
					Intent intent = new Intent(mContext,PersonalCenterFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					NearByActivity.this.startActivity(intent);
				}
				// Runs for every checked change, including the first tab being checked again in
				// onResume.
				NearByActivity.this.overridePendingTransition(R.anim.splash_screen_out, R.anim.splash_screen_in);
			}
		});

		// 隐藏缩放控件  
		mMapView = (MapView) findViewById(R.id.bmapView);  
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		//设置地图模式
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);  
		mBaiduMap.setMyLocationEnabled(true);  
		//设置地图点击事件
		mBaiduMap.setOnMapClickListener(this); 
		//marker的点击事件监听器
		mBaiduMap.setOnMarkerClickListener( this);
		// The application context is used so the client is not tied to this activity's context.
		mLocationClient = new LocationClient(getApplicationContext());;
		//设置定位参数
		LocationClientOption option = new LocationClientOption();  
		//设置高精度模式
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		//设置bd09ll坐标
		option.setCoorType("bd09ll"); 
		mLocationClient.setLocOption(option);
		//设置定位监听器
		mLocationClient.registerLocationListener(this);
		//开始定位
		mLocationClient.start();
	}
	/**
	 * 搜索附近药店
	 * @param bdLocation
	 */
	private void searchPharmacy(BDLocation bdLocation){
		// A new PoiSearch is created for each fix and destroyed in onGetPoiResult, so each search
		// owns its own instance.
		mPoiSearch = PoiSearch.newInstance();
		//设置监听器
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Asks for up to 50 results for the pharmacy keyword within a 3000 m radius of the fix.
		mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("药店")
				.location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).pageCapacity(50)
				.radius(3000));
	}
    
    /**
     * 添加药店标记
     */
	private void addMarkers(PoiResult result) {
		// Caps the list at the page capacity; for example 60 results with a capacity of 50 keep
		// the first 50. subList is a view over the result's list, not a copy.
		if (result.getAllPoi().size() > result.getCurrentPageCapacity()) {
			//查询大于页容量,只显示页容量的记录数
			poiInfoList = result.getAllPoi().subList(0, result.getCurrentPageCapacity());
		} else {
			poiInfoList = result.getAllPoi();
		}
		if (mBaiduMap != null) {
			// Clears the old markers, the user location overlay's markers and any info window
			// before the new stores are drawn.
			mBaiduMap.clear();
			for (int i = 0; i < poiInfoList.size(); i++) {
				PoiInfo poiInfo = poiInfoList.get(i);
				OverlayOptions option = new MarkerOptions()
						.position(poiInfo.location).title(poiInfo.name)
						.icon(storeNormal);
				mBaiduMap.addOverlay(option);
			}
			mBaiduMap.setOnMarkerClickListener(this); 
		}
	}
   
	@Override  
	public void onReceiveLocation(BDLocation location) {  
		// Dismissed first so the loading dialog from the refresh button closes whether or not the
		// fix is usable.
		LoadingUtil.dismiss();
		// Only GPS, network, offline and cached fixes are accepted; any other type, a null
		// location or a missing map ends here without a search.
		if (location==null||mBaiduMap == null
				||(location.getLocType()!=BDLocation.TypeGpsLocation
				&&location.getLocType()!=BDLocation.TypeNetWorkLocation
				&&location.getLocType()!=BDLocation.TypeOffLineLocation
				&&location.getLocType()!=BDLocation.TypeCacheLocation)) {
			Toast.makeText(this,"定位失败了,稍后重试",Toast.LENGTH_SHORT).show();
			return;  
		}  
		// These static coordinates are the start point for every distance shown in the marker
		// bubble and the list.
		Contents.drugstoreLatitude=location.getLatitude();//纬度
		Contents.drugstoreLongitude=location.getLongitude();//经度
		String address = location.getAddrStr();

		String city = location.getCity();// 获取城市
		// A null city skips the dialog; otherwise a city name that does not contain the checked
		// string gets a notice, but the map and search still run.
		if (city != null && !city.contains("西安")) {
			final View viewDialog = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_city, null);
			final AlertDialog dialog = new AlertDialog.Builder(mContext)
					.create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(viewDialog);
			TextView title = (TextView) window
					.findViewById(R.id.near_store_activity_title);
			title.setText("温馨提示");
			TextView tvxuanze = (TextView) window
					.findViewById(R.id.tv_delete_xuanze);
			tvxuanze.setText("您所在的城市尚未开通药比较服务，请您敬请期待。");
			TextView tvsure = (TextView) window
					.findViewById(R.id.tv_delete_sure);
			tvsure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Coordinates are stored as strings by concatenation; each put is committed on its own, so
		// the three keys are written one after another.
		prefs.edit().putString("personal_latitude", location.getLatitude()+"").commit();
		prefs.edit().putString("personal_longitude", location.getLongitude()+"").commit();
		prefs.edit().putString("preferences_my_location_address", address).commit();
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(location.getRadius())
		.latitude(location.getLatitude())
		.longitude(location.getLongitude())
		.build();
		// Centres the map on the fix at zoom level 14 before the location dot is drawn.
		MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(location.getLatitude(),location.getLongitude()))
           .zoom(14)
           .build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		mBaiduMap.setMyLocationData(locData);  
		//附近药店搜索处理
		searchPharmacy(location);
	}  
	/**
	 * POI详情结果监听器
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}
	/**
	 * POI检索结果监听器
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// The PoiSearch is destroyed before the result is checked, so a failed search also frees
		// it and the next fix builds a new one.
		LoadingUtil.dismiss();
		mPoiSearch.destroy();
		// A non-null result with a list, even an empty one, goes to addMarkers; an empty list then
		// clears the map and leaves poiInfoList empty.
		if (result == null || result.getAllPoi() == null) {
			Toast.makeText(this,"附近没有搜到药店",Toast.LENGTH_SHORT).show();
			return;
		}
		addMarkers(result);
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
        // The clicked marker is replaced by a new one at the same position and title using the
        // normal icon.
        marker.remove();
		OverlayOptions option = new MarkerOptions()
				.position(marker.getPosition()).title(marker.getTitle())
				.icon(storeNormal);
		mBaiduMap.addOverlay(option);
		//自定义气泡View
		View view = getLayoutInflater().inflate(R.layout.near_item, null);
		relative_map = (RelativeLayout) view.findViewById(R.id.relative_map);
		TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		TextView tv_name = (TextView) view.findViewById(R.id.drug_name);
		TextView tv_address = (TextView) view.findViewById(R.id.factory_address);
		// Stores are matched by name against the marker title, so if two stores share a name the
		// first one in poiInfoList is used.
		for (PoiInfo poiInfo : poiInfoList) {
			if(poiInfo.name.equals(marker.getTitle())) {
				currentInfo = poiInfo;
				break;
			}
		}
		 
		try {
			// Straight-line distance in metres from the stored fix to the store.
			LatLng pt_start = new LatLng(Contents.drugstoreLatitude,Contents.drugstoreLongitude);
			distance = DistanceUtil.getDistance(pt_start, currentInfo.location);//求两点间直线距离函数，返回单位:米
			// Up to 10 m shows "10m". Below 1000 m it rounds down to tens, so 457 m shows "450m".
			// From 1000 m to under 3000 m it shows kilometres with one decimal, so 1234 m gives
			// floor(12.34)=12, then 1.2, shown as "1.2km". At 3000 m or more no branch sets the
			// text.
			if(distance<=10){
				tv_distance.setText("10m");
			}else if(distance>10&&distance<1000){
				int disc= (int) (Math.floor(distance / 10) * 10) ;
				tv_distance.setText(disc+"m");
			}else if(distance>=1000&&distance<3000){
				float disdou= (float) (Math.floor(distance / 100) / 10);
				tv_distance.setText(disdou+"km");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_address.setText(currentInfo.address); 
		tv_name.setText(currentInfo.name);
		// The bubble is drawn 45 pixels above the marker's position.
		InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -45);  
		mBaiduMap.showInfoWindow(infoWindow);
		// The listener reads currentInfo when it is clicked, not when the bubble was built.
		// NearStoreAdapter.getView uses its own local variable, so a list redraw does not change
		// which store is opened.
		relative_map.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DrugStoreInformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("storeAddress", currentInfo.address);
				bundle.putString("storeName",currentInfo.name);
				bundle.putDouble("longitude", currentInfo.location.longitude);
				bundle.putDouble("latitude", currentInfo.location.latitude);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Returning false leaves the event unconsumed after the bubble has been shown.
		return false;
	}
	@Override
	protected void onDestroy() {  
		super.onDestroy();  
		// 退出时销毁地图  
		mMapView.onDestroy();  
		//关闭定位
		mLocationClient.stop();  
		// Unregistering stops fixes from reaching this activity once it is gone.
		mLocationClient.unRegisterLocationListener(this);
		if (instance == this) {
			instance = null;
		}
	}  

	@Override 
	protected void onResume() {  
		super.onResume();
		mMapView.onResume();  
		// Re-selects the first tab so it is highlighted again after returning from another tab's
		// activity.
		title_1.setChecked(true);
	}  
	@Override  			
	protected void onPause() {  
		super.onPause();
		mMapView.onPause(); 
	} 
	//查询处方单是否可上传
	private void timetable() {
		// With no connection the request is skipped and only a notice is shown.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			// The request sends no parameters; the server decides on its own whether uploads are
			// open.
			RequestParams mMap = new RequestParams();
			LogE("判断处方单是否可以上传    上行 mMap =  " + mMap);
			HttpUtils.get(NetworkManager.Uri_Timetable, mMap,
					new AsyncHttpResponseHandler() {
						public void onStart() {
							super.onStart();
							// The prescription button stays disabled from start to finish of the
							// request, whether it succeeds or fails.
							tv_chuf.setClickable(false);
						}

						public void onFinish() {
							super.onFinish();
							tv_chuf.setClickable(true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							LogE("response  =  " + error);
							Toast.makeText(mContext, "初始化失败,请重试", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String responseJson;
								// The body is decoded as UTF-8 before being parsed into the shared
								// Response type.
								responseJson = new String(responseBody, "UTF-8");
								LogE("判断处方单是否可以上传   =  " + responseJson);
								Response mResponse = JSONUtils.fromJson(
										responseJson, new TypeToken<Response>() {
										});
								final int rescode = mResponse.getRescode();
						        // Only code 200 opens the upload screen, passing the code on as a
						        // string; any other code shows the server's message.
						        if(rescode==200){
						        	Intent intent = new Intent(mContext, PrescriptionsUploadActivity.class);
						        	Bundle bundle = new Bundle();
						        	String title = getString(R.string.buyMedicineUploadRX);
						        	bundle.putString("title", title);
						        	bundle.putString("inquiry_id", "");
						        	bundle.putString("rescode", rescode+"");
						        	intent.putExtras(bundle);
						        	mContext.startActivity(intent);
						    
						        }else{
						        	String msg = mResponse.getMsg();
						        	Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						        }
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 附近药店列表适配器
	 * 
	 */
	private class NearStoreAdapter extends BaseAdapter {
		/**
		 * Holder for the row being bound; it is reassigned on every getView call, so it is not a
		 * per-row state.
		 */
		private ListItemView listItemView = null;
		private LayoutInflater listContainer; // 视图容器
		private List<PoiInfo> mDrugStoreList;
		private Context mContext;
		private double distance;
		public NearStoreAdapter(Context context) {
			mContext = context;
			listContainer = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setDataList(List<PoiInfo> poiInfoList) {
			// Keeps the caller's list reference rather than a copy, so later changes to that list
			// show up on the next redraw.
			mDrugStoreList = poiInfoList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list view can be bound before any data is set.
			return mDrugStoreList != null ? mDrugStoreList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDrugStoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				listItemView = new ListItemView();
				// The views are looked up once per new row and kept in the tag; recycled rows
				// reuse them through getTag.
				convertView = listContainer.inflate(R.layout.nearstore_item,
						null);
				
				nearStoreList.invalidate();
				listItemView.relativeLayoutDrugstorelist = (LinearLayout) convertView.findViewById(R.id.RelativeLayout_drugstorelist);
				listItemView.drugstoreName = (TextView) convertView.findViewById(R.id.drugstoreName_tiao);
				listItemView.drugstoreAddress = (TextView) convertView.findViewById(R.id.drugstoreAddress_tiao);
				listItemView.drugDistance = (TextView) convertView.findViewById(R.id.distance_tiao);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// This local shadows the activity's shared currentInfo field, which the marker
			// bubble's click handler reads.
			final PoiInfo currentInfo = mDrugStoreList.get(position);
			if (currentInfo != null) {
				listItemView.drugstoreName.setText(currentInfo.name);
				String storesAddress = currentInfo.address;
				// A null or empty address is shown as the placeholder text instead.
				if (storesAddress != null && !storesAddress.equals("")) {
					listItemView.drugstoreAddress.setText(storesAddress);
				} else {
					listItemView.drugstoreAddress.setText("暂无地址");
				}

				try {
					LatLng pt_start = new LatLng(Contents.drugstoreLatitude,Contents.drugstoreLongitude);
					distance = DistanceUtil.getDistance(pt_start, currentInfo.location);//求两点间直线距离函数，返回单位:米
					// Uses the same rounding as the marker bubble: for example 457 m shows "450m"
					// and 1234 m shows "1.2km"; 3000 m or more leaves the recycled row's old text.
					if(distance<=10){
						listItemView.drugDistance.setText("10m");
					}else if(distance>10&&distance<1000){
						int disc= (int) (Math.floor(distance / 10) * 10) ;
						listItemView.drugDistance.setText(disc+"m");
					}else if(distance>=1000&&distance<3000){
						float disdou= (float) (Math.floor(distance / 100) / 10);
						listItemView.drugDistance.setText(disdou+"km");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The click handler reads the list at click time by position, so it opens whatever
				// store is at that position then.
				listItemView.relativeLayoutDrugstorelist.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, DrugStoreInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("storeAddress", mDrugStoreList.get(position).address);
						bundle.putString("storeName",mDrugStoreList.get(position).name);
						bundle.putDouble("longitude", mDrugStoreList.get(position).location.longitude);
						bundle.putDouble("latitude", mDrugStoreList.get(position).location.latitude);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

			}
			// The pressed-state background is applied on every bind, for new and recycled rows
			// alike.
			convertView.setBackgroundResource(R.drawable.selector_press);
			return convertView;
		}

		public final class ListItemView { // 自定义控件集合  
			public LinearLayout relativeLayoutDrugstorelist;  
			public TextView drugstoreName;
			public TextView drugstoreAddress;
			public TextView drugDistance;
		}
	}
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		
		// Returning false leaves taps on the map's own points of interest unhandled.
		return false;
	}
	/**
	 * 地图点击监听器
	 */
	@Override
	public void onMapClick(LatLng arg0) {
        //地图点击时隐藏气泡
		mBaiduMap.hideInfoWindow();
	}
		
}
