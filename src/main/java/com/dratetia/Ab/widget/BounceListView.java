/*
 * Turns overscroll on for every list, even one whose rows fit on screen, and replaces the vertical
 * overscroll limit that the list passes in with a fixed density-scaled distance. Horizontal values
 * pass through unchanged.
 */
package com.dratetia.Ab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that may be dragged a little past its first and last rows, then springs back.
 */
public class BounceListView extends ListView {

	private static final int MAX_Y_OVERSCROLL_DISTANCE = 60;// dp
	private int mMaxYOverscrollDistance;

	public BounceListView(Context context) {
		super(context);
		init(context);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60 dp times the screen density, truncated to whole pixels: at density 2.0 the cap is 120
		// px, at 1.5 it is 90 px.
		mMaxYOverscrollDistance = (int) (context.getResources().getDisplayMetrics().density * MAX_Y_OVERSCROLL_DISTANCE);
		// OVER_SCROLL_ALWAYS lets the list overscroll even when all its rows fit and it cannot
		// scroll.
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only maxOverScrollY is swapped for the cap; the caller's own vertical limit is ignored.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}
}
