package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend stand-in's version check: the newest entry of "versions" in the data file (highest
 * version number), with its download address on the stand-in itself: the package file lies in app/
 * beside the data and is served like the static pages.
 */
public class VersionEndpoints {

	static void register(BackendStub s) {
		s.on("/rest/1.0/member/checkVersion", p -> {
			JsonObject newest = null;
			for (JsonElement e : s.list("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (newest == null || Integer.parseInt(v.get("version").getAsString()) > Integer.parseInt(newest.get("version").getAsString())) {
					newest = v;
				}
			}
			if (newest == null) {
				return BackendStub.reply(300, "暂无版本信息");
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("version", newest.get("version").getAsString());
			reply.put("name", newest.get("name").getAsString());
			reply.put("url", BackendStub.base + "/" + newest.get("url").getAsString());
			reply.put("instructions", newest.get("instructions").getAsString());
			reply.put("coerce", newest.get("coerce").getAsString());
			return reply;
		});
	}
}
