package stub;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's medication reminders: the drug names a member can pick from when setting
 * a reminder. The reminders themselves stay on the phone.
 */
public class RemindEndpoints {

	static void register(BackendStub s) {
		// AlarmNamesResponse: drugNameList, the catalogue's drug names once each in data order, for a
		// member the stand-in knows (user_id); the request carries no search word
		s.on("/rest/1.0/operate/alarmNames", p -> {
			if (MemberEndpoints.byId(p.getOrDefault("user_id", "")) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			Set<String> names = new LinkedHashSet<String>();
			for (JsonElement e : s.list("drugs")) {
				names.add(e.getAsJsonObject().get("drug_name").getAsString());
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugNameList", new ArrayList<String>(names));
			return reply;
		});
	}
}
