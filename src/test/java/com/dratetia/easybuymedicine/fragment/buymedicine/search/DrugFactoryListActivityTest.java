/*
 * Fetches a maker's drugs from the backend's homology endpoint and hands them to
 * DrugFactoryListActivity in the DrugListData extra. It then checks the title, both rows, the
 * first row's logo, and that a row tap opens DrugDetailsAllActivity with norm_id N012. It also
 * defines showsLogo, which the common-factory test reuses.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.reqresponse.HomDrugResponse;
import com.dratetia.test.Backend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrugFactoryListActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signUpAndLogin("13800000014");
	}

	/** True once the view shows a picture loaded from the stand-in (its logos are 40 px wide). */
	static boolean showsLogo(ImageView view) {
		// Any drawable other than a BitmapDrawable, including null, gives false, as does a bitmap
		// of any other width.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40;
	}

	@Test
	public void listsTheMakersDrugsGivenWithItsLogoAndARowOpensTheDrugsDetails() {
		// nothing starts it: it is handed a maker's drugs as the stand-in gives them
		HomDrugResponse drugs = new Gson().fromJson(Backend.post(NetworkManager.Uri_HomologyDrugs,
				"drug_name=北辰&factory_code=F009&location=108.892506,34.205402"), HomDrugResponse.class);
		// Gson parses the reply into HomDrugResponse; its list is then wrapped in an ArrayList so
		// the extra is Serializable.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugFactoryListActivity.class);
		intent.putExtra("DrugListData", new ArrayList<DrugInfoModel>(drugs.getDruginfoList()));
		DrugFactoryListActivity activity = Robolectric.buildActivity(DrugFactoryListActivity.class, intent).setup().get();

		assertEquals("生产企业药品", ((TextView) activity.findViewById(R.id.abactivity_tv_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.drug_factory);
		// The rows are present right after setup, with no polling, because the data comes in the
		// intent.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("北辰 阿莫西林胶囊(阿莫西林胶囊)", ((TextView) first.findViewById(R.id.drug_comp_name)).getText().toString());
		assertEquals("北辰制药有限公司", ((TextView) first.findViewById(R.id.drug_factoryName)).getText().toString());
		ImageView logo = (ImageView) first.findViewById(R.id.iv_factory);
		// Only the logo is fetched after setup, so only the logo check needs polling.
		Backend.waitFor(() -> showsLogo(logo));

		// A fresh view for position 1 is inflated and clicked; the row's own click listener has to
		// start the details screen.
		list.getAdapter().getView(1, null, list).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N012", details.getStringExtra("norm_id"));
	}
}
