/*
 * Shows one drug store on a map and plans a route to it from a fixed start point, by walking,
 * driving or public transit. onCreate reads the store model from the intent extras, builds start
 * and end plan nodes, starts a walking search, then wires the store info panel, the step list and
 * the travel-mode radio group. Each search answers through one of three result callbacks, which
 * keep the first route line in route, refresh the duration and step list through changeRoute, and
 * draw a new overlay. Two layouts share the screen, the map and the step list, and the route label
 * and the list's back control switch between them.
 */
package com.dratetia.easybuymedicine.fragment.nearstore;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.ruisilib.Contents;

import java.util.List;

/**
 * Also serves as the route-plan listener registered on routeSearch, so all three search kinds
 * report back to this activity.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class StoreMapActivity extends AbActivity implements OnGetRoutePlanResultListener {
	private MapView   mapView       = null;
	private BaiduMap  baiduMap      = null;
	private Button    mapDrugBack   = null;
	private TextView  tvLuxian      = null;
	private ListView  lvMapline     = null;

	/**
	 * Read from the extras under the key "DrugStoreDetailModel"; its latitude and longitude
	 * strings become the end node, and its name, hours and address fill the info panel.
	 */
	private DrugStoreDetailModel  mDrugStoreParam = null;
	private String cityCode = "";
	
	private TextView nearStoreName = null;
	private TextView drugstoreTime = null;
	private TextView nearStoreDingwei = null;
	private ImageView imPicture = null;

	private RelativeLayout map_main_map_show = null;
	private RelativeLayout map_main_list_show = null;

	private RelativeLayout relativeBack;
	private TextView title;
	private TextView right;
	private TextView tv_data;
	
	//定位图标
	private RadioButton nearstoreCheBt;
	private RadioButton nearstoreGJBt;
	private RadioButton nearstoreFootBt;
	private RadioGroup nearstoreRG;
	//0为步行，1为汽车，2为公交
	private int whichGoTo = 0;
	
	/**
	 * One search object is shared by every travel mode, and the start and end nodes are built once
	 * in onCreate and reused for each search.
	 */
	private RoutePlanSearch routeSearch;
	private PlanNode  startNode;
	private PlanNode  endNode;
	/**
	 * Holds the first route line of the latest successful result of any mode; changeRoute reads it
	 * for the duration and the steps.
	 */
	private RouteLine route;
	
	/**
	 * The overlay now drawn on the map, kept so changeRoute can remove it before the next result
	 * adds its own.
	 */
	private OverlayManager routeOverlay;
	private int Distance = 0;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_map_main);
		AppManager.addActivity(this);
			
		Intent intent = getIntent();
		// With no intent, only a log line is written and no view, search or listener is set up.
		if (intent == null) {
			LogE("intent is null");
		} else {
			if (intent.getExtras() != null) {
				mDrugStoreParam = (DrugStoreDetailModel)intent.getExtras().getSerializable("DrugStoreDetailModel");
			}

			map_main_map_show = (RelativeLayout) findViewById(R.id.map_main_map_show);
			mapView = (MapView) findViewById(R.id.store_bmapView);
			mapView.showZoomControls(false);
			baiduMap = mapView.getMap();
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			baiduMap.setMyLocationEnabled(true);
			map_main_list_show = (RelativeLayout) findViewById(R.id.map_main_list_show);

			//初始化线路查询问相关控件
			routeSearch = RoutePlanSearch.newInstance();
			// The listener is set before the first search is issued, so the walking result reaches
			// onGetWalkingRouteResult.
			routeSearch.setOnGetRoutePlanResultListener(this);
			//设置起始点
			startNode = PlanNode.withLocation(new LatLng(Contents.drugstoreLatitude, Contents.drugstoreLongitude));
			// The store coordinates arrive as strings and are parsed with Double.valueOf, so a
			// non-numeric value throws NumberFormatException and stops onCreate here.
			endNode = PlanNode.withLocation(new LatLng(Double.valueOf(mDrugStoreParam.getLatitude()), Double.valueOf(mDrugStoreParam.getLongitude())));
			//发起步行线路查询
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));

			// These calls look up tv_data, lvMapline and imPicture, which changeRoute and the
			// radio handler later write to.
			initStoreInfoView();

			initListView();

			initView(savedInstanceState);
			
			initLocView();
		}
	}

	private void initView(Bundle savedInstanceState) {
		//药店地图返回按钮
		mapDrugBack = (Button) findViewById(R.id.store_map_main_map_drugBack);
		mapDrugBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//线路
		tvLuxian = (TextView) findViewById(R.id.store_map_main_map_tv_luxian);
		tvLuxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the map and shows the step list for the current route.
				map_main_map_show.setVisibility(View.GONE);
				map_main_list_show.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initStoreInfoView(){
		nearStoreName = (TextView) findViewById(R.id.store_map_main_map_Name);
		drugstoreTime = (TextView) findViewById(R.id.store_map_main_map_time);
		nearStoreDingwei = (TextView) findViewById(R.id.store_map_main_map_tv_address);
		tv_data = (TextView) findViewById(R.id.store_map_main_map_tv_data);

		imPicture = (ImageView) findViewById(R.id.im_picture);

		// The name is shown as given, with no placeholder, unlike the hours and address below.
		String storeName = mDrugStoreParam.getStore_name();
		nearStoreName.setText(storeName);

		String time = mDrugStoreParam.getShop_hours();
		// Null or empty hours fall back to a fixed placeholder text; the address below follows the
		// same rule.
		if (time != null && !time.equals("")) {
			drugstoreTime.setText(time);
		} else {
			drugstoreTime.setText("暂无营业时间");
		}

		String address = mDrugStoreParam.getAddress();
		if (address != null && !address.equals("")) {
			nearStoreDingwei.setText(address);
		} else {
			nearStoreDingwei.setText("暂无地址信息");
		}

		// Starts on the walking icon to match the walking search issued in onCreate.
		imPicture.setImageResource(R.drawable.walk);

	}

	private void initListView() {
		relativeBack = (RelativeLayout) findViewById(R.id.store_map_main_list_back);
		title = (TextView) findViewById(R.id.store_map_main_list_tv_title);
		title.setText("路线详情");
		lvMapline = (ListView) findViewById(R.id.store_map_main_list_lv_mapline);

			
		relativeBack.setOnClickListener(new View.OnClickListener() {
			/**
			 * 点击返回
			 */
			@Override
			public void onClick(View v) {
				// Restores the map and hides the step list.
				map_main_map_show.setVisibility(View.VISIBLE);
				map_main_list_show.setVisibility(View.GONE);
			}
		});
	}

	private void initLocView()
	{
		//定位图标按钮
		nearstoreRG = (RadioGroup) findViewById(R.id.store_map_main_map_k_rg);
		nearstoreCheBt = (RadioButton) findViewById(R.id.store_map_main_map_che_bt);
		nearstoreGJBt = (RadioButton) findViewById(R.id.store_map_main_map_gj_bt);
		nearstoreFootBt = (RadioButton) findViewById(R.id.store_map_main_map_foot_bt);

		View buttonLoc = findViewById(R.id.store_map_main_map_loc_bt);
		buttonLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		nearstoreRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each mode sets whichGoTo, starts the matching search from the same start
						// and end nodes and swaps the mode icon; the result arrives later in the
						// matching callback. Transit searches also need a city name, so that
						// option carries one.
						if(checkedId==nearstoreCheBt.getId()){
							whichGoTo = 1;
							routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
							imPicture.setImageResource(R.drawable.car);
						}else if(checkedId==nearstoreGJBt.getId()){
							whichGoTo = 2;
							routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).to(endNode).city("西安"));
							imPicture.setImageResource(R.drawable.bus);
						}else if(checkedId==nearstoreFootBt.getId()){
							whichGoTo = 0;
							routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
							imPicture.setImageResource(R.drawable.walk);
						}		
					}
				});

	}

	/**
	 * Removes the previous overlay, then, if a route exists, shows its duration in whole minutes
	 * and rebuilds the step list; callers draw the new overlay right after. The duration is in
	 * seconds and the division is an integer one, so 754 seconds is shown as "12 分钟".
	 */
	private void changeRoute() {
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}
		if (route != null) {
			tv_data.setText(String.valueOf(route.getDuration() / 60) + " 分钟");
			lvMapline.setAdapter(new LineAdapter(StoreMapActivity.this, route.getAllStep()));
		}
	}

	/**
	 * Gives the step list one row per route step, showing that step's instruction text.
	 */
	private final class LineAdapter extends BaseAdapter {
		private List<RouteStep> mLine;
		private LayoutInflater layoutInflater;

		public LineAdapter(Context context, List<RouteStep> line) {
			this.mLine = line;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null step list gives zero rows instead of a NullPointerException.
			return mLine != null ? mLine.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mLine.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View view = layoutInflater.inflate(R.layout.store_map_main_line_item, null);
			TextView tvName = (TextView) view.findViewById(R.id.drug_comp_name);
			// Each row's cast follows the actual step type in the list: walking, driving or
			// transit.
			if(mLine.get(position) instanceof WalkingRouteLine.WalkingStep){
				// A step of any other type leaves the row's text empty.
				WalkingRouteLine.WalkingStep walkingStep = (WalkingRouteLine.WalkingStep) mLine.get(position);
				tvName.setText(walkingStep.getInstructions());
			}else if(mLine.get(position) instanceof DrivingRouteLine.DrivingStep){
				DrivingRouteLine.DrivingStep drivingStep = (DrivingRouteLine.DrivingStep) mLine.get(position);
				tvName.setText(drivingStep.getInstructions());
			}else	if(mLine.get(position) instanceof TransitRouteLine.TransitStep){
				TransitRouteLine.TransitStep transitStep = (TransitRouteLine.TransitStep) mLine.get(position);
				tvName.setText(transitStep.getInstructions());
			}
			return view;
		}
	}

	/**
	 * 驾车线路结果
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code other than NO_ERROR shows a "no result" toast and leaves
		// the current route and overlay as they are.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(StoreMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line is used, and the list is read at index 0 without a size
			// check.
			route = result.getRouteLines().get(0);
			changeRoute();
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
			// Marker clicks on the map go to this overlay until a later result replaces it.
			baiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Draws the driving route with the app's own start and end icons.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.near_store_map);
		}
	}

	/**
	 * 公交线路结果
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same handling as the driving result: any failure gives a toast, and success keeps the
		// first line, refreshes the list and draws a transit overlay.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(StoreMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Sets route before changeRoute runs, because changeRoute reads it for the duration
			// and the steps.
			route = result.getRouteLines().get(0);
			changeRoute();
			MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Draws the transit route with the same start and end icons as the other two modes.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.near_store_map);
		}
	}

	/**
	 * 步行线路结果
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Fires first, for the walking search started in onCreate, and again each time the walking
		// option is chosen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(StoreMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}

		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			route = result.getRouteLines().get(0);
			changeRoute();
			MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(baiduMap);
			// routeOverlay is set before the data is added, so the next changeRoute call can
			// remove this overlay.
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	/**
	 * Draws the walking route with the same start and end icons as the other two modes.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.near_store_map);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared search object before the map view, once the activity is gone.
		routeSearch.destroy();
		//在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
	}
}
