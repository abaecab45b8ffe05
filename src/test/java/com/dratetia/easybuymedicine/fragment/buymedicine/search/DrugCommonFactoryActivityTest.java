/*
 * Opens DrugCommonFactoryActivity directly with a drug name and a factory code, then waits for the
 * two matching drugs to load. It checks the first row's name, maker, norm and logo, and that
 * tapping the second row starts DrugDetailsAllActivity with that drug's norm_id. The logo check
 * reuses DrugFactoryListActivityTest.showsLogo.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrugCommonFactoryActivityTest {

	@Before
	public void setUp() {
		// Backend.start runs before sign-in here, unlike the quotation tests.
		Backend.start();
		Backend.signUpAndLogin("13800000014");
	}

	@Test
	public void listsTheMakersDrugsOfTheNameWithItsLogoAndARowOpensTheDrugsDetails() {
		// nothing starts it: started with the extras it reads
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugCommonFactoryActivity.class);
		intent.putExtra("drugName", "布洛芬缓释胶囊");
		intent.putExtra("drug_FactoryCode", "F001");
		DrugCommonFactoryActivity activity = Robolectric.buildActivity(DrugCommonFactoryActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.druglist);
		// Polls for the adapter to be set and to hold exactly two rows, since the list fills only
		// after a network load.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The loading indicator is hidden once the rows have arrived.
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		View first = list.getAdapter().getView(0, null, list);
		// The name shows the brand-prefixed drug name with the common name in parentheses.
		assertEquals("康达 布洛芬缓释胶囊(布洛芬缓释胶囊)", ((TextView) first.findViewById(R.id.tv_drugCommentName)).getText().toString());
		assertEquals("华康制药有限公司", ((TextView) first.findViewById(R.id.tv_drugPharmaceuticalCompanies)).getText().toString());
		assertEquals("0.3g*20粒", ((TextView) first.findViewById(R.id.tv_norm)).getText().toString());
		ImageView logo = (ImageView) first.findViewById(R.id.iv_comment_factory);
		// Logos load asynchronously, so the check polls until the 40-pixel-wide bitmap is set.
		Backend.waitFor(() -> DrugFactoryListActivityTest.showsLogo(logo));

		View second = list.getAdapter().getView(1, null, list);
		assertEquals("华康 布洛芬缓释胶囊(布洛芬缓释胶囊)", ((TextView) second.findViewById(R.id.tv_drugCommentName)).getText().toString());
		// Clicking the row view itself starts the details screen.
		second.performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrugDetailsAllActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("N014", details.getStringExtra("norm_id"));
	}
}
