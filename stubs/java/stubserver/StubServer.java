// Stand-in for the app's server (service.example, files.service.example, media.example; not to be had
// here): the calls the app makes, answered on 127.0.0.1 port 80 from the data files in stubs/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Data files (folder: system property "stub.data", default "stubs/data"):
 * update.txt ("type_tv version message" a line), channels_T.txt (one channel JSON object a line),
 * categories_T.json, config.json, redeem_codes.txt ("CODE key_status" a line, codes without dashes),
 * icons/NAME.png. The host name is not looked at: the paths of the three hosts do not clash.
 */
public class StubServer {

	private static HttpServer server;
	private static byte[] publicKey;
	/** "card:PIN" and "code:CODE" registered by a test through /test/register. */
	private static final Set<String> registered = new HashSet<String>();

	public static void main(String[] args) throws Exception {
		start();
		if (server == null) {
			System.err.println("127.0.0.1 port 80 is taken");
			System.exit(1);
		}
		System.out.println("stub server on 127.0.0.1:80, data " + dataDir().toAbsolutePath());
		Thread.currentThread().join();
	}

	/**
	 * Starts the server once in this JVM; does nothing when port 80 on 127.0.0.1 is already taken
	 * (by a server started earlier, in-process or not). Its threads are daemons.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			HttpServer s;
			try {
				s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
			} catch (BindException e) {
				return;
			}
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(2048);
			publicKey = kpg.generateKeyPair().getPublic().getEncoded();
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}));
			s.createContext("/", StubServer::handle);
			// The dispatcher thread takes the daemon flag of the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Path dataDir() {
		return Paths.get(System.getProperty("stub.data", "stubs/data"));
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex);
			if (path.equals("/viettv/check_update_radio.php")) {
				checkUpdate(ex, q);
			} else if (path.equals("/viettv/get_channels_radio.php")) {
				Path f = dataDir().resolve("channels_" + number(q.get("type_tv")) + ".txt");
				if (Files.exists(f)) {
					send(ex, 200, "text/plain", String.join("\n", nonEmptyLines(f)));
				} else {
					send(ex, 404, "text/plain", "not found");
				}
			} else if (path.equals("/viettv/get_category_android.php") || path.equals("/viettv/get_category_ios.php")) {
				Path f = dataDir().resolve("categories_" + number(q.get("type_tv")) + ".json");
				if (Files.exists(f)) {
					send(ex, 200, "application/json", Files.readString(f).trim());
				} else {
					send(ex, 404, "text/plain", "not found");
				}
			} else if (path.equals("/radio/get_radio_config.php")) {
				send(ex, 200, "application/json", Files.readString(dataDir().resolve("config.json")).trim());
			} else if (path.equals("/payment/publicKey.der")) {
				send(ex, 200, "application/octet-stream", publicKey);
			} else if (path.startsWith("/viettv/public/file/") && path.endsWith(".png")) {
				String name = path.substring("/viettv/public/file/".length(), path.length() - 4);
				Path f = dataDir().resolve("icons").resolve(name + ".png");
				if (name.matches("[A-Za-z0-9_-]+") && Files.exists(f)) {
					send(ex, 200, "image/png", Files.readAllBytes(f));
				} else {
					send(ex, 404, "text/plain", "not found");
				}
			} else if (path.equals("/radio/register_mobilecard.php")) {
				if (isRegistered("card:" + q.get("pin_card"))) {
					send(ex, 200, "application/json", "{\"success\":0}");
				} else {
					send(ex, 200, "application/json", "{\"success\":1,\"error\":\"The card was not accepted.\"}");
				}
			} else if (path.equals("/radio/register_redeemcode.php")) {
				redeemCode(ex, q);
			} else if (path.equals("/test/register")) {
				synchronized (registered) {
					if (q.containsKey("card")) {
						registered.add("card:" + q.get("card"));
					}
					if (q.containsKey("code")) {
						registered.add("code:" + q.get("code").replace("-", ""));
					}
				}
				send(ex, 200, "text/plain", "ok");
			} else if (path.startsWith("/stream/")) {
				stream(ex);
			} else if (path.startsWith("/music/") && path.endsWith(".mp3")) {
				send(ex, 200, "audio/mpeg", sine(16000));
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} finally {
			ex.close();
		}
	}

	private static void checkUpdate(HttpExchange ex, Map<String, String> q) throws IOException {
		int version = Integer.parseInt(q.get("version"));
		for (String line : nonEmptyLines(dataDir().resolve("update.txt"))) {
			String[] p = line.split(" ", 3);
			if (p[0].equals(q.get("type_tv")) && version < Integer.parseInt(p[1])) {
				send(ex, 200, "application/json", "{\"update\":1,\"version\":" + p[1] + ",\"message\":\""
						+ p[2].replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
				return;
			}
		}
		send(ex, 200, "application/json", "{\"update\":0}");
	}

	/** Locked or used codes from the data; else unpaid, unless a test registered the code. */
	private static void redeemCode(HttpExchange ex, Map<String, String> q) throws IOException {
		String code = q.get("redeem_code");
		if (isRegistered("code:" + code)) {
			send(ex, 200, "application/json", "{\"success\":0,\"key_status\":0,\"register_status\":0}");
			return;
		}
		for (String line : nonEmptyLines(dataDir().resolve("redeem_codes.txt"))) {
			String[] p = line.split(" ");
			if (p[0].equals(code)) {
				send(ex, 200, "application/json", "{\"success\":1,\"error\":\"The code can not be used.\",\"key_status\":"
						+ p[1] + ",\"register_status\":1}");
				return;
			}
		}
		send(ex, 200, "application/json", "{\"success\":1,\"error\":\"The code is not paid.\",\"key_status\":0,\"register_status\":3}");
	}

	/** Endless chunked sine bytes, 400 every 50 ms, until the client goes. */
	private static void stream(HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
		ex.sendResponseHeaders(200, 0);
		OutputStream os = ex.getResponseBody();
		byte[] chunk = sine(400);
		try {
			while (true) {
				os.write(chunk);
				os.flush();
				Thread.sleep(50);
			}
		} catch (IOException | InterruptedException e) {
			// client closed
		}
	}

	/** 8-bit unsigned samples of a 400 Hz tone at 8000 samples a second (a whole number of periods per 400). */
	private static byte[] sine(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 400 * i / 8000.0));
		}
		return b;
	}

	private static boolean isRegistered(String key) {
		synchronized (registered) {
			return registered.contains(key);
		}
	}

	/** Keeps a type_tv to digits so it can name a data file. */
	private static String number(String s) {
		return s != null && s.matches("[0-9]+") ? s : "none";
	}

	private static List<String> nonEmptyLines(Path f) throws IOException {
		List<String> lines = Files.readAllLines(f, StandardCharsets.UTF_8);
		lines.removeIf(String::isBlank);
		return lines;
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> m = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}
}
