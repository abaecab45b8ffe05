/*
 * Loads a size-limited bitmap of the picture, hands it to CropView, and on save cuts CropView's
 * frame out of that same bitmap. Because the frame lives in that bitmap's pixels, the saved file
 * has the thumbnail's resolution, not the original file's. CropView keeps a matrix from bitmap to
 * view and its inverse, recomputed whenever the bitmap or the view size changes; drawing uses the
 * matrix and touches use the inverse. setBitmap has to be called before getCropRect is used.
 */
package com.dratetia.ruisilib.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.ruisilib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture of extra "path" under the title of extra "title": the user drags the frame
 * or one of its corners, and save writes the framed part as a JPEG file whose path comes back as
 * RESULT_OK with extra "path". Discard or back closes the screen with no result.
 */
public class CropImage extends NoSearchActivity {

	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.cropimage);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		setTitleText(getIntent().getStringExtra("title"));

		String path = getIntent().getStringExtra("path");
		// Both a missing path and a file that won't decode leave bitmap null, and both end the
		// screen before any view is set up.
		bitmap = path == null ? null : Util.createImageThumbnail(path);
		if (bitmap == null) {
			showToast(getString(R.string.crop_no_picture));
			finish();
			// Returning here keeps the listeners and cropView unset on a screen that is already
			// finishing.
			return;
		}
		cropView = (CropView) findViewById(R.id.image);
		cropView.setBitmap(bitmap);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// The rectangle is rounded and clipped to the bitmap, so createBitmap gets a region inside
		// it; a frame of 79.6..720.4 becomes 80..720.
		Rect r = cropView.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		File dir = new File(getFilesDir(), "crop");
		dir.mkdirs();
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			// The inner finally closes the stream however compress ends; an IOException from
			// opening or closing reaches the catch, which keeps the screen open with a toast and
			// sets no result.
			FileOutputStream out = new FileOutputStream(file);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			showToast(getString(R.string.crop_save_failed));
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("path", file.getAbsolutePath());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The picture fitted in the view with the crop frame over it. The frame is kept in picture
	 * pixels; it starts at the middle 80% and is moved by dragging inside it or resized by
	 * dragging a corner.
	 */
	public static class CropView extends View {
		/**
		 * Bit values, so a corner is two flags in one int, such as LEFT|TOP = 6; MOVE is only used
		 * alone.
		 */
		private static final int MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;
		private Bitmap bitmap;
		/**
		 * The frame in bitmap pixels, not view pixels.
		 */
		private final RectF crop = new RectF();
		/**
		 * matrix maps bitmap pixels to view pixels for drawing; inverse maps touches back.
		 */
		private final Matrix matrix = new Matrix();
		private final Matrix inverse = new Matrix();
		private final Paint dim = new Paint();
		private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * 24dp in view pixels: the margin around the picture, the touch slop of an edge, three
		 * times the corner circle's radius and half the smallest frame side.
		 */
		private final float handle;
		/**
		 * 0 when the gesture does nothing, MOVE, or one x flag with one y flag for a corner.
		 */
		private int drag;
		/**
		 * The previous touch in bitmap pixels, the base of each move's delta.
		 */
		private float lastX, lastY;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			float density = context.getResources().getDisplayMetrics().density;
			handle = 24 * density;
			// Black at alpha 0x99, about 60% opaque, over the part outside the frame.
			dim.setColor(0x99000000);
			frame.setColor(Color.WHITE);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(2 * density);
		}

		public void setBitmap(Bitmap b) {
			bitmap = b;
			// For an 800x600 bitmap the frame starts at 80,60 to 720,540.
			crop.set(b.getWidth() * 0.1f, b.getHeight() * 0.1f, b.getWidth() * 0.9f, b.getHeight() * 0.9f);
			// fit returns early when the view isn't laid out yet; onSizeChanged runs it again
			// then.
			fit();
			invalidate();
		}

		public Rect getCropRect() {
			Rect r = new Rect();
			crop.round(r);
			r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return r;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			fit();
		}

		private void fit() {
			// Before layout the width is 0 and there is no rectangle to fit into.
			if (bitmap == null || getWidth() == 0) {
				return;
			}
			// With density 3 (handle 72), an 800x600 bitmap in a 1080x1500 view fits 936x1356:
			// scale min(1.17, 2.26) = 1.17 gives 936x702, centred at top 72 + (1356-702)/2 = 399.
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(handle, handle, getWidth() - handle, getHeight() - handle), Matrix.ScaleToFit.CENTER);
			matrix.invert(inverse);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bitmap == null) {
				return;
			}
			canvas.drawBitmap(bitmap, matrix, null);
			// Both rectangles are mapped into view pixels so the dimming lines up with the drawn
			// picture.
			RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF box = new RectF(crop);
			matrix.mapRect(image);
			matrix.mapRect(box);
			// Top and bottom strips span the full width; the side strips run only between box.top
			// and box.bottom so none overlap.
			canvas.drawRect(image.left, image.top, image.right, box.top, dim);
			canvas.drawRect(image.left, box.bottom, image.right, image.bottom, dim);
			canvas.drawRect(image.left, box.top, box.left, box.bottom, dim);
			canvas.drawRect(box.right, box.top, image.right, box.bottom, dim);
			canvas.drawRect(box, frame);
			for (float x : new float[] { box.left, box.right }) {
				for (float y : new float[] { box.top, box.bottom }) {
					canvas.drawCircle(x, y, handle / 3, frame);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmap == null) {
				return false;
			}
			// The touch is mapped into bitmap pixels so it compares with crop directly.
			float[] p = { event.getX(), event.getY() };
			inverse.mapPoints(p);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// mapRadius turns the view-pixel slop into bitmap pixels: at scale 1.17, 72
				// becomes about 61.5.
				float slop = inverse.mapRadius(handle);
				drag = 0;
				// On a frame narrower than two slops both edges match; else-if lets the left edge
				// win.
				if (Math.abs(p[0] - crop.left) < slop) {
					drag |= LEFT;
				} else if (Math.abs(p[0] - crop.right) < slop) {
					drag |= RIGHT;
				}
				if (Math.abs(p[1] - crop.top) < slop) {
					drag |= TOP;
				} else if (Math.abs(p[1] - crop.bottom) < slop) {
					drag |= BOTTOM;
				}
				// Only an x edge together with a y edge makes a corner; a lone edge counts as a
				// touch inside or outside the frame.
				if ((drag & (LEFT | RIGHT)) == 0 || (drag & (TOP | BOTTOM)) == 0) {
					// Not on a corner: inside the frame moves it.
					drag = crop.contains(p[0], p[1]) ? MOVE : 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = p[0] - lastX;
				float dy = p[1] - lastY;
				if (drag == MOVE) {
					// The shift is clamped so the frame stays inside the bitmap: left at 10 with
					// dx -30 moves only -10.
					dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
					dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
					crop.offset(dx, dy);
				} else if (drag != 0) {
					// The smallest side is two handles of view pixels, converted to bitmap pixels.
					float min = inverse.mapRadius(handle * 2);
					// A corner holds exactly one of LEFT and RIGHT, so without LEFT it is the
					// right edge that moves.
					if ((drag & LEFT) != 0) {
						crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
					} else {
						crop.right = Math.min(bitmap.getWidth(), Math.max(crop.left + min, crop.right + dx));
					}
					if ((drag & TOP) != 0) {
						crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
					} else {
						crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.top + min, crop.bottom + dy));
					}
				}
				invalidate();
				break;
			default:
				break;
			}
			// Stored on every event, ACTION_DOWN included, so the first move counts from the down
			// point.
			lastX = p[0];
			lastY = p[1];
			// Returning true keeps the later events of the gesture coming to this view.
			return true;
		}
	}
}
