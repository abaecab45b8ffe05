/*
 * Exercises the barcode-inquiry screen, which setUp starts with a title and an empty inquiry_id.
 * scan() answers the scanner request with a barcode, and add() waits until the list gains a row.
 * The first test scans three boxes, changes a count, deletes a row, and limits quoting to a
 * collected store before sending. It then checks the stored inquiry and the single quotation that
 * results. The second test checks that an unknown code gives a toast and no row, and that a single
 * box opens its drug details instead of an inquiry.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.test.Backend;
import com.dratetia.zxlib.code.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.InquiryEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CodeUploadActivityTest {

	private CodeUploadActivity activity;

	@Before
	public void setUp() {
		Backend.signUpAndLogin("13800000015");
		// as NearByActivity starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeUploadActivity.class);
		intent.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.buyMedicineUploadBox));
		intent.putExtra("inquiry_id", "");
		activity = Robolectric.buildActivity(CodeUploadActivity.class, intent).setup().get();
		// The title extra must be shown in the screen's title bar.
		assertEquals("扫药盒条码询价", ((TextView) activity.findViewById(R.id.drug_tv_title)).getText().toString());
	}

	@Test
	public void scannedBoxesAreCountedDeletedAndSentAsOneInquiry() {
		add("6900000001001");
		add("6900000001008");
		add("6900000001012");
		// Each known code yields its own row; three scans, three rows.
		assertEquals(3, rows().getCount());
		assertEquals("北辰 阿莫西林胶囊", ((TextView) row(1).findViewById(R.id.code_add_drugName)).getText().toString());

		// The add button on row 0 takes its count from 1 to 2. That row is sent as N002-1 with
		// drug_num 2.
		row(0).findViewById(R.id.code_edit_number_add).performClick();
		assertEquals("2", ((TextView) row(0).findViewById(R.id.code_add_ed_number)).getText().toString());
		// Deleting goes through a confirm dialog; the row goes away only after the sure button is
		// tapped.
		row(2).findViewById(R.id.code_add_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该条药品吗？", ((TextView) confirm.findViewById(R.id.tv_delete_xuanze)).getText().toString());
		confirm.findViewById(R.id.tv_delete_sure).performClick();
		assertEquals(2, rows().getCount());

		// only the member's collected pharmacy, one of the three nearby that sell both, is to quote
		Backend.post(NetworkManager.Uri_OperateCollectStore, "user_id=" + Backend.prefs().getString("personal_login_info_userId", "")
				+ "&baidu_uid=&collection_behavior=0&token=t&attention_time=0&location=108.892506,34.205402&store_code=S004");
		((CheckBox) activity.findViewById(R.id.text_storecollect_checkBox1)).setChecked(true);
		activity.findViewById(R.id.code_upload_next).performClick();
		// Sending is asynchronous, so the test waits until the queued start is
		// QuotationListActivity before consuming it.
		Backend.waitFor(() -> QuotationListActivity.class.getName()
				.equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("baojia_list_type_code", next.getStringExtra("pager"));
		// The scan screen finishes itself once the quotation list is started.
		assertTrue(activity.isFinishing());
		Map<String, Object> inquiry = InquiryEndpoints.inquiries.get(next.getStringExtra("inquiry_id"));
		assertEquals("条码", inquiry.get("inquiry_type"));
		@SuppressWarnings("unchecked")
		List<Map<String, String>> drugs = (List<Map<String, String>>) inquiry.get("drugs");
		assertEquals(2, drugs.size());
		assertEquals("N002-1", drugs.get(0).get("guige_code"));
		assertEquals("2", drugs.get(0).get("drug_num"));
		assertEquals("N009-1", drugs.get(1).get("guige_code"));
		assertEquals("1", drugs.get(1).get("drug_num"));

		// Uses QuotationListActivityTest's static helpers to read the quotation rows.
		QuotationListActivity quotations = Robolectric.buildActivity(QuotationListActivity.class, next).setup().get();
		Backend.waitFor(() -> QuotationListActivityTest.quotations(quotations) != null);
		assertEquals(1, QuotationListActivityTest.quotations(quotations).getCount());
		assertEquals("益民药店(电子城店)", QuotationListActivityTest.text(QuotationListActivityTest.row(quotations, 0), R.id.quotation_list_child_storeName));
	}

	@Test
	public void anUnknownCodeIsRefusedAndOneBoxOpensItsDetails() {
		activity.findViewById(R.id.buy_medicine_code).performClick();
		assertEquals(CodeLegendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ShadowToast.reset();
		scan("6900000009999");
		Backend.waitFor(() -> "没有该药品".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter may never have been set if no row was added, so a null adapter counts as
		// zero rows.
		assertEquals(0, rows() == null ? 0 : rows().getCount());

		add("6900000001001");
		// With exactly one box, next opens that drug's details screen directly, carrying its norm
		// id and package.
		activity.findViewById(R.id.code_upload_next).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("N002", next.getStringExtra("norm_id"));
		assertEquals("0.5g*12片", next.getStringExtra("norm"));
		assertEquals("where", next.getStringExtra("where"));
		assertTrue(activity.isFinishing());
	}

	/** Taps "add a drug", checks the scanner's intent and returns the code to the screen as the scanner does. */
	private void scan(String code) {
		activity.findViewById(R.id.buy_medicine_code_upload_add_code).performClick();
		// The scanner is started for a result. receiveResult delivers RESULT_OK with the barcode
		// extra back to the screen, as the capture screen would.
		Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		assertEquals("条码扫描", scanner.getStringExtra("title"));
		shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("barcode", code));
	}

	/** Scans a known box and waits for its row. */
	private void add(String code) {
		// The row count is taken before scanning. A local value is needed because the lambda may
		// only use effectively final values.
		int before = rows() == null ? 0 : rows().getCount();
		scan(code);
		Backend.waitFor(() -> rows() != null && rows().getCount() == before + 1);
	}

	private ListAdapter rows() {
		return ((ListView) activity.findViewById(R.id.fragment_box)).getAdapter();
	}

	private View row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.fragment_box);
		return list.getAdapter().getView(position, null, list);
	}
}
