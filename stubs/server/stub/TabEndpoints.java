package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's URLs of the tab screens: drugTypeList gives the symptom trees of the
 * symptom tab from "categories" in data.json, the OTC tree (常见疾病) and the BJP tree (病机症) each
 * under one top node of that code, every level sorted by priority. Each node carries its
 * type_children, empty for a leaf, as the screen reads the children of every group it opens.
 */
public class TabEndpoints {

	static void register(BackendStub s) {
		// TypeListResponse: typeList (TypeNameModel type_code, type_name, is_childtype, priority,
		// type_children) with the tops OTC and BJP
		s.on("/rest/1.0/system/drugTypeList", p -> {
			JsonObject categories = s.data.getAsJsonObject("categories");
			List<Map<String, Object>> tops = new ArrayList<Map<String, Object>>();
			tops.add(node("OTC", "常见疾病", "否", "1", categories.getAsJsonArray("otc")));
			tops.add(node("BJP", "病机症", "否", "2", categories.getAsJsonArray("bjp")));
			Map<String, Object> reply = BackendStub.ok();
			reply.put("typeList", tops);
			reply.put("version_id", "");
			return reply;
		});
	}

	private static Map<String, Object> node(String code, String name, String childType, String priority,
			JsonArray children) {
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		node.put("type_code", code);
		node.put("type_name", name);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (children != null) {
			for (JsonElement e : children) {
				JsonObject c = e.getAsJsonObject();
				list.add(node(CatalogueEndpoints.text(c, "type_code"), CatalogueEndpoints.text(c, "type_name"),
						CatalogueEndpoints.text(c, "is_childtype"), CatalogueEndpoints.text(c, "priority"),
						c.getAsJsonArray("type_children")));
			}
		}
		list.sort(Comparator.comparingInt(m -> priority((String) m.get("priority"))));
		node.put("is_childtype", childType);
		node.put("priority", priority);
		node.put("type_children", list);
		return node;
	}

	private static int priority(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
