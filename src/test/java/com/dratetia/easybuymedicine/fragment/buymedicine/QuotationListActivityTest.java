/*
 * Drives QuotationListActivity under Robolectric through each pager value it is opened with: code,
 * shopcar, rx, history, and the literal "pager" used when a push opens it. It also covers the path
 * where no pharmacy can serve the inquiry, which hands over to QuotationListLikeActivity. Each
 * test asks an inquiry through Inquiries, opens the activity with the extras that open builds, and
 * waits through Backend.waitFor until the list holds a non-empty QuotationListAdapter. It then
 * checks rendered rows and started intents. The helpers unwrap header adapters and read rendered
 * text; quotations, row and text are not private.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.order.DrugStoreDetailsActivity;
import com.dratetia.easybuymedicine.view.CustomerServicesDialog;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.QuotationModel;
import com.dratetia.test.Backend;
import com.dratetia.test.Inquiries;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stub.InquiryEndpoints;

@RunWith(RobolectricTestRunner.class)
public class QuotationListActivityTest {

	@Before
	public void setUp() {
		// Every test runs signed in, so the inquiries it asks afterwards are asked by that
		// account.
		Backend.signUpAndLogin("13800000016");
	}

	@Test
	public void theCodePagerListsThePharmaciesNearbyThatSellAllTheDrugsEachWithPriceTimesCountSummed() {
		// Asks for N002-1 at count 2 and N009-1 at count 1 near the fixed Inquiries location; the
		// returned id is what the activity reads as inquiry_id.
		String id = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N002-1", 2, "N009-1", 1);
		QuotationListActivity activity = open(id, "baojia_list_type_code", null, null);
		// Rows arrive asynchronously, so the test polls until quotations returns an adapter
		// instead of asserting straight after setup.
		Backend.waitFor(() -> quotations(activity) != null);
		// S001, S004 and S007 sell both within 3 km; the cheapest comes first
		assertEquals(3, quotations(activity).getCount());
		View cheapest = row(activity, 0);
		assertEquals("惠民大药房(锦业路店)", text(cheapest, R.id.quotation_list_child_storeName));
		// 6.53 × 2 + 8.82 × 1
		assertEquals("21.88", text(cheapest, R.id.quotation_list_child_tv_tatal_price));
		LinearLayout drugs = (LinearLayout) cheapest.findViewById(R.id.layout_drug);
		// Each drug line joins unit price and count with x, here 6.53x2 for the first drug and
		// 8.82x1 for the second.
		assertEquals("6.53x2", text(drugs.getChildAt(0), R.id.quotationlist_show_number));
		assertEquals("8.82x1", text(drugs.getChildAt(1), R.id.quotationlist_show_number));
		// With rows present, the empty-state layout stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.noDateLayout).getVisibility());
	}

	@Test
	public void theShopcarPagerOpensAPharmacyAndCustomerService() {
		String id = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N005-1", 1);
		QuotationListActivity activity = open(id, "baojia_list_type_shopcar", null, null);
		Backend.waitFor(() -> quotations(activity) != null);
		// The click goes to the row's relative_list child rather than to the row view itself.
		row(activity, 0).findViewById(R.id.relative_list).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugStoreDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(id, details.getStringExtra("inquiry_id"));
		// Only the store code is compared between the first row's Quotation and the one passed in
		// the Quotation extra.
		assertEquals(((Quotation) quotations(activity).getItem(0)).getStore_code(),
				((Quotation) details.getSerializableExtra("Quotation")).getStore_code());

		// The crustom view starts CustomerServicesDialog as an activity.
		activity.findViewById(R.id.crustom).performClick();
		assertEquals(CustomerServicesDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRxPagerWaitsForThePushOfAPharmacysAnswer() {
		String id = Inquiries.prescription();
		QuotationListActivity activity = open(id, "baojia_list_type_rx", null, null);
		// A fresh prescription inquiry has no quote yet, so the empty layout shows with the
		// loading tip.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noDateLayout).getVisibility());
		assertEquals(activity.getString(R.string.store_quotation_content_loading), text(activity.getWindow().getDecorView(), R.id.tip_content));

		// a pharmacy answers, and the push of its answer is stored as PushMessageReceiver stores it
		InquiryEndpoints.quote(id, "S003", Collections.singletonMap("N009-1", 2));
		// The quote is stored first so that a reload finds it; then the push is simulated by
		// writing its JSON under baojia_open_push_message in Backend's preferences.
		Backend.prefs().edit().putString("baojia_open_push_message", "{\"code\":\"200\",\"inquiryID\":\"" + id + "\"}").commit();
		// Runs main-looper tasks for five seconds of virtual time, so that work posted with a
		// delay on the main thread gets its turn.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Backend.waitFor(() -> quotations(activity) != null);
		assertEquals("百姓大药房(丈八店)", text(row(activity, 0), R.id.quotation_list_child_storeName));
		// 18.42 is the total for the single drug quoted at count 2.
		assertEquals("18.42", text(row(activity, 0), R.id.quotation_list_child_tv_tatal_price));
	}

	@Test
	public void theHistoryPagerWaitsWhileUnquotedAndListsOnceQuoted() {
		String id = Inquiries.ask(Inquiries.LATITUDE, Inquiries.LONGITUDE, "N002-1", 2, "N009-1", 1);
		// The history pager with inquiry_state 0 means unquoted: the button shows the loading
		// title, and a tap finishes the activity.
		QuotationListActivity waiting = open(id, "baojia_list_type_history", "条码", "0");
		assertEquals(waiting.getString(R.string.store_quotation_title_loading), text(waiting.getWindow().getDecorView(), R.id.bt_like_pp));
		waiting.findViewById(R.id.bt_like_pp).performClick();
		assertTrue(waiting.isFinishing());

		// The same inquiry reopened with state 1 lists the three quotations, as the code pager
		// did.
		QuotationListActivity quoted = open(id, "baojia_list_type_history", "条码", "1");
		Backend.waitFor(() -> quotations(quoted) != null);
		assertEquals(3, quotations(quoted).getCount());
	}

	@Test
	public void aPushedQuotationIsMarkedReadAndListed() throws Exception {
		String id = Inquiries.prescription();
		InquiryEndpoints.quote(id, "S004", Collections.singletonMap("N005-1", 1));
		// what PushMessageReceiver stores for the push
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "RUISIDB", Contents.dbVersion, (d, o, n) -> {
		});
		// This record starts with read_state 0; opening the activity must change it to 1.
		QuotationModel unread = new QuotationModel();
		unread.setInquiryID(id);
		unread.setReadState("0");
		db.save(unread);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationListActivity.class);
		intent.putExtra("inquiry_id", id);
		// The literal pager value "pager", together with a contentText, is the pushed case that
		// marks the stored record read.
		intent.putExtra("pager", "pager");
		intent.putExtra("contentText", "药店已报价");
		QuotationListActivity activity = Robolectric.buildActivity(QuotationListActivity.class, intent).setup().get();
		// The mark is checked right after setup and before any wait, so it has to happen while the
		// activity is created.
		assertEquals("1", db.findDbModelAll(Selector.from(QuotationModel.class).select("read_state").where("inquiry_iD", "=", id))
				.get(0).getString("read_state"));
		Backend.waitFor(() -> quotations(activity) != null);
		// 16.00 is the total for the one drug S004 quoted at count 1.
		assertEquals("16.00", text(row(activity, 0), R.id.quotation_list_child_tv_tatal_price));
	}

	@Test
	public void anInquiryNobodyCanServeOffersSimilarDrugsAndThenTheFallbackList() {
		// asked far from every pharmacy
		String id = Inquiries.ask("39.9087", "116.3975", "N002-1", 2, "N009-1", 1);
		QuotationListActivity activity = open(id, "baojia_list_type_code", null, null);
		// Polls until the button's text becomes the no-data title, which here shows that no
		// pharmacy can serve the inquiry.
		Backend.waitFor(() -> activity.getString(R.string.store_quotation_title_nodata)
				.equals(text(activity.getWindow().getDecorView(), R.id.bt_like_pp)));
		activity.findViewById(R.id.bt_like_pp).performClick();
		Intent like = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotationListLikeActivity.class.getName(), like.getComponent().getClassName());
		// The handover passes offerType 2, the same extra the similar-drug test builds by hand.
		assertEquals("2", like.getStringExtra("offerType"));
		// The quotation screen finishes itself when it hands over.
		assertTrue(activity.isFinishing());

		QuotationListLikeActivity similar = Robolectric.buildActivity(QuotationListLikeActivity.class, like).setup().get();
		// The similar-drug screen is loaded once its list holds a QuotationNotAdapter rather than
		// a QuotationListAdapter.
		Backend.waitFor(() -> adapter((ListView) similar.findViewById(R.id.fendan_lv)) instanceof QuotationNotAdapter);
		ListView list = (ListView) similar.findViewById(R.id.fendan_lv);
		assertEquals(2, adapter(list).getCount());
		assertEquals("秦宁 对乙酰氨基酚片", text(adapter(list).getView(0, null, list), R.id.quotationlist_show_drugName));
		// The relatvie_tishi layout is visible on this fallback list.
		assertEquals(View.VISIBLE, similar.findViewById(R.id.relatvie_tishi).getVisibility());
	}

	/**
	 * Builds the launch intent; inquiry_type and inquiry_state are added only when a type is
	 * given, as the history tests do. setup then runs the activity through its lifecycle up to
	 * visible.
	 */
	private static QuotationListActivity open(String id, String pager, String type, String state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationListActivity.class);
		intent.putExtra("inquiry_id", id);
		intent.putExtra("pager", pager);
		if (type != null) {
			// as EffectiveOfferFragment opens it
			intent.putExtra("inquiry_type", type);
			intent.putExtra("inquiry_state", state);
		}
		return Robolectric.buildActivity(QuotationListActivity.class, intent).setup().get();
	}

	/** The quotations on screen, or null before the list has any. */
	static ListAdapter quotations(QuotationListActivity activity) {
		ListAdapter rows = adapter((ListView) activity.findViewById(R.id.fendan_lv));
		// A missing adapter, one of another class, or an empty QuotationListAdapter all give null,
		// so waitFor keeps polling.
		return rows instanceof QuotationListAdapter && rows.getCount() > 0 ? rows : null;
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps the header wrapper so instanceof checks see the activity's own adapter; a null
		// adapter passes through as null.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View row(QuotationListActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.fendan_lv);
		// Inflates a fresh row with no convertView; if quotations is still null, this throws
		// NullPointerException, so callers wait first.
		return quotations(activity).getView(position, null, list);
	}

	static String text(View parent, int id) {
		// Throws if the id is missing under parent or is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
