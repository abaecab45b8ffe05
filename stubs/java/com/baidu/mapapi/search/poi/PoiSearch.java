/*
 * Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi). The place search is
 * a server, so this one answers from the pharmacies ("stores") of the backend stand-in's data
 * file, named by the system property dratetia.stub.data (default stubs/server/data.json). Every
 * store there is a place of the category 药店; a keyword matches a store when it is in the
 * category, the name or the address. A nearby search keeps the stores within the radius
 * (great-circle distance), nearest first, one page of them, and reports them on the main thread
 * as the SDK does.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private static final String CATEGORY = "药店";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed = false;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result = nearby(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private static PoiResult nearby(PoiNearbySearchOption option) {
		final LatLng centre = option.location;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (JsonElement e : stores()) {
			JsonObject store = e.getAsJsonObject();
			String name = store.get("store_name").getAsString();
			String address = store.has("address") ? store.get("address").getAsString() : "";
			String keyword = option.keyword == null ? "" : option.keyword;
			if (!CATEGORY.contains(keyword) && !name.contains(keyword) && !address.contains(keyword)) {
				continue;
			}
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address;
			info.location = new LatLng(store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
			if (DistanceUtil.getDistance(centre, info.location) <= option.radius) {
				found.add(info);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(centre, a.location),
						DistanceUtil.getDistance(centre, b.location));
			}
		});
		if (found.isEmpty()) {
			return new PoiResult(null, option.pageCapacity);
		}
		return new PoiResult(new ArrayList<PoiInfo>(found.subList(0, Math.min(found.size(), option.pageCapacity))),
				option.pageCapacity);
	}

	private static Iterable<JsonElement> stores() {
		String file = System.getProperty("dratetia.stub.data", "stubs/server/data.json");
		try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("stores");
		} catch (Exception e) {
			throw new IllegalStateException("place search: can't read " + file, e);
		}
	}
}
