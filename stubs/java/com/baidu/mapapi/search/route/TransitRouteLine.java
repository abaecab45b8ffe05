/*
 * Stand-in for the Baidu route SDK's TransitRouteLine (com.baidu.mapapi.search.route): a transit route,
 * whose steps say in words how to go.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {
		private final String instructions;

		TransitStep(String instructions, List<LatLng> wayPoints) {
			super(wayPoints);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	TransitRouteLine(int duration, List<TransitStep> steps) {
		super(duration, steps);
	}
}
