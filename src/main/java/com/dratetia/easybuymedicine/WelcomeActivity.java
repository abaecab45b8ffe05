package com.dratetia.easybuymedicine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dratetia.easybuymedicine.fragment.NearByActivity;

/**
 * The launcher. On the first start ("fristTime" not yet recorded in app_share) it opens the intro
 * pages on their first-run path ("text" = "one"), which record it and go on to login; on later
 * starts it opens the near-store tab.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		SharedPreferences prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		Intent intent;
		if (prefs.getBoolean("fristTime", true)) {
			intent = new Intent(this, NavigatorActivity.class);
			intent.putExtra("text", "one");
		} else {
			intent = new Intent(this, NearByActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
