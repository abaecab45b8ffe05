/*
 * Draws up to five colored horizontal bands between y 11 and 24, each running from a scaled start
 * x to the right edge set by setBackgroundWidth. setJiLuValue turns each raw value into a pixel
 * offset and requests a redraw. onDraw then paints the bands in list order, so a later band covers
 * an earlier one where they overlap.
 */
package com.dratetia.Ab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class DrawPart extends View {
	/**
	 * Right end of every band and the span the values are scaled across; it is zero until set.
	 */
	private int backgroundWidth;
	/**
	 * Holds x offsets in pixels after scaling, not the raw values.
	 */
	private ArrayList<Integer> jiLuValue;
	private Context mContext;

	public DrawPart(Context context) {
		super(context);
		mContext = context;
	}

	public DrawPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(Color.rgb(0xff, 0x66, 0x33));
		if (jiLuValue == null || jiLuValue.size() == 0) {
			return;
		}

		int size = jiLuValue.size();
		// Each nested check adds one band in its own color, and entries past the fifth are never
		// drawn.
		if (size > 0) {
			p.setColor(Color.rgb(0xff, 0x33, 0x00));
			int curentData = jiLuValue.get(0);
			p.setStyle(Paint.Style.FILL);
			// A start at or beyond backgroundWidth gives an empty rectangle, so a value equal to
			// the max draws no visible band.
			canvas.drawRect(curentData, 11, backgroundWidth, 24, p);
			if (size > 1) {
				p.setColor(Color.rgb(0xcc, 0x00, 0x00));
				curentData = jiLuValue.get(1);
				canvas.drawRect(curentData, 11, backgroundWidth, 24, p);
				if (size > 2) {
					p.setColor(Color.rgb(0xff, 0x99, 0x33));
					curentData = jiLuValue.get(2);
					canvas.drawRect(curentData, 11, backgroundWidth, 24, p);
					if (size > 3) {
						p.setColor(Color.rgb(0xff, 0xcc, 0x33));
						curentData = jiLuValue.get(3);
						canvas.drawRect(curentData, 11, backgroundWidth, 24, p);
						if (size > 4) {
							p.setColor(Color.rgb(0xff, 0xff, 0x33));
							curentData = jiLuValue.get(4);
							canvas.drawRect(curentData, 11, backgroundWidth, 24,
									p);
						}
					}
				}
			}
		}

	}

	void setBackgroundWidth(int backgroundWidth) {
		this.backgroundWidth = backgroundWidth;
	}

	public void setJiLuValue(ArrayList<Integer> jiLuValue, int jiLuMaxValue) {
		// setBackgroundWidth must run first. The division is done in float, so width 300 and
		// max 7 place a value of 7 at the full width. A max of 0 gives an unbounded scale. A null
		// list (no marked entry) draws no band.
		float pixelsPerUnit = (float) backgroundWidth / jiLuMaxValue;
		this.jiLuValue = new ArrayList<Integer>();
		for (int i = 0; jiLuValue != null && i < jiLuValue.size(); i++) {
			int value = jiLuValue.get(i);
			int x = (int) (value * pixelsPerUnit);
			this.jiLuValue.add(x);
		}
		// postInvalidate rather than invalidate lets this be called from a thread other than the
		// UI thread.
		postInvalidate();
	}
}
