/*
 * Shows the About Us screen: five buttons open feedback, two web pages, a navigator screen, or
 * start a version check, and a text view shows the installed version name. The version check first
 * asks NetworkManager whether a network is up, then posts a checkVersion request through
 * HttpUtils. The JSON reply is parsed into VersionUpdateResponse, kept in a field, and handed to
 * update, which lets UpdateManager decide whether to prompt. The activity registers itself with
 * AppManager in onCreate and calls finishActivity in onDestroy; the back key and the UpdateManager
 * completion callback both end it.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.upgrade.UpdateManager;
import com.dratetia.easybuymedicine.NavigatorActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.WebViewActivity;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.VersionUpdateResponse;
import com.dratetia.ruisilib.Contents;

import org.apache.http.Header;

public class MoreAboutUsActivity extends AbActivity {
	private Context mContext;
	/**
	 * Layout buttons wired in onCreate; drug_software_inwelcome opens NavigatorActivity and
	 * drugReleaseNote starts the version check.
	 */
	private Button settingYijianText, drugSoftware, drug_software_inwelcome,
			serviceTerms, drugReleaseNote;
	private TextView drugVersionNumber;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;
	/**
	 * Last parsed check-version reply; overwritten on each successful response and passed to
	 * update when rescode is 200.
	 */
	private VersionUpdateResponse mVersionUpdateResponse;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.more_aboutus);
		setTitleText(R.string.drug_aboutUs);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		// This "app_share" preferences file is handed to RequestUtils, and MoreFeedbackActivity
		// opens it under the same name.
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		settingYijianText = (Button) findViewById(R.id.setting_yijian_text);
		settingYijianText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MoreFeedbackActivity.class);
				Bundle bundle = new Bundle();
				// The Bundle is empty, so MoreFeedbackActivity receives no extras from here.
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		drugSoftware = (Button) findViewById(R.id.drug_software);
		drugSoftware.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				// WebViewActivity is launched with a "title" and a "url" extra, and the service
				// terms button below uses the same pair of keys.
				intent.putExtra("title", "了解我们");
				intent.putExtra("url", NetworkManager.Uri_AboutUs);
				startActivity(intent);
			}
		});
		drug_software_inwelcome = (Button) findViewById(R.id.drug_software_inwelcome);
		drug_software_inwelcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NavigatorActivity.class);
				intent.putExtra("text", "two");
				startActivity(intent);
			}
		});
		serviceTerms = (Button) findViewById(R.id.drug_software_serve);
		serviceTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", "服务条款");
				intent.putExtra("url", NetworkManager.Uri_UserAgreement);
				startActivity(intent);
			}
		});
		drugReleaseNote = (Button) findViewById(R.id.drug_release_note);
		drugReleaseNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCheckUpgradeInterface("checkversion");
			}
		});
		drugVersionNumber = (TextView) findViewById(R.id.drug_version_number);
		// getVersion does not throw: on a lookup failure it returns the can_not_find_version_name
		// text, so the label is always set.
		drugVersionNumber.setText(getVersion());
		// Paired with AppManager.finishActivity in onDestroy.
		AppManager.addActivity(MoreAboutUsActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(MoreAboutUsActivity.this);
	}

	private void getCheckUpgradeInterface(String method) {
		// Without a connection the user gets a toast and no request is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG)
					.show();
		} else {
			// Parameters come from RequestUtils for the "checkVersion" action, built from the
			// preferences it was given in onCreate.
			RequestParams mMap = mRequestUtils.getRequestParams("checkVersion");
			HttpUtils.post(NetworkManager.Uri_Checkversion, mMap,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Network failures are shown only when Contents.DEBUG is set;
							// otherwise nothing is shown to the user.
							if (Contents.DEBUG) {
								Toast.makeText(mContext, error.toString(),
										Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								// The body is decoded as UTF-8. Any exception while decoding or
								// reading the reply, for example from a null body, is caught below
								// and only printed.
								String json = new String(responseBody, "UTF-8");
								LogE("response  =  " + json);
								mVersionUpdateResponse = JSONUtils.fromJson(
										json,
										new TypeToken<VersionUpdateResponse>() {
										});
								int rescode = mVersionUpdateResponse
										.getRescode();
								String msg = mVersionUpdateResponse.getMsg();
								// Only rescode 200 goes on to update; any other code shows the
								// server's msg as a toast.
								if (rescode == 200) {
									if (Contents.DEBUG) {
										Toast.makeText(mContext, "检验升级成功！",
												Toast.LENGTH_LONG).show();
									}
									String version = mVersionUpdateResponse
											.getVersion();
									String name = mVersionUpdateResponse
											.getName();
									String url = mVersionUpdateResponse.getUrl();
									String instructions = mVersionUpdateResponse
											.getInstructions();
									mVersionUpdateResponse.setVersion(version);
									mVersionUpdateResponse.setName(name);
									mVersionUpdateResponse.setUrl(url);
									mVersionUpdateResponse
											.setInstructions(instructions);
									update(mVersionUpdateResponse);
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_LONG).show();
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 调用升级
	 */
	private void update(VersionUpdateResponse mUpdateData) {
		// UpdateManager gets the whole reply. Its isUpdate result alone chooses between starting
		// its update flow through checkUpdate and showing the soft_update_no toast.
		UpdateManager mUpdateManager = new UpdateManager(mContext, mUpdateData);
		if (mUpdateManager.isUpdate()) {
			mUpdateManager.checkUpdate();
		} else {
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG)
					.show();
		}

		// The listener is attached in both branches, after checkUpdate has been called. onMyOver
		// finishes this activity for any requestCode, and onMyDismiss does nothing.
		mUpdateManager
				.setOnMyDismissListener(new UpdateManager.OnMyDismissListener() {

					@Override
					public void onMyOver(int requestCode) {
						MoreAboutUsActivity.this.finish();
					}

					@Override
					public void onMyDismiss() {
					}
				});
	}

	/**
	 * 獲取版本
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			// Flag 0 asks for the basic package info, which includes versionName; the label is the
			// drug_version text followed directly by that name, with no separator added here.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = getString(R.string.drug_version) + info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as the package not being found, returns the fallback string
			// instead of a partial label.
			return getString(R.string.can_not_find_version_name);
		}
		return version;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back finishes the activity directly; every key, back or not, returns false, and
		// super.onKeyDown is never called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return false;
	}
}
