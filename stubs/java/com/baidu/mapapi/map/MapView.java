/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): the map is a renderer that
 * can't run here, so this is a plain FrameLayout, inflated from XML, that holds one BaiduMap and
 * shows only its markers and info window: each marker as its icon, described by its title, placed
 * at its point (Web Mercator at the zoom of the map's status, around its centre), which tells the
 * map's marker listener when tapped; the info window's view stands above its point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	/** The point of the map each shown view stands on, and how far above it (pixels). */
	private final Map<View, LatLng> points = new HashMap<View, LatLng>();
	private final Map<View, Integer> lifts = new HashMap<View, Integer>();
	private boolean zoomControlsShown = true;
	private boolean resumed = false;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.clearOverlays();
	}

	/** Shows the markers and the info window that the map holds now. */
	void redraw() {
		removeAllViews();
		points.clear();
		lifts.clear();
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker) {
				final Marker marker = (Marker) overlay;
				ImageView icon = new ImageView(getContext());
				if (marker.icon != null) {
					icon.setImageResource(marker.icon.resourceId);
				}
				icon.setContentDescription(marker.title);
				icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (map.markerClickListener != null) {
							map.markerClickListener.onMarkerClick(marker);
						}
					}
				});
				show(icon, marker.position, 0);
			}
		}
		if (map.infoWindow != null) {
			show(map.infoWindow.view, map.infoWindow.position, -map.infoWindow.yOffset);
		}
	}

	private void show(View view, LatLng point, int lift) {
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		points.put(view, point);
		lifts.put(view, lift);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LatLng point = points.get(child);
			if (point == null) {
				continue;
			}
			LatLng centre = map.mapStatus != null && map.mapStatus.target != null ? map.mapStatus.target : point;
			float zoom = map.mapStatus != null ? map.mapStatus.zoom : 12;
			// the view's bottom centre stands on its point, lifted by its offset
			int x = getWidth() / 2 + (int) Math.round(pixelX(point, zoom) - pixelX(centre, zoom));
			int y = getHeight() / 2 + (int) Math.round(pixelY(point, zoom) - pixelY(centre, zoom)) - lifts.get(child);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(x - w / 2, y - h, x - w / 2 + w, y);
		}
	}

	/** Size of the whole world in pixels at a zoom level: 256 dp at level 0, doubled at each level. */
	private double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
	}

	private double pixelX(LatLng point, float zoom) {
		return (point.longitude + 180) / 360 * worldSize(zoom);
	}

	private double pixelY(LatLng point, float zoom) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
	}
}
