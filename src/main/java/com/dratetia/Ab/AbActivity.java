package com.dratetia.Ab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.R;

/**
 * Base screen with the title bar of activity_title_head: a back image, a title and a bottom line,
 * with the screen's own layout put under it by setAbContentView. The toast, dialog and log helpers
 * are those of its fragment twin AbfActivity.
 */
public abstract class AbActivity extends FragmentActivity {
	private String TAG = "AbActivity";
	public int diaplayWidth;
	public int diaplayHeight;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		diaplayWidth = dm.widthPixels;
		diaplayHeight = dm.heightPixels;
	}

	/**
	 * Shows the title bar with the given layout under it.
	 */
	public void setAbContentView(int layoutResID) {
		super.setContentView(R.layout.activity_title_head);
		ViewGroup content = (ViewGroup) findViewById(R.id.abactivity_content);
		LayoutInflater.from(this).inflate(layoutResID, content, true);
	}

	public void setTitleText(int resId) {
		((TextView) findViewById(R.id.abactivity_tv_title)).setText(resId);
	}

	public void setTitleText(String text) {
		((TextView) findViewById(R.id.abactivity_tv_title)).setText(text);
	}

	/**
	 * Puts the back image in the bar; a tap on it closes the screen.
	 */
	public void setLogo(int resId) {
		ImageView back = (ImageView) findViewById(R.id.abactivity_back);
		back.setImageResource(resId);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTitleLayoutBackground(int colorResId) {
		findViewById(R.id.abactivity_relativeLayout1).setBackgroundResource(colorResId);
	}

	public void setBottomLine(int red, int green, int blue) {
		findViewById(R.id.abactivity_bottom_line).setBackgroundColor(Color.rgb(red, green, blue));
	}

	public void showToast(String str) {
		Toast.makeText(this, "" + str, Toast.LENGTH_SHORT).show();
	}

	public void showAlertDialog(Context mContext, String title, String msg, final String btn1Txt, final String btn2Txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A button whose text is null or empty is left out.
		if (btn1Txt != null && !"".equals(btn1Txt)) {
			builder.setPositiveButton(btn1Txt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
		}
		if (btn2Txt != null && !"".equals(btn2Txt)) {
			builder.setNegativeButton(btn2Txt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	public void startLoadAlertDialog(Context mContext, String title, String message) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(title);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void stopLoadAlertDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The log helpers write only when Contents.DEBUG is true.
	 */
	public void LogE(String msg) {
		if (Contents.DEBUG)
			Log.e(TAG, msg);
	}

	public void LogI(String msg) {
		if (Contents.DEBUG)
			Log.i(TAG, msg);
	}
}
