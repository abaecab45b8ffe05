/*
 * Draws a horizontal seek bar from three stacked children: a full-width background holding
 * DrawProgress, a fill view holding DrawPart whose width shows the progress, and a point view
 * placed at the fill's right edge. setProgressList supplies the entries; progress 0 means none and
 * n means entry n-1, which updateProgress reports to the OnBackRushListener. Taps and flings snap
 * at once through optimizeScale. Scrolls move freely, and a poller thread posts a snap through the
 * handler once the finger has rested about a second. All geometry rests on the fixed
 * backgroundWidth of 650, not on the measured width.
 */
package com.dratetia.Ab.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.ruisilib.R;

import java.util.ArrayList;

public class SeekBarView extends FrameLayout implements GestureDetector.OnGestureListener {

	private GestureDetector detector;
	private LayoutInflater listContainer;
	private View background;
	private DrawProgress drawProgress;
	private LayoutParams backgroundParam;
	/**
	 * Fixed width used for clamping and step size, and passed to both drawers; a wider or narrower
	 * layout does not change it.
	 */
	private int backgroundWidth = 650;
	private int backgroundHeight = 60;
	private int WindowBackgroundX = 0; // 背景View X坐标
	private int WindowBackgroundY = 0; // 背景View Y坐标

	private View partBackground;
	private LayoutParams partBackgroundParams;
	private DrawPart drawPart;
	private Context mContext;

	private View point;
	private LayoutParams pointParams;
	/**
	 * 0 selects nothing, and 1 to list size selects entry progress-1, so setProgressList lowers it
	 * when a shorter list arrives.
	 */
	private int progress = 0;
	private ArrayList<String> mProgressList;
	private ArrayList<Integer> JiLuValue;

	/**
	 * Written on the UI thread by onScroll and read by poller threads, hence volatile; preX holds
	 * the value seen one poll earlier.
	 */
	private volatile int nowX;
	private volatile int preX;
	/**
	 * True while a scroll is going on; pollers loop on it, and onFling or a fired poll clears it.
	 */
	private volatile boolean isDone = false;
	private int screenHeight;

	/**
	 * Built with the no-arg Handler, so it runs on the thread that constructed the view; message 0
	 * snaps the bar at the last scroll x.
	 */
	private Handler ProgressXHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mProgressList != null) {
					updateProgress(nowX, true);
				}
				break;
			default:
				break;
			}

		}
	};

	static boolean isFauseToClisk = false;

	public SeekBarView(Context context) {
		super(context);
		mContext = context;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detector = new GestureDetector(this);
		// The call order sets stacking: background at the bottom, fill above it, point on top.
		initBackground();
		initPartBackground();
		initPointBackground();
		// 13 hits the lower clamp, so optimizeScale is skipped while the list is still null, and
		// progress stays 0.
		updateProgress(13, true);
	}

	public SeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// context must be an Activity here, or the cast fails.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenHeight = dm.heightPixels - 46;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detector = new GestureDetector(this);
		initBackground();
		initPartBackground();
		initPointBackground();
		updateProgress(13, true);
	}

	private void initBackground() {
		background = listContainer.inflate(R.layout.seekbar_background, null);
		backgroundParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(background, backgroundParam);
		drawProgress = (DrawProgress) background.findViewById(R.id.drawProgress);
		drawProgress.setBackgroundWidth(backgroundWidth);
		// Only the background feeds the gesture detector, and onDown returning true keeps the rest
		// of the gesture coming to it.
		background.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {
				return detector.onTouchEvent(arg1);
			}
		});
		background.setFocusable(true);
		background.setClickable(true);
		background.setLongClickable(true);
		detector.setIsLongpressEnabled(true);
	}

	private void initPartBackground() {
		partBackground = listContainer.inflate(R.layout.seekbar_progress, null);
		partBackgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(partBackground, partBackgroundParams);
		drawPart = (DrawPart) partBackground.findViewById(R.id.drawPart);
		drawPart.setBackgroundWidth(backgroundWidth);
	}

	private void initPointBackground() {
		point = listContainer.inflate(R.layout.seekbar_point, null);
		pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(point, pointParams);
	}

	private void startDrawBackground(int size) {
		drawProgress.setArrayList(size);
	}

	public void setProgressList(ArrayList<String> mList) {
		mProgressList = mList;
		if (mList != null) {
			// Keeps getProgressValue's get(progress - 1) inside the new list.
			if (progress > mList.size()) {
				progress = mList.size();
			}
			startDrawBackground(mList.size());//竖线绘制
			judgeColorNumber();//判断有几种颜色
			getColorNumberIndex(mList.size());//获取是交换的点的哪些位置
		}
	}

	private String getProgressValue() {
		if (mProgressList != null) {
			if (progress == 0) {
				return "0";
			}
			return mProgressList.get(progress - 1);
		} else {
			return "0";
		}
	}

	/**
	 * Counts marked entries plus one; for example, two entries containing "!@#" give 3.
	 */
	private int judgeColorNumber() {
		int colorNumber = 1;
		if (mProgressList != null) {
			for (int i = 0; i < mProgressList.size(); i++) {
				if (mProgressList.get(i).contains("!@#")) {
					colorNumber++;
				}
			}
		}
		return colorNumber;
	}

	/**
	 * Indices are collected afresh on each call. It stays null when no entry carries the
	 * marker, and drawPart then receives null.
	 */
	private void getColorNumberIndex(int size) {
		if (mProgressList != null) {
			JiLuValue = null;
			for (int i = 0; i < mProgressList.size(); i++) {
				if (mProgressList.get(i).contains("!@#")) {
					if (JiLuValue == null) {
						JiLuValue = new ArrayList<Integer>();
					}
					JiLuValue.add(i);
				}
			}
			drawPart.setJiLuValue(JiLuValue, size);
		}
	}

	/**
	 * Clamps to [13, backgroundWidth - 13], which is [13, 637], and snaps only strictly inside
	 * that range, so at the ends progress keeps its previous value; x = 5 becomes width 13. The
	 * point's leftMargin is width - 13, from 0 to 624. The listener hears the value on every call,
	 * including unsnapped scroll moves.
	 */
	private void updateProgress(int partwidth, boolean youhua) {// 优化过程
		if (partwidth <= 13) {
			partwidth = 13;
		} else if (partwidth >= backgroundWidth - 13) {
			partwidth = backgroundWidth - 13;
		} else if (youhua) {
			partwidth = optimizeScale(partwidth);
		}
		LayoutParams params = new LayoutParams(partwidth,
				LayoutParams.MATCH_PARENT);
		partBackground.setLayoutParams(params);
		partBackground.postInvalidate();

		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.leftMargin = partwidth - 13;
		point.setLayoutParams(params2);
		point.postInvalidate();
		if (onBackRushListener != null) {
			onBackRushListener.onBack(getProgressValue());
		}
	}

	/**
	 * Snaps x to the nearest of listSize steps and sets progress. The step width is divided in
	 * float, as in DrawPart. Example: 650 / 10 = 65, so x = 200 gives 3.08, progress 3 and
	 * width 195.
	 */
	private int optimizeScale(int partwidth) {//对区间优化
		// An empty list gives an infinite step, so valseX is 0 and the result is progress 0 at
		// width 13.
		int listSize = mProgressList.size();
		float piecewiseWidth = (float) backgroundWidth / listSize;
		float valseX = partwidth / piecewiseWidth;
		// Bands are half-open around each whole step: [n - 0.5, n + 0.5) maps to n.
		if (valseX < 0.5) {
			partwidth = 13;
			progress = 0;
		} else if (valseX > listSize - 0.5) {
			partwidth = backgroundWidth - 13;
			progress = listSize;
		} else {
			if (valseX >= 0.5 && valseX < 1.5) {
				progress = 1;
			} else if (valseX >= 1.5 && valseX < 2.5) {
				progress = 2;
			} else if (valseX >= 2.5 && valseX < 3.5) {
				progress = 3;
			} else if (valseX >= 3.5 && valseX < 4.5) {
				progress = 4;
			} else if (valseX >= 4.5 && valseX < 5.5) {
				progress = 5;
			} else if (valseX >= 5.5 && valseX < 6.5) {
				progress = 6;
			} else if (valseX >= 6.5 && valseX < 7.5) {
				progress = 7;
			} else if (valseX >= 7.5 && valseX < 8.5) {
				progress = 8;
			} else if (valseX >= 8.5 && valseX < 9.5) {
				progress = 9;
			} else if (valseX >= 9.5 && valseX < 10.5) {
				progress = 10;
			} else if (valseX >= 10.5 && valseX < 11.5) {
				progress = 11;
			} else if (valseX >= 11.5 && valseX < 12.5) {
				progress = 12;
			} else if (valseX >= 12.5 && valseX < 13.5) {
				progress = 13;
			} else if (valseX >= 13.5 && valseX < 14.5) {
				progress = 14;
			} else if (valseX >= 14.5 && valseX < 15.5) {
				progress = 15;
			} else if (valseX >= 15.5 && valseX < 16.5) {
				progress = 16;
			} else if (valseX >= 16.5 && valseX < 17.5) {
				progress = 17;
			} else if (valseX >= 17.5 && valseX < 18.5) {
				progress = 18;
			} else if (valseX >= 18.5 && valseX < 19.5) {
				progress = 19;
			} else if (valseX >= 19.5 && valseX < 20.5) {
				progress = 20;
			} else {
				progress = (int) (valseX + 0.5f);
			}
			// Inner widths are whole steps and are not clamped; progress 3 of 10 gives 195.
			partwidth = (int) (progress * piecewiseWidth);
		}
		return partwidth;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Screen position is read only while WindowBackgroundX is 0, normally on the first down,
		// and is cached after that.
		if (WindowBackgroundX == 0) {
			int[] location = new int[2];
			background.getLocationOnScreen(location);
			WindowBackgroundX = location[0];
			WindowBackgroundY = location[1];
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		int x = (int) arg1.getX();
		if ((x > WindowBackgroundX || x < WindowBackgroundX + backgroundWidth)
				&& mProgressList != null) {
			updateProgress(x, true);
		}
		// Ends any polling loop begun by onScroll, since the fling has already snapped.
		isDone = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		int x = (int) arg1.getX();
		if ((x > WindowBackgroundX || x < WindowBackgroundX + backgroundWidth)
				&& mProgressList != null) {
			nowX = x;
			// Moves without snapping, so progress is unchanged during the drag.
			updateProgress(x, false);
		}
		isDone = true;
		// A new poller thread starts on each scroll event, and all of them share isDone and nowX.
		RunnableGetProgressX poller = new RunnableGetProgressX();
		new Thread(poller).start();
		return true;
	}

	/**
	 * Polls once a second. When nowX is unchanged across a second, it clears isDone and hands the
	 * snap to the handler, because views may only be changed on their own thread.
	 */
	public class RunnableGetProgressX implements Runnable {
		@Override
		public void run() {
			try {
				while (isDone) {
					// nowX equal to preX means no scroll event moved it during the last sleep.
					if (nowX == preX) {
						isDone = false;
						ProgressXHandler.sendEmptyMessage(0);
					}
					// Updated after the check so that the next pass compares against this pass's
					// x.
					preX = nowX;
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		int X = (int) arg0.getX();
		if ((X > WindowBackgroundX || X < WindowBackgroundX + backgroundWidth)
				&& mProgressList != null) {
			updateProgress(X, true);
		}
		return true;
	}

	/**
	 * Receives getProgressValue's result: "0" for progress 0 or no list, otherwise the chosen
	 * entry's string.
	 */
	public interface OnBackRushListener {
		public void onBack(String progressVale);
	}

	private OnBackRushListener onBackRushListener;

	public void setOnBackRushListener(OnBackRushListener listener) {
		onBackRushListener = listener;
	}

}
