/*
 * The camera is opened in onResume once permission allows and released in onPause, with a fresh
 * decode thread for each resume. The preview starts once both the camera and the surface exist,
 * whichever comes second. A one-shot preview callback delivers a single frame; it is decoded on
 * the decode thread and the outcome is handled on the main thread, which either finishes with the
 * code or re-arms the callback for the next frame, so frames are decoded one after another.
 */
package com.dratetia.zxlib.code;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Barcode scanner: shows the camera preview under the title of extra "title" and decodes preview
 * frames one at a time with zxing on a thread of its own. The first code found is returned as
 * RESULT_OK with extra "barcode", and the screen closes.
 */
public class CaptureActivity extends AbActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null while closed or when opening failed; the main-thread result handler checks it before
	 * re-arming.
	 */
	Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set and cleared by the surface callbacks, so openCamera and surfaceCreated know whether the
	 * preview can start yet.
	 */
	private boolean hasSurface = false;
	/**
	 * Read once when the camera opens; the decoder needs them to lay out the frame's bytes.
	 */
	private int previewWidth, previewHeight;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Decode results come back through this to the main thread, where the camera and finish are
	 * used.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Used only on the decode thread and reset after every decode.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.code_capture);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		setTitleText(getIntent().getStringExtra("title"));

		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes zxing spend more time per frame to find harder codes.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread on every resume, since onPause quits the previous one and a quit
		// HandlerThread can't be restarted.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// Before Android M the permission is granted at install; from M on it is checked at run
		// time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else if (!isFinishing()) {
			// The screen is resumed again once the user has answered; a refusal finishes it.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults means the request was interrupted, which is treated like a
		// refusal.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			showToast(getString(R.string.msg_camera_framework_bug));
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Quitting discards decode tasks that have not run yet.
		decodeThread.quit();
		super.onPause();
	}

	private void openCamera() {
		try {
			// Camera.open returns null when there is no back-facing camera and throws when it is
			// busy; both end up in the null check.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast(getString(R.string.msg_camera_framework_bug));
			finish();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus only where the camera supports it; otherwise its default focus mode
		// stays.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// Read back after setParameters, so this is the size the camera actually delivers.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// The screen is upright; the sensor is not.
		camera.setDisplayOrientation(90);
		if (hasSurface) {
			startPreview();
		}
		// Armed even before the preview runs; it fires on the first frame once the preview starts.
		camera.setOneShotPreviewCallback(this);
	}

	private void startPreview() {
		try {
			// setPreviewDisplay needs a created surface, hence the hasSurface guard at both
			// callers.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			// A failure is only printed, leaving the screen without a preview.
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The preview isn't stopped here; onPause does that.
		hasSurface = false;
	}

	/**
	 * One NV21 frame: its first width*height bytes are the luminance, which is all zxing needs.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Copied now so a later reopen of the camera can't change the size this frame is decoded
		// with.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A result arriving after the screen started finishing is dropped.
						if (isFinishing()) {
							return;
						}
						if (result != null) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("barcode", result.getText());
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						} else if (camera != null) {
							// No code in this frame: ask for the next one, unless onPause has
							// already released the camera.
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/**
	 * The code in the frame as the sensor sees it, or else in the frame turned a quarter, for a
	 * box held along the upright screen; null when there is none.
	 */
	private Result decode(byte[] data, int width, int height) {
		// PlanarYUVLuminanceSource reads just the first width*height bytes, the Y plane.
		Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		if (result == null) {
			// Pixel (x, y) moves to row x, column height-1-y, a clockwise quarter turn: with width
			// 4 and height 3, pixel (0,0) goes to index 2, the top-right corner.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			// Width and height are swapped for the turned image.
			result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		}
		return result;
	}

	private Result decode(LuminanceSource source) {
		try {
			// decodeWithState reuses the hints set in onCreate instead of setting them again for
			// each frame.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// A ReaderException only means no code was read from this source, so null lets the
			// caller try the turned frame or the next one.
			return null;
		} finally {
			// Reset after each attempt, success or not, so no state carries over to the next
			// frame.
			reader.reset();
		}
	}
}
