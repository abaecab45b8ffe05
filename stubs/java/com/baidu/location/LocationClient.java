/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). Locating is a device
 * matter, so the fix comes from a setting: the system properties dratetia.latitude and
 * dratetia.longitude (default 34.205402, 108.892506, the app's own default point), dratetia.city
 * (default 西安市) and dratetia.address (default 陕西省西安市雁塔区). start() reports one fix to the listeners on the main thread, as
 * the SDK does; stop() drops a fix not yet reported.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = current();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}

	private BDLocation current() {
		double latitude = Double.parseDouble(System.getProperty("dratetia.latitude", "34.205402"));
		double longitude = Double.parseDouble(System.getProperty("dratetia.longitude", "108.892506"));
		String city = System.getProperty("dratetia.city", "西安市");
		String address = System.getProperty("dratetia.address", "陕西省西安市雁塔区");
		// like the SDK, the address and city come only when the option asks for them
		return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, 30f,
				option.needAddress ? address : null, option.needAddress ? city : null);
	}
}
