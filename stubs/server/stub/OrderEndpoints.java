package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's orders: an order placed with addIntegral is kept in memory with its
 * pharmacy, its drug lines, its total and its points, and integralDetail shows it to the member who
 * placed it. Points: one for each whole yuan of the order's total. An order is "done" (order_state
 * "1") once its pharmacy confirms it, which is the pharmacy's side: confirm(order_no) does it.
 * listIntegral lists a member's orders not yet done (order_type "0") or done ("1"), newest first,
 * paged; correction lists the complaint reasons of a complaint type from "corrections" in data.json.
 */
public class OrderEndpoints {

	/** The orders placed, by order number, oldest first. */
	public static final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();

	static void register(BackendStub s) {
		s.on("/rest/1.0/operate/addIntegral", p -> {
			if (MemberEndpoints.byId(p.getOrDefault("user_id", "")) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			JsonObject store = s.find("stores", "store_code", p.getOrDefault("store_code", ""));
			if (store == null) {
				return BackendStub.reply(305, "药店不存在");
			}
			JsonObject detail = new Gson().fromJson(p.getOrDefault("order_detail", ""), JsonObject.class);
			JsonArray lines = detail == null || !detail.has("order_detail") || detail.get("order_detail").isJsonNull()
					? new JsonArray() : detail.getAsJsonArray("order_detail");
			if (lines.size() == 0) {
				return BackendStub.reply(306, "订单中没有药品");
			}
			List<Map<String, String>> drugs = new ArrayList<Map<String, String>>();
			BigDecimal total = BigDecimal.ZERO;
			for (JsonElement e : lines) {
				JsonObject line = e.getAsJsonObject();
				BigDecimal price;
				int num;
				try {
					price = new BigDecimal(CatalogueEndpoints.text(line, "price"));
					num = Integer.parseInt(CatalogueEndpoints.text(line, "drug_num"));
				} catch (NumberFormatException x) {
					return BackendStub.reply(306, "药品价格或数量不正确");
				}
				if (num <= 0) {
					return BackendStub.reply(306, "药品数量不正确");
				}
				BigDecimal fee = price.multiply(BigDecimal.valueOf(num));
				total = total.add(fee);
				drugs.add(medicine(s, line, fee));
			}
			Date now = new Date();
			String orderNo = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", orders.size() + 1);
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("order_id", String.valueOf(orders.size() + 1));
			order.put("order_no", orderNo);
			order.put("user_id", p.get("user_id"));
			order.put("store", store);
			order.put("drugs", drugs);
			order.put("total_price", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
			order.put("credits", String.valueOf(total.setScale(0, RoundingMode.DOWN).intValue()));
			order.put("use_voucher", p.getOrDefault("use_voucher", "0"));
			order.put("inquiry_id", p.getOrDefault("inquiry_id", ""));
			order.put("order_state", "0");
			order.put("transaction_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
			orders.put(orderNo, order);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("order_no", orderNo);
			return reply;
		});
		s.on("/rest/1.0/operate/integralDetail", p -> {
			Map<String, Object> order = orders.get(p.getOrDefault("order_no", ""));
			if (order == null || !order.get("user_id").equals(p.get("user_id"))) {
				return BackendStub.reply(307, "订单不存在");
			}
			String[] location = p.getOrDefault("location", "").split(",");
			Map<String, Object> drugStore = StoreEndpoints.store((JsonObject) order.get("store"), p.get("user_id"),
					location.length == 2 ? location[1] : "", location[0]);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("order_id", order.get("order_id"));
			reply.put("order_no", order.get("order_no"));
			reply.put("total_price", order.get("total_price"));
			reply.put("fact_price", order.get("total_price"));
			reply.put("voucher_price", "0");
			reply.put("order_state", order.get("order_state"));
			reply.put("transaction_time", order.get("transaction_time"));
			reply.put("inquiry_id", order.get("inquiry_id"));
			reply.put("credits", order.get("credits"));
			reply.put("stint", "0");
			reply.put("drugStore", drugStore);
			reply.put("druginfoList", order.get("drugs"));
			reply.put("icons", icons(order));
			reply.put("complain", complained(order));
			return reply;
		});
		// IntegralListResponse: integralList, the member's orders of order_type ("0" not yet done,
		// "1" done), newest first, page data_sign (from 1) of data_number orders
		s.on("/rest/1.0/operate/listIntegral", p -> {
			String userId = p.getOrDefault("user_id", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			String type = p.getOrDefault("order_type", "");
			if (!type.equals("0") && !type.equals("1")) {
				return BackendStub.reply(400, "订单类型不正确");
			}
			int page;
			int size;
			try {
				page = Integer.parseInt(p.getOrDefault("data_sign", "1"));
				size = Integer.parseInt(p.getOrDefault("data_number", "15"));
			} catch (NumberFormatException e) {
				return BackendStub.reply(400, "分页参数不正确");
			}
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : orders.values()) {
				if (order.get("user_id").equals(userId) && order.get("order_state").equals(type)) {
					mine.add(0, order);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = Math.max(page - 1, 0) * size; i < mine.size() && i < Math.max(page, 0) * size; i++) {
				list.add(summary(mine.get(i)));
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("integralList", list);
			return reply;
		});
		// CorrectListResponse: correctionList, the reasons of correct_type (CorrectionModel)
		s.on("/rest/1.0/member/correction", p -> {
			String type = p.getOrDefault("correct_type", "");
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (JsonElement e : s.list("corrections")) {
				JsonObject reason = e.getAsJsonObject();
				if (CatalogueEndpoints.text(reason, "correct_type").equals(type)) {
					Map<String, String> model = new LinkedHashMap<String, String>();
					for (String key : new String[] { "correct_code", "correct_type", "correct_info" }) {
						model.put(key, CatalogueEndpoints.text(reason, key));
					}
					list.add(model);
				}
			}
			if (list.isEmpty()) {
				return BackendStub.reply(404, "没有该类型的投诉原因");
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("correctionList", list);
			return reply;
		});
	}

	/**
	 * The pharmacy confirms an order: from then on it is done (order_state "1"). Returns false when
	 * there is no such order.
	 */
	public static boolean confirm(String orderNo) {
		Map<String, Object> order = orders.get(orderNo);
		if (order == null) {
			return false;
		}
		order.put("order_state", "1");
		return true;
	}

	/** An order in the shape of IntegralListModel. */
	private static Map<String, Object> summary(Map<String, Object> order) {
		JsonObject store = (JsonObject) order.get("store");
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "order_id", "order_no", "order_state", "credits", "total_price", "transaction_time",
				"inquiry_id" }) {
			model.put(key, order.get(key));
		}
		model.put("store_code", CatalogueEndpoints.text(store, "store_code"));
		model.put("store_name", CatalogueEndpoints.text(store, "store_name"));
		model.put("drugstore_code", CatalogueEndpoints.text(store, "store_code"));
		model.put("drugstore_name", CatalogueEndpoints.text(store, "store_name"));
		model.put("health_point", CatalogueEndpoints.text(store, "health_point"));
		model.put("distribution", CatalogueEndpoints.text(store, "distribution"));
		model.put("shop_hours", CatalogueEndpoints.text(store, "shop_hours"));
		// the lists show the 24-hour mark for any business_hours but ""
		model.put("business_hours", "00:00-24:00".equals(CatalogueEndpoints.text(store, "shop_hours")) ? CatalogueEndpoints.text(store, "shop_hours") : "");
		List<String> names = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		List<Map<String, String>> drugs = (List<Map<String, String>>) order.get("drugs");
		for (Map<String, String> drug : drugs) {
			names.add(drug.get("drug_name"));
		}
		model.put("drug_names", names);
		model.put("icons", icons(order));
		model.put("commemt_state", "0");
		Map<String, Object> inquiry = InquiryEndpoints.inquiries.get(order.get("inquiry_id"));
		model.put("inquiry_type", inquiry == null ? "" : inquiry.get("inquiry_type"));
		return model;
	}

	/** The picture of the prescription inquiry the order answers, if it was one. */
	private static List<String> icons(Map<String, Object> order) {
		List<String> icons = new ArrayList<String>();
		Map<String, Object> inquiry = InquiryEndpoints.inquiries.get(order.get("inquiry_id"));
		Object path = inquiry == null ? null : inquiry.get("icon_path");
		if (path != null && !path.toString().isEmpty()) {
			icons.add(BackendStub.ossUrl(path.toString()));
		}
		return icons;
	}

	/** Whether the member who placed the order has complained about it (addComplain with its number). */
	private static boolean complained(Map<String, Object> order) {
		for (Map<String, String> complaint : ComplainEndpoints.complaints) {
			if (order.get("order_no").equals(complaint.get("complain_code")) && order.get("user_id").equals(complaint.get("user_id"))) {
				return true;
			}
		}
		return false;
	}

	/** One drug line of an order, with its maker and pack size from the catalogue. */
	private static Map<String, String> medicine(BackendStub s, JsonObject line, BigDecimal fee) {
		Map<String, String> medicine = new LinkedHashMap<String, String>();
		for (String key : new String[] { "norm_id", "guige_code", "drug_name", "price", "drug_num", "type_code" }) {
			medicine.put(key, CatalogueEndpoints.text(line, key));
		}
		medicine.put("totalfee", fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
		JsonObject drug = s.find("drugs", "norm_id", CatalogueEndpoints.text(line, "norm_id"));
		if (drug == null) {
			drug = InquiryEndpoints.drugWithSpec(s, CatalogueEndpoints.text(line, "guige_code"));
		}
		medicine.put("pharmaceutical_factory", drug == null ? "" : CatalogueEndpoints.text(drug, "pharmaceutical_factory"));
		medicine.put("factory_code", drug == null ? "" : CatalogueEndpoints.text(drug, "factory_code"));
		String norm = "";
		if (drug != null && drug.has("specs")) {
			for (JsonElement spec : drug.getAsJsonArray("specs")) {
				if (CatalogueEndpoints.text(spec.getAsJsonObject(), "guige_code").equals(CatalogueEndpoints.text(line, "guige_code"))) {
					norm = CatalogueEndpoints.text(spec.getAsJsonObject(), "norm");
				}
			}
		}
		medicine.put("norm", norm);
		return medicine;
	}
}
