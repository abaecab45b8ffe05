package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The backend stand-in's members: app tokens, SMS codes, sign-up, login and the profile. The SMS
 * service is a plain stand-in: a code is printed to the console as the message that would be sent,
 * and the reply names it only by a ticket (val_number) that the app sends back with what the user
 * typed.
 */
public class MemberEndpoints {

	/** The last code "sent" to each phone number. */
	public static final Map<String, String> lastCode = new HashMap<String, String>();
	/** The parameters of the last code request for each phone number. */
	public static final Map<String, Map<String, String>> lastCodeRequest = new HashMap<String, Map<String, String>>();
	/** The feedback received, newest last. */
	public static final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	private static final Map<String, String[]> tickets = new HashMap<String, String[]>();
	private static final Map<String, Map<String, String>> byPhone = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> byId = new HashMap<String, Map<String, String>>();
	private static final List<String> validated = new ArrayList<String>();
	private static final Random random = new Random();

	static void register(BackendStub s) {
		s.on("/rest/1.0/member/getToken", p -> {
			Map<String, Object> reply = BackendStub.ok();
			reply.put("token", "T" + Long.toHexString(random.nextLong()));
			return reply;
		});
		s.on("/rest/1.1/member/register", p -> {
			String phone = p.getOrDefault("phone_number", "");
			if (!phone.matches("1\\d{10}")) {
				return BackendStub.reply(300, "手机号码格式不正确");
			}
			// phone_use: "1" a code to the member's own number, "0" to a number that is to be bound
			String use = p.getOrDefault("phone_use", "");
			if ("1".equals(use) && !byPhone.containsKey(phone)) {
				return BackendStub.reply(305, "该手机号码未注册");
			}
			if ("0".equals(use) && byPhone.containsKey(phone)) {
				return BackendStub.reply(306, "该手机号码已注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			String ticket = "V" + (tickets.size() + 1);
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			tickets.put(ticket, new String[] { phone, code });
			lastCode.put(phone, code);
			lastCodeRequest.put(phone, p);
			System.out.println("[SMS to " + phone + "] 您的验证码是" + code);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("val_number", ticket);
			reply.put("val_date", date);
			return reply;
		});
		s.on("/rest/1.1/member/login", p -> {
			String phone = p.getOrDefault("phone_number", "");
			if (!codeMatches(phone, p)) {
				return BackendStub.reply(301, "验证码错误");
			}
			return profile(member(phone));
		});
		s.on("/rest/1.0/member/setPassword", p -> {
			String phone = p.getOrDefault("phone_number", "");
			if (!codeMatches(phone, p)) {
				return BackendStub.reply(301, "验证码错误");
			}
			Map<String, String> member = member(phone);
			member.put("password", p.getOrDefault("password", ""));
			return profile(member);
		});
		s.on("/rest/1.0/member/validate", p -> {
			String[] ticket = tickets.get(p.getOrDefault("old_val_number", ""));
			if (ticket == null || !codeMatches(ticket[0], p)) {
				return BackendStub.reply(301, "验证码错误");
			}
			Map<String, String> member = byId.get(p.getOrDefault("user_id", ""));
			if ("all".equals(p.get("val_type")) && (member == null || !member.get("phone").equals(ticket[0])
					|| !member.get("password").equals(p.get("password")))) {
				return BackendStub.reply(302, "密码错误");
			}
			validated.add(ticket[0]);
			return BackendStub.ok();
		});
		s.on("/rest/1.0/member/upPhoneNumber", p -> {
			Map<String, String> member = byId.get(p.getOrDefault("user_id", ""));
			String phone = p.getOrDefault("new_phone_number", "");
			if (member == null || !member.get("phone").equals(p.get("phone_number"))
					|| !member.get("password").equals(p.get("password"))) {
				return BackendStub.reply(302, "密码错误");
			}
			if (!validated.remove(phone) || byPhone.containsKey(phone)) {
				return BackendStub.reply(303, "新手机号码未通过验证");
			}
			byPhone.remove(member.get("phone"));
			member.put("phone", phone);
			byPhone.put(phone, member);
			return BackendStub.ok();
		});
		s.on("/rest/1.0/member/updatePwd", p -> {
			Map<String, String> member = byId.get(p.getOrDefault("user_id", ""));
			if (member == null || !member.get("password").equals(p.get("old_password"))) {
				return BackendStub.reply(302, "原密码输入错误");
			}
			member.put("password", p.getOrDefault("new_password", ""));
			return profile(member);
		});
		s.on("/rest/1.0/member/forgetPassword", p -> {
			String phone = p.getOrDefault("phone_number", "");
			if (!validated.remove(phone) || !byPhone.containsKey(phone)) {
				return BackendStub.reply(303, "手机号码未通过验证");
			}
			Map<String, String> member = byPhone.get(phone);
			member.put("password", p.getOrDefault("password", ""));
			return profile(member);
		});
		s.on("/rest/1.0/member/updateNickName", p -> {
			Map<String, String> member = byId.get(p.getOrDefault("user_id", ""));
			if (member == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			member.put("nickname", p.getOrDefault("new_nickname", ""));
			return BackendStub.ok();
		});
		s.on("/rest/1.0/member/perfectUser", p -> {
			Map<String, String> member = byId.get(p.getOrDefault("user_id", ""));
			if (member == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			for (String key : new String[] { "sex", "age" }) {
				if (p.containsKey(key) && !p.get(key).isEmpty()) {
					member.put(key, p.get(key));
				}
			}
			return profile(member);
		});
		s.on("/rest/1.0/member/feedback", p -> {
			if (p.getOrDefault("feedback_content", "").trim().isEmpty()) {
				return BackendStub.reply(300, "反馈内容不能为空");
			}
			feedback.add(p);
			return BackendStub.ok();
		});
	}

	/** The member of this phone number, made at the first login. */
	static Map<String, String> member(String phone) {
		Map<String, String> member = byPhone.get(phone);
		if (member == null) {
			member = new HashMap<String, String>();
			member.put("user_id", String.valueOf(10000 + byPhone.size() + 1));
			member.put("phone", phone);
			member.put("nickname", "用户" + phone.substring(phone.length() - 4));
			member.put("password", "");
			member.put("sex", "");
			member.put("age", "");
			byPhone.put(phone, member);
			byId.put(member.get("user_id"), member);
		}
		return member;
	}

	/** The member of a user id, or null. */
	public static Map<String, String> byId(String userId) {
		return byId.get(userId);
	}

	private static boolean codeMatches(String phone, Map<String, String> p) {
		String[] ticket = tickets.get(p.getOrDefault("old_val_number", ""));
		return ticket != null && ticket[0].equals(phone) && ticket[1].equals(p.get("new_val_number"));
	}

	private static Map<String, Object> profile(Map<String, String> member) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>(BackendStub.ok());
		reply.put("user_id", member.get("user_id"));
		reply.put("user_nickname", member.get("nickname"));
		int credits = 0;
		for (Map<String, Object> order : OrderEndpoints.orders.values()) {
			if (member.get("user_id").equals(order.get("user_id"))) {
				credits += Integer.parseInt(String.valueOf(order.get("credits")));
			}
		}
		// one point per whole yuan of the member's orders; nothing is saved without vouchers
		reply.put("user_credits", String.valueOf(credits));
		reply.put("total_stint", "0");
		reply.put("user_total_notification", "0");
		reply.put("user_voucher", "0");
		reply.put("is_member", "是");
		reply.put("sex", member.get("sex"));
		reply.put("age", member.get("age"));
		return reply;
	}
}
