package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server stand-in: the JDK's HttpServer on the loopback address and a free port, its
 * state in memory (ShopData), seeded from stubs/server/shop-data.json. Pictures are served from
 * stubs/server/images under /images/<name>, and the promotion QR codes are drawn under /qrcode.png.
 *
 * Each area class (CatalogHandlers, UserHandlers, ...) registers its endpoint paths with route().
 * A request is the POST form field json holding the request object (a GET without it is an empty
 * request); an endpoint answers with ok(...) or fail(...), or throws Failure.
 */
public class ShopServer {

	/** One endpoint: gets the request object and returns the whole reply. */
	public interface Endpoint {
		JSONObject answer(JSONObject request) throws Exception;
	}

	/** Thrown by an endpoint or a helper; the reply becomes fail(code, message). */
	public static class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final int code;

		public Failure(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** One page cut from a list: its items and the reply's paginated object. */
	public static class Page {
		public final JSONArray items = new JSONArray();
		public final JSONObject paginated = new JSONObject();
	}

	public static final int DEFAULT_PAGE_COUNT = 10;
	public static final int ERROR_INVALID_SESSION = 100;
	public static final int ERROR_PARAMS = 101;
	public static final int ERROR_NOT_FOUND = 13;

	static final String DATA_FILE = "stubs/server/shop-data.json";

	private final HttpServer http;
	private final File dir;
	private final String baseUrl;
	private final ShopData data;
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();

	/** Starts a server seeded from the data file; tests and AppStart call this. */
	public static ShopServer start() {
		try {
			ShopServer server = new ShopServer(findDir());
			CatalogHandlers.register(server);
			UserHandlers.register(server);
			CartHandlers.register(server);
			ForumHandlers.register(server);
			PromotionHandlers.register(server);
			AccountHandlers.register(server);
			OrderHandlers.register(server);
			ShopListHandlers.register(server);
			NoticeHandlers.register(server);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad " + DATA_FILE, e);
		}
	}

	private ShopServer(File dir) throws IOException, JSONException {
		this.dir = dir;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
		// Links and pictures in the data file name the server as ${base}.
		String text = new String(Files.readAllBytes(new File(dir, "shop-data.json").toPath()), StandardCharsets.UTF_8);
		data = new ShopData(text.replace("${base}", baseUrl));
		http.createContext("/", this::handle);
	}

	/** e.g. "http://127.0.0.1:PORT/"; the app puts endpoint paths after it. */
	public String baseUrl() {
		return baseUrl;
	}

	/** The in-memory store; tests read what the server now holds. */
	public ShopData data() {
		return data;
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers an endpoint under its path, e.g. "home/player". */
	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	// ---- replies ----

	public static JSONObject ok(Object data) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("status", new JSONObject().put("succeed", 1));
		reply.put("data", data);
		return reply;
	}

	public static JSONObject ok(Object data, JSONObject paginated) throws JSONException {
		return ok(data).put("paginated", paginated);
	}

	public static JSONObject fail(int code, String desc) throws JSONException {
		JSONObject status = new JSONObject().put("succeed", 0).put("error_code", code).put("error_desc", desc);
		return new JSONObject().put("status", status);
	}

	/**
	 * Cuts the page the request's pagination {page, count} asks for. Page 0 or less is the first
	 * page, and count 0 or less (the app sends -1 for a first page) means DEFAULT_PAGE_COUNT.
	 */
	public static Page page(JSONObject request, JSONArray list) throws JSONException {
		JSONObject pagination = request.optJSONObject("pagination");
		int page = pagination == null ? 1 : pagination.optInt("page", 1);
		int count = pagination == null ? DEFAULT_PAGE_COUNT : pagination.optInt("count", DEFAULT_PAGE_COUNT);
		if (page <= 0) {
			page = 1;
		}
		if (count <= 0) {
			count = DEFAULT_PAGE_COUNT;
		}
		long from = (long) (page - 1) * count;
		Page result = new Page();
		for (long i = from; i < list.length() && i < from + count; i++) {
			result.items.put(list.get((int) i));
		}
		result.paginated.put("total", list.length());
		result.paginated.put("count", result.items.length());
		result.paginated.put("more", from + count < list.length() ? 1 : 0);
		return result;
	}

	/** The user the request's session {uid, sid} belongs to; without a live session, fails 100. */
	public JSONObject sessionUser(JSONObject request) {
		JSONObject session = request.optJSONObject("session");
		String uid = session == null ? "" : session.optString("uid");
		String sid = session == null ? "" : session.optString("sid");
		JSONObject user = data.user(uid);
		if (user == null || !uid.equals(data.sessions.get(sid))) {
			throw new Failure(ERROR_INVALID_SESSION, "invalid session");
		}
		return user;
	}

	// ---- http ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			if (path.startsWith("images/")) {
				sendImage(exchange, path.substring("images/".length()));
				return;
			}
			if (path.equals("qrcode.png")) {
				send(exchange, 200, "image/png", PromotionHandlers.qrcodePicture(data, readRequest(exchange)));
				return;
			}
			Endpoint endpoint = routes.get(path);
			if (endpoint == null) {
				send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject reply;
			try {
				reply = endpoint.answer(readRequest(exchange));
			} catch (Failure f) {
				reply = fail(f.code, f.getMessage());
			}
			send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The form field json from the query and the url-encoded body; none gives an empty request. */
	private JSONObject readRequest(HttpExchange exchange) throws IOException {
		String form = exchange.getRequestURI().getRawQuery();
		try (InputStream in = exchange.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			form = form == null ? body : form + "&" + body;
		}
		for (String field : form.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0 && URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8).equals("json")) {
				String json = URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8);
				try {
					return json.isBlank() ? new JSONObject() : new JSONObject(json);
				} catch (JSONException e) {
					throw new Failure(ERROR_PARAMS, "错误的参数提交");
				}
			}
		}
		return new JSONObject();
	}

	private void sendImage(HttpExchange exchange, String name) throws IOException {
		File file = new File(new File(dir, "images"), name);
		if (name.contains("/") || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", ("no image " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * stubs/server under the working directory (the repo root when Maven runs), else under a
	 * folder above this class's own location (target/test-classes).
	 */
	private static File findDir() throws IOException {
		File dataFile = new File(DATA_FILE).getAbsoluteFile();
		if (dataFile.isFile()) {
			return dataFile.getParentFile();
		}
		java.security.CodeSource source = ShopServer.class.getProtectionDomain().getCodeSource();
		if (source != null) {
			try {
				for (File at = new File(source.getLocation().toURI()); at != null; at = at.getParentFile()) {
					if (new File(at, DATA_FILE).isFile()) {
						return new File(at, DATA_FILE).getParentFile();
					}
				}
			} catch (URISyntaxException e) {
				// not a file location; nothing more to look from
			}
		}
		throw new IOException(DATA_FILE + " not found from " + new File("").getAbsolutePath());
	}
}
