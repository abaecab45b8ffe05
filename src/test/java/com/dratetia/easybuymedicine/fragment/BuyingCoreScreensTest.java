/*
 * Walks through the buying screens against the local backend, opening each screen by intent with
 * the extras its caller would send and checking it with open(). Some data comes from the backend
 * itself: a logged-in user id, a drug type for the disease screen and an inquiry id created by
 * posting a cart. extras() builds the bundles, panels() collects a window's LoadingHelper views,
 * and shows()/assertShows() look for a visible text. Steps that use an earlier result, such as the
 * saved cart row or the inquiry id, must stay after it.
 */
package com.dratetia.easybuymedicine.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.CodeUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.PrescriptionsUploadActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListLikeActivity;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.order.DrugBuyDetailsActivity;
import com.dratetia.easybuymedicine.fragment.order.DrugStoreDetailsActivity;
import com.dratetia.easybuymedicine.fragment.order.MakeInquiryDetailsActivity;
import com.dratetia.easybuymedicine.fragment.order.storeoffer.StoreOfferFrameActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugDiseaseActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugListActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugShopingCarActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.view.DrugShopCar;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;
import com.dratetia.medicine.server.rs.clientmodel.DrugTypeModel;
import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;
import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.test.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Each screen of the buying core opens from its caller's extras and settles: it shows its first
 * data, or LoadingHelper's failure panel or empty state where the stand-in has no answer yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyingCoreScreensTest {

	/**
	 * Parses the inline JSON into the server models; these literals use unquoted keys and single
	 * quotes, which Gson's lenient parsing in fromJson(String) accepts.
	 */
	private static final Gson GSON = new Gson();

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Takes alternating key/value pairs, so an odd count fails with an index out of bounds on the
	 * missing value.
	 */
	private static Bundle extras(Object... keysAndValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			// Strings go in with putString so that screens reading getStringExtra find them; any
			// other value must be Serializable, or the cast below throws.
			if (value instanceof String) {
				bundle.putString((String) keysAndValues[i], (String) value);
			} else {
				bundle.putSerializable((String) keysAndValues[i], (Serializable) value);
			}
		}
		return bundle;
	}

	/**
	 * Opens the screen with the extras, waits until no loading panel is still loading, and checks
	 * that each panel shows data (hidden), its failure panel or its empty state.
	 */
	private static Activity open(Class<? extends Activity> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// The wait ends once no visible panel is still showing its gfview child; a hidden panel
		// counts as settled.
		Backend.waitFor(() -> {
			// The panels are gathered again on each poll and once more below, since the view tree
			// can change while a screen loads.
			for (LoadingHelper panel : panels(root, new ArrayList<LoadingHelper>())) {
				if (panel.isShown() && panel.findViewById(R.id.gfview).isShown()) {
					return false;
				}
			}
			return true;
		});
		for (LoadingHelper panel : panels(root, new ArrayList<LoadingHelper>())) {
			// Children 1 and 2 follow LoadingHelper's child order; the screen's simple name is the
			// failure message.
			assertTrue(screen.getSimpleName(), !panel.isShown() || panel.getChildAt(1).isShown() || panel.getChildAt(2).isShown());
		}
		return activity;
	}

	/**
	 * Depth-first walk that does not descend into a LoadingHelper, so a panel nested inside
	 * another panel is not collected.
	 */
	private static List<LoadingHelper> panels(View view, List<LoadingHelper> found) {
		if (view instanceof LoadingHelper) {
			found.add((LoadingHelper) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				panels(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static boolean shows(View view, String text) {
		// Matches the whole text exactly and only in shown views, so neither a hidden copy nor a
		// longer text containing it counts.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void assertShows(Activity activity, String text) {
		assertTrue(activity.getClass().getSimpleName() + " shows " + text, shows(activity.getWindow().getDecorView(), text));
	}

	@Test
	public void eachScreenOpensFromItsCallersExtrasAndShowsItsFirstDataOrItsFailurePanel() throws Exception {
		// Registers and logs in this phone number, returning the user id that the backend posts
		// below need.
		String userId = Backend.signUpAndLogin("13800000018");
		// Appended to each backend post: a fixed position and token.
		String location = "&location=108.892506,34.205402&token=t";

		// from the symptom tree: a symptom's drug list; from its header: the symptom's description
		DrugListSymptomSelect symptom = new DrugListSymptomSelect();
		symptom.setType_code("OTCH01");
		symptom.setOtcname("发热头痛");
		symptom.setPriority("1");
		// The symptom goes in as a Serializable extra under "DrugListSymptom"; the drug list is
		// only checked to settle.
		open(DrugListActivity.class, extras("DrugListSymptom", symptom));
		// The disease screen needs the DrugTypeModel the backend returns for the same type code,
		// parsed from its druginfoType member. The screen must then show that model's effect text.
		JsonObject type = Backend.post(NetworkManager.Uri_SymptomMedicineType, "user_id=" + userId + "&type_code=OTCH01" + location);
		DrugTypeModel typeModel = GSON.fromJson(type.get("druginfoType"), DrugTypeModel.class);
		assertShows(open(DrugDiseaseActivity.class, extras("otcname", "发热头痛", "DrugInfoType", typeModel)),
				typeModel.getEffect());

		// the cart, with one drug in it
		new DrugShopCar("秦宁 对乙酰氨基酚片", "N002", "秦宁制药有限公司", "否", "内服", "西药", "OTC", "1").save();
		// The cart screen lists saved DrugShopCar rows, so the row saved above must appear; the
		// empty Bundle sends no extras.
		assertShows(open(DrugShopingCarActivity.class, new Bundle()), "秦宁 对乙酰氨基酚片");

		// a drug's details, and buying it at one of its pharmacies
		open(DrugDetailsAllActivity.class, extras("norm_id", "N002", "type_code", "OTCH01", "where", ""));
		// The store and drug fields repeat the drug saved to the cart, so the buy screen can be
		// checked for that same drug name.
		DrugStoreParam store = GSON.fromJson("{store_code:'S001',store_name:'仁和大药房(高新店)',address:'西安市雁塔区高新路12号',"
				+ "telephone:'029-88000001',latitude:'34.231',longitude:'108.889',business_hours:'否',distribution:'是',"
				+ "health_point:'省,市',is_sale:'2',is_collect:'否',shop_hours:'08:00-22:00',drug_name:'秦宁 对乙酰氨基酚片',"
				+ "norm_id:'N002',guige_code:'N002-1',norm:'0.5g*12片',price:'6.26',fact_price:'6.26',voucher_price:'0',min_price:'0'}", DrugStoreParam.class);
		DrugInfoModel drug = GSON.fromJson("{norm_id:'N002',drug_name:'秦宁 对乙酰氨基酚片',guige_code:'N002-1',norm:'0.5g*12片',"
				+ "pharmaceutical_factory:'秦宁制药有限公司',prescription:'OTC',traditiona_chinese_medicine:'西药',is_child:'否',"
				+ "exterior:'内服'}", DrugInfoModel.class);
		assertShows(open(DrugBuyDetailsActivity.class, extras("DrugStoreParam", store, "DrugInfoModel", drug, "typeCode", "")),
				"秦宁 对乙酰氨基酚片");

		// an inquiry from the cart, its quotations and a quoting pharmacy
		String druginfo = "{\"druginfo\":[{\"drug_common_name\":\"秦宁 对乙酰氨基酚片\",\"pharmaceutical_factory\":\"秦宁制药有限公司\","
				+ "\"norm\":\"0.5g*12片\",\"guige_code\":\"N002-1\",\"drug_num\":\"1\"}]}";
		// The druginfo JSON is URL-encoded because it travels inside a form body. The inquiry_id
		// in the response feeds the quotation, store and inquiry screens below.
		String inquiryId = Backend.post(NetworkManager.Uri_OperateBarCode, "user_id=" + userId
				+ "&longitude=108.892506&latitude=34.205402&collect=否&purch_remark=&druginfo=" + URLEncoder.encode(druginfo, "UTF-8")
				+ location).get("inquiry_id").getAsString();
		// Both quotation screens get the new inquiry id, each with the pager value its own caller
		// sends.
		open(QuotationListActivity.class, extras("inquiry_id", inquiryId, "pager", "baojia_list_type_shopcar"));
		open(QuotationListLikeActivity.class, extras("inquiry_id", inquiryId, "offerType", "1", "pager", "baojia_list_type_history"));
		Quotation quotation = GSON.fromJson("{store_code:'S001',store_name:'仁和大药房(高新店)',address:'西安市雁塔区高新路12号',"
				+ "telephone:'029-88000001',total_price:'6.26',fact_price:'6.26',voucher_price:'0',druginfoList:[{norm_id:'N002',"
				+ "drug_name:'秦宁 对乙酰氨基酚片',guige_code:'N002-1',norm:'0.5g*12片',price:'6.26',drug_num:'1'}]}", Quotation.class);
		// The quotation names the same store and drug as above, together with the posted inquiry
		// id.
		open(DrugStoreDetailsActivity.class, extras("Quotation", quotation, "inquiry_id", inquiryId));

		// the member's inquiries, and one of them in detail
		open(StoreOfferFrameActivity.class, new Bundle());
		// The node reuses the posted inquiry id, so the detail screen asks about an inquiry the
		// backend knows.
		InquiriesModel node = GSON.fromJson("{inquiry_id:'" + inquiryId + "',inquiry_type:'条码',inquiry_state:'0',"
				+ "inquiry_time:'2024-05-01 10:00:00',amount:'1',offer_type:'1'}", InquiriesModel.class);
		open(MakeInquiryDetailsActivity.class, extras("node", node));

		// asking by scanned boxes and by a prescription's photo, from the near-store screen
		assertShows(open(CodeUploadActivity.class, extras("title", "扫药盒条码询价", "inquiry_id", "")), "扫药盒条码询价");
		// Only the title passed in is checked; an empty inquiry_id is what the near-store screen
		// sends, as NearByActivityTest checks.
		assertShows(open(PrescriptionsUploadActivity.class, extras("title", "拍处方询价", "inquiry_id", "", "rescode", "200")),
				"拍处方询价");
	}
}
