/*
 * Draws a pie chart of up to five slices, with one text label per slice, from a list of maps given
 * to setArcPercent. Each map holds a percentage string under "part" and a label under "part_info".
 * onDraw parses the maps in list order and starts each slice where the previous one ended. It
 * writes one label line per slice to the right of the oval. The oval's bounds come from
 * setArcCenter, which also schedules a redraw, while setArcPercent only stores the list, so new
 * data shows on the next draw.
 */
package com.dratetia.Ab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatView extends View{
	/**
	 * Slice data in drawing order. When it is null, onDraw draws nothing of its own, and a list
	 * longer than five matches no case, so no slices or labels appear.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	/**
	 * Edges of the oval the slices fill, in view pixels. They are all zero until setArcCenter
	 * runs, which gives an empty oval. CenterRight also serves as the left anchor for the labels.
	 */
	private int CenterLeft=0;
	private int CenterTop=0;
	private int CenterRight=0;
	private int CenterBottom=0;
	/**
	 * Values parsed from "part" during the latest draw; onDraw rewrites them each time and reads
	 * them only within that call.
	 */
	private float onePercent=0;
	private float twoPercent=0;
	private float threePercent=0;
	private float fourPercent=0;
	private float fivePercent=0;
	private String onePercentText="";
	private String twoPercentText="";
	private String threePercentText="";
	private String fourPercentText="";
	private String fivePercentText="";
	/**
	 * This paint is shared across draws, so the color and text size set in one draw carry into the
	 * next. Case 0 sets no text size, so it uses whatever size is current.
	 */
	private final Paint paint = new Paint();
	public ChatView(Context context) {
		this(context, null);
	}
	
	public ChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Built on every draw from the current bounds, so a setArcCenter call takes effect on the
		// next redraw.
		RectF mOvals = new RectF(CenterLeft, CenterTop, CenterRight,
			    CenterBottom); 
		if (arrayList == null) {
			super.onDraw(canvas);
			return;
		}
		// Each case handles one exact list size and sets its own label y positions, so the spacing
		// of the labels differs with the count.
		switch (arrayList.size()) {
		// An empty list draws a single red placeholder character where the first label would go.
		case 0:
			paint.setColor(Color.rgb(255, 0, 0));
			canvas.drawText("无", CenterRight+40,100, paint);
			break;
		case 1:
			try {
				// Float.valueOf accepts strings such as "25" or "12.5". A string it can't parse
				// throws NumberFormatException, which ends the case early.
				onePercent=Float.valueOf(arrayList.get(0).get("part").toString());
				onePercentText="%的人说"+arrayList.get(0).get("part_info").toString();
				paint.setColor(Color.rgb(255, 0, 0));
				// The sweep is the share of a full turn: "25" gives 0.25 × 360 = 90 degrees from
				// angle 0. Passing useCenter true closes the arc into a wedge.
				canvas.drawArc(mOvals, 0f, (onePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				paint.setColor(Color.rgb(255, 0, 0));
				// The float prints with a decimal point, so "25" is labelled "25.0", followed by
				// the fixed suffix and the part_info text.
				canvas.drawText(onePercent + onePercentText,CenterRight+40,100, paint);
			} catch (NumberFormatException e) {
				// Slices and labels drawn before the bad value stay on the canvas, and the rest of
				// the list is skipped for this draw.
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				onePercent=Float.valueOf(arrayList.get(0).get("part").toString());
				onePercentText="%的人说"+arrayList.get(0).get("part_info").toString();
				paint.setColor(Color.rgb(255, 0, 0));
				canvas.drawArc(mOvals, 0f, (onePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				// With two slices, the labels sit at y 75 and 125, 50 px apart.
				canvas.drawText(onePercent + onePercentText, CenterRight+40,75, paint);
				twoPercent=Float.valueOf(arrayList.get(1).get("part").toString());
				twoPercentText="%的人说"+arrayList.get(1).get("part_info").toString();
				paint.setColor(Color.rgb(0, 255, 0));
				// The second slice starts where the first ended: shares 25 and 40 give a start of
				// 90 and a sweep of 144, ending at 234 degrees.
				canvas.drawArc(mOvals, (onePercent/100) * 360, (twoPercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(twoPercent + twoPercentText, CenterRight+40,125, paint);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				onePercent=Float.valueOf(arrayList.get(0).get("part").toString());
				onePercentText="%的人说"+arrayList.get(0).get("part_info").toString();
				paint.setColor(Color.rgb(255, 0, 0));
				canvas.drawArc(mOvals, 0f, (onePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(onePercent + onePercentText, CenterRight+40,75, paint);
				twoPercent=Float.valueOf(arrayList.get(1).get("part").toString());
				twoPercentText="%的人说"+arrayList.get(1).get("part_info").toString();
				paint.setColor(Color.rgb(0, 255, 0));
				canvas.drawArc(mOvals, (onePercent/100) * 360, (twoPercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(twoPercent + twoPercentText, CenterRight+40,110, paint);
				
				threePercent=Float.valueOf(arrayList.get(2).get("part").toString());
				threePercentText="%的人说"+arrayList.get(2).get("part_info").toString();
				paint.setColor(Color.rgb(0, 0, 255));
				// The start is the sum of the earlier sweeps. Shares are not rescaled, so a total
				// below 100 leaves a gap and a total above 100 overlaps the first slice.
				canvas.drawArc(mOvals, (onePercent/100) * 360+(twoPercent/100) * 360, (threePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(threePercent + threePercentText, CenterRight+40,145, paint);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				onePercent=Float.valueOf(arrayList.get(0).get("part").toString());
				onePercentText="%的人说"+arrayList.get(0).get("part_info").toString();
				paint.setColor(Color.rgb(255, 0, 0));
				canvas.drawArc(mOvals, 0f, (onePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				// Four labels sit at y 55, 90, 125 and 160, 35 px apart.
				canvas.drawText(onePercent + onePercentText, CenterRight+40,55, paint);
				twoPercent=Float.valueOf(arrayList.get(1).get("part").toString());
				twoPercentText="%的人说"+arrayList.get(1).get("part_info").toString();
				paint.setColor(Color.rgb(0, 255, 0));
				canvas.drawArc(mOvals, (onePercent/100) * 360, (twoPercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(twoPercent + twoPercentText, CenterRight+40,90, paint);
				
				threePercent=Float.valueOf(arrayList.get(2).get("part").toString());
				threePercentText="%的人说"+arrayList.get(2).get("part_info").toString();
				paint.setColor(Color.rgb(0, 0, 255));
				canvas.drawArc(mOvals, (onePercent/100) * 360+(twoPercent/100) * 360, (threePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(threePercent + threePercentText, CenterRight+40,125, paint);
				
				fourPercent=Float.valueOf(arrayList.get(3).get("part").toString());
				fourPercentText="%的人说"+arrayList.get(3).get("part_info").toString();
				paint.setColor(Color.rgb(0, 255, 255));
				canvas.drawArc(mOvals, (onePercent/100) * 360+(twoPercent/100) * 360+(threePercent/100) * 360, (fourPercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(fourPercent + fourPercentText, CenterRight+40,160, paint);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;

		case 5:
			try {
				onePercent=Float.valueOf(arrayList.get(0).get("part").toString());
				onePercentText="%的人说"+arrayList.get(0).get("part_info").toString();
				paint.setColor(Color.rgb(255, 0, 0));
				canvas.drawArc(mOvals, 0f, (onePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				// Five labels run from y 40 to 175 in 35 px steps.
				canvas.drawText(onePercent + onePercentText, CenterRight+40,40, paint);
				
				twoPercent=Float.valueOf(arrayList.get(1).get("part").toString());
				twoPercentText="%的人说"+arrayList.get(1).get("part_info").toString();
				paint.setColor(Color.rgb(0, 255, 0));
				canvas.drawArc(mOvals, (onePercent/100) * 360, (twoPercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(twoPercent + twoPercentText, CenterRight+40,75, paint);
				
				threePercent=Float.valueOf(arrayList.get(2).get("part").toString());
				threePercentText="%的人说"+arrayList.get(2).get("part_info").toString();
				paint.setColor(Color.rgb(0, 0, 255));
				canvas.drawArc(mOvals, (onePercent/100) * 360+(twoPercent/100) * 360, (threePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(threePercent + threePercentText, CenterRight+40,110, paint);
				
				fourPercent=Float.valueOf(arrayList.get(3).get("part").toString());
				fourPercentText="%的人说"+arrayList.get(3).get("part_info").toString();
				paint.setColor(Color.rgb(0, 255, 255));
				canvas.drawArc(mOvals, (onePercent/100) * 360+(twoPercent/100) * 360+(threePercent/100) * 360, (fourPercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(fourPercent + fourPercentText, CenterRight+40,145, paint);
				
				fivePercent=Float.valueOf(arrayList.get(4).get("part").toString());
				fivePercentText="%的人说"+arrayList.get(4).get("part_info").toString();
				paint.setColor(Color.rgb(255, 0, 255));
				canvas.drawArc(mOvals, (onePercent/100) * 360+(twoPercent/100) * 360+(threePercent/100) * 360+(fourPercent/100) * 360, (fivePercent/100) * 360,true ,paint);
				paint.setTextSize(24);
				canvas.drawText(fivePercent + fivePercentText, CenterRight+40,175, paint);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		}
		super.onDraw(canvas);
	}
	private void setArcPercentNumber(int i){
		
	}
	/**
	 * Takes the oval's left, top, right and bottom edges, not a center point. invalidate schedules
	 * onDraw so the chart redraws with the new bounds.
	 */
	public void setArcCenter(int mCenterLeft,int mCenterTop,int mCenterRight,int mCenterBottom){
		CenterLeft=mCenterLeft;
		CenterTop=mCenterTop;
		CenterRight=mCenterRight;
		CenterBottom=mCenterBottom;
		invalidate();
	}
	/**
	 * Converts dp to px using the display density and rounds to the nearest pixel by adding 0.5
	 * before truncating: 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
	 */
	private static  int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show on the next draw; nothing
	 * here requests that draw.
	 */
	public void setArcPercent(ArrayList<HashMap<String, String>> mMap){
		arrayList=mMap;
	}
}
