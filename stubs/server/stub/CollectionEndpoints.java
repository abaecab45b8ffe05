package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's collection lists: the drugs a member collected (listCollectDrug, kept by
 * DrugDetailEndpoints.collected) and the pharmacies a member collected (listCollectStore, kept by
 * StoreEndpoints.collected), latest collected first, paged.
 */
public class CollectionEndpoints {

	static void register(BackendStub s) {
		// CollectDrugResponse: collectList (DrugInfoModel), page data_sign of data_number
		s.on("/rest/1.0/medicine/listCollectDrug", p -> {
			String userId = p.getOrDefault("user_id", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			String[] point = CatalogueEndpoints.point(p);
			List<Map<String, Object>> drugs = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, String> entry : latestFirst(DrugDetailEndpoints.collected.get(userId))) {
				JsonObject drug = s.find("drugs", "norm_id", entry.getKey());
				Map<String, Object> info = CatalogueEndpoints.drugInfo(s, drug, point[0], point[1]);
				info.put("is_collect", "是");
				info.put("attention_time", entry.getValue());
				drugs.add(info);
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("collectList", PromotionEndpoints.page(drugs, p));
			return reply;
		});

		// StoreCollectListResponse: storeCollectList (DrugStoreDetailModel), page data_sign of
		// data_number, with each pharmacy's distance from the user
		s.on("/rest/1.0/drugstore/listCollectStore", p -> {
			String userId = p.getOrDefault("user_id", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			String[] point = CatalogueEndpoints.point(p);
			List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, String> entry : latestFirst(StoreEndpoints.collected.get(userId))) {
				stores.add(StoreEndpoints.store(s.find("stores", "store_code", entry.getKey()), userId, point[0], point[1]));
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("storeCollectList", PromotionEndpoints.page(stores, p));
			return reply;
		});
	}

	/** The collected codes with their times, the latest collected first (the maps keep the order collected). */
	private static List<Map.Entry<String, String>> latestFirst(Map<String, String> collected) {
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();
		if (collected != null) {
			for (Map.Entry<String, String> entry : collected.entrySet()) {
				entries.add(0, entry);
			}
		}
		return entries;
	}
}
