/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something put on a BaiduMap,
 * which it can be taken off again.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map.view.redraw();
			map = null;
		}
	}
}
