package com.dratetia.Ab.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

@SuppressLint("NewApi")
/** ListView that swallows move events, so it does not scroll by itself. */
public class ScrollDisabledListView extends ListView {

	private int mPosition;

	public ScrollDisabledListView(Context context) {
		super(context);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		final int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Remembers the item under the finger, so the release can tell whether it stayed on
			// the same item.
			mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			result = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// consumed without passing on, so the list never scrolls
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Forwarded only when released over the item that was pressed, so a tap still clicks.
			// A finger that slid to another row clicks nothing. CANCEL goes through the same
			// check.
			if (pointToPosition((int) ev.getX(), (int) ev.getY()) == mPosition) {
				result = super.dispatchTouchEvent(ev);
			} else {
				// released over another item: drop the pressed state
				setPressed(false);
				invalidate();
			}
			break;
		}
		default:
			result = super.dispatchTouchEvent(ev);
			break;
		}
		return result;
	}

}
