/*
 * Drug information URLs of the backend stand-in: a drug's leaflet (drugNoteList, from the
 * "leaflets" rows of data.json) and a maker's profile (factoryIntro, from "factories"). An unknown
 * norm_id or factory_code is refused with rescode 404 and a message.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DrugInfoEndpoints {

	/** The text fields of FactoryInfoModel, sent as "" where the data has none. */
	private static final String[] PROFILE = { "factory_code", "pharmaceutical_factory", "factory_url", "factory_detail",
			"factory_hallmark", "factory_art", "factory_reputation", "factory_responsibility", "factory_envoy",
			"company_nature", "factory_logo", "is_perfect" };

	private DrugInfoEndpoints() {
	}

	static void register(BackendStub s) {
		// DrugNoteResponse: drugNoteList of DrugNoteModel (leaflet_title, leaflet_content), in data order
		s.on("/rest/1.0/medicine/drugNoteList", params -> {
			String normId = params.get("norm_id");
			if (normId == null || s.find("drugs", "norm_id", normId) == null) {
				return BackendStub.reply(404, "没有找到该药品的说明书");
			}
			List<Map<String, String>> notes = new ArrayList<Map<String, String>>();
			for (JsonElement e : s.list("leaflets")) {
				JsonObject row = e.getAsJsonObject();
				if (normId.equals(row.get("norm_id").getAsString())) {
					Map<String, String> note = new LinkedHashMap<String, String>();
					note.put("leaflet_title", row.get("leaflet_title").getAsString());
					note.put("leaflet_content", row.get("leaflet_content").getAsString());
					notes.add(note);
				}
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugNoteList", notes);
			return reply;
		});

		// CorporationInfoResponse: factoryInfo (FactoryInfoModel)
		s.on("/rest/1.0/corporation/factoryIntro", params -> {
			String code = params.get("factory_code");
			JsonObject factory = code == null ? null : s.find("factories", "factory_code", code);
			if (factory == null) {
				return BackendStub.reply(404, "没有找到该厂家的信息");
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			for (String key : PROFILE) {
				info.put(key, factory.has(key) ? factory.get(key).getAsString() : "");
			}
			info.put("famous", factory.has("famous") ? factory.get("famous").getAsInt() : 0);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("factoryInfo", info);
			return reply;
		});
	}
}
