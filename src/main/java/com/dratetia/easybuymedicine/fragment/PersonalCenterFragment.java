/*
 * Builds the personal-center tab from the app_share preferences. Each onResume re-reads the login
 * flag and the stored profile figures into the header. Taps on most entries go through
 * openOnClick, which checks the login flag only when tapped, so a login made elsewhere takes
 * effect without recreating the screen. The bottom RadioGroup brings the other tab screens to the
 * front, and this tab's own button starts nothing. The screen registers itself with AppManager
 * when created and removes itself when destroyed, and it publishes itself through the static
 * instance field.
 */
package com.dratetia.easybuymedicine.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.order.DrugNotOrderActivity;
import com.dratetia.easybuymedicine.fragment.order.DrugSureOrderActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.MoreSettingActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.PersonalMyAccountActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.PersonalOneKeyLoginActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.collection.CollectionListActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.news.PersonalNewsActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.promotion.DrugPromotionActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.remind.PersonalMedicationRemindListActivity;
import com.dratetia.ruisilib.Contents;

/**
 * 个人中心: the fourth tab. It shows the summary that the login stored (nickname, points, amount
 * saved, vouchers, unread messages), or a login entry when nobody is logged in, and opens the
 * personal screens. Screens that need an account open the login screen while logged out.
 */
public class PersonalCenterFragment extends BaseActivity {
	private Context mContext;
	private SharedPreferences prefs;
	/**
	 * Set in onCreate to the latest created instance; it is not cleared in onDestroy.
	 */
	public static PersonalCenterFragment instance = null;
	private RadioButton title_5;
	private TextView homeSlideName; // 昵称 / 登录入口
	private TextView tvJifeng; // 积分
	private TextView tvJiesheng; // 累计节省
	private TextView tvRedPickage; // 代金券
	private TextView personalNewsNumber; // 未读消息数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the AppManager.finishActivity call in onDestroy, which removes this screen
		// from the stack.
		AppManager.addActivity(this);
		instance = this;
		setContentView(R.layout.personal_center);
		mContext = this;
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);

		homeSlideName = (TextView) findViewById(R.id.home_slide_name);
		tvJifeng = (TextView) findViewById(R.id.tv_jifeng);
		tvJiesheng = (TextView) findViewById(R.id.tv_jiesheng);
		tvRedPickage = (TextView) findViewById(R.id.tv_red_pickage);
		personalNewsNumber = (TextView) findViewById(R.id.personal_news_number);

		// 账户管理, or the login screen while logged out
		homeSlideName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					// Request code 1 is the one onActivityResult checks before refreshing the
					// summary.
					startActivityForResult(new Intent(mContext, PersonalMyAccountActivity.class), 1);
				} else {
					startActivity(new Intent(mContext, PersonalOneKeyLoginActivity.class));
				}
			}
		});
		openOnClick(R.id.order_main_myorder, DrugNotOrderActivity.class);
		openOnClick(R.id.order_main_receipts, DrugSureOrderActivity.class);
		openOnClick(R.id.setting_shoucang_text, CollectionListActivity.class);
		openOnClick(R.id.personal_news_text, PersonalNewsActivity.class);
		openOnClick(R.id.personal_drug_expand, DrugPromotionActivity.class);
		openOnClick(R.id.setting_remind_text, PersonalMedicationRemindListActivity.class);
		findViewById(R.id.drug_set_RelativeLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MoreSettingActivity.class));
			}
		});

		RadioGroup tab_menu = (RadioGroup) findViewById(R.id.tab_bootom_menu);
		RadioButton title_1 = (RadioButton) findViewById(R.id.title_nearStore);
		RadioButton title_2 = (RadioButton) findViewById(R.id.title_searchDrug);
		RadioButton title_4 = (RadioButton) findViewById(R.id.title_encyclopedia);
		title_5 = (RadioButton) findViewById(R.id.title_center);
		// Checked before the listener is attached, so this starts nothing.
		title_5.setChecked(true);
		// Checking title_5 has no branch here, so it leaves target null and only the transition
		// runs.
		tab_menu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Class<?> target = null;
				if (checkedId == title_1.getId()) {
					target = NearByActivity.class;
				} else if (checkedId == title_2.getId()) {
					target = SearchSymptomsFragment.class;
				} else if (checkedId == title_4.getId()) {
					target = ShopingCarFragment.class;
				}
				if (target != null) {
					Intent intent = new Intent(mContext, target);
					// REORDER_TO_FRONT brings an already running instance of the tab forward
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// This runs on every check change, including the re-check of title_5 in onResume.
				overridePendingTransition(R.anim.splash_screen_out, R.anim.splash_screen_in);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the listener is attached, this fires it with title_5's id when another tab was left
		// checked, which starts no screen.
		title_5.setChecked(true);
		// Re-read on every resume, so a login or logout done on another screen shows up here.
		showSummary();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 账户管理 returns 1 after a change of the profile
		if (requestCode == 1 && resultCode == 1) {
			showSummary();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}

	private boolean isLogin() {
		// With no stored flag the user counts as logged out.
		return prefs.getBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, false);
	}

	/**
	 * The summary that the login stored, or the login entry and empty figures while logged out.
	 */
	private void showSummary() {
		if (isLogin()) {
			homeSlideName.setText(prefs.getString("personal_login_info_userNickname", ""));
			tvJifeng.setText(prefs.getString("personal_login_info_userCredits", "0"));
			tvJiesheng.setText(prefs.getString("personal_login_info_total_stint", "0"));
			tvRedPickage.setText(prefs.getString("personal_login_info_user_voucher", "0"));
			String unread = prefs.getString("personal_login_info_userTotalNotification", "0");
			// The badge is shown only for a non-empty count other than "0"; the count is shown as
			// stored, without numeric parsing.
			if (unread != null && !unread.equals("") && !unread.equals("0")) {
				personalNewsNumber.setText(unread);
				personalNewsNumber.setVisibility(View.VISIBLE);
			} else {
				personalNewsNumber.setVisibility(View.GONE);
			}
		} else {
			// The entry reads as the login string and the create-account string joined by "/".
			homeSlideName.setText(getString(R.string.drug_Login) + "/" + getString(R.string.drug_creat_Account));
			tvJifeng.setText("0");
			tvJiesheng.setText("0");
			tvRedPickage.setText("0");
			personalNewsNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * A tap on the view opens the screen, or the login screen while logged out.
	 */
	private void openOnClick(int viewId, final Class<?> screen) {
		findViewById(viewId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The destination is chosen at tap time, so the same view opens the login screen
				// until the user logs in.
				startActivity(new Intent(mContext, isLogin() ? screen : PersonalOneKeyLoginActivity.class));
			}
		});
	}
}
