/*
 * Drug search URLs of the backend stand-in: drugs by name (searchByName, the text anywhere in a drug's
 * name, or in its common name for type "commonname"), names that found nothing (reportName, kept in
 * memory), the drugs sharing a common name (searchByCommonname: filtered by maker kind, sorted,
 * paged), the symptom types close to a drug (chooseType) and a maker's drugs of one name
 * (homologyDrugs). Drugs go out as CatalogueEndpoints.drugInfo writes them. homologyDrugs gives a
 * maker's logo as the path of a picture under /app/ (the "logo_path" of its "factories" row), since
 * the screen that asks for it puts the server's address in front.
 */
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

public class SearchEndpoints {

	/** The names reported as unknown, in order: drug_name, type, user_id and location of each. */
	public static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

	static void register(BackendStub s) {
		// HomDrugResponse: druginfoList, the drugs whose name (type "commonname": common name) holds drug_name
		s.on("/rest/1.0/medicine/searchByName", p -> {
			String name = p.getOrDefault("drug_name", "").trim();
			if (name.isEmpty()) {
				return BackendStub.reply(400, "请输入药品名称");
			}
			String field = "commonname".equals(p.get("type")) ? "drug_common_name" : "drug_name";
			String[] point = CatalogueEndpoints.point(p);
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (JsonElement e : s.list("drugs")) {
				if (CatalogueEndpoints.text(e.getAsJsonObject(), field).contains(name)) {
					found.add(CatalogueEndpoints.drugInfo(s, e.getAsJsonObject(), point[0], point[1]));
				}
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("druginfoList", found);
			return reply;
		});

		// Response: a name that the app's name list lacks, kept for the catalogue's keepers
		s.on("/rest/1.0/medicine/reportName", p -> {
			String name = p.getOrDefault("drug_name", "").trim();
			if (name.isEmpty()) {
				return BackendStub.reply(400, "请输入药品名称");
			}
			Map<String, String> report = new LinkedHashMap<String, String>();
			report.put("drug_name", name);
			report.put("type", p.getOrDefault("type", ""));
			report.put("user_id", p.getOrDefault("user_id", ""));
			report.put("location", p.getOrDefault("location", ""));
			reports.add(report);
			return BackendStub.ok();
		});

		// HomDrugResponse: drugInfo (SameDrugModel) of the common name and one page of druginfoList, its
		// drugs of famous "0" any maker, "1" known home makers, "2" known importers; sort "1" best
		// sellers first, otherwise ("3") those sold nearby first, nearest first. A common name of one
		// drug has no others to compare: refused, with that drug in drugInfo
		s.on("/rest/1.1/medicine/searchByCommonname", p -> {
			String name = p.getOrDefault("drug_common_name", "");
			List<JsonObject> drugs = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("drugs")) {
				if (name.equals(CatalogueEndpoints.text(e.getAsJsonObject(), "drug_common_name"))) {
					drugs.add(e.getAsJsonObject());
				}
			}
			if (drugs.size() < 2) {
				Map<String, Object> reply = BackendStub.reply(404, drugs.isEmpty() ? "没有该药品" : "没有找到同种药");
				reply.put("drugInfo", same(drugs));
				return reply;
			}
			String famous = p.getOrDefault("famous", "0");
			String[] point = CatalogueEndpoints.point(p);
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (JsonObject drug : drugs) {
				Map<String, Object> info = CatalogueEndpoints.drugInfo(s, drug, point[0], point[1]);
				boolean known = (Integer) info.get("famous") > 0;
				boolean imported = "进口".equals(info.get("manufacture"));
				if (("1".equals(famous) && !(known && !imported)) || ("2".equals(famous) && !(known && imported))) {
					continue;
				}
				found.add(info);
			}
			Comparator<Map<String, Object>> order;
			if ("1".equals(p.get("sort"))) {
				order = Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("sales_volume")));
			} else {
				order = Comparator.comparingInt(m -> ((String) m.get("min_distance")).isEmpty() ? Integer.MAX_VALUE
						: Integer.parseInt((String) m.get("min_distance")));
			}
			Collections.sort(found, order);
			int page = CatalogueEndpoints.number(p.get("data_sign"), 1);
			int size = CatalogueEndpoints.number(p.get("data_number"), 15);
			int from = Math.min(found.size(), Math.max(0, (page - 1) * size));
			Map<String, Object> reply = BackendStub.ok();
			Map<String, String> info = same(drugs);
			info.put("norm_id", "");
			info.put("drug_name", "");
			reply.put("drugInfo", info);
			reply.put("druginfoList", new ArrayList<Map<String, Object>>(found.subList(from, Math.min(found.size(), from + size))));
			return reply;
		});

		// typeList (type_name, type_code): the drug's own symptom type first, then the other types whose
		// symptoms (the wnosology and cnosology of their "symptoms" rows) the drug treats
		s.on("/rest/1.0/medicine/chooseType", p -> {
			JsonObject drug = s.find("drugs", "norm_id", p.getOrDefault("norm_id", ""));
			if (drug == null) {
				return BackendStub.reply(404, "没有该药品");
			}
			String own = CatalogueEndpoints.text(drug, "type_code");
			Set<String> treats = new HashSet<String>(CatalogueEndpoints.strings(drug.getAsJsonArray("nosology")));
			List<String> codes = new ArrayList<String>();
			codes.add(own);
			for (JsonElement e : s.list("symptoms")) {
				JsonObject symptom = e.getAsJsonObject();
				Set<String> words = new HashSet<String>(CatalogueEndpoints.strings(symptom.getAsJsonArray("wnosology")));
				words.addAll(CatalogueEndpoints.strings(symptom.getAsJsonArray("cnosology")));
				String code = CatalogueEndpoints.text(symptom, "type_code");
				if (!codes.contains(code) && !Collections.disjoint(words, treats)) {
					codes.add(code);
				}
			}
			List<Map<String, String>> types = new ArrayList<Map<String, String>>();
			for (String code : codes) {
				JsonObject type = CatalogueEndpoints.type(s, code);
				if (type != null) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("type_name", CatalogueEndpoints.text(type, "type_name"));
					row.put("type_code", code);
					types.add(row);
				}
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("typeList", types);
			return reply;
		});

		// druginfoList: the drugs of the maker factory_code whose name or common name holds drug_name,
		// with logo_factory the path of the maker's logo under the server's address
		s.on("/rest/1.0/medicine/homologyDrugs", p -> {
			String name = p.getOrDefault("drug_name", "");
			JsonObject factory = s.find("factories", "factory_code", p.getOrDefault("factory_code", ""));
			if (name.isEmpty() || factory == null) {
				return BackendStub.reply(404, "没有该厂家的药品");
			}
			String[] point = CatalogueEndpoints.point(p);
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (JsonElement e : s.list("drugs")) {
				JsonObject drug = e.getAsJsonObject();
				if (CatalogueEndpoints.text(factory, "factory_code").equals(CatalogueEndpoints.text(drug, "factory_code"))
						&& (CatalogueEndpoints.text(drug, "drug_name").contains(name)
								|| CatalogueEndpoints.text(drug, "drug_common_name").contains(name))) {
					Map<String, Object> info = CatalogueEndpoints.drugInfo(s, drug, point[0], point[1]);
					info.put("logo_factory", CatalogueEndpoints.text(factory, "logo_path"));
					found.add(info);
				}
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("druginfoList", found);
			return reply;
		});
	}

	/**
	 * The first of drugs of one common name as SameDrugModel (all "" for none); element, shown as the
	 * indications, lists what any of them treats.
	 */
	private static Map<String, String> same(List<JsonObject> drugs) {
		JsonObject drug = drugs.isEmpty() ? null : drugs.get(0);
		Set<String> treats = new LinkedHashSet<String>();
		for (JsonObject d : drugs) {
			treats.addAll(CatalogueEndpoints.strings(d.getAsJsonArray("nosology")));
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String key : new String[] { "norm_id", "drug_name", "drug_common_name", "sign", "drug_form" }) {
			m.put(key, drug == null ? "" : CatalogueEndpoints.text(drug, key));
		}
		m.put("prescription", drug == null ? "" : "是".equals(CatalogueEndpoints.text(drug, "prescription")) ? "RX" : "OTC");
		m.put("traditiona_chinese_medicine", drug == null ? ""
				: "是".equals(CatalogueEndpoints.text(drug, "traditiona_chinese_medicine")) ? "中成药" : "西药");
		m.put("is_child", drug == null ? "" : CatalogueEndpoints.text(drug, "is_child"));
		m.put("exterior", drug == null ? "" : "外用".equals(CatalogueEndpoints.text(drug, "exterior")) ? "是" : "否");
		m.put("element", String.join("、", treats));
		return m;
	}
}
