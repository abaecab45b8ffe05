package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's drug promotions, from "drug_promotions" in data.json: each has a sale_id,
 * the drug (norm_id), a title, a text, its dates and the pharmacies in it with their promotion price
 * (and the price before) for a package of the drug. pushInformation lists the promotions near the
 * user (one of its pharmacies within CatalogueEndpoints.NEARBY), running ones ("1") and ended ones
 * ("2"), newest first, paged; sendNewsDrug gives one promotion; drugNewsSaleInfo lists the
 * pharmacies in a promotion, of one package or all, sorted and paged.
 */
public class PromotionEndpoints {

	static void register(BackendStub s) {
		// DrugNewsResponse: phyNewsList (DrugNewsModel), the promotions near the user (of norm_id
		// when one is sent) that have begun, newest first, page data_sign of data_number
		s.on("/rest/1.0/medicine/pushInformation", p -> {
			String[] point = CatalogueEndpoints.point(p);
			String normId = p.getOrDefault("norm_id", "");
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			List<JsonObject> near = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("drug_promotions")) {
				JsonObject sale = e.getAsJsonObject();
				if ((normId.isEmpty() || normId.equals(CatalogueEndpoints.text(sale, "norm_id")))
						&& CatalogueEndpoints.text(sale, "sale_start_date").compareTo(today) <= 0 && near(s, sale, point)) {
					near.add(sale);
				}
			}
			Collections.sort(near, Comparator.comparing((JsonObject o) -> CatalogueEndpoints.text(o, "sale_start_date")).reversed());
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (JsonObject sale : page(near, p)) {
				Map<String, Object> model = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "sale_id", "norm_id", "sale_title", "sale_info", "sale_start_date", "sale_end_date" }) {
					model.put(key, CatalogueEndpoints.text(sale, key));
				}
				JsonObject drug = s.find("drugs", "norm_id", CatalogueEndpoints.text(sale, "norm_id"));
				model.put("drug_name", drug == null ? "" : CatalogueEndpoints.text(drug, "drug_name"));
				model.put("sale_type", "");
				model.put("sale_state", CatalogueEndpoints.text(sale, "sale_end_date").compareTo(today) >= 0 ? "1" : "2");
				model.put("sale_url", sale.getAsJsonArray("sale_url"));
				page.add(model);
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("phyNewsList", page);
			reply.put("total_news", String.valueOf(near.size()));
			return reply;
		});

		// SendNewsResponse: the promotion of sale_id (sale_title, sale_info, sale_url)
		s.on("/rest/1.0/drugstore/sendNewsDrug", p -> {
			JsonObject sale = s.find("drug_promotions", "sale_id", p.getOrDefault("sale_id", ""));
			if (sale == null) {
				return BackendStub.reply(404, "没有该活动");
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("sale_title", CatalogueEndpoints.text(sale, "sale_title"));
			reply.put("sale_info", CatalogueEndpoints.text(sale, "sale_info"));
			reply.put("sale_url", sale.getAsJsonArray("sale_url"));
			return reply;
		});

		// DrugDetailResponse: drugSaleList (DrugSaleModel), the packages of the drug in promotion
		// sale_id with their lowest promotion price, and drugStoreList (DrugStoreParam), the
		// pharmacies' offers in it (of guige_code when one is sent), sort "1" nearest first, "2"
		// cheapest first, otherwise as the promotion lists them, page data_sign of data_number
		s.on("/rest/1.0/medicine/drugNewsSaleInfo", p -> {
			JsonObject sale = s.find("drug_promotions", "sale_id", p.getOrDefault("sale_id", ""));
			if (sale == null || !CatalogueEndpoints.text(sale, "norm_id").equals(p.getOrDefault("norm_id", ""))) {
				return BackendStub.reply(404, "没有该活动");
			}
			JsonObject drug = s.find("drugs", "norm_id", CatalogueEndpoints.text(sale, "norm_id"));
			Map<String, JsonObject> specs = new LinkedHashMap<String, JsonObject>();
			for (JsonElement e : drug.getAsJsonArray("specs")) {
				specs.put(CatalogueEndpoints.text(e.getAsJsonObject(), "guige_code"), e.getAsJsonObject());
			}
			String guigeCode = p.getOrDefault("guige_code", "");
			if (!guigeCode.isEmpty() && !specs.containsKey(guigeCode)) {
				return BackendStub.reply(404, "没有该规格");
			}
			String userId = p.getOrDefault("user_id", "");
			String[] point = CatalogueEndpoints.point(p);
			Map<String, BigDecimal> lowest = new LinkedHashMap<String, BigDecimal>();
			List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>();
			for (JsonElement e : sale.getAsJsonArray("stores")) {
				JsonObject entry = e.getAsJsonObject();
				String code = CatalogueEndpoints.text(entry, "guige_code");
				BigDecimal price = new BigDecimal(CatalogueEndpoints.text(entry, "price"));
				if (!lowest.containsKey(code) || price.compareTo(lowest.get(code)) < 0) {
					lowest.put(code, price);
				}
				if (!guigeCode.isEmpty() && !guigeCode.equals(code)) {
					continue;
				}
				JsonObject store = s.find("stores", "store_code", CatalogueEndpoints.text(entry, "store_code"));
				Map<String, Object> offer = StoreEndpoints.store(store, userId, point[0], point[1]);
				long distance = CatalogueEndpoints.distance(point[0], point[1], CatalogueEndpoints.text(store, "latitude"), CatalogueEndpoints.text(store, "longitude"));
				offer.put("distance", distance < 0 ? null : (int) distance);
				offer.put("norm_id", CatalogueEndpoints.text(drug, "norm_id"));
				offer.put("drug_name", CatalogueEndpoints.text(drug, "drug_name"));
				offer.put("pharmaceutical_factory", CatalogueEndpoints.text(drug, "pharmaceutical_factory"));
				offer.put("guige_code", code);
				offer.put("norm", CatalogueEndpoints.text(specs.get(code), "norm"));
				offer.put("use_days", CatalogueEndpoints.text(specs.get(code), "dosage"));
				offer.put("price", CatalogueEndpoints.text(entry, "price"));
				offer.put("fact_price", CatalogueEndpoints.text(entry, "price"));
				offer.put("former_price", CatalogueEndpoints.text(entry, "former_price"));
				offer.put("voucher_price", "0");
				offer.put("min_price", "0");
				offers.add(offer);
			}
			if ("1".equals(p.get("sort"))) {
				Collections.sort(offers, Comparator.comparing(o -> (Integer) o.get("distance"),
						Comparator.nullsLast(Comparator.naturalOrder())));
			} else if ("2".equals(p.get("sort"))) {
				Collections.sort(offers, Comparator.comparing(o -> new BigDecimal((String) o.get("price"))));
			}
			List<Map<String, String>> packages = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, BigDecimal> entry : lowest.entrySet()) {
				Map<String, String> model = new LinkedHashMap<String, String>();
				model.put("norm", CatalogueEndpoints.text(specs.get(entry.getKey()), "norm"));
				model.put("guige_code", entry.getKey());
				model.put("use_days", CatalogueEndpoints.text(specs.get(entry.getKey()), "dosage"));
				model.put("min_price", entry.getValue().toPlainString());
				packages.add(model);
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugSaleList", packages);
			reply.put("drugStoreList", page(offers, p));
			return reply;
		});
	}

	/** Whether one of the promotion's pharmacies is near the point (any, when there is no point). */
	private static boolean near(BackendStub s, JsonObject sale, String[] point) {
		if (CatalogueEndpoints.distance(point[0], point[1], "0", "0") < 0) {
			return true;
		}
		for (JsonElement e : sale.getAsJsonArray("stores")) {
			JsonObject store = s.find("stores", "store_code", CatalogueEndpoints.text(e.getAsJsonObject(), "store_code"));
			long d = CatalogueEndpoints.distance(point[0], point[1], CatalogueEndpoints.text(store, "latitude"), CatalogueEndpoints.text(store, "longitude"));
			if (d >= 0 && d <= CatalogueEndpoints.NEARBY) {
				return true;
			}
		}
		return false;
	}

	/** Page data_sign (from 1) of data_number entries of the list. */
	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = CatalogueEndpoints.number(p.get("data_sign"), 1);
		int size = CatalogueEndpoints.number(p.get("data_number"), 15);
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(0, size))));
	}
}
