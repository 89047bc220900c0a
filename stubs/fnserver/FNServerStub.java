package fnserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the FN game server (not to be had here), on the JDK's HTTP server at 127.0.0.1.
 */
public class FNServerStub {
	private final HttpServer server;
	private final Map<String, String> inviters = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	public FNServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(); // uploaded files are fetched back by GET
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		String game = form.remove("gameId");
		form.remove("platformId");
		String fCode = form.getOrDefault("fCode", "");
		byte[] answer = files.get(path);
		try {
			JSONObject json = new JSONObject().put("code", 0).put("msg", "ok");
			JSONObject data = new JSONObject();
			if (path.equals("/getShareUrl")) {
				String code = UUID.randomUUID().toString().substring(0, 8);
				inviters.put(game + "/" + code, form.get("roleId"));
				data.put("shareUrl", url() + "/invite?fCode=" + code);
			} else if (path.equals("/upFCode") && inviters.containsKey(game + "/" + fCode)) {
				data.put("fCode", fCode).put("inviterRoleId", inviters.get(game + "/" + fCode));
			} else if (path.equals("/upFCode")) {
				json.put("code", 3).put("msg", "unknown fCode: " + fCode);
			} else if (path.equals("/uploadImage")) {
				byte[] bytes = Base64.getDecoder().decode(form.get("fileBuf"));
				String file = "/files/" + files.size() + "/" + form.get("fileName");
				files.put(file, bytes);
				data.put("url", url() + file).put("size", bytes.length);
			} else if (path.equals("/loadShareConfig")) {
				data.put("title", "Game " + game + " invites you").put("content", String.join(" ", form.values()));
			} else if (answer == null) {
				json.put("code", 404).put("msg", "unknown: " + path);
			}
			if (answer == null) {
				answer = json.put("data", data).toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
