/*
 * Stand-in for the Baidu route SDK's PlanNode (com.baidu.mapapi.search.route): the start or end of
 * a route, given by its coordinates.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}
}
