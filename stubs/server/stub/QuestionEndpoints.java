package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's questionnaires: the questions of a questionnaire type ("drug" for the
 * drug review, "order" for the treatment wishes) from the data file's questionnaires, and the
 * answers that members send back, kept in memory as they come.
 */
public class QuestionEndpoints {

	/** One questionnaire sent back: who, for which drug, and each question's answer text by id. */
	public static class Answers {
		public String user_id;
		public String norm_id;
		public String type;
		public String comment_star_level;
		public final Map<String, String> answers = new LinkedHashMap<String, String>();
	}

	/** The questionnaires answered, newest last. */
	public static final List<Answers> answered = new ArrayList<Answers>();

	static void register(BackendStub s) {
		s.on("/rest/1.0/operate/questionnaire", p -> {
			if (s.find("drugs", "norm_id", p.getOrDefault("norm_id", "")) == null) {
				return BackendStub.reply(300, "药品不存在");
			}
			JsonObject questionnaire = s.find("questionnaires", "type", p.getOrDefault("type", ""));
			if (questionnaire == null) {
				return BackendStub.reply(300, "暂无问卷");
			}
			List<JsonObject> questions = new ArrayList<JsonObject>();
			for (JsonElement e : questionnaire.getAsJsonArray("questions")) {
				questions.add(e.getAsJsonObject());
			}
			questions.sort((a, b) -> Integer.compare(a.get("seqNo").getAsInt(), b.get("seqNo").getAsInt()));
			Map<String, Object> reply = BackendStub.ok();
			reply.put("questionlist", questions);
			return reply;
		});
		s.on("/rest/1.0/operate/addAnswer", p -> {
			if (MemberEndpoints.byId(p.getOrDefault("user_id", "")) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			JsonArray list;
			try {
				JsonObject content = new Gson().fromJson(p.getOrDefault("comment_content", ""), JsonObject.class);
				list = content == null || !content.has("comment_content") ? new JsonArray() : content.getAsJsonArray("comment_content");
			} catch (JsonParseException | ClassCastException e) {
				return BackendStub.reply(300, "答案格式不正确");
			}
			if (list.size() == 0) {
				return BackendStub.reply(300, "请先回答问题");
			}
			Answers kept = new Answers();
			kept.user_id = p.get("user_id");
			kept.norm_id = p.getOrDefault("norm_id", "");
			kept.comment_star_level = p.getOrDefault("comment_star_level", "");
			for (JsonElement e : list) {
				JsonObject answer = e.getAsJsonObject();
				String id = answer.has("question_id") ? answer.get("question_id").getAsString() : "";
				String type = typeOf(s, id);
				if (type == null) {
					return BackendStub.reply(300, "问题不存在");
				}
				kept.type = type;
				kept.answers.put(id, answer.has("question_info") ? answer.get("question_info").getAsString() : "");
			}
			answered.add(kept);
			return BackendStub.ok();
		});
	}

	/** The type of the questionnaire that holds the question, or null. */
	private static String typeOf(BackendStub s, String questionId) {
		for (JsonElement q : s.list("questionnaires")) {
			for (JsonElement question : q.getAsJsonObject().getAsJsonArray("questions")) {
				if (question.getAsJsonObject().get("question_id").getAsString().equals(questionId)) {
					return q.getAsJsonObject().get("type").getAsString();
				}
			}
		}
		return null;
	}
}
