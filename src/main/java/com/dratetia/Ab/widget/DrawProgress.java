package com.dratetia.Ab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class DrawProgress extends View {
	private int backgroundWidth;
	private ArrayList<Integer> drawValue;
	private Context mContext;

	public DrawProgress(Context context) {
		super(context);
		this.mContext = context;
	}

	public DrawProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(Color.rgb(0x01, 0xB7, 0xCC));
		// With no ticks set, only the two end ticks are drawn, each 13 px inside an edge.
		if (drawValue == null || drawValue.size() == 0) {
			canvas.drawLine(13, 2, 13, 13, p);
			canvas.drawLine(backgroundWidth - 13, 2, backgroundWidth - 13, 13,
					p);
		} else {
			for (int i = 0; i < drawValue.size(); i++) {
				int currentWidth = drawValue.get(i);
				canvas.drawLine(currentWidth, 2, currentWidth, 13, p);
			}
		}

	}

	void setBackgroundWidth(int backgroundWidth) {
		this.backgroundWidth = backgroundWidth;
	}

	void setArrayList(int pointsNumber) {
		// The step is divided in float, as in DrawPart, so ticks and bands line up. Width 300 with
		// 4 points gives ticks at 13, 75, 150, 225 and 287, because the ends are pinned 13 px
		// inside instead of at 0 and 300.
		float piecewiseWidth = (float) backgroundWidth / pointsNumber;
		this.drawValue = new ArrayList<Integer>();
		for (int i = 0; i < pointsNumber + 1; i++) {
			if (i == 0) {
				drawValue.add(13);
			} else if (i == pointsNumber) {
				drawValue.add(backgroundWidth - 13);
			} else {
				drawValue.add((int) (i * piecewiseWidth));
			}
		}
		postInvalidate();
	}
}
