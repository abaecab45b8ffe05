/*
 * Runs the settings screen: it saves the push-message switch, shows the installed version name,
 * checks for a newer version and shows the size of a cache folder, which the user can clear.
 * onCreate must set up the "app_share" preferences, NetworkManager and RequestUtils before init,
 * because the click handlers that init attaches use them. A version check posts to
 * NetworkManager.Uri_Checkversion only when the network is up, parses the reply into
 * VersionUpdateResponse and, on rescode 200, hands it to UpdateManager. The cache folder is
 * filepath; getFileSize and deleteFile both walk it recursively.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.upgrade.UpdateManager;
import com.dratetia.Ab.widget.SwitchButton;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.VersionUpdateResponse;
import com.dratetia.ruisilib.Contents;

import java.io.File;

import org.apache.http.Header;

public class MoreSettingActivity extends AbActivity {

	private final String tag = "MoreSettingActivity";
	private SharedPreferences prefs;
	private Context mContext;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private VersionUpdateResponse mVersionUpdateResponse;
	private RelativeLayout more_clear_cache;
	private RelativeLayout more_update;
	private TextView version_numher;
	private TextView more_update_new;
	private TextView clear_cache;
	private Button settingAboutmeText;
	private SwitchButton switchButton;

	/**
	 * Set false by onCreate and DeleteFolder and overwritten by deleteDirectory for each child;
	 * nested deleteDirectory calls all write this one field.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.more_setting);
		setTitleText(R.string.drug_set);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		System.gc();

		flag = false;
		mContext = this;
		// The same "app_share" file that PersonalEditAgeActivity opens, so keys written on one
		// screen can be read on the other.
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

		init();
		// Registers this screen with AppManager; onDestroy removes it again.
		AppManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}

	private void init() {
		settingAboutmeText = (Button) findViewById(R.id.setting_aboutme_text);
		settingAboutmeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MoreAboutUsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		switchButton = (SwitchButton) findViewById(R.id.switchButton);
		switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Saved with commit() on every toggle, so the stored value follows the switch at
				// once.
				prefs.edit().putBoolean("personal_open_push_message_state", state).commit();
			}
		});

		// Defaults to true when the key has never been written, so a first run shows push messages
		// as on.
		boolean messageState = prefs.getBoolean("personal_open_push_message_state", true);
		switchButton.setChecked(messageState);

		more_update = (RelativeLayout) findViewById(R.id.more_update);
		version_numher = (TextView) findViewById(R.id.version_numher);
		more_update_new = (TextView) findViewById(R.id.more_update_new);

		// This screen only reads the "personal_open_update" flag and uses it to show or hide the
		// "new version" marker.
		boolean updateState = prefs.getBoolean("personal_open_update", false);
		if (updateState) {
			more_update_new.setVisibility(View.VISIBLE);
		} else {
			more_update_new.setVisibility(View.GONE);
		}

		// getVersion already prefixes the version name, so a versionName of 1.2 shows as
		// "(当前1.2)".
		version_numher.setText("(" + getVersion() + ")");

		more_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getCheckUpgradeInterface("checkversion");
			}
		});

		more_clear_cache = (RelativeLayout) findViewById(R.id.more_clear_cache);
		clear_cache = (TextView) findViewById(R.id.clear_cache);

		try {
			// Any exception while summing, including a cache folder that cannot be listed, falls
			// to the catch below and shows 0 Bytes.
			long cacheSize = this.getFileSize(new File(filepath));

			if (cacheSize == 0) {
				clear_cache.setText("(" + 0 + "k)");
			} else {
				String size = "";

				// Integer division truncates: 1536 bytes shows "1K", and 3,500,000 bytes becomes
				// 3417 K and then "3M".
				if (cacheSize > 0 && cacheSize < 1024) {
					size = cacheSize + "Bytes";
				} else if (cacheSize >= 1024 && cacheSize < 1024 * 1024) {
					size = (cacheSize / 1024) + "K";
				} else if (cacheSize >= 1024 * 1024) {
					size = (cacheSize / 1024 / 1024) + "M";
				}

				clear_cache.setText("(" + size + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			clear_cache.setText("(" + 0 + "Bytes)");
		}

		more_clear_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// deleteFile empties the folder but keeps the folder itself, so the size can be
				// measured again right after.
				deleteFile(new File(filepath));
				Toast.makeText(MoreSettingActivity.this, "缓存已清理完成", Toast.LENGTH_SHORT).show();

				try {
					long cacheSize = getFileSize(new File(filepath));
					if (cacheSize == 0) {
						// After clearing, a zero size shows an empty label instead of "(0k)" as on
						// first display.
						clear_cache.setText("");
					} else {
						String size = "";

						if (cacheSize > 0 && cacheSize < 1024) {
							size = cacheSize + "Bytes";
						} else if (cacheSize >= 1024 && cacheSize < 1024 * 1024) {
							size = (cacheSize / 1024) + "K";
						} else if (cacheSize >= 1024 * 1024) {
							size = (cacheSize / 1024 / 1024) + "M";
						}

						clear_cache.setText("(" + size + ")");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the installed versionName with a prefix; if the package lookup throws, it returns
	 * the can_not_find_version_name string instead.
	 */
	public String getVersion() {
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			return "当前" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return this.getString(R.string.can_not_find_version_name);
		}
	}

	/**
	 * 检查版本更新
	 */
	private void getCheckUpgradeInterface(String flag) {

		// When offline, no request is sent and only a toast is shown.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(MoreSettingActivity.this, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		}

		// RequestUtils builds the parameters for the "checkVersion" call from the stored
		// preferences.
		RequestParams mMap = mRequestUtils.getRequestParams("checkVersion");

		HttpUtils.post(NetworkManager.Uri_Checkversion, mMap, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			} // 开始执行前

			@Override
			public void onFinish() {
				super.onFinish();
			} // 执行后

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] responseBody, Throwable arg3) {
				// Request failures are silent unless Contents.DEBUG is set.
				if (Contents.DEBUG) {
					Toast.makeText(mContext, arg3.toString(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {

				try {

					String response = new String(responseBody, "UTF-8");
					if (Contents.DEBUG) {
						Log.e(tag, "response  =  " + response);
					}

					mVersionUpdateResponse = JSONUtils.fromJson(response, new TypeToken<VersionUpdateResponse>() {
					});

					int rescode = mVersionUpdateResponse.getRescode();
					String msg = mVersionUpdateResponse.getMsg();

					// Only rescode 200 leads to the update flow; any other code shows the server's
					// msg.
					if (rescode == 200) {
						// 检测升级成功
						if (Contents.DEBUG) {
							Toast.makeText(MoreSettingActivity.this, "检验升级成功！", Toast.LENGTH_LONG).show();
						}
						// 软件最新版本
						String version = mVersionUpdateResponse.getVersion();

						// 软件地址
						String url = mVersionUpdateResponse.getUrl();

						String name = mVersionUpdateResponse.getName();

						String instructions = mVersionUpdateResponse.getInstructions();

						mVersionUpdateResponse.setVersion(version);

						mVersionUpdateResponse.setName(name);

						mVersionUpdateResponse.setUrl(url);

						mVersionUpdateResponse.setInstructions(instructions);
						update(mVersionUpdateResponse);

					} else {
						// 检测升级失败
						Toast.makeText(MoreSettingActivity.this, msg, Toast.LENGTH_LONG).show();
					}

				} catch (Throwable e) {
					// Any error while decoding or parsing, or inside update, is caught by
					// Throwable here, so the screen only prints the stack trace.
					e.printStackTrace();
				}
			}
		});
	}

	/** 更新软件 **/
	private void update(VersionUpdateResponse mUpdateData) {
		// UpdateManager compares the response with the installed app; if it reports no update, a
		// "no update" toast is shown.
		UpdateManager mUpdateManager = new UpdateManager(this, mUpdateData);
		if (mUpdateManager.isUpdate()) {
			mUpdateManager.checkUpdate();
		} else {
			// 没有更新
			Toast.makeText(MoreSettingActivity.this, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}

		// The listener closes this settings screen when UpdateManager calls onMyOver.
		mUpdateManager.setOnMyDismissListener(new UpdateManager.OnMyDismissListener() {
			@Override
			public void onMyDismiss() {
			}

			@Override
			public void onMyOver(int i) {
				finish();
			}
		});
	}

	/**
	 * Recursive delete: for a directory it deletes each child's contents and then the child, and
	 * returns without deleting the directory passed in; a plain file is deleted directly.
	 */
	public void deleteFile(File oldPath) {
		if (oldPath.isDirectory()) {
			File[] files = oldPath.listFiles();
			for (File file : files) {
				deleteFile(file);
				file.delete();
			}
			return;
		}
		oldPath.delete();
	}

	/**
	 * Returns false if the path does not exist; a file counts as deleted when it no longer exists,
	 * and a directory goes to deleteDirectory, which removes the directory too.
	 */
	public boolean DeleteFolder(String sPath) {

		flag = false;
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				deleteFile(file);
				return !file.exists();
			} else { // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}

	/**
	 * Depth-first delete that stops at the first child it cannot remove. For dir holding a.txt and
	 * sub/b.txt, it deletes a.txt, recurses to delete b.txt and sub, then deletes dir and returns
	 * true.
	 */
	public boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			// Adds a trailing separator so "/x/cache" and "/x/cache/" are handled alike.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				deleteFile(files[i]);
				flag = !files[i].exists();
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}

		// The directory itself is deleted only when every child was removed.
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete())
			return true;
		else
			return false;
	}

	/**
	 * A field initializer, so it is set when the object is built, before onCreate and init use it
	 * even though it is declared further down.
	 */
	private String filepath = Contents.BASE_SAVE_PATH + "/cache";

	/**
	 * Adds up the byte length of every file under f, recursing into subfolders; folder entries add
	 * nothing themselves. Callers catch its exceptions.
	 */
	public long getFileSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}

		return size;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly, and every key, Back or not, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
