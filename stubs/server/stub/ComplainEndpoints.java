package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The backend stand-in's complaints: kept in memory as they come. */
public class ComplainEndpoints {

	/** The complaints received, newest last. */
	public static final List<Map<String, String>> complaints = new ArrayList<Map<String, String>>();

	static void register(BackendStub s) {
		s.on("/rest/1.0/member/addComplain", p -> {
			if (p.getOrDefault("complain_content", "").trim().isEmpty() || p.getOrDefault("complain_code", "").isEmpty()) {
				return BackendStub.reply(300, "投诉内容不能为空");
			}
			complaints.add(p);
			return BackendStub.ok();
		});
	}
}
