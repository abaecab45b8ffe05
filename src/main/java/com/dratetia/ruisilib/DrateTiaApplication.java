package com.dratetia.ruisilib;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up at start what the app uses: the local "RUISIDB" database, the cart's ActiveAndroid
 * database, the image loader and the push service.
 */
public class DrateTiaApplication extends Application {

	public static DbUtils dbUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		dbUtils = DbUtils.create(this, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		ActiveAndroid.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, Contents.APPID_STRING);
	}
}
