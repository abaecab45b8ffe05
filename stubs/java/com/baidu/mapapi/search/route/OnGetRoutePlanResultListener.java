/*
 * Stand-in for the Baidu route SDK's OnGetRoutePlanResultListener (com.baidu.mapapi.search.route):
 * receives the routes that RoutePlanSearch finds, on the main thread.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
