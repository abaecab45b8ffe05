/*
 * One Robolectric test of StoreAddComplainActivity. Submitting an empty text only shows a toast; a
 * written complaint is then posted, and the stub ComplainEndpoints records the store code, text
 * and user id. The user id is written straight into the shared preferences instead of coming from
 * a login.
 */
package com.dratetia.easybuymedicine.fragment.order.addcomplain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.test.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.ComplainEndpoints;

@RunWith(RobolectricTestRunner.class)
public class StoreAddComplainActivityTest {

	@Test
	public void refusesEmptyTextAndSendsAWrittenComplaint() {
		Backend.start();
		// commit writes synchronously, so the activity built below already reads u7.
		Backend.prefs().edit().putString("personal_login_info_userId", "u7").commit();
		DrugStoreParam store = new DrugStoreParam();
		store.setStore_code("S003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreAddComplainActivity.class);
		intent.putExtra("DrugStoreParam", store);
		StoreAddComplainActivity activity = Robolectric.buildActivity(StoreAddComplainActivity.class, intent).setup().get();
		// The count is taken before either click, so the before + 1 check below also proves the
		// empty click sent nothing.
		int before = ComplainEndpoints.complaints.size();

		activity.findViewById(R.id.drug_submit_complain).performClick();
		// No wait is needed here: the empty check and its toast happen within the click.
		assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.drug_editer_suggest)).setText("店员态度差");
		activity.findViewById(R.id.drug_submit_complain).performClick();
		Backend.waitFor(() -> activity.isFinishing());
		assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, ComplainEndpoints.complaints.size());
		Map<String, String> sent = ComplainEndpoints.complaints.get(before);
		// The store's code is sent under the key complain_code.
		assertEquals("S003", sent.get("complain_code"));
		assertEquals("店员态度差", sent.get("complain_content"));
		assertEquals("u7", sent.get("user_id"));
	}
}
