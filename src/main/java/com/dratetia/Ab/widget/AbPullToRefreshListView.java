package com.dratetia.Ab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its screen for the next page when it is scrolled to the last row. The
 * screen answers with onScrollComplete: 1 when more may follow, 0 when there is no more data.
 * Until the first onScrollComplete(1) no page is asked for, since the screen loads the first page
 * itself. Unless setCloseRush(true), pulling down at the top and releasing also asks for data,
 * with a "正在刷新…" band above the rows until onRefreshComplete or onScrollComplete.
 */
public class AbPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnMyLoadDataListener {
		public void getListData();
	}

	private OnMyLoadDataListener onMyLoadDataListener;
	private boolean closeRush;// true 不能下拉刷新
	private boolean hasMore;// 最后一次 onScrollComplete 是 1
	private boolean isLoading;// getListData 已调用，等待 onScrollComplete
	private boolean isRefreshing;// 下拉刷新中
	private float downY = -1;
	private int pullDistance;// 下拉多远算刷新
	private int bandHeight;// 刷新提示栏高度
	private int topPadding;
	private Paint bandPaint;
	private TextView footerText;// 底部提示

	public AbPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		pullDistance = (int) (60 * density);
		bandHeight = (int) (40 * density);
		topPadding = getPaddingTop();
		bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bandPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
		bandPaint.setTextSize(14 * density);
		bandPaint.setTextAlign(Paint.Align.CENTER);

		// The text sits in a wrapper, so that a hidden footer takes no height.
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		footerText.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		footerText.setVisibility(View.GONE);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	/**
	 * @param closeRush true: 关闭下拉刷新
	 */
	public void setCloseRush(boolean closeRush) {
		this.closeRush = closeRush;
	}

	public void setOnMyLoadDataListener(OnMyLoadDataListener onMyLoadDataListener) {
		this.onMyLoadDataListener = onMyLoadDataListener;
	}

	/**
	 * Ends a load: 1 when more may follow, 0 when there is no more data.
	 */
	public void onScrollComplete(int type) {
		isLoading = false;
		hasMore = type == 1;
		if (hasMore) {
			footerText.setVisibility(View.GONE);
		} else if (getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			footerText.setText("没有更多数据了");
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
		endRefresh();
	}

	/**
	 * Ends a pull-down refresh.
	 */
	public void onRefreshComplete() {
		isLoading = false;
		endRefresh();
	}

	private void endRefresh() {
		if (isRefreshing) {
			isRefreshing = false;
			setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
		}
	}

	private void loadData() {
		isLoading = true;
		onMyLoadDataListener.getListData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last data row is on screen: ask for the next page.
		if (hasMore && !isLoading && onMyLoadDataListener != null && visibleItemCount > 0
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
			footerText.setText("正在加载…");
			footerText.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!closeRush) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && ev.getY() - downY >= pullDistance && isAtTop() && !isLoading
						&& !isRefreshing && onMyLoadDataListener != null) {
					isRefreshing = true;
					setPadding(getPaddingLeft(), topPadding + bandHeight, getPaddingRight(), getPaddingBottom());
					loadData();
				}
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isRefreshing) {
			float y = topPadding + bandHeight / 2 - (bandPaint.descent() + bandPaint.ascent()) / 2;
			canvas.drawText("正在刷新…", getWidth() / 2, y, bandPaint);
		}
	}
}
