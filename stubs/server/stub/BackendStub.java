/*
 * Stand-in for the app's own backend server, which can't be had: a small working replacement on the
 * JDK's HTTP server. It answers the app's URLs under /medicine on 127.0.0.1 with replies in the JSON
 * shape of the response classes that the app parses (rescode 200 and msg "ok" on success), serves
 * the static pages beside it in app/, and refuses any other path. Its catalogue (drug categories,
 * drugs with specs, makers, pharmacies and what they sell) comes from data.json beside it; what
 * users do it keeps in memory while it runs.
 *
 * Run on its own: java stub.BackendStub [port] [data file]
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendStub {

	/** One URL of the backend: the request's form and query parameters in, the reply object out. */
	public interface Endpoint {
		Object handle(Map<String, String> params) throws Exception;
	}

	private static BackendStub running;
	/** Where this stand-in answers, e.g. http://127.0.0.1:18080/medicine. */
	static String base;

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final File folder;
	final JsonObject data;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	public BackendStub(int port, File dataFile) throws IOException {
		folder = dataFile.getAbsoluteFile().getParentFile();
		try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			data = gson.fromJson(reader, JsonObject.class);
		}
		// each area of the app registers the URLs that its screens call
		VersionEndpoints.register(this);
		TabEndpoints.register(this);
		PromotionEndpoints.register(this);
		CollectionEndpoints.register(this);
		SearchEndpoints.register(this);
		DrugDetailEndpoints.register(this);
		UploadEndpoints.register(this);
		CatalogueEndpoints.register(this);
		InquiryEndpoints.register(this);
		QuestionEndpoints.register(this);
		RemindEndpoints.register(this);
		OrderEndpoints.register(this);
		StoreEndpoints.register(this);
		DrugInfoEndpoints.register(this);
		MemberEndpoints.register(this);
		ComplainEndpoints.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/medicine/", this::serve);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/medicine";
		server.start();
	}

	/** The stand-in that the tests share, started once on the port that dratetia.stub.port names. */
	public static synchronized BackendStub shared() throws IOException {
		if (running == null) {
			running = new BackendStub(Integer.getInteger("dratetia.stub.port", 18080),
					new File(System.getProperty("dratetia.stub.data", "stubs/server/data.json")));
		}
		return running;
	}

	/** Answers the URL path (after /medicine) with the endpoint. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The entries of a list in the data file. */
	public JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	/** The first entry of a list in the data file whose key has the value, or null. */
	public JsonObject find(String name, String key, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, Object> reply(int rescode, String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("rescode", rescode);
		reply.put("msg", msg);
		return reply;
	}

	/**
	 * The address of a picture uploaded through the OSS stand-in, which puts it under its object
	 * key in the folder that dratetia.oss.dir names; this stand-in serves that folder under /oss/.
	 */
	static String ossUrl(String key) {
		return base + "/oss/" + key;
	}

	static Map<String, Object> ok() {
		return reply(200, "ok");
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/medicine".length());
		try {
			if (path.startsWith("/app/")) {
				File page = new File(folder, path.substring(1));
				if (page.isFile() && page.getParentFile().equals(new File(folder, "app"))) {
					send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
					return;
				}
			}
			String oss = System.getProperty("dratetia.oss.dir");
			if (path.startsWith("/oss/") && oss != null) {
				File root = new File(oss).getCanonicalFile();
				File picture = new File(root, path.substring("/oss/".length())).getCanonicalFile();
				if (picture.isFile() && picture.getPath().startsWith(root.getPath() + File.separator)) {
					send(exchange, 200, "image/jpeg", Files.readAllBytes(picture.toPath()));
					return;
				}
			}
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			Object result;
			synchronized (this) {
				result = endpoint.handle(params);
			}
			send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
		new BackendStub(port, dataFile);
		System.out.println("backend stand-in on http://127.0.0.1:" + port + "/medicine");
	}
}
