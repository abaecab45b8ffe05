package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's drug catalogue: a symptom's introduction and filters (symptomMedicineType,
 * from the "symptoms" rows of data.json and the forms of its drugs), the paged drug list of a
 * symptom (symptom) with its sort and filters, and the packages of a drug (drugPacking, from its
 * "specs"). The data file writes a drug's kind as 是/否 and 内服/外用; the replies use the app's
 * words (RX/OTC, 中成药/西药, 外用 是/否).
 */
public class CatalogueEndpoints {

	/** Pharmacies farther than this from the user don't count as "nearby" (metres). */
	static final int NEARBY = 3000;

	private static final double EARTH_RADIUS = 6371008.8;

	static void register(BackendStub s) {
		// DrugResponse: druginfoType (DrugTypeModel) of one symptom
		s.on("/rest/1.0/medicine/symptomMedicineType", p -> {
			String code = p.getOrDefault("type_code", "");
			JsonObject symptom = s.find("symptoms", "type_code", code);
			JsonObject type = type(s, code);
			if (symptom == null || type == null) {
				return BackendStub.reply(404, "没有该症状的介绍");
			}
			Map<String, Object> model = new LinkedHashMap<String, Object>();
			model.put("drugType_code", code);
			model.put("drugType_name", type.get("type_name").getAsString());
			model.put("drugType_synopsis", symptom.get("synopsis").getAsString());
			model.put("drugType_detail", symptom.get("detail").getAsString());
			model.put("effect", symptom.get("effect").getAsString());
			model.put("curetenetList", symptom.get("cures"));
			model.put("mixIllnessList", symptom.get("mix"));
			model.put("wnosology", symptom.get("wnosology"));
			model.put("cnosology", symptom.get("cnosology"));
			// the dosage forms on offer are those of the symptom's drugs, western and Chinese apart
			Set<String> wform = new LinkedHashSet<String>();
			Set<String> cform = new LinkedHashSet<String>();
			for (JsonObject drug : drugsOf(s, code)) {
				(chinese(drug) ? cform : wform).add(text(drug, "drug_form"));
			}
			model.put("wformList", new ArrayList<String>(wform));
			model.put("cformList", new ArrayList<String>(cform));
			Map<String, Object> reply = BackendStub.ok();
			reply.put("druginfoType", model);
			return reply;
		});

		// DrugResponse: one page of druginfoList (DrugInfoModel) for a symptom and its sub-symptoms
		s.on("/rest/1.1/medicine/symptom", p -> {
			String code = p.getOrDefault("type_code", "");
			if (type(s, code) == null) {
				return BackendStub.reply(404, "没有该症状");
			}
			String[] point = point(p);
			// 西药/中成药 divides the symptoms' drugs; health-product and prescription lists have no such choice
			String kind = code.startsWith("BJP") || code.startsWith("RXK") ? ""
					: p.getOrDefault("traditiona_chinese_medicine", "");
			Set<String> nosology = words(p.get("nolosogy"));
			Set<String> forms = words(p.get("medicine_form"));
			String famous = p.getOrDefault("plate_product", "0");
			final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (JsonObject drug : drugsOf(s, code)) {
				if (!kind.isEmpty() && !kind.equals(chinese(drug) ? "中成药" : "西药")) {
					continue;
				}
				if (!nosology.isEmpty() && Collections.disjoint(nosology, strings(drug.getAsJsonArray("nosology")))) {
					continue;
				}
				if (!forms.isEmpty() && !forms.contains(text(drug, "drug_form"))) {
					continue;
				}
				JsonObject factory = s.find("factories", "factory_code", text(drug, "factory_code"));
				boolean known = factory != null && factory.get("famous").getAsInt() > 0;
				boolean imported = "进口".equals(text(drug, "manufacture"));
				if (("1".equals(famous) && !(known && !imported)) || ("2".equals(famous) && !(known && imported))) {
					continue;
				}
				found.add(drugInfo(s, drug, point[0], point[1]));
			}
			// sort "1": the best sellers first; otherwise the drugs sold nearby first, nearest first
			Comparator<Map<String, Object>> order;
			if ("1".equals(p.get("sort"))) {
				order = Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("sales_volume")));
			} else {
				order = Comparator.comparingInt(m -> ((String) m.get("min_distance")).isEmpty() ? Integer.MAX_VALUE
						: Integer.parseInt((String) m.get("min_distance")));
			}
			Collections.sort(found, order);
			int page = number(p.get("data_sign"), 1);
			int size = number(p.get("data_number"), 15);
			int from = Math.min(found.size(), Math.max(0, (page - 1) * size));
			Map<String, Object> reply = BackendStub.ok();
			reply.put("druginfoList", new ArrayList<Map<String, Object>>(found.subList(from, Math.min(found.size(), from + size))));
			reply.put("total_drug", String.valueOf(found.size()));
			return reply;
		});

		// DrugPackingResponse: drugPackingList (norm, guige_code, dosage) of one drug
		s.on("/rest/1.0/medicine/drugPacking", p -> {
			JsonObject drug = s.find("drugs", "norm_id", p.getOrDefault("norm_id", ""));
			if (drug == null) {
				return BackendStub.reply(404, "没有该药品");
			}
			List<Map<String, String>> packs = new ArrayList<Map<String, String>>();
			for (JsonElement e : drug.getAsJsonArray("specs")) {
				JsonObject spec = e.getAsJsonObject();
				Map<String, String> pack = new LinkedHashMap<String, String>();
				pack.put("norm", text(spec, "norm"));
				pack.put("guige_code", text(spec, "guige_code"));
				pack.put("dosage", text(spec, "dosage"));
				packs.add(pack);
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugPackingList", packs);
			return reply;
		});
	}

	/**
	 * A drug as DrugInfoModel, with the distance in metres to the nearest pharmacy within NEARBY
	 * that sells one of its packages ("" when none does or the point is unknown).
	 */
	static Map<String, Object> drugInfo(BackendStub s, JsonObject drug, String latitude, String longitude) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "norm_id", "drug_name", "drug_common_name", "type_code", "factory_code",
				"pharmaceutical_factory", "is_child", "drug_form", "sales_volume", "sign", "manufacture" }) {
			m.put(key, text(drug, key));
		}
		m.put("prescription", "是".equals(text(drug, "prescription")) ? "RX" : "OTC");
		m.put("traditiona_chinese_medicine", chinese(drug) ? "中成药" : "西药");
		m.put("exterior", "外用".equals(text(drug, "exterior")) ? "是" : "否");
		JsonObject factory = s.find("factories", "factory_code", text(drug, "factory_code"));
		m.put("company_nature", factory == null ? "" : text(factory, "company_nature"));
		m.put("logo_factory", factory == null ? "" : text(factory, "factory_logo"));
		m.put("famous", factory == null ? 0 : factory.get("famous").getAsInt());
		JsonArray specs = drug.getAsJsonArray("specs");
		JsonObject first = specs.get(0).getAsJsonObject();
		m.put("guige_code", text(first, "guige_code"));
		m.put("norm", text(first, "norm"));
		Set<String> codes = new HashSet<String>();
		for (JsonElement e : specs) {
			codes.add(text(e.getAsJsonObject(), "guige_code"));
		}
		long nearest = -1;
		for (JsonElement e : s.list("sales")) {
			JsonObject sale = e.getAsJsonObject();
			JsonObject store = codes.contains(text(sale, "guige_code"))
					? s.find("stores", "store_code", text(sale, "store_code")) : null;
			long d = store == null ? -1 : distance(latitude, longitude, text(store, "latitude"), text(store, "longitude"));
			if (d >= 0 && d <= NEARBY && (nearest < 0 || d < nearest)) {
				nearest = d;
			}
		}
		m.put("min_distance", nearest < 0 ? "" : String.valueOf(nearest));
		return m;
	}

	/** The category with this code in the OTC and BJP trees, or null. */
	static JsonObject type(BackendStub s, String code) {
		for (String tree : new String[] { "otc", "bjp" }) {
			for (JsonElement e : s.data.getAsJsonObject("categories").getAsJsonArray(tree)) {
				JsonObject top = e.getAsJsonObject();
				if (code.equals(text(top, "type_code"))) {
					return top;
				}
				if (top.has("type_children")) {
					for (JsonElement c : top.getAsJsonArray("type_children")) {
						if (code.equals(text(c.getAsJsonObject(), "type_code"))) {
							return c.getAsJsonObject();
						}
					}
				}
			}
		}
		return null;
	}

	/** The drugs of a category: its own and those of its sub-categories, in data order. */
	static List<JsonObject> drugsOf(BackendStub s, String code) {
		List<JsonObject> drugs = new ArrayList<JsonObject>();
		for (JsonElement e : s.list("drugs")) {
			if (!code.isEmpty() && text(e.getAsJsonObject(), "type_code").startsWith(code)) {
				drugs.add(e.getAsJsonObject());
			}
		}
		return drugs;
	}

	/** The user's latitude and longitude: from latitude/longitude, else from location "lng,lat". */
	static String[] point(Map<String, String> p) {
		String lat = p.getOrDefault("latitude", "");
		String lng = p.getOrDefault("longitude", "");
		String[] location = p.getOrDefault("location", "").split(",");
		if ((lat.isEmpty() || lng.isEmpty()) && location.length == 2) {
			lng = location[0];
			lat = location[1];
		}
		return new String[] { lat, lng };
	}

	/** Great-circle distance in metres, or -1 when a coordinate is missing. */
	static long distance(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a = Math.toRadians(Double.parseDouble(lat1));
			double b = Math.toRadians(Double.parseDouble(lat2));
			double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
			return Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
	}

	private static boolean chinese(JsonObject drug) {
		return "是".equals(text(drug, "traditiona_chinese_medicine"));
	}

	/** The comma-separated words of a filter, without empty ones. */
	private static Set<String> words(String list) {
		Set<String> words = new HashSet<String>();
		if (list != null) {
			for (String w : list.split(",")) {
				if (!w.trim().isEmpty()) {
					words.add(w.trim());
				}
			}
		}
		return words;
	}

	static List<String> strings(JsonArray array) {
		List<String> list = new ArrayList<String>();
		if (array != null) {
			for (JsonElement e : array) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException | NullPointerException e) {
			return otherwise;
		}
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
