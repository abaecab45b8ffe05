/*
 * Checks the message list built from rows stored in the local database. Messages show newest
 * first, with unread titles in blue and read ones in grey. Opening a message marks it read both on
 * screen and in the database, so a list opened again shows it read. The static store, db and title
 * helpers are also used by the points-message test.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;
import com.dratetia.test.Backend;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalNewsActivityTest {

	/**
	 * Title colours expected for unread and read messages; the test compares exact ARGB values.
	 */
	static final int UNREAD = Color.argb(255, 0, 153, 255);
	static final int READ = Color.argb(255, 102, 102, 102);

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Stores a message row the way the push receiver does (RUISIDB, DbUtils.save). */
	static void store(String title, String info, String readState) throws Exception {
		ActionEvents eve = new ActionEvents();
		// The id is the title plus the info, so two messages with different text are stored as
		// separate rows.
		eve.setNewsId(title + info);
		eve.setMedicineName("");
		eve.setSendNews("");
		eve.setNewsTitle(title);
		eve.setOrganizers("");
		eve.setAddress("");
		eve.setPhone("");
		// A fixed date, asserted later as the row's date text.
		eve.setHoldtime("2024-05-06");
		eve.setMedicineInfo(info);
		// The read state is the string 1 for read and 0 for unread, as the tests below use it.
		eve.setReadState(readState);
		db().save(eve);
	}

	static DbUtils db() {
		Context context = RuntimeEnvironment.getApplication();
		// Opens RUISIDB at Contents.dbVersion so that the screen and the test see the same rows;
		// the upgrade listener does nothing.
		return DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
			public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
			}
		});
	}

	static TextView title(PersonalNewsActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);
		// Reads the laid-out child views rather than the adapter, so it sees the colour the list
		// actually drew; this needs the row to be on screen.
		return (TextView) list.getChildAt(position).findViewById(R.id.news_tv_title);
	}

	@Test
	public void listsTheStoredMessagesWithUnreadOnesInBlue() throws Exception {
		store("处方通知", "您的处方单药店已经确认。", "1");
		store("积分通知", "您的订单：202405060001,药店已经确认，请查看详情。", "0");

		PersonalNewsActivity activity = Robolectric.buildActivity(PersonalNewsActivity.class).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.collect_lv);
		assertEquals(2, list.getAdapter().getCount());
		// newest first
		assertEquals("积分通知", title(activity, 0).getText().toString());
		assertEquals(UNREAD, title(activity, 0).getCurrentTextColor());
		assertEquals("处方通知", title(activity, 1).getText().toString());
		assertEquals(READ, title(activity, 1).getCurrentTextColor());
		assertEquals("您的处方单药店已经确认。", ((TextView) list.getChildAt(1).findViewById(R.id.news_tv_content)).getText().toString());
		assertEquals("2024-05-06", ((TextView) list.getChildAt(1).findViewById(R.id.news_tv_date)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_edit).getVisibility());
	}

	@Test
	public void aMessageOpenedOnceIsRead() throws Exception {
		store("处方通知", "您的处方单药店已经确认。", "0");
		PersonalNewsActivity activity = Robolectric.buildActivity(PersonalNewsActivity.class).setup().get();
		assertEquals(UNREAD, title(activity, 0).getCurrentTextColor());

		shadowOf((ListView) activity.findViewById(R.id.collect_lv)).performItemClick(0);
		// Runs the pending main-thread work, so the change from the click is on screen before the
		// colour is read.
		shadowOf(activity.getMainLooper()).idle();

		assertEquals(READ, title(activity, 0).getCurrentTextColor());
		assertEquals("1", db().<ActionEvents>findFirst(Selector.from(ActionEvents.class)).getReadState());
		// A prescription message opens nothing further, unlike the points message in the credit
		// test.
		assertNull(shadowOf(activity).getNextStartedActivity());
		PersonalNewsActivity again = Robolectric.buildActivity(PersonalNewsActivity.class).setup().get();
		assertEquals(READ, title(again, 0).getCurrentTextColor());
	}
}
