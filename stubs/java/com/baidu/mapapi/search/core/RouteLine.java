/*
 * Stand-in for the Baidu route SDK's RouteLine (com.baidu.mapapi.search.core): a planned route, its
 * steps and its duration in seconds.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final int duration;
	private final List<T> steps;

	protected RouteLine(int duration, List<T> steps) {
		this.duration = duration;
		this.steps = steps;
	}

	public int getDuration() {
		return duration;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
