/*
 * CustomerServicesDialog runs as an activity. One instance is cancelled and must finish; a second
 * taps dial and must start an ACTION_CALL intent to the service number and then finish. Two
 * instances are needed because the first has already finished.
 */
package com.dratetia.easybuymedicine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratetia.easybuymedicine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServicesDialogTest {

	@Test
	public void cancelClosesAndDialCallsTheServiceNumber() {
		CustomerServicesDialog cancelled = Robolectric.setupActivity(CustomerServicesDialog.class);
		cancelled.findViewById(R.id.bt_cancle).performClick();
		assertTrue(cancelled.isFinishing());

		CustomerServicesDialog dialled = Robolectric.setupActivity(CustomerServicesDialog.class);
		dialled.findViewById(R.id.bt_dial).performClick();
		Intent call = shadowOf(dialled).getNextStartedActivity();
		// ACTION_CALL places the call directly instead of opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02900000000", call.getDataString());
		assertTrue(dialled.isFinishing());
	}
}
