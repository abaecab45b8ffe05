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
 * placed it. Points: one for each whole yuan of the order's total.
 */
public class OrderEndpoints {

	/** The orders placed, by order number, oldest first. */
	static final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();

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
					price = new BigDecimal(text(line, "price"));
					num = Integer.parseInt(text(line, "drug_num"));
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
			JsonObject store = (JsonObject) order.get("store");
			Map<String, String> drugStore = new LinkedHashMap<String, String>();
			for (String key : new String[] { "store_code", "store_name", "address", "telephone", "longitude", "latitude", "business_hours" }) {
				drugStore.put(key, text(store, key));
			}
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
			reply.put("icons", new ArrayList<String>());
			return reply;
		});
	}

	/** One drug line of an order, with its maker and pack size from the catalogue. */
	private static Map<String, String> medicine(BackendStub s, JsonObject line, BigDecimal fee) {
		Map<String, String> medicine = new LinkedHashMap<String, String>();
		for (String key : new String[] { "norm_id", "guige_code", "drug_name", "price", "drug_num", "type_code" }) {
			medicine.put(key, text(line, key));
		}
		medicine.put("totalfee", fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
		JsonObject drug = s.find("drugs", "norm_id", text(line, "norm_id"));
		medicine.put("pharmaceutical_factory", drug == null ? "" : text(drug, "pharmaceutical_factory"));
		medicine.put("factory_code", drug == null ? "" : text(drug, "factory_code"));
		String norm = "";
		if (drug != null && drug.has("specs")) {
			for (JsonElement spec : drug.getAsJsonArray("specs")) {
				if (text(spec.getAsJsonObject(), "guige_code").equals(text(line, "guige_code"))) {
					norm = text(spec.getAsJsonObject(), "norm");
				}
			}
		}
		medicine.put("norm", norm);
		return medicine;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
