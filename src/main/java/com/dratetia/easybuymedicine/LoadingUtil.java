package com.dratetia.easybuymedicine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 启动界面加载
 * 
 */
public class LoadingUtil {

	private static View dialogView = null;

	private static Dialog loadingDialog = null;

	private static TextView loadingHint = null;

	/**
	 * Builds a new dialog on every call. Any dialog still held is closed first, so the static
	 * fields hold only the latest one.
	 */
	private static void init(Context ctx) {
		try {
			dismiss();
		} catch (IllegalArgumentException e) {
			// the earlier dialog's screen is already gone
			e.printStackTrace();
		}
		dialogView = LayoutInflater.from(ctx).inflate(R.layout.loading_view,
				null);
		loadingHint = (TextView) dialogView.findViewById(R.id.loading_hint);
		loadingHint.setText("");

		loadingDialog = new AlertDialog.Builder(ctx).create();
		loadingDialog.setCancelable(false);// 设置启动界面不能取消
	}

	public static void showLoading(Context ctx) {
		init(ctx);
		loadingDialog.show();
		// Set after show() because AlertDialog installs its own layout when first shown, replacing
		// any view set earlier.
		loadingDialog.setContentView(dialogView);
	}

	public static void showLoading(Context ctx, String hint) {
		init(ctx);
		loadingHint.setText(hint);
		loadingDialog.show();
		loadingDialog.setContentView(dialogView);
	}

	public static void showLoading(Context ctx, boolean cancel) {
		init(ctx);
		loadingDialog.setCancelable(cancel);
		loadingDialog.show();
		loadingDialog.setContentView(dialogView);
	}

	/**
	 * Does nothing when no dialog is held.
	 */
	public static void dismiss() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
			dialogView = null;
		}
	}
}
