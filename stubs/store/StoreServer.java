/*
 * A replacement for the store's JSON server (KadaApp.rootpath, ".../secure_json/v14/getJson.php?"),
 * for tests and the local start. Every call is a GET, or a POST with an url-encoded form, to
 * /secure_json/v14/getJson.php?method=NAME&...; parameters are read from the query string and the
 * body. Any Authorization header is accepted. The state lives in memory (Store), loaded at start
 * from stubs/store/seed.json (path relative to the project root; -Dstore.seed=FILE overrides it).
 *
 * Run alone:  mvn -q compile exec:java -Dexec.mainClass=store.StoreServer   (prints the rootpath)
 * In tests:   ((KadaApp) app).rootpath = StoreServer.start();   and StoreServer.stop() after.
 *
 * Each group of methods is a class in this package whose register() puts its handlers into
 * HANDLERS; add the call for a new group to the static block below.
 */
package store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StoreServer {
	public static final String PATH = "/secure_json/v14/getJson.php";
	static final Map<String, Handler> HANDLERS = new HashMap<>();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static HttpServer server;
	private static String rootpath;

	static {
		CatalogueApi.register();
		AccountApi.register();
		FeedbackApi.register();
		ScrapApi.register();
		OrdersApi.register();
	}

	private StoreServer() {
	}

	/**
	 * Loads the seed into a fresh state and starts on a free port of 127.0.0.1. Returns the
	 * rootpath "http://127.0.0.1:PORT/secure_json/v14/getJson.php?". While running, a further call
	 * only returns the same rootpath.
	 */
	public static synchronized String start() {
		if (server != null) {
			return rootpath;
		}
		Store.load();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext(PATH, StoreServer::serve);
		server.start();
		rootpath = "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?";
		return rootpath;
	}

	/** Stops the server; the next start() begins again from the seed. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println(start());
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange ex) throws IOException {
		int status = 200;
		Object reply;
		try {
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			Handler handler = HANDLERS.get(text(p, "method"));
			if (!PATH.equals(ex.getRequestURI().getPath())) {
				status = 404;
				reply = obj("msg", "error", "reason", "Unknown path: " + ex.getRequestURI().getPath());
			} else if (handler == null) {
				status = 404;
				reply = obj("msg", "error", "reason", "Unknown method: " + text(p, "method"));
			} else {
				synchronized (Store.class) {
					reply = handler.handle(p);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = obj("msg", "error", "reason", e.toString());
		}
		byte[] body = GSON.toJson(reply).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the pairs of "a=1&b=2" to p; a name without "=" gets "". */
	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!name.isEmpty()) {
				p.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The parameter trimmed, or "" when absent. */
	static String text(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	/** The parameter as an int, or 0 when absent or not a number. */
	static int number(Map<String, String> p, String name) {
		try {
			return Integer.parseInt(text(p, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The items from offset startpage, endpage of them (at least one), as the list screens ask. */
	static <T> List<T> slice(List<T> items, Map<String, String> p) {
		int from = Math.min(Math.max(number(p, "startpage"), 0), items.size());
		return items.subList(from, Math.min(from + Math.max(number(p, "endpage"), 1), items.size()));
	}

	/** A JSON object from alternating keys and values, in that order. */
	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}
}
