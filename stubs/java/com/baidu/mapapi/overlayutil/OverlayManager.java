/*
 * Stand-in for OverlayManager of the Baidu map demo code (com.baidu.mapapi.overlayutil, not part of
 * the SDK): puts a group of overlays on a BaiduMap and takes them off together. Its subclasses say
 * which overlays; it also answers marker taps for the map.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The overlays to put on the map. */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(baiduMap.addOverlay(options));
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** The stand-in map draws nothing, so it has no view to fit to the overlays. */
	public void zoomToSpan() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/** A route as a line through its steps' points, with a marker at its start and its end. */
	static List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> line, BitmapDescriptor start,
			BitmapDescriptor terminal) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (RouteStep step : line.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		if (points.isEmpty()) {
			return options;
		}
		options.add(new PolylineOptions().points(points));
		options.add(new MarkerOptions().position(points.get(0)).icon(start));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(terminal));
		return options;
	}
}
