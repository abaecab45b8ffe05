/*
 * Keeps a Context from the caller and hands it to ShareSDK.initSDK when initShareSDK is called.
 */
package com.dratetia.easybuymedicine.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

public class Share {
	private Context mContext;
	
	public Share(Context context){
		mContext = context; //在activity中实例化这个类的时候把context传进来就行了
	}
	
	public void initShareSDK(){
		ShareSDK.initSDK(mContext);	
	}
}
