/*
 * Tests DrugListActivity, the drug list of one symptom. Each test opens it with a
 * DrugListSymptomSelect under "DrugListSymptom" and waits for two separate replies from Backend:
 * the symptom header and the drug page. The helpers read drugs through the HeaderViewListAdapter's
 * wrapped adapter, so positions count drugs only, while position 0 of the outer adapter is the
 * header. The tests cover opening a drug, the cart and its five-drug limit, sorting and filters, a
 * header reply arriving after the list, and paging on scroll. The cart is ActiveAndroid's
 * DrugShopCar table.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.view.DrugShopCar;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrugListActivityTest {

	/**
	 * The header text Backend returns for symptom OTCH01.
	 */
	private static final String SYNOPSIS = "发热头痛多见于感冒、流感，表现为体温升高并伴有头部胀痛。";

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000008");
	}

	/** Opens the list of a symptom as SearchSymptomsFragment does, and waits for header and drugs. */
	static DrugListActivity open(String typeCode, String name) {
		// A page size of 15 exceeds the four drugs of OTCH01, so a single page holds them all.
		return open(typeCode, name, 15);
	}

	private static DrugListActivity open(String typeCode, String name, int pageSize) {
		DrugListSymptomSelect symptom = new DrugListSymptomSelect();
		// The page size travels in data_number; the paging test opens with 2 to force several
		// pages.
		symptom.setData_number(pageSize);
		symptom.setType_code(typeCode);
		symptom.setOtcname(name);
		symptom.setPriority("2");
		Bundle bundle = new Bundle();
		bundle.putSerializable("DrugListSymptom", symptom);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugListActivity.class).putExtras(bundle);
		final DrugListActivity activity = Robolectric.buildActivity(DrugListActivity.class, intent).setup().get();
		// Header and drugs come from separate requests, so both must have arrived before a test
		// may read either.
		Backend.waitFor(() -> !names(activity).isEmpty() && symptom(activity).length() > 0);
		return activity;
	}

	private static String symptom(DrugListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		// Returns "" until the adapter is set, which lets waitFor poll this before the list
		// exists.
		View header = list.getAdapter() == null ? null : list.getAdapter().getView(0, null, list);
		return header == null ? "" : ((TextView) header.findViewById(R.id.druglist_headitem_symptom)).getText().toString();
	}

	/** The rows of the list as the user sees them, each bound afresh. */
	private static View row(DrugListActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		// The wrapped adapter skips header and footer, so position 0 is the first drug.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	static List<String> names(DrugListActivity activity) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		ListAdapter drugs = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// An empty result while there is no adapter or the list is hidden lets waits on names
		// treat loading as not yet done.
		if (drugs == null || list.getVisibility() != View.VISIBLE) {
			return names;
		}
		int count = drugs.getCount();
		for (int i = 0; i < count; i++) {
			names.add(((TextView) row(activity, i).findViewById(R.id.tv_drugName)).getText().toString());
		}
		return names;
	}

	private static int cartRows() {
		return new Select().from(DrugShopCar.class).execute().size();
	}

	@Test
	public void symptomShowsItsHeaderAndDrugs_rowOpensDetails_drugGoesIntoCart() throws Exception {
		DrugListActivity activity = open("OTCH01", "发热头痛");
		assertEquals("发热头痛", ((TextView) activity.findViewById(R.id.drug_tv_title)).getText().toString());
		assertEquals(SYNOPSIS, symptom(activity));
		// western drugs of the symptom, those sold nearby first, nearest first
		assertEquals(Arrays.asList("康达 布洛芬缓释胶囊", "秦宁 对乙酰氨基酚片", "华康 布洛芬缓释胶囊", "百灵 布洛芬混悬液"), names(activity));
		// The fourth drug is not sold nearby: its cart button is hidden and the no-sales marker
		// shows instead.
		View unsold = row(activity, 3);
		assertEquals(View.GONE, unsold.findViewById(R.id.im_shopping_car).getVisibility());
		assertEquals(View.VISIBLE, unsold.findViewById(R.id.im_no_sales).getVisibility());

		row(activity, 0).findViewById(R.id.RelativeLayout_druglist).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N001", details.getStringExtra("norm_id"));
		// Besides the drug's norm id, the details screen gets the symptom's type code.
		assertEquals("OTCH01", details.getStringExtra("type_code"));

		Backend.afterTheDoubleTapGuard();
		row(activity, 1).findViewById(R.id.im_shopping_car).performClick();
		assertEquals(1, cartRows());
		assertEquals("秦宁 对乙酰氨基酚片", new Select().from(DrugShopCar.class).executeSingle().getDrugName());
		// The cart counter shows the number of rows in the DrugShopCar table.
		assertEquals("1", ((TextView) activity.findViewById(R.id.tv_number_shop)).getText().toString());
		assertEquals("成功加入购物车！", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.relative_shop_car).performClick();
		assertEquals(DrugShopingCarActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sortChineseChoiceAndDosageFormQueryTheListAgain() {
		final DrugListActivity activity = open("OTCH01", "发热头痛");
		activity.findViewById(R.id.druglist_content_text_two).performClick();
		// Tapping the second sort option reorders the same four drugs.
		Backend.waitFor(() -> names(activity).equals(
				Arrays.asList("秦宁 对乙酰氨基酚片", "康达 布洛芬缓释胶囊", "华康 布洛芬缓释胶囊", "百灵 布洛芬混悬液")));

		activity.findViewById(R.id.druglist_content_text_w).performClick();
		// Tapping text_w leaves one drug; tapping text_c below brings the four back.
		Backend.waitFor(() -> names(activity).equals(Arrays.asList("清源 感冒清热颗粒")));
		activity.findViewById(R.id.druglist_content_text_c).performClick();
		Backend.waitFor(() -> names(activity).size() == 4);

		// the filter panel: dosage form 混悬剂 only
		activity.findViewById(R.id.druglist_content_text_three).performClick();
		ListView forms = (ListView) activity.findViewById(R.id.druglist_item_right_dosage);
		// Adapter position 2 of the dosage list is the suspension form.
		View suspension = forms.getAdapter().getView(2, null, forms);
		assertEquals("混悬剂", ((TextView) suspension.findViewById(R.id.tv_dosage)).getText().toString());
		suspension.findViewById(R.id.relative_dosage).performClick();
		// The chosen form takes effect only when the panel's OK is tapped, and the list is queried
		// again.
		activity.findViewById(R.id.druglist_select_td_ok).performClick();
		Backend.waitFor(() -> names(activity).equals(Arrays.asList("百灵 布洛芬混悬液")));
	}

	@Test
	public void headerReplyAfterTheListKeepsTheList() throws Exception {
		final DrugListActivity activity = open("OTCH01", "发热头痛");
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		View header = list.getAdapter().getView(0, null, list);
		final TextView symptom = (TextView) header.findViewById(R.id.druglist_headitem_symptom);
		// The text is cleared so the wait below can tell when the header's second reply has been
		// applied.
		symptom.setText("");
		// the symptom's header is asked again, so that its reply comes after the list's
		Method ask = DrugListActivity.class.getDeclaredMethod("getSymptomMedicineTypeData", String.class);
		ask.setAccessible(true);
		ask.invoke(activity, "OTCH01");
		Backend.waitFor(() -> symptom.getText().length() > 0);
		// A header reply that arrives after the list leaves the four drugs in place.
		assertEquals(4, names(activity).size());
	}

	/** Lays the whole list out and reports the scroll stopping with its last row on screen. */
	private static ListView scrollToTheEnd(DrugListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.drugList);
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 10000);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		return list;
	}

	@Test
	public void scrollingLoadsTheNextPageUntilAPageComesBackShort() {
		// two drugs a page: the symptom's four come in two pages, and the third is empty
		DrugListActivity activity = open("OTCH01", "发热头痛", 2);
		assertEquals(2, names(activity).size());
		scrollToTheEnd(activity);
		Backend.waitFor(() -> names(activity).size() == 4);
		TextView footer = (TextView) scrollToTheEnd(activity).findViewById(R.id.pulldown_to_getmore);
		// The footer is cleared so the wait sees the text being set again by the empty page.
		footer.setText("");
		Backend.waitFor(() -> "药品已经全部加载".equals(footer.getText().toString()));
		// no page is asked for after that
		footer.setText("");
		scrollToTheEnd(activity);
		// This check runs without waiting, so after the last page the scroll handler itself
		// rewrites the footer at once and does not ask for another page.
		assertEquals("药品已经全部加载", footer.getText().toString());
	}

	@Test
	public void cartHoldsAtMostFiveDrugs() throws Exception {
		for (String id : new String[] { "N003", "N004", "N005", "N006", "N007" }) {
			// Five rows saved straight into the cart table fill it before the activity opens.
			new DrugShopCar("药" + id, id, "厂", "否", "否", "西药", "OTC", "1").save();
		}
		DrugListActivity activity = open("OTCH01", "发热头痛");
		assertEquals("5", ((TextView) activity.findViewById(R.id.tv_number_shop)).getText().toString());
		Backend.afterTheDoubleTapGuard();
		row(activity, 0).findViewById(R.id.im_shopping_car).performClick();
		// A sixth drug is refused with a toast: the table keeps five rows, N001 is not added, and
		// the counter stays at 5.
		assertTrue(ShadowToast.showedToast("购物车已加满"));
		assertEquals(5, cartRows());
		assertEquals(0, new Select().from(DrugShopCar.class).where("normid = ?", "N001").execute().size());
		assertEquals("5", ((TextView) activity.findViewById(R.id.tv_number_shop)).getText().toString());
	}
}
