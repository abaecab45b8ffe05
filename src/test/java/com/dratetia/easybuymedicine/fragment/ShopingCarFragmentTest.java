/*
 * Drives the cart tab from empty to sent. Drugs are saved through ActiveAndroid as DrugShopCar
 * rows, and the screen reloads them on pause/resume. The test then picks packages from a popup
 * list, which writes guige_code, and changes a count, which survives another pause/resume. It
 * deletes a row through a confirm dialog and taps next. That posts an inquiry into
 * InquiryEndpoints, opens QuotationListActivity and empties the cart. Later steps depend on
 * earlier ones: row positions, package codes and counts all carry into the final inquiry checks.
 */
package com.dratetia.easybuymedicine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stub.InquiryEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ShopingCarFragmentTest {

	/**
	 * The id of the signed-in user, compared at the end with the user_id stored on the inquiry.
	 */
	private String userId;

	@Before
	public void setUp() {
		Backend.start();
		userId = Backend.signUpAndLogin("13800000022");
	}

	/** A drug put into the cart as the drug list puts it. */
	private static void inCart(String name, String normId, String factory) {
		// Only name, norm id and factory vary between drugs; the remaining constructor values are
		// the same for every cart row here.
		new DrugShopCar(name, normId, factory, "否", "否", "西药", "OTC", "1").save();
	}

	private static View row(ShopingCarFragment activity, int position) {
		// A fresh row view is built on each call, so callers fetch the row again after any change
		// instead of keeping an old view.
		ListView list = (ListView) activity.findViewById(R.id.order_lv);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the row's package button and picks the package at this place in the list that opens. */
	private static void choosePackage(ShopingCarFragment activity, int position, int pack) {
		// The popup that is current before the tap is kept so the wait can tell, by identity, when
		// a new popup has opened.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		row(activity, position).findViewById(R.id.im_select).performClick();
		Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		ListView packs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_norm_xf);
		// relative_item is the clickable area of a package row; tapping it selects package number
		// pack for the cart row.
		packs.getAdapter().getView(pack, null, packs).findViewById(R.id.relative_item).performClick();
	}

	@Test
	public void theTabShowsTheCartOnReturn_packagesCountsAndDeletion_theInquiryOpensTheQuotations() {
		// as the other tabs' bars start it: REORDER_TO_FRONT and an empty bundle
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopingCarFragment.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(new Bundle());
		ActivityController<ShopingCarFragment> tab = Robolectric.buildActivity(ShopingCarFragment.class, intent).setup();
		ShopingCarFragment activity = tab.get();
		assertEquals("购物车", text(activity.getWindow().getDecorView(), R.id.abactivity_tv_title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notdrug).getVisibility());

		// drugs put into the cart on the drug list are there when the tab comes back
		inCart("康达 布洛芬缓释胶囊", "N001", "华康制药有限公司");
		inCart("秦宁 对乙酰氨基酚片", "N002", "秦岭药业有限公司");
		inCart("泰和 氯雷他定片", "N005", "泰和生物制药有限公司");
		// Rows saved while the screen is showing appear only after pause/resume makes the screen
		// read the table again.
		tab.pause().resume();
		assertEquals(View.GONE, activity.findViewById(R.id.tv_notdrug).getVisibility());
		assertEquals(3, activity.<ListView>findViewById(R.id.order_lv).getAdapter().getCount());
		assertEquals("秦宁 对乙酰氨基酚片", text(row(activity, 1), R.id.order_add_drugName));
		assertEquals("请选择包装", text(row(activity, 1), R.id.order_baozhuang));

		// Row 0 gets its first package (N001-1) and row 1 its second. Both codes reappear in the
		// sent inquiry.
		choosePackage(activity, 0, 0);
		choosePackage(activity, 1, 1);
		View second = row(activity, 1);
		assertEquals("0.5g*24片", text(second, R.id.order_baozhuang));
		// The chosen package is written to the stored cart row, not only shown in the list.
		assertEquals("N002-2", new Select().from(DrugShopCar.class).where("normid = ?", "N002").executeSingle().getGuige_code());
		// Two adds and one subtract from a count of 1: 1 + 2 - 1 = 2.
		second.findViewById(R.id.order_edit_number_add).performClick();
		second.findViewById(R.id.order_edit_number_add).performClick();
		second.findViewById(R.id.order_edit_number_jian).performClick();
		assertEquals("2", text(row(activity, 1), R.id.order_add_ed_number));
		// the changed count is kept when the tab is left and comes back
		tab.pause().resume();
		assertEquals("2", text(row(activity, 1), R.id.order_add_ed_number));

		// Row 2 is the third drug, N005. Confirming the dialog leaves the two rows that are sent
		// below.
		row(activity, 2).findViewById(R.id.order_add_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.getWindow().findViewById(R.id.tv_delete_sure).performClick();
		assertEquals(2, new Select().from(DrugShopCar.class).execute().size());

		activity.findViewById(R.id.order_upload_next).performClick();
		// Sending is asynchronous, so the test waits until some activity start is queued before
		// reading it.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent quotations = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotationListActivity.class.getName(), quotations.getComponent().getClassName());
		assertEquals("baojia_list_type_shopcar", quotations.getStringExtra("pager"));
		// The stored inquiry is looked up by the id that the quotation screen receives.
		Map<String, Object> inquiry = InquiryEndpoints.inquiries.get(quotations.getStringExtra("inquiry_id"));
		assertEquals(userId, inquiry.get("user_id"));
		@SuppressWarnings("unchecked")
		List<Map<String, String>> drugs = (List<Map<String, String>>) inquiry.get("drugs");
		assertEquals(2, drugs.size());
		// The order of drugs in the inquiry follows the order of rows in the cart list.
		assertEquals("N001-1", drugs.get(0).get("guige_code"));
		assertEquals("1", drugs.get(0).get("drug_num"));
		assertEquals("N002-2", drugs.get(1).get("guige_code"));
		assertEquals("2", drugs.get(1).get("drug_num"));
		// the cart is emptied once the inquiry is sent
		assertEquals(0, new Select().from(DrugShopCar.class).execute().size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notdrug).getVisibility());
	}
}
