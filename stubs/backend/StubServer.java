/*
 * Stand-in for the app's backend (Weltelor.BASE_URL, path prefix /api/), which can't be had here.
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) that serves every path api/Weltelor calls
 * from the in-memory Store, seeded from seed.json beside this file. The SMS gateway is a stand-in
 * too: codes are logged and readable through lastCode().
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stub backend server: start(port), baseUrl(), lastCode(mobile), paid(out_trade_no), table(name), stop().
 */
public class StubServer {

	private final HttpServer mServer;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private volatile Store mStore;

	private StubServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(port), 0);
		mStore = new Store("http://localhost:" + mServer.getAddress().getPort() + "/api/");
		mServer.createContext("/api/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	/** Starts the server on port (0 = a free port) and returns it running. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	/** "http://localhost:<port>/api/", the value for the weltelor.base_url property. */
	public String baseUrl() {
		return "http://localhost:" + port() + "/api/";
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** Drops all that was stored since the start and seeds the store again (tests: one per class). */
	public void reset() {
		mStore = new Store(baseUrl());
	}

	/** The last SMS code the server issued for mobile (null if none). */
	public String lastCode(String mobile) {
		synchronized (mStore) {
			return mStore.codes.get(mobile);
		}
	}

	/** Alipay's notice to the backend that an order was paid (what its notify call does). */
	public boolean paid(String outTradeNo) {
		synchronized (mStore) {
			return mStore.paid(outTradeNo);
		}
	}

	/** Staff approval of a coach's submitted proof (no screen of the app does it). */
	public boolean approveCoach(String mobile) {
		synchronized (mStore) {
			return mStore.approveCoach(mobile);
		}
	}

	/** A copy of a stored table (users, orders, comments, needs, groups, topics …) for tests. */
	public List<JsonObject> table(String name) {
		synchronized (mStore) {
			List<JsonObject> copy = new ArrayList<>();
			mStore.t(name).forEach(x -> copy.add(x.deepCopy()));
			return copy;
		}
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[stub-backend] serving " + server.baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath().substring("/api/".length());
			if (path.startsWith("files/")) {
				out = mStore.file(path.substring("files/".length()));
				type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			} else {
				Store.Req r = new Store.Req();
				parseForm(ex.getRequestURI().getRawQuery(), r.params);
				byte[] body = readAll(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/")) {
					parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
				} else if (body.length > 0) {
					parseForm(new String(body, StandardCharsets.UTF_8), r.params);
				}
				String answer;
				synchronized (mStore) {
					answer = mStore.dispatch(path, r);
				}
				System.out.println("[stub-backend] " + ex.getRequestMethod() + " /api/" + path + " " + r.params.keySet() + " -> "
						+ (answer.length() > 160 ? answer.substring(0, 160) + "…" : answer));
				out = answer.getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = ("{\"code\":\"500\",\"message\":\"服务器错误\",\"data\":{}}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		in.transferTo(bos);
		return bos.toByteArray();
	}

	/** k=v&k=v; values the app sends unencoded (jieximapToPsotString) are kept as they are. */
	private static void parseForm(String s, Map<String, String> into) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || eq == 0) {
				continue;
			}
			String k = eq < 0 ? pair : pair.substring(0, eq);
			into.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	/** Text parts go into params; the (first) part with a filename is the uploaded file. */
	private static void parseMultipart(byte[] body, String boundary, Store.Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			Map<String, String> disp = new HashMap<>();
			for (String h : headers.split("\r\n")) {
				if (h.toLowerCase().startsWith("content-disposition")) {
					for (String kv : h.split(";")) {
						int eq = kv.indexOf('=');
						if (eq > 0) {
							disp.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim().replace("\"", ""));
						}
					}
				}
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (disp.containsKey("filename")) {
				if (r.file == null) {
					r.file = bytes;
					r.fileName = disp.get("filename");
				}
			} else if (disp.containsKey("name")) {
				r.params.put(disp.get("name"), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
