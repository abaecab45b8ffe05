/*
 * Shows the buy_medicine_change_my_location layout through plain setContentView, so none of the
 * title-bar setters used by the sibling legend screens run here.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.os.Bundle;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;

public class ChangeMyPositionActivity extends AbActivity{

	private String longitude = "";
	private String latitude = "";
	private String address = "";

	@Override
	protected final void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.buy_medicine_change_my_location);

	}
}
