/*
 * Shows the scan-code help layout through setAbContentView, then sets a back-button logo, a white
 * title bar, a light grey (206,206,206) bottom line, and a title asking how to scan a code.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine;

import android.os.Bundle;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;

public class CodeLegendActivity extends AbActivity{
	@Override
	protected final void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setAbContentView(R.layout.buy_medicine_code_upload_legend);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206,206,206);
		
		setTitleText("如何扫码？");
	}
}
