/*
 * Stand-in for the Baidu route SDK's RoutePlanSearch (com.baidu.mapapi.search.route): route
 * planning is a server that can't be had, so a route here is one straight step from start to end,
 * as long as the great-circle distance between them, taking as long as that distance at a plain
 * speed for the mode. The result goes to the listener on the main thread, as the SDK's does.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	/** Plain speeds in metres a second: on foot, by bus with its stops, by car in town. */
	private static final double WALKING_SPEED = 1.2;
	private static final double TRANSIT_SPEED = 4.0;
	private static final double DRIVING_SPEED = 8.0;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Drops the listener, so a result not yet delivered goes nowhere. */
	public void destroy() {
		listener = null;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		List<LatLng> points = points(option.from, option.to);
		int distance = distance(points);
		WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(
				"从起点步行" + distance + "米，到达终点", points);
		final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(
				new WalkingRouteLine(duration(distance, WALKING_SPEED), Collections.singletonList(step))));
		return mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<LatLng> points = points(option.from, option.to);
		int distance = distance(points);
		DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(
				"从起点驾车行驶" + distance + "米，到达终点", points);
		final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
				new DrivingRouteLine(duration(distance, DRIVING_SPEED), Collections.singletonList(step))));
		return mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		List<LatLng> points = points(option.from, option.to);
		int distance = distance(points);
		TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep(
				"从起点乘公交车行驶" + distance + "米，到达终点", points);
		final TransitRouteResult result = new TransitRouteResult(Collections.singletonList(
				new TransitRouteLine(duration(distance, TRANSIT_SPEED), Collections.singletonList(step))));
		return mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	private static List<LatLng> points(PlanNode from, PlanNode to) {
		return Arrays.asList(from.location, to.location);
	}

	private static int distance(List<LatLng> points) {
		return (int) Math.round(DistanceUtil.getDistance(points.get(0), points.get(1)));
	}

	private static int duration(int distance, double speed) {
		return (int) Math.round(distance / speed);
	}
}
