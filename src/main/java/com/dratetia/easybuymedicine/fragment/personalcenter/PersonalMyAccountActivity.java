/*
 * Shows the logged-in user's account screen: nickname, a masked phone number, sex and age read
 * from the private "app_share" preferences, plus rows that open edit screens and a button that
 * logs out. onCreate binds the views and the logout action once. onResume re-reads the preferences
 * and rebinds the edit rows each time the screen comes to the front, so a value changed by an edit
 * screen shows on return. The preferences are the state shared with the edit and login screens.
 * The activity registers itself with AppManager on create and unregisters on destroy.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.PersonalCenterFragment;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.ruisilib.Contents;

/**
 * 个人中心 - 账户管理
 *
 */
public class PersonalMyAccountActivity extends AbActivity {
    private Context mContext;
    private TextView personalMyaccountEditPhone;
    private SharedPreferences prefs;
    private RequestUtils mRequestUtils;
    private TextView personalMyaccountSex;
    /**
     * Sex value last read in onResume; the edit-sex click handler reads this field at click time
     * and passes it to the edit screen.
     */
    private String sexString;
    private TextView personalMyaccountName;
    private ImageView imEditSex;
	private TextView personalMyaccountAge;
    /**
     * Age value last read in onResume, used the same way by the edit-age click handler.
     */
    private String ageString;
    private ImageView imEditAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 设置布局内容
	setAbContentView(R.layout.personal_myaccount);
	// 设置标题
	setTitleText(R.string.personal_myaccount_Account_base);
	// 设置图片
	setLogo(R.drawable.button_selector_back);
	setTitleLayoutBackground(R.color.white);
	setBottomLine(206, 206, 206);
	mContext = this;
	System.gc();
	// Preference file holding the login flag and the profile values that this screen reads and the
	// logout button clears.
	prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);

	mRequestUtils = new RequestUtils(mContext, prefs);

	personalMyaccountName = (TextView) findViewById(R.id.personal_myaccount_name);
	// 电话号码
	personalMyaccountEditPhone = (TextView) findViewById(R.id.personal_myaccount_edit_phone);
	// 显示性别
	personalMyaccountSex = (TextView) findViewById(R.id.personal_myaccount_sex);
	// 性别图标
	imEditSex = (ImageView) findViewById(R.id.im_edit_sex);
	// 显示年龄
	personalMyaccountAge = (TextView) findViewById(R.id.personal_myaccount_age);
	// The edit icons for sex and age are shown only while the matching value is empty, marking the
	// field as still to be filled in.
	imEditAge = (ImageView) findViewById(R.id.im_edit_age);

	// 退出当前用户帐号
	findViewById(R.id.bt_exit).setOnClickListener(
		new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
			// 保存当前状态为未登录状态
			prefs.edit().putBoolean(Contents.KEY_PERSONAL_LOGIN_STATE, false).commit();
			//清除上一个用户的性别和年龄
			prefs.edit().putString("personal_sex", "").commit();
			prefs.edit().putString("personal_age", "").commit();
			//清除昵称
			prefs.edit().putString("personal_login_info_userNickname", "").commit();
			
			// 跳转到登录界面
			Intent intent = new Intent(mContext,
				PersonalOneKeyLoginActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivity(intent);
			// Closes this screen after starting the login screen, so back from login does not
			// return to the logged-out account page.
			finish();
			// 个人中心界面销毁
			PersonalCenterFragment.instance.finish();
		    }
		});
	// 将Activity添加进堆栈
	AppManager.addActivity(PersonalMyAccountActivity.this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Read here rather than in onCreate so a nickname saved by the edit-name screen appears when
	// this screen resumes.
	String name = prefs.getString("personal_login_info_userNickname", "");
	personalMyaccountName.setText(name);

	String num = prefs.getString("personal_login_info_userName", "");
	// An empty stored user name leaves the phone row unchanged.
	if (!num.equals("")) {
	    // 隐藏电话号码中间部分，只显示前三位和后四位
	    num = num.substring(0, 3) + "****" + num.substring(num.length() - 4, num.length());
	    personalMyaccountEditPhone.setText(num);
	}
	// 点击修改用户名
	findViewById(R.id.layout_edit_username).setOnClickListener(
		new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {

			try {
			    // 跳转到修改用户名界面
			    Intent intent = new Intent(mContext,
				    PersonalEditUserNameActivity.class);
			    Bundle bundle = new Bundle();

			    intent.putExtras(bundle);
			    startActivity(intent);
			} catch (SecurityException e) {
			    e.printStackTrace();
			}

		    }
		});
	// 点击修改密码
	findViewById(R.id.layout_edit_password).setOnClickListener(
		new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
			try {
			    // 跳转到修改密码界面
			    Intent intent = new Intent(mContext,
				    PersonalEditPasswordActivity.class);
			    Bundle bundle = new Bundle();

			    intent.putExtras(bundle);
			    startActivity(intent);
			} catch (SecurityException e) {
			    e.printStackTrace();
			}

		    }
		});
	// 点击修改电话号码
	findViewById(R.id.layout_edit_phone).setOnClickListener(
		new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
			try {
			    // 跳转到修改电话号码界面
			    Intent intent = new Intent(mContext,
				    PersonalEditPhoneActivity.class);
			    Bundle bundle = new Bundle();

			    intent.putExtras(bundle);
			    startActivity(intent);
			} catch (SecurityException e) {
			    e.printStackTrace();
			}

		    }
		});
	// 点击修改性别
	sexString = prefs.getString("personal_sex", "");
	// With no stored sex, the add icon is shown and the edit screen receives an empty "sexString".
	// Otherwise the value is displayed, the icon is hidden, and the current value is passed on.
	if (sexString.equals("") || sexString.equals("")) {
	    imEditSex.setVisibility(View.VISIBLE);
	    // 点击补充性别
	    findViewById(R.id.layout_edit_sex).setOnClickListener(
		    new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // 跳转到补充性别界面
			    Intent intent = new Intent(mContext,
				    PersonalEditSexActivity.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("sexString", "");
			    intent.putExtras(bundle);
			    startActivity(intent);
			}
		    });
	} else {
	    personalMyaccountSex.setText(sexString);
	    imEditSex.setVisibility(View.GONE);
	    // 点击修改性别
	    findViewById(R.id.layout_edit_sex).setOnClickListener(
		    new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // 跳转到性别界面
			    Intent intent = new Intent(mContext,
				    PersonalEditSexActivity.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("sexString", sexString);
			    intent.putExtras(bundle);
			    startActivity(intent);
			}
		    });
	}

	// 点击修改年龄
	ageString = prefs.getString("personal_age", "");
	// Same split as for sex. A null or empty age opens the edit screen with an empty "ageString";
	// a stored age is displayed and passed on for editing.
	if (ageString == null || ageString.equals("")) {
	    imEditAge.setVisibility(View.VISIBLE);
	    // 点击补充年龄
	    findViewById(R.id.layout_edit_age).setOnClickListener(
		    new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    try {
				// 跳转到补充年龄界面
				Intent intent = new Intent(mContext,
					PersonalEditAgeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ageString", "");
				intent.putExtras(bundle);
				startActivity(intent);
			    } catch (SecurityException e) {
				e.printStackTrace();
			    }
			}
		    });
	} else {
	    personalMyaccountAge.setText(ageString);
	    imEditAge.setVisibility(View.GONE);
	    // 点击修改年龄
	    findViewById(R.id.layout_edit_age).setOnClickListener(
		    new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    try {
				// 跳转到年龄界面
				Intent intent = new Intent(mContext,
					PersonalEditAgeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ageString", ageString);
				intent.putExtras(bundle);
				startActivity(intent);
			    } catch (SecurityException e) {
				e.printStackTrace();
			    }
			}
		    });
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Removes this activity from the AppManager stack, pairing with the addActivity call in
	// onCreate.
	AppManager.finishActivity(PersonalMyAccountActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key closes the screen. Every key, back included, returns false, so the event is
	// reported as not handled.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	}
	return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);
	Log.i("Main", "requestCode:" + requestCode + "resultCode:" + resultCode);
	// Only result code 3 from request 2 or 3 passes result 1 to the caller and closes this screen.
	// Any other combination is logged and otherwise ignored.
	if (resultCode == 3) {
	    if (requestCode == 2) {
		setResult(1);
		finish();
	    }
	    if (requestCode == 3) {
		setResult(1);
		finish();
	    }

	}
    }
}
