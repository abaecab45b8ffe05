/*
 * Stand-in for WalkingRouteOverlay of the Baidu map demo code (com.baidu.mapapi.overlayutil, not part
 * of the SDK): shows a walking route on the map as a line with a start and an end marker, whose
 * icons subclasses may give.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		routeLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return routeOptions(routeLine, getStartMarker(), getTerminalMarker());
	}

	/** The start marker's icon; null for the default one. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end marker's icon; null for the default one. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
