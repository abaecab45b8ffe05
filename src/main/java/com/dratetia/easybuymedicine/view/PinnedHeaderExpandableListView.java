/*
 * Draws a group header over the top of an expandable list and keeps it matching the group of the
 * first visible row. Scroll callbacks and each layout pass call configureHeaderView. It asks the
 * HeaderAdapter for that row's state, lets the adapter fill in the header, and places it at the
 * top or shifted up; dispatchDraw then paints it over the rows. A touch that goes down on the
 * visible header is taken from the list, and releasing it on the header collapses that group. The
 * header view is measured and laid out here but not added as a child, so only this class draws it.
 */
package com.dratetia.easybuymedicine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that can pin a header (setHeaderView) at its top showing the group of the
 * first visible row. The adapter, a HeaderAdapter, says per row whether the header is gone (0),
 * shown (1) or pushed up by the next group (2), and fills it in. A tap on the header collapses
 * that group. Without a header view it is a plain ExpandableListView.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the list's adapter. getHeaderState must return one of the three PINNED_HEADER
	 * values below, and setGroupClickStatus receives 0 when a header tap collapses a group.
	 */
	public interface HeaderAdapter {
		public int getHeaderState(int groupPosition, int childPosition);

		public void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		public void setGroupClickStatus(int groupPosition, int status);

		public int getGroupClickStatus(int groupPosition);
	}

	/**
	 * Any state other than these three leaves the header exactly as it was.
	 */
	private static final int PINNED_HEADER_GONE = 0;
	private static final int PINNED_HEADER_VISIBLE = 1;
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	private static final int MAX_ALPHA = 255;

	/**
	 * Null when the adapter is not a HeaderAdapter, which keeps the header hidden.
	 */
	private HeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView; the header is drawn and tappable only while this is true.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	/**
	 * True from a DOWN taken on the header until the next UP or CANCEL. While it is true, every
	 * touch event is consumed here.
	 */
	private boolean mHeaderPressed;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// The list listens to its own scrolling to move the header; a later setOnScrollListener
		// call would replace this listener.
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs; the resulting width and height drive layout and
			// the hit test in onHeader.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Re-places the header after every layout, because rows can move without any scroll
			// callback.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows, hides or moves the header for the row at this flat position.
	 */
	private void configureHeaderView(int flatPosition) {
		if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		// Converts the flat row to a packed (group, child) pair. The child is -1 when the row is
		// the group row itself.
		long packed = getExpandableListPosition(flatPosition);
		int groupPosition = getPackedPositionGroup(packed);
		int childPosition = getPackedPositionChild(packed);
		// A row that belongs to no group gives a negative group, and the header is hidden.
		if (groupPosition < 0) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mAdapter.getHeaderState(groupPosition, childPosition)) {
		case PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			// Relays the header out only when a push-up had moved it, so a plain scroll costs no
			// layout.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PINNED_HEADER_PUSHED_UP:
			// The last row of the group pushes the header up as it leaves the top.
			View firstView = getChildAt(0);
			if (firstView == null) {
				mHeaderViewVisible = false;
				break;
			}
			int bottom = firstView.getBottom();
			int y = 0;
			int alpha = MAX_ALPHA;
			// The header slides up with the row's bottom and fades as it goes. With height 60 and
			// bottom 45, y is -15 and alpha is 255*45/60 = 191. The header then spans -15 to 45,
			// ending where the row ends.
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so that it sits on top of them.
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a gesture that starts on the visible header is taken; every other touch reaches the
		// list as usual.
		if (mHeaderViewVisible && ev.getActionMasked() == MotionEvent.ACTION_DOWN && onHeader(ev)) {
			mHeaderPressed = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderPressed) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHeaderPressed = false;
				// The collapse fires only on an UP still inside the header, so sliding off before
				// releasing does nothing.
				if (action == MotionEvent.ACTION_UP && mHeaderViewVisible && onHeader(ev)) {
					collapseHeaderGroup();
				}
			}
			// Every event of a header press is consumed, so rows underneath neither scroll nor get
			// clicked.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean onHeader(MotionEvent ev) {
		// The left edge is not checked because the header starts at x 0; top and bottom follow the
		// current push-up offset.
		return ev.getX() <= mHeaderViewWidth && ev.getY() >= mHeaderView.getTop()
				&& ev.getY() <= mHeaderView.getBottom();
	}

	/**
	 * The header stands for the open group of the first row: a tap closes it and brings its row to
	 * the top.
	 */
	private void collapseHeaderGroup() {
		// Uses the first visible row, which is the row the header is showing.
		int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (groupPosition < 0) {
			return;
		}
		collapseGroup(groupPosition);
		// Keeps the adapter's per-group record in step with the collapse.
		mAdapter.setGroupClickStatus(groupPosition, 0);
		// Scrolls so that the collapsed group's row is at the top.
		setSelectedGroup(groupPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}
}
