/*
 * Opens the two help screens and checks each one's title and that its content contains a keyword.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegendActivityTest {

	@Test
	public void bothHelpPagesShowTheirTitleAndSteps() {
		Activity code = Robolectric.setupActivity(CodeLegendActivity.class);
		assertEquals("如何扫码？", title(code));
		assertTrue(text(code.findViewById(R.id.abactivity_content)).contains("条形码"));

		Activity rx = Robolectric.setupActivity(PrescriptionsLegendActivity.class);
		assertEquals("如何拍处方", title(rx));
		assertTrue(text(rx.findViewById(R.id.abactivity_content)).contains("处方"));
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString();
	}

	private static String text(View view) {
		// Collects text depth-first: a TextView gives its own text, a ViewGroup joins its
		// children's text in order, and any other view adds nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
