/*
 * Pharmacy URLs of the backend stand-in: a pharmacy picked on the map (storeFormap, found in the
 * "stores" rows of data.json by name and address), its promotion (sendNews, from "promotions") and
 * collecting or uncollecting pharmacies (operateCollectStore), which it keeps in memory per user.
 * A pharmacy's reply says is_collect "是" or "否" for the asking user.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreEndpoints {

	/** The pharmacies each user collected: user_id to store_code to the time it was collected. */
	public static final Map<String, Map<String, String>> collected = new HashMap<String, Map<String, String>>();

	/** The text fields of DrugStoreDetailModel that the data file holds, sent as "" where it has none. */
	private static final String[] FIELDS = { "store_code", "store_name", "address", "telephone", "latitude",
			"longitude", "shop_hours", "health_point", "distribution", "is_board", "note", "is_sale" };

	private static final double EARTH_RADIUS = 6371008.8;

	static void register(BackendStub s) {
		// DrugStoreDetailResponse: drugStore (DrugStoreDetailModel) of the pharmacy with that name
		// (and address, when one is sent), with its distance from the user's latitude and longitude
		s.on("/rest/1.0/drugstore/storeFormap", p -> {
			String name = p.getOrDefault("store_name", "");
			String address = p.getOrDefault("address", "");
			for (JsonElement e : s.list("stores")) {
				JsonObject store = e.getAsJsonObject();
				if (name.equals(CatalogueEndpoints.text(store, "store_name")) && (address.isEmpty() || address.equals(CatalogueEndpoints.text(store, "address")))) {
					Map<String, Object> reply = BackendStub.ok();
					reply.put("drugStore", store(store, p.getOrDefault("user_id", ""), p.get("latitude"), p.get("longitude")));
					return reply;
				}
			}
			return BackendStub.reply(404, "没有找到该药店的信息");
		});

		// SendNewsResponse: the first promotion of the pharmacy (sale_title, sale_info, sale_url)
		s.on("/rest/1.0/drugstore/sendNews", p -> {
			String code = p.getOrDefault("store_code", "");
			JsonObject promotion = s.find("promotions", "store_code", code);
			if (promotion == null) {
				return BackendStub.reply(404, "该药店暂无活动");
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("sale_title", CatalogueEndpoints.text(promotion, "sale_title"));
			reply.put("sale_info", CatalogueEndpoints.text(promotion, "sale_info"));
			reply.put("sale_url", promotion.getAsJsonArray("sale_url"));
			return reply;
		});

		// CollectResponse: collection_behavior "0" collects the pharmacies of store_code (codes
		// joined by ","), "3" uncollects them
		s.on("/rest/1.0/operate/operateCollectStore", p -> collect(s, p, "stores", "store_code", collected, "没有找到该药店"));
	}

	/**
	 * A collect (collection_behavior "0") or an uncollect ("3") of the entries of list whose key is
	 * among the request's values of key (joined by ","), kept per user in collected with the time.
	 * Replies in CollectResponse's shape.
	 */
	static Object collect(BackendStub s, Map<String, String> p, String list, String key,
			Map<String, Map<String, String>> collected, String unknown) {
		String userId = p.getOrDefault("user_id", "");
		String behavior = p.getOrDefault("collection_behavior", "");
		if (userId.isEmpty()) {
			return BackendStub.reply(401, "请先登录");
		}
		if (!behavior.equals("0") && !behavior.equals("3")) {
			return BackendStub.reply(400, "不支持的收藏操作");
		}
		String[] codes = p.getOrDefault(key, "").split(",");
		for (String code : codes) {
			if (s.find(list, key, code) == null) {
				return BackendStub.reply(404, unknown);
			}
		}
		Map<String, String> mine = collected.get(userId);
		if (mine == null) {
			mine = new LinkedHashMap<String, String>();
			collected.put(userId, mine);
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String code : codes) {
			if (behavior.equals("0")) {
				if (!mine.containsKey(code)) {
					mine.put(code, now);
				}
			} else {
				mine.remove(code);
			}
		}
		Map<String, Object> reply = BackendStub.ok();
		reply.put("collect_id", codes.length == 1 && behavior.equals("0") ? userId + "-" + codes[0] : "");
		return reply;
	}

	/**
	 * A pharmacy in the shape of DrugStoreDetailModel as the user sees it: whether the user collected
	 * it, and its distance in metres from the given point (empty without one). business_hours is the
	 * model's 24-hour flag, "是" when the shop hours span the whole day.
	 */
	static Map<String, Object> store(JsonObject store, String userId, String latitude, String longitude) {
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		for (String key : FIELDS) {
			model.put(key, CatalogueEndpoints.text(store, key));
		}
		model.put("business_hours", "00:00-24:00".equals(CatalogueEndpoints.text(store, "shop_hours")) ? "是" : "否");
		Map<String, String> stores = collected.get(userId);
		boolean isCollected = stores != null && stores.containsKey(CatalogueEndpoints.text(store, "store_code"));
		model.put("is_collect", isCollected ? "是" : "否");
		model.put("attention_time", isCollected ? stores.get(CatalogueEndpoints.text(store, "store_code")) : "");
		model.put("distance", distance(latitude, longitude, CatalogueEndpoints.text(store, "latitude"), CatalogueEndpoints.text(store, "longitude")));
		return model;
	}

	private static String distance(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a = Math.toRadians(Double.parseDouble(lat1));
			double b = Math.toRadians(Double.parseDouble(lat2));
			double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
			return String.valueOf(Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)))));
		} catch (NumberFormatException | NullPointerException e) {
			return "";
		}
	}
}
