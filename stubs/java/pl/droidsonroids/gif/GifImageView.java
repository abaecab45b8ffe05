/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the served AAR needs
 * native code that can't load here. An ImageView whose image resource is shown as a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageResource(int resId) {
		setImageDrawable(new GifDrawable(getResources(), resId));
	}
}
