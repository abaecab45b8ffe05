package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's inquiries: operateBarCode (asked from the cart or from scanned boxes)
 * records the inquiry with its member, place and drugs in memory and answers with its inquiry_id.
 * Every drug must name one of its packages (guige_code) and a count. inquiryDetail shows an inquiry
 * to its member, inquiries lists the member's live and past ones, quotationReckon / quotationQuery
 * give the pharmacies' quotations (see quotations), quotationFail the asked drugs when nobody
 * quotes, timetable the hours in which prescriptions are taken and storeParticulars a quoting
 * pharmacy. A prescription inquiry (inquiry_type 处方, from UploadEndpoints) has a picture
 * (icon_path) and no drugs: pharmacies answer it through quote. State of an inquiry: "0" not quoted
 * yet, "1" quoted, "2" ordered from (an order of OrderEndpoints placed since it was last asked
 * names it), "3" nobody quotes.
 */
public class InquiryEndpoints {

	/** The inquiries received, by inquiry_id, oldest first. */
	public static final Map<String, Map<String, Object>> inquiries = new LinkedHashMap<String, Map<String, Object>>();

	/** Hours after which an inquiry that nobody ordered from is past ("overdue"). */
	static final int LIFETIME_HOURS = 24;

	/** The stand-in whose data the pharmacies' answers (quote) are priced from. */
	private static BackendStub stub;

	static void register(BackendStub s) {
		stub = s;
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

		// InquiryDeatilResponse: the member's inquiry with its drugs (listDrug, as DrugInfoModel with
		// the asked package and count) or, for a prescription, its picture (icons, listDrug null)
		s.on("/rest/1.0/medicine/inquiryDetail", p -> {
			Map<String, Object> inquiry = own(p);
			if (inquiry == null) {
				return BackendStub.reply(309, "询价单不存在");
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("inquiry_id", inquiry.get("inquiry_id"));
			reply.put("inquiry_time", inquiry.get("inquiry_time"));
			reply.put("inquiry_state", state(inquiry));
			reply.put("remark", inquiry.get("purch_remark"));
			if (prescription(inquiry)) {
				List<String> icons = new ArrayList<String>();
				icons.add(BackendStub.ossUrl(String.valueOf(inquiry.get("icon_path"))));
				reply.put("icons", icons);
			} else {
				List<Map<String, Object>> listDrug = new ArrayList<Map<String, Object>>();
				for (Map<String, String> asked : drugs(inquiry)) {
					listDrug.add(asked(s, asked, "", ""));
				}
				reply.put("listDrug", listDrug);
			}
			return reply;
		});

		// InquiryListResponse: the member's inquiries of kind "useful" (live) or "overdue" (ordered,
		// or older than LIFETIME_HOURS), newest first, page data_sign (from 1) of data_number
		s.on("/rest/1.0/medicine/inquiries", p -> {
			String userId = p.getOrDefault("user_id", "");
			String kind = p.getOrDefault("kind", "");
			if (MemberEndpoints.byId(userId) == null) {
				return BackendStub.reply(304, "用户不存在");
			}
			if (!kind.equals("useful") && !kind.equals("overdue")) {
				return BackendStub.reply(400, "不支持的询价单类别");
			}
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, Object> inquiry : inquiries.values()) {
				if (userId.equals(inquiry.get("user_id")) && live(inquiry) == kind.equals("useful")) {
					Map<String, String> model = new LinkedHashMap<String, String>();
					model.put("inquiry_id", (String) inquiry.get("inquiry_id"));
					model.put("inquiry_type", (String) inquiry.get("inquiry_type"));
					model.put("inquiry_state", state(inquiry));
					model.put("inquiry_time", (String) inquiry.get("inquiry_time"));
					model.put("amount", String.valueOf(prescription(inquiry) ? 1 : drugs(inquiry).size()));
					model.put("offer_type", String.valueOf(inquiry.getOrDefault("offer_type", "")));
					found.add(0, model);
				}
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("inquiries", page(found, p));
			return reply;
		});

		// QuotationsResponse: works the quotations of the inquiry out afresh (replace "1" with
		// similar drugs, which the inquiry keeps asking for from then on) and answers their first page
		s.on("/rest/1.0/drugstore/quotationReckon", p -> {
			Map<String, Object> inquiry = own(p);
			if (inquiry == null) {
				return refusal(309, "询价单不存在", "1");
			}
			if (!prescription(inquiry)) {
				boolean replace = "1".equals(p.get("replace"));
				inquiry.put("replace", replace ? "1" : "0");
				inquiry.put("inquiry_type", replace ? "条码乙" : "条码");
			}
			return quotations(s, inquiry, p, "");
		});

		// QuotationsResponse: a page of the inquiry's quotations, in the order that sort and term ask
		s.on("/rest/1.0/drugstore/quotationQuery", p -> {
			Map<String, Object> inquiry = own(p);
			if (inquiry == null) {
				return refusal(309, "询价单不存在", "1");
			}
			return quotations(s, inquiry, p, p.getOrDefault("term", ""));
		});

		// DrugResponse: the asked drugs as DrugInfoModel (druginfoList), shown when no pharmacy quotes
		s.on("/rest/1.0/medicine/quotationFail", p -> {
			Map<String, Object> inquiry = own(p);
			if (inquiry == null) {
				return BackendStub.reply(309, "询价单不存在");
			}
			String[] point = CatalogueEndpoints.point(p);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> asked : drugs(inquiry)) {
				rows.add(asked(s, asked, point[0], point[1]));
			}
			Map<String, Object> reply = BackendStub.ok();
			reply.put("druginfoList", rows);
			return reply;
		});

		// Response: whether prescriptions are taken now, by the stand-in's clock and the hours of
		// the setting dratetia.stub.timetable ("HH:mm-HH:mm", 08:00-22:00 unless set)
		s.on("/rest/1.0/operate/timetable", p -> {
			String[] hours = System.getProperty("dratetia.stub.timetable", "08:00-22:00").split("-");
			String now = new SimpleDateFormat("HH:mm").format(new Date());
			if (now.compareTo(hours[0]) >= 0 && now.compareTo(hours[1]) < 0) {
				return BackendStub.ok();
			}
			return BackendStub.reply(305, "处方询价时间为每天" + hours[0] + "-" + hours[1]);
		});

		// DrugStoreDetailResponse: drugStore (DrugStoreDetailModel) of store_code as the user sees it
		// (is_collect), with its distance from latitude/longitude
		s.on("/rest/1.0/drugstore/storeParticulars", p -> {
			JsonObject store = s.find("stores", "store_code", p.getOrDefault("store_code", ""));
			if (store == null) {
				return BackendStub.reply(404, "没有找到该药店的信息");
			}
			String[] point = CatalogueEndpoints.point(p);
			Map<String, Object> reply = BackendStub.ok();
			reply.put("drugStore", StoreEndpoints.store(store, p.getOrDefault("user_id", ""), point[0], point[1]));
			return reply;
		});
	}

	/**
	 * A pharmacy answers a prescription inquiry: it quotes the drugs it read off the picture
	 * (guige_code to count) at its own prices, and its quotation is listed from then on. This is the
	 * pharmacy's side of the backend, which the app doesn't call.
	 */
	public static void quote(String inquiryId, String storeCode, Map<String, Integer> drugs) {
		synchronized (stub) {
			Map<String, Object> inquiry = inquiries.get(inquiryId);
			if (inquiry == null || !prescription(inquiry) || stub.find("stores", "store_code", storeCode) == null) {
				throw new IllegalArgumentException("no such prescription inquiry or pharmacy");
			}
			List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, Integer> drug : drugs.entrySet()) {
				if (price(stub, storeCode, drug.getKey()) == null) {
					throw new IllegalArgumentException(storeCode + " doesn't sell " + drug.getKey());
				}
				lines.add(line(stub, storeCode, drug.getKey(), String.valueOf(drug.getValue())));
			}
			@SuppressWarnings("unchecked")
			Map<String, List<Map<String, String>>> answers = (Map<String, List<Map<String, String>>>) inquiry.get("answers");
			if (answers == null) {
				answers = new LinkedHashMap<String, List<Map<String, String>>>();
				inquiry.put("answers", answers);
			}
			answers.put(storeCode, lines);
			inquiry.put("inquiry_state", "1");
			inquiry.put("offer_type", "1");
		}
	}

	/** One pharmacy's quotation with what its order is decided by. */
	private static class Offer {
		final Map<String, Object> quotation = new LinkedHashMap<String, Object>();
		BigDecimal total = BigDecimal.ZERO;
		long distance;
		int brand;
		int sales;
	}

	/**
	 * The inquiry's quotations, sorted and paged as the request asks. With collect "是" only the
	 * member's collected pharmacies quote. A barcode inquiry is quoted by
	 * each pharmacy within NEARBY of the inquiry's place that sells all the asked packages (with
	 * replace, each may be a similar drug's package instead), at its prices times the asked counts;
	 * a prescription inquiry by the pharmacies that answered it. offer_type "2": nobody quotes the
	 * asked drugs, so similar ones may be asked for; when they were asked for already, a refusal
	 * (with offer_type "1"), on which the screens show the asked drugs (quotationFail).
	 */
	private static Map<String, Object> quotations(BackendStub s, Map<String, Object> inquiry, Map<String, String> p, String term) {
		String[] place = place(inquiry, p);
		boolean replace = "1".equals(inquiry.get("replace"));
		@SuppressWarnings("unchecked")
		Map<String, List<Map<String, String>>> answers = (Map<String, List<Map<String, String>>>) inquiry.get("answers");
		List<Offer> offers = new ArrayList<Offer>();
		Map<String, String> collected = StoreEndpoints.collected.get(inquiry.get("user_id"));
		for (JsonElement e : s.list("stores")) {
			JsonObject store = e.getAsJsonObject();
			String code = CatalogueEndpoints.text(store, "store_code");
			if ("是".equals(inquiry.get("collect")) && (collected == null || !collected.containsKey(code))) {
				continue;
			}
			long distance = CatalogueEndpoints.distance(place[0], place[1], CatalogueEndpoints.text(store, "latitude"),
					CatalogueEndpoints.text(store, "longitude"));
			List<Map<String, String>> lines;
			if (prescription(inquiry)) {
				lines = answers == null ? null : answers.get(code);
			} else {
				lines = distance < 0 || distance > CatalogueEndpoints.NEARBY ? null : offer(s, code, drugs(inquiry), replace, term);
			}
			if (lines != null) {
				offers.add(offer(s, store, lines, distance));
			}
		}
		String sort = p.getOrDefault("sort", "");
		Collections.sort(offers, new Comparator<Offer>() {
			@Override
			public int compare(Offer a, Offer b) {
				if (sort.equals("1") || replace && term.equals("1")) {
					return a.total.compareTo(b.total);
				}
				if (replace && term.equals("2")) {
					return a.brand != b.brand ? Integer.compare(a.brand, b.brand) : a.total.compareTo(b.total);
				}
				if (replace && term.equals("3")) {
					return a.sales != b.sales ? Integer.compare(b.sales, a.sales) : a.total.compareTo(b.total);
				}
				return Long.compare(a.distance, b.distance);
			}
		});
		Offer nearest = null;
		for (Offer o : offers) {
			if (nearest == null || o.distance < nearest.distance) {
				nearest = o;
			}
		}
		if (nearest != null) {
			nearest.quotation.put("min_distance", "ok");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Offer o : offers) {
			list.add(o.quotation);
		}
		if (!prescription(inquiry)) {
			inquiry.put("inquiry_state", list.isEmpty() ? "3" : "1");
			inquiry.put("offer_type", list.isEmpty() ? "2" : "1");
			if (list.isEmpty() && replace) {
				return refusal(305, "附近药店暂无相似药品报价", "1");
			}
		}
		Map<String, Object> reply = BackendStub.ok();
		reply.put("offer_type", !prescription(inquiry) && list.isEmpty() ? "2" : "1");
		reply.put("quotationList", page(list, p));
		return reply;
	}

	/**
	 * What one pharmacy offers for the asked drugs (guige_code, drug_num, price), or null when it
	 * lacks one. With replace, an asked package may give way to a package of a similar drug that it
	 * sells: the cheapest (term "1" or none), the best-known maker's (term "2") or the best-selling
	 * one (term "3").
	 */
	private static List<Map<String, String>> offer(BackendStub s, String store, List<Map<String, String>> asked, boolean replace, String term) {
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		for (Map<String, String> drug : asked) {
			List<String> packages = new ArrayList<String>();
			packages.add(drug.get("guige_code"));
			if (replace) {
				for (JsonObject other : similar(s, drugWithSpec(s, drug.get("guige_code")))) {
					for (JsonElement spec : other.getAsJsonArray("specs")) {
						packages.add(CatalogueEndpoints.text(spec.getAsJsonObject(), "guige_code"));
					}
				}
			}
			Map<String, String> best = null;
			for (String guige : packages) {
				if (price(s, store, guige) != null) {
					Map<String, String> line = line(s, store, guige, drug.get("drug_num"));
					if (best == null || better(s, line, best, term)) {
						best = line;
					}
				}
			}
			if (best == null) {
				return null;
			}
			lines.add(best);
		}
		return lines;
	}

	/** An asked drug as DrugInfoModel, with the asked package and count. */
	private static Map<String, Object> asked(BackendStub s, Map<String, String> asked, String latitude, String longitude) {
		JsonObject drug = drugWithSpec(s, asked.get("guige_code"));
		Map<String, Object> row = CatalogueEndpoints.drugInfo(s, drug, latitude, longitude);
		row.put("guige_code", asked.get("guige_code"));
		row.put("norm", norm(drug, asked.get("guige_code")));
		row.put("drug_num", asked.get("drug_num"));
		return row;
	}

	/** Whether line a comes before line b for the term. */
	private static boolean better(BackendStub s, Map<String, String> a, Map<String, String> b, String term) {
		int cheaper = new BigDecimal(a.get("price")).compareTo(new BigDecimal(b.get("price")));
		if (term.equals("2") && brand(s, a) != brand(s, b)) {
			return brand(s, a) < brand(s, b);
		}
		if (term.equals("3") && sales(s, a) != sales(s, b)) {
			return sales(s, a) > sales(s, b);
		}
		return cheaper < 0;
	}

	/** Other makers' drugs with the same common name or of the same type (category). */
	private static List<JsonObject> similar(BackendStub s, JsonObject drug) {
		List<JsonObject> similar = new ArrayList<JsonObject>();
		for (JsonElement e : s.list("drugs")) {
			JsonObject other = e.getAsJsonObject();
			if (!CatalogueEndpoints.text(other, "factory_code").equals(CatalogueEndpoints.text(drug, "factory_code"))
					&& (CatalogueEndpoints.text(other, "drug_common_name").equals(CatalogueEndpoints.text(drug, "drug_common_name"))
							|| CatalogueEndpoints.text(other, "type_code").equals(CatalogueEndpoints.text(drug, "type_code")))) {
				similar.add(other);
			}
		}
		return similar;
	}

	/** A pharmacy's quotation (Quotation, with its drugs as Medicine) for the lines it offers. */
	private static Offer offer(BackendStub s, JsonObject store, List<Map<String, String>> lines, long distance) {
		Offer o = new Offer();
		o.distance = distance;
		List<Map<String, Object>> medicines = new ArrayList<Map<String, Object>>();
		for (Map<String, String> line : lines) {
			BigDecimal fee = new BigDecimal(line.get("price")).multiply(new BigDecimal(line.get("drug_num")));
			o.total = o.total.add(fee);
			o.brand += brand(s, line);
			o.sales += sales(s, line);
			JsonObject drug = drugWithSpec(s, line.get("guige_code"));
			Map<String, Object> medicine = CatalogueEndpoints.drugInfo(s, drug, "", "");
			medicine.put("guige_code", line.get("guige_code"));
			medicine.put("norm", norm(drug, line.get("guige_code")));
			medicine.put("price", line.get("price"));
			medicine.put("drug_num", line.get("drug_num"));
			medicine.put("totalfee", fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
			medicines.add(medicine);
		}
		String total = o.total.setScale(2, RoundingMode.HALF_UP).toPlainString();
		for (String key : new String[] { "store_code", "store_name", "address", "telephone" }) {
			o.quotation.put(key, CatalogueEndpoints.text(store, key));
		}
		o.quotation.put("distance", distance < 0 ? "" : String.valueOf(distance));
		o.quotation.put("total_price", total);
		o.quotation.put("total_tenderprice", total);
		o.quotation.put("voucher_price", "0");
		o.quotation.put("fact_price", total);
		o.quotation.put("min_distance", "");
		o.quotation.put("druginfoList", medicines);
		return o;
	}

	/** An offered line: the package, the asked count and the pharmacy's price. */
	private static Map<String, String> line(BackendStub s, String store, String guige, String num) {
		Map<String, String> line = new LinkedHashMap<String, String>();
		line.put("guige_code", guige);
		line.put("drug_num", num);
		line.put("price", price(s, store, guige));
		return line;
	}

	/** The pharmacy's price of the package ("sales" of data.json), or null when it doesn't sell it. */
	private static String price(BackendStub s, String store, String guige) {
		for (JsonElement e : s.list("sales")) {
			JsonObject sale = e.getAsJsonObject();
			if (store.equals(CatalogueEndpoints.text(sale, "store_code")) && guige.equals(CatalogueEndpoints.text(sale, "guige_code"))) {
				return CatalogueEndpoints.text(sale, "price");
			}
		}
		return null;
	}

	/** How well known the line's maker is: 0 famous (gold), 1 famous (silver), 2 not. */
	private static int brand(BackendStub s, Map<String, String> line) {
		JsonObject factory = s.find("factories", "factory_code", CatalogueEndpoints.text(drugWithSpec(s, line.get("guige_code")), "factory_code"));
		int famous = factory == null ? 0 : factory.get("famous").getAsInt();
		return famous == 1 ? 0 : famous == 2 ? 1 : 2;
	}

	private static int sales(BackendStub s, Map<String, String> line) {
		try {
			return Integer.parseInt(CatalogueEndpoints.text(drugWithSpec(s, line.get("guige_code")), "sales_volume"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String norm(JsonObject drug, String guige) {
		for (JsonElement spec : drug.getAsJsonArray("specs")) {
			if (guige.equals(CatalogueEndpoints.text(spec.getAsJsonObject(), "guige_code"))) {
				return CatalogueEndpoints.text(spec.getAsJsonObject(), "norm");
			}
		}
		return "";
	}

	/** The inquiry of inquiry_id when it is user_id's, or null. */
	private static Map<String, Object> own(Map<String, String> p) {
		Map<String, Object> inquiry = inquiries.get(p.getOrDefault("inquiry_id", ""));
		return inquiry != null && inquiry.get("user_id").equals(p.get("user_id")) ? inquiry : null;
	}

	/** Where the inquiry was made (latitude, longitude), else where the request comes from. */
	private static String[] place(Map<String, Object> inquiry, Map<String, String> p) {
		String lat = String.valueOf(inquiry.getOrDefault("latitude", ""));
		String lng = String.valueOf(inquiry.getOrDefault("longitude", ""));
		return lat.isEmpty() || lng.isEmpty() ? CatalogueEndpoints.point(p) : new String[] { lat, lng };
	}

	private static boolean prescription(Map<String, Object> inquiry) {
		return "处方".equals(inquiry.get("inquiry_type"));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> drugs(Map<String, Object> inquiry) {
		List<Map<String, String>> drugs = (List<Map<String, String>>) inquiry.get("drugs");
		return drugs == null ? new ArrayList<Map<String, String>>() : drugs;
	}

	/** Whether an order was placed from the inquiry since it was last asked. */
	private static boolean ordered(Map<String, Object> inquiry) {
		int before = (Integer) inquiry.getOrDefault("orders_before", 0);
		for (Map<String, Object> order : OrderEndpoints.orders.values()) {
			if (before-- <= 0 && inquiry.get("inquiry_id").equals(order.get("inquiry_id"))) {
				return true;
			}
		}
		return false;
	}

	/** Live: not ordered from and made less than LIFETIME_HOURS ago. */
	private static boolean live(Map<String, Object> inquiry) {
		try {
			long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(inquiry.get("inquiry_time"))).getTime();
			return !ordered(inquiry) && System.currentTimeMillis() - made < LIFETIME_HOURS * 3600000L;
		} catch (ParseException e) {
			return false;
		}
	}

	/** "0" not quoted yet, "1" quoted, "2" ordered from, "3" nobody quotes. */
	private static String state(Map<String, Object> inquiry) {
		return ordered(inquiry) ? "2" : String.valueOf(inquiry.get("inquiry_state"));
	}

	/** Page data_sign (from 1) of data_number rows (15 unless sent). */
	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		int page;
		int size;
		try {
			page = Integer.parseInt(p.getOrDefault("data_sign", "1"));
			size = Integer.parseInt(p.getOrDefault("data_number", "15"));
		} catch (NumberFormatException e) {
			page = 1;
			size = 15;
		}
		int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + Math.max(0, size))));
	}

	/** A refusal in the shape of QuotationsResponse, whose offer_type the screens always read. */
	private static Map<String, Object> refusal(int rescode, String msg, String offerType) {
		Map<String, Object> reply = BackendStub.reply(rescode, msg);
		reply.put("offer_type", offerType);
		return reply;
	}

	/** The drug that has a package with this guige_code, or null. */
	static JsonObject drugWithSpec(BackendStub s, String guige) {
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
