/*
 * Robolectric smoke test for three screens that load no data. It builds each one with
 * setupActivity, which runs create, start and resume, and checks a single trait of each.
 * DrugStoreEventActivity must show its empty-news view. ChangeMyPositionActivity must hold one
 * view with the position title. NoSearchActivity must turn down a search request.
 */
package com.dratetia.easybuymedicine.fragment.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.ChangeMyPositionActivity;
import com.dratetia.ruisilib.crop.NoSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	@Test
	public void screensWithNothingMoreToDoOpenWithTheirLayouts() {
		Activity event = Robolectric.setupActivity(DrugStoreEventActivity.class);
		assertEquals(View.VISIBLE, event.findViewById(R.id.Linear_news_no).getVisibility());
		assertNotNull(event.findViewById(R.id.tvEventTitle));

		Activity position = Robolectric.setupActivity(ChangeMyPositionActivity.class);
		ArrayList<View> shown = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
		// Exactly one view may match.
		position.getWindow().getDecorView().findViewsWithText(shown, "更改我的位置", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());

		NoSearchActivity noSearch = Robolectric.setupActivity(NoSearchActivity.class);
		// onSearchRequested must return false, meaning no search was started.
		assertTrue(!noSearch.onSearchRequested());
	}
}
