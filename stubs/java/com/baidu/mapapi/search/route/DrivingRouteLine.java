/*
 * Stand-in for the Baidu route SDK's DrivingRouteLine (com.baidu.mapapi.search.route): a driving route,
 * whose steps say in words how to go.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	public static class DrivingStep extends RouteStep {
		private final String instructions;

		DrivingStep(String instructions, List<LatLng> wayPoints) {
			super(wayPoints);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	DrivingRouteLine(int duration, List<DrivingStep> steps) {
		super(duration, steps);
	}
}
