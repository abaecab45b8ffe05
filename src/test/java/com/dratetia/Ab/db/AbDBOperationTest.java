/*
 * Robolectric test of AbDBOperation's reminder round trip through the application database: an
 * empty store reads as null rather than an empty list, an insert returns a positive id, an edit
 * changes time and state in place, and a delete by id leaves the store empty again.
 */
package com.dratetia.Ab.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AbDBOperationTest {

	@Test
	public void reminderRoundTripThroughTheApplicationDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		// The test expects no reminders before its first insert, and null rather than an empty
		// list.
		assertNull(AbDBOperation.selectRemindMedical(context));

		RemindMedical remind = new RemindMedical();
		remind.setDrug_name("北辰 阿莫西林胶囊");
		remind.setRemind_time("08:00,20:00");
		int id = AbDBOperation.insertRemindMedical(context, remind);
		assertTrue(id > 0);

		remind.setId(id);
		remind.setRemind_time("09:00");
		remind.setRemind_state(false);
		AbDBOperation.editRemindMedical(context, remind);
		ArrayList<RemindMedical> stored = AbDBOperation.selectRemindMedical(context);
		// Still one row with the same id after the edit, so editing updates the row instead of
		// adding another.
		assertEquals(1, stored.size());
		assertEquals(id, stored.get(0).getId());
		assertEquals("北辰 阿莫西林胶囊", stored.get(0).getDrug_name());
		assertEquals("09:00", stored.get(0).getRemind_time());
		assertFalse(stored.get(0).isRemind_state());

		AbDBOperation.deleteRemindMedical(context, id);
		assertNull(AbDBOperation.selectRemindMedical(context));
	}
}
