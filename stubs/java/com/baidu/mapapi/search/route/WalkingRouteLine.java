/*
 * Stand-in for the Baidu route SDK's WalkingRouteLine (com.baidu.mapapi.search.route): a walking route,
 * whose steps say in words how to go.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	public static class WalkingStep extends RouteStep {
		private final String instructions;

		WalkingStep(String instructions, List<LatLng> wayPoints) {
			super(wayPoints);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	WalkingRouteLine(int duration, List<WalkingStep> steps) {
		super(duration, steps);
	}
}
