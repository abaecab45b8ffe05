/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): it draws nothing itself; the
 * map keeps its status (map type, centre and zoom, my-location layer and data), the overlays put
 * on it (markers, lines), the info window shown and the click listeners. Its MapView shows the
 * markers and the info window.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled = false;
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	MapStatus mapStatus;
	private MyLocationData myLocationData;
	InfoWindow infoWindow;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	/** The view that shows this map. */
	final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
		view.requestLayout();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.redraw();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.redraw();
	}

	/** Takes every overlay and the info window off the map. */
	public void clear() {
		infoWindow = null;
		clearOverlays();
	}

	/** Puts the overlay that the options describe on the map. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		view.redraw();
		return overlay;
	}

	void clearOverlays() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		view.redraw();
	}
}
