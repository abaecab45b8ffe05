/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a sharing platform by name. There is
 * no platform to talk to here, so a share is taken as done: the listener hears onComplete on the
 * main thread, with the shared fields as the result.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformActionListener getPlatformActionListener() {
		return listener;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final HashMap<String, Object> res = new HashMap<String, Object>(params.fields);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		});
	}

	/** What is shared: title, text, links, image and share type. */
	public static class ShareParams {
		final HashMap<String, Object> fields = new HashMap<String, Object>();

		public void setTitle(String title) {
			fields.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			fields.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			fields.put("text", text);
		}

		public String getText() {
			return (String) fields.get("text");
		}

		public void setImagePath(String imagePath) {
			fields.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			fields.put("url", url);
		}

		public void setSite(String site) {
			fields.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			fields.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			fields.put("shareType", shareType);
		}
	}
}
