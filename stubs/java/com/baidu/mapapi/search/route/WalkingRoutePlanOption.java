/*
 * Stand-in for the Baidu route SDK's WalkingRoutePlanOption (com.baidu.mapapi.search.route): where a
 * walking route starts and ends.
 */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
