/*
 * Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map): a line through points of the
 * map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	final List<LatLng> points;

	Polyline(List<LatLng> points) {
		this.points = points;
	}
}
