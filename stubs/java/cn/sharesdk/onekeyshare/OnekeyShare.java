/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share panel. show() lists
 * the platforms in a plain dialog; the one picked gets the content (after the app's customize
 * callback) and shares it, which here reports completion on the main thread. A platform without a
 * listener of its own gets one that toasts the outcome.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private static final String[] PLATFORMS = { "SinaWeibo", "TencentWeibo", "QQ", "Wechat", "WechatMoments" };

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String site;
	private String siteUrl;
	private ShareContentCustomizeCallback customizeCallback;

	/** There is no platform client to sign in through here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** The stand-in has no edit page, so every share goes out as it is. */
	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				share(context, ShareSDK.getPlatform(PLATFORMS[which]));
			}
		}).show();
	}

	private void share(final Context context, Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setImagePath(imagePath);
		params.setUrl(url);
		params.setSite(site);
		params.setSiteUrl(siteUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		if (platform.getPlatformActionListener() == null) {
			platform.setPlatformActionListener(new PlatformActionListener() {
				public void onComplete(Platform p, int action, HashMap<String, Object> res) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}

				public void onError(Platform p, int action, Throwable t) {
					Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				}

				public void onCancel(Platform p, int action) {
					Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
				}
			});
		}
		platform.share(params);
	}
}
