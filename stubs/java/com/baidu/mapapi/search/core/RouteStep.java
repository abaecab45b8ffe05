/*
 * Stand-in for the Baidu route SDK's RouteStep (com.baidu.mapapi.search.core): one step of a route,
 * with the points it passes.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
	private final List<LatLng> wayPoints;

	protected RouteStep(List<LatLng> wayPoints) {
		this.wayPoints = wayPoints;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
