/*
 * Robolectric tests of the drug cart screen. They save DrugShopCar rows through ActiveAndroid,
 * build the activity so its list adapter shows them, then drive the row views (package popup,
 * count buttons, delete dialog) and the send button. Each test first starts the backend and logs a
 * member in, so the inquiry that sending posts is recorded in InquiryEndpoints.inquiries under
 * that member's user id. The first test follows the whole path from choosing packages to the
 * quotation screen; the second shows that a cart holding a drug without a package is not sent.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.view.DrugShopCar;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.InquiryEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DrugShopingCarActivityTest {

	private String userId;

	@Before
	public void setUp() {
		Backend.start();
		// The id is kept so the user_id carried by the sent inquiry can be checked against it.
		userId = Backend.signUpAndLogin("13800000008");
	}

	/** A drug put into the cart as the drug list puts it. */
	private static void inCart(String name, String normId, String factory) {
		new DrugShopCar(name, normId, factory, "否", "否", "西药", "OTC", "1").save();
	}

	private static View row(DrugShopingCarActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.order_lv);
		// Passing null as the recycled view makes the adapter build a new row from its current
		// data, so a row read after a change must be fetched again, as the check after the count
		// taps does.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the row's package button and picks the package at this place in the list that opens. */
	private static void choosePackage(DrugShopingCarActivity activity, int position, int pack) {
		// The popup recorded before the tap is kept so the wait below can tell when this tap's own
		// popup has opened; on a second call, the popup from the first call is still the latest.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		row(activity, position).findViewById(R.id.im_select).performClick();
		// waitFor idles the main looper until a new popup is recorded, and fails after thirty
		// seconds.
		Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		ListView packs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_norm_xf);
		// The click goes to relative_item inside a newly built item view, so it picks the package
		// at that position.
		packs.getAdapter().getView(pack, null, packs).findViewById(R.id.relative_item).performClick();
	}

	@Test
	public void cartDrugsGetPackagesAndCounts_oneIsDeleted_inquiryOpensTheQuotations() {
		inCart("康达 布洛芬缓释胶囊", "N001", "华康制药有限公司");
		inCart("秦宁 对乙酰氨基酚片", "N002", "秦岭药业有限公司");
		inCart("泰和 氯雷他定片", "N005", "泰和生物制药有限公司");
		// setup() runs the activity through creation, start and resume, so the list is filled from
		// the three saved rows.
		DrugShopingCarActivity activity = Robolectric.buildActivity(DrugShopingCarActivity.class).setup().get();
		assertEquals("康达 布洛芬缓释胶囊", text(row(activity, 0), R.id.order_add_drugName));
		// Before any choice, the package field shows the same prompt that the refusal toast in the
		// second test shows.
		assertEquals("请选择包装", text(row(activity, 0), R.id.order_baozhuang));

		choosePackage(activity, 0, 0);
		choosePackage(activity, 1, 1);
		assertEquals("0.3g*20粒", text(row(activity, 0), R.id.order_baozhuang));
		View second = row(activity, 1);
		assertEquals("0.5g*24片", text(second, R.id.order_baozhuang));
		// The chosen package is also written to the cart table: the N002 row now holds the code of
		// its second package.
		assertEquals("N002-2", new Select().from(DrugShopCar.class).where("normid = ?", "N002").executeSingle().getGuige_code());
		second.findViewById(R.id.order_edit_number_add).performClick();
		second.findViewById(R.id.order_edit_number_add).performClick();
		// Counting from the starting count of one, two adds and one subtract give 1 + 1 + 1 − 1 =
		// 2.
		second.findViewById(R.id.order_edit_number_jian).performClick();
		assertEquals("2", text(row(activity, 1), R.id.order_add_ed_number));

		row(activity, 2).findViewById(R.id.order_add_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Delete first asks for confirmation; only tv_delete_sure in the dialog's window removes
		// the row, from both the adapter and the table, leaving two.
		ask.getWindow().findViewById(R.id.tv_delete_sure).performClick();
		assertEquals(2, activity.<ListView>findViewById(R.id.order_lv).getAdapter().getCount());
		assertEquals(2, new Select().from(DrugShopCar.class).execute().size());

		// The size before sending lets the check below prove that exactly one new inquiry was
		// stored, whatever earlier tests left in the store.
		int asked = InquiryEndpoints.inquiries.size();
		activity.findViewById(R.id.order_upload_next).performClick();
		// The inquiry is posted asynchronously, so a queued activity start means the reply has
		// been handled.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent quotations = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotationListActivity.class.getName(), quotations.getComponent().getClassName());
		assertEquals("baojia_list_type_shopcar", quotations.getStringExtra("pager"));
		// The intent's inquiry_id is the key of the stored inquiry, which ties the quotation
		// screen to the request just sent.
		Map<String, Object> inquiry = InquiryEndpoints.inquiries.get(quotations.getStringExtra("inquiry_id"));
		assertEquals(asked + 1, InquiryEndpoints.inquiries.size());
		assertEquals(userId, inquiry.get("user_id"));
		@SuppressWarnings("unchecked")
		List<Map<String, String>> drugs = (List<Map<String, String>>) inquiry.get("drugs");
		assertEquals(2, drugs.size());
		// Lines keep cart order: N001 with its first package at count 1, then N002 with its second
		// package at the count of 2 set above; the deleted N005 is absent.
		assertEquals("N001-1", drugs.get(0).get("guige_code"));
		assertEquals("1", drugs.get(0).get("drug_num"));
		assertEquals("N002-2", drugs.get(1).get("guige_code"));
		assertEquals("2", drugs.get(1).get("drug_num"));
		// the cart is emptied once the inquiry is sent
		assertEquals(0, new Select().from(DrugShopCar.class).execute().size());
		// With the cart table empty, the screen shows its no-drug view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notdrug).getVisibility());
	}

	@Test
	public void drugWithoutPackageIsRefused() {
		inCart("康达 布洛芬缓释胶囊", "N001", "华康制药有限公司");
		inCart("秦宁 对乙酰氨基酚片", "N002", "秦岭药业有限公司");
		DrugShopingCarActivity activity = Robolectric.buildActivity(DrugShopingCarActivity.class).setup().get();
		choosePackage(activity, 0, 0);
		// Only row 0 has a package, so sending is refused with the prompt as a toast, no activity
		// is started, no inquiry is stored, and both rows stay in the cart.
		int asked = InquiryEndpoints.inquiries.size();
		activity.findViewById(R.id.order_upload_next).performClick();
		assertTrue(ShadowToast.showedToast("请选择包装"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(asked, InquiryEndpoints.inquiries.size());
		assertEquals(2, new Select().from(DrugShopCar.class).execute().size());
	}
}
