package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's drug detail: a drug by norm_id as the asking user sees it (drugDetail,
 * with is_collect), the pharmacies near the user that sell its packages (drugSaleInfo, from the
 * "sales" rows of data.json, sorted and paged), collecting and uncollecting drugs (operateCollectDrug,
 * kept in memory per user) and whether the member holds an unused voucher (hasVoucherNoUse). A
 * member holds a voucher only when data.json has a "vouchers" row with the member's phone_number
 * (fields voucher_price and min_price, the order amount from which it applies); it has none.
 */
public class DrugDetailEndpoints {

	/** The drugs each user collected: user_id to norm_id to the time it was collected. */
	public static final Map<String, Map<String, String>> collected = new HashMap<String, Map<String, String>>();

	static void register(BackendStub s) {
		// DrugDetailResponse: drugInfo (DrugInfoModel) of norm_id; a type_code, when sent, must be the
		// drug's category or one above it
		s.on("/rest/1.0/medicine/drugDetail", p -> {
			JsonObject drug = s.find("drugs", "norm_id", p.getOrDefault("norm_id", ""));
			String typeCode = p.getOrDefault("type_code", "");
			if (drug == null || !CatalogueEndpoints.text(drug, "type_code").startsWith(typeCode)) {
				return BackendStub.reply(404, "没有该药品");
			}
			String[] point = CatalogueEndpoints.point(p);
			Map<String, Object> info = CatalogueEndpoints.drugInfo(s, drug, point[0], point[1]);
			Map<String, String> drugs = collected.get(p.getOrDefault("user_id", ""));
			info.put("is_collect", drugs != null && drugs.containsKey(CatalogueEndpoints.text(drug, "norm_id")) ? "是" : "否");
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugInfo", info);
			return reply;
		});

		// DrugDetailResponse: drugSaleList (DrugSaleModel), every package of the drug with its lowest
		// price nearby, and drugStoreList (DrugStoreParam), the offers of the pharmacies within
		// CatalogueEndpoints.NEARBY of the user for all its packages (the screen picks a package
		// itself), sort "1" nearest first, "2" cheapest first, page data_sign of data_number offers
		s.on("/rest/1.0/medicine/drugSaleInfo", p -> {
			JsonObject drug = s.find("drugs", "norm_id", p.getOrDefault("norm_id", ""));
			if (drug == null) {
				return BackendStub.reply(404, "没有该药品");
			}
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
			JsonObject voucher = voucher(s, userId);
			Map<String, BigDecimal> lowest = new HashMap<String, BigDecimal>();
			List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>();
			for (JsonElement e : s.list("sales")) {
				JsonObject sale = e.getAsJsonObject();
				String code = CatalogueEndpoints.text(sale, "guige_code");
				JsonObject store = specs.containsKey(code) ? s.find("stores", "store_code", CatalogueEndpoints.text(sale, "store_code")) : null;
				long distance = store == null ? -1 : CatalogueEndpoints.distance(point[0], point[1],
						CatalogueEndpoints.text(store, "latitude"), CatalogueEndpoints.text(store, "longitude"));
				if (distance < 0 || distance > CatalogueEndpoints.NEARBY) {
					continue;
				}
				String price = CatalogueEndpoints.text(sale, "price");
				Map<String, Object> offer = StoreEndpoints.store(store, userId, point[0], point[1]);
				offer.put("distance", (int) distance);
				offer.put("norm_id", CatalogueEndpoints.text(drug, "norm_id"));
				offer.put("drug_name", CatalogueEndpoints.text(drug, "drug_name"));
				offer.put("pharmaceutical_factory", CatalogueEndpoints.text(drug, "pharmaceutical_factory"));
				offer.put("guige_code", code);
				offer.put("norm", CatalogueEndpoints.text(specs.get(code), "norm"));
				offer.put("use_days", CatalogueEndpoints.text(specs.get(code), "dosage"));
				offer.put("price", price);
				offer.put("fact_price", price);
				offer.put("former_price", CatalogueEndpoints.text(sale, "former_price"));
				offer.put("voucher_price", voucher == null ? "0" : CatalogueEndpoints.text(voucher, "voucher_price"));
				offer.put("min_price", voucher == null ? "0" : CatalogueEndpoints.text(voucher, "min_price"));
				offers.add(offer);
				if (!lowest.containsKey(code) || new BigDecimal(price).compareTo(lowest.get(code)) < 0) {
					lowest.put(code, new BigDecimal(price));
				}
			}
			if ("1".equals(p.get("sort"))) {
				Collections.sort(offers, Comparator.comparingInt(o -> (Integer) o.get("distance")));
			} else if ("2".equals(p.get("sort"))) {
				Collections.sort(offers, Comparator.comparing(o -> new BigDecimal((String) o.get("price"))));
			}
			List<Map<String, String>> packages = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, JsonObject> spec : specs.entrySet()) {
				Map<String, String> model = new LinkedHashMap<String, String>();
				model.put("norm", CatalogueEndpoints.text(spec.getValue(), "norm"));
				model.put("guige_code", spec.getKey());
				model.put("use_days", CatalogueEndpoints.text(spec.getValue(), "dosage"));
				model.put("min_price", lowest.containsKey(spec.getKey()) ? lowest.get(spec.getKey()).toPlainString() : "");
				packages.add(model);
			}
			int page = CatalogueEndpoints.number(p.get("data_sign"), 1);
			int size = CatalogueEndpoints.number(p.get("data_number"), 15);
			int from = Math.min(offers.size(), Math.max(0, (page - 1) * size));
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugSaleList", packages);
			reply.put("drugStoreList", new ArrayList<Map<String, Object>>(offers.subList(from, Math.min(offers.size(), from + size))));
			return reply;
		});

		// CollectResponse: collection_behavior "0" collects the drugs of norm_id (ids joined by ","),
		// "3" uncollects them
		s.on("/rest/1.0/operate/operateCollectDrug", p -> StoreEndpoints.collect(s, p, "drugs", "norm_id", collected, "没有该药品"));

		// VoucherUseResponse: hasVoucher, whether the member holds a voucher not yet used
		s.on("/rest/1.0/operate/hasVoucherNoUse", p -> {
			String userId = p.getOrDefault("user_id", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("hasVoucher", voucher(s, userId) != null);
			return reply;
		});
	}

	/** The member's voucher row in data.json ("vouchers", by phone_number), or null. */
	private static JsonObject voucher(BackendStub s, String userId) {
		Map<String, String> member = MemberEndpoints.byId(userId);
		JsonArray vouchers = s.data.getAsJsonArray("vouchers");
		if (member == null || vouchers == null) {
			return null;
		}
		for (JsonElement e : vouchers) {
			if (member.get("phone").equals(CatalogueEndpoints.text(e.getAsJsonObject(), "phone_number"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
