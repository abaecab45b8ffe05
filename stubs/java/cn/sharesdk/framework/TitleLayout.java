/*
 * Stand-in for ShareSDK's TitleLayout (cn.sharesdk.framework): the title bar of the SDK's pages,
 * a row of a back button, a divider and the title.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

	private final TextView tvTitle;

	public TitleLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		ImageView back = new ImageView(context);
		back.setImageResource(android.R.drawable.ic_menu_revert);
		addView(back, new LayoutParams(size, size));
		View divider = new View(context);
		divider.setBackgroundColor(Color.LTGRAY);
		addView(divider, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		tvTitle = new TextView(context);
		tvTitle.setTextSize(18);
		addView(tvTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
