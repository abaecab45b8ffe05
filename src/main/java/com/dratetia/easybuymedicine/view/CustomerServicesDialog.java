/*
 * Two-button activity: cancel just closes it, while dial launches a call to a fixed tel: number
 * and then closes.
 */
package com.dratetia.easybuymedicine.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;

public class CustomerServicesDialog extends AbActivity implements
		View.OnClickListener {
	private Button cancleBtn;
	private Button dialBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_services);
		cancleBtn = (Button) findViewById(R.id.bt_cancle);
		dialBtn = (Button) findViewById(R.id.bt_dial);

		cancleBtn.setOnClickListener(this);
		dialBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			this.finish();
			break;

		case R.id.bt_dial:
			// ACTION_CALL places the call directly, without stopping at the dialer. It needs the
			// CALL_PHONE permission, otherwise startActivity throws SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02900000000")); 
			startActivity(intent);  
			this.finish();
			break;
		}
	}

}
