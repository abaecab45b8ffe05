package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of three cells per row that is as tall as all of its rows, so it shows whole inside the
 * scrolling symptom list.
 */
public class FollowListView extends GridView {

	public FollowListView(Context context) {
		super(context);
		setNumColumns(3);
	}

	public FollowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(3);
	}

	public FollowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setNumColumns(3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
