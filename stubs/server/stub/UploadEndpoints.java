package stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's scanned boxes and prescriptions: barcode answers the drug whose bar_code
 * was scanned (as DrugInfoModel, with its first package), and uploadPhoto records a prescription
 * inquiry (its picture's OSS object key, remarks, member and place) among the inquiries of
 * InquiryEndpoints; with an inquiry_id it renews that prescription inquiry of the member instead
 * (new picture if one is sent, remarks, place, time; not quoted yet).
 */
public class UploadEndpoints {

	static void register(BackendStub s) {
		// DrugDetailResponse: drugInfo
		s.on("/rest/1.0/medicine/barcode", p -> {
			JsonObject drug = s.find("drugs", "bar_code", p.getOrDefault("bar_code", ""));
			if (drug == null) {
				return BackendStub.reply(305, "没有该药品");
			}
			String[] point = CatalogueEndpoints.point(p);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugInfo", CatalogueEndpoints.drugInfo(s, drug, point[0], point[1]));
			return reply;
		});

		// raw JSON: rescode, msg, inquiry_id
		s.on("/rest/1.0/medicine/uploadPhoto", p -> {
			String userId = p.getOrDefault("user_id", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			String id = p.getOrDefault("inquiry_id", "");
			String icon = p.getOrDefault("icon_path", "");
			Map<String, Object> inquiry;
			if (id.isEmpty()) {
				if (icon.isEmpty()) {
					return BackendStub.reply(306, "请上传处方图片");
				}
				id = "Q" + (InquiryEndpoints.inquiries.size() + 1);
				inquiry = new LinkedHashMap<String, Object>();
				inquiry.put("inquiry_id", id);
				inquiry.put("user_id", userId);
				inquiry.put("inquiry_type", "处方");
				inquiry.put("drugs", new ArrayList<Map<String, String>>());
			} else {
				inquiry = InquiryEndpoints.inquiries.get(id);
				if (inquiry == null || !userId.equals(inquiry.get("user_id")) || !"处方".equals(inquiry.get("inquiry_type"))) {
					return BackendStub.reply(309, "询价单不存在");
				}
				if (icon.isEmpty()) {
					icon = (String) inquiry.get("icon_path");
				}
				// asked anew: the pharmacies' earlier answers and the orders placed so far no longer count
				inquiry.remove("answers");
				inquiry.remove("offer_type");
				inquiry.put("orders_before", OrderEndpoints.orders.size());
			}
			inquiry.put("icon_path", icon);
			inquiry.put("inquiry_state", "0");
			inquiry.put("inquiry_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			inquiry.put("latitude", p.getOrDefault("latitude", ""));
			inquiry.put("longitude", p.getOrDefault("longitude", ""));
			inquiry.put("collect", p.getOrDefault("collect", ""));
			inquiry.put("purch_remark", p.getOrDefault("purch_remark", ""));
			InquiryEndpoints.inquiries.put(id, inquiry);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("inquiry_id", id);
			return reply;
		});
	}
}
