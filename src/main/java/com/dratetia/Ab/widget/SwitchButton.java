/*
 * Draws a two-state switch entirely in onDraw from one boolean, with no bitmaps. A tap goes
 * through performClick, which flips the state, redraws and then calls the listener; setChecked
 * changes the state and redraws without calling it. The default size is 52 x 30 dp, and the knob's
 * position and radius are derived from the measured height.
 */
package com.dratetia.Ab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A tap flips it and tells the listener; setChecked sets it without telling.
 * On: a green track with the knob at the right; off: a grey track with the knob at the left.
 */
public class SwitchButton extends View {

	public interface OnChangeListener {
		public void onChange(SwitchButton sb, boolean state);
	}

	private static final int COLOR_ON = Color.rgb(0x4c, 0xd9, 0x64);
	private static final int COLOR_OFF = Color.rgb(0xcc, 0xcc, 0xcc);

	/**
	 * The single source of state: onDraw reads it for both the track colour and the knob side.
	 */
	private boolean nowChoose = false;// 当前状态
	private OnChangeListener listener;
	private Paint paint;
	private RectF rect = new RectF();
	private float density;

	public SwitchButton(Context context) {
		super(context);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Makes the view take taps, so a tap reaches performClick.
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		nowChoose = checked;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so onChange receives the new value.
		nowChoose = !nowChoose;
		invalidate();
		if (listener != null) {
			listener.onChange(this, nowChoose);
		}
		// The super call still fires any plain OnClickListener after onChange.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 52 x 30 dp unless the parent imposes a size: at density 2.0 this asks for 104 x 60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Half the height gives fully rounded track ends and the knob's centre line.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(nowChoose ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, r, r, paint);
		float inset = 2 * density;
		paint.setColor(Color.WHITE);
		// With a 60 px height, r is 30 and the knob radius is 30 - 4 = 26 at density 2.0. On a 104
		// px track the knob centre sits at x 74 when on and at x 30 when off.
		canvas.drawCircle(nowChoose ? w - r : r, r, r - inset, paint);
	}
}
