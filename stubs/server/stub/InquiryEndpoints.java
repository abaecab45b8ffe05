package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's inquiries: operateBarCode (asked from the cart or from scanned boxes)
 * records the inquiry with its member, place and drugs in memory and answers with its inquiry_id.
 * Every drug must name one of its packages (guige_code) and a count.
 */
public class InquiryEndpoints {

	/** The inquiries received, by inquiry_id, oldest first. */
	public static final Map<String, Map<String, Object>> inquiries = new LinkedHashMap<String, Map<String, Object>>();

	static void register(BackendStub s) {
		// raw JSON: rescode, msg, inquiry_id
		s.on("/rest/1.0/medicine/operateBarCode", p -> {
			String userId = p.getOrDefault("user_id", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			JsonObject info;
			try {
				info = new Gson().fromJson(p.getOrDefault("druginfo", ""), JsonObject.class);
			} catch (JsonSyntaxException e) {
				info = null;
			}
			JsonArray lines = info == null || !info.has("druginfo") || !info.get("druginfo").isJsonArray() ? new JsonArray()
					: info.getAsJsonArray("druginfo");
			if (lines.size() == 0) {
				return BackendStub.reply(306, "没有要询价的药品");
			}
			List<Map<String, String>> drugs = new ArrayList<Map<String, String>>();
			for (JsonElement e : lines) {
				JsonObject line = e.getAsJsonObject();
				String guige = CatalogueEndpoints.text(line, "guige_code");
				JsonObject drug = drugWithSpec(s, guige);
				if (drug == null) {
					return BackendStub.reply(307, "请选择包装");
				}
				int num;
				try {
					num = Integer.parseInt(CatalogueEndpoints.text(line, "drug_num"));
				} catch (NumberFormatException x) {
					num = 0;
				}
				if (num <= 0) {
					return BackendStub.reply(308, "药品数量不正确");
				}
				Map<String, String> asked = new LinkedHashMap<String, String>();
				asked.put("norm_id", CatalogueEndpoints.text(drug, "norm_id"));
				asked.put("drug_name", CatalogueEndpoints.text(drug, "drug_name"));
				asked.put("drug_common_name", CatalogueEndpoints.text(line, "drug_common_name"));
				asked.put("pharmaceutical_factory", CatalogueEndpoints.text(line, "pharmaceutical_factory"));
				asked.put("guige_code", guige);
				asked.put("norm", CatalogueEndpoints.text(line, "norm"));
				asked.put("drug_num", String.valueOf(num));
				drugs.add(asked);
			}
			String id = "Q" + (inquiries.size() + 1);
			Map<String, Object> inquiry = new LinkedHashMap<String, Object>();
			inquiry.put("inquiry_id", id);
			inquiry.put("user_id", userId);
			inquiry.put("inquiry_type", "条码");
			inquiry.put("inquiry_state", "0");
			inquiry.put("inquiry_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			inquiry.put("latitude", p.getOrDefault("latitude", ""));
			inquiry.put("longitude", p.getOrDefault("longitude", ""));
			inquiry.put("collect", p.getOrDefault("collect", ""));
			inquiry.put("purch_remark", p.getOrDefault("purch_remark", ""));
			inquiry.put("drugs", drugs);
			inquiries.put(id, inquiry);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("inquiry_id", id);
			return reply;
		});
	}

	/** The drug that has a package with this guige_code, or null. */
	private static JsonObject drugWithSpec(BackendStub s, String guige) {
		for (JsonElement e : s.list("drugs")) {
			for (JsonElement spec : e.getAsJsonObject().getAsJsonArray("specs")) {
				if (!guige.isEmpty() && guige.equals(CatalogueEndpoints.text(spec.getAsJsonObject(), "guige_code"))) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}
}
