/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework): the sharing platforms can't be had
 * here, so the SDK keeps one plain Platform per name, whose share reports completion to its
 * listener on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	/** No platform needs setting up here. */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			platform = new Platform(name);
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	/** Add-on services (such as the comment service) have nothing to do here. */
	public static void registerService(Class<?> service) {
	}
}
