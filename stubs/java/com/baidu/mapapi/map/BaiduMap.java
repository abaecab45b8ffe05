/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): nothing is drawn; the map keeps
 * its status (map type, my-location layer), the overlays put on it (markers, lines) and the marker
 * click listener.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled = false;
	private OnMarkerClickListener markerClickListener;
	final List<Overlay> overlays = new ArrayList<Overlay>();

	BaiduMap() {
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

	/** Puts the overlay that the options describe on the map. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void clearOverlays() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
	}
}
