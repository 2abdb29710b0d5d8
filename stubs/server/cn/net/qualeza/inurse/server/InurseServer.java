/*
 * Stand-in for the app's web server, http://support.example/app/port.php (see
 * network/HttpTask, network/ApiRequest, network/HttpResponseHandler), which cannot be had. It answers
 * POST /app/port.php (form fields type, action, content = Base64 JSON) with
 * "code#...#Base64(json)" from state it keeps in memory, and serves GET /app/img/<file> and
 * /app/page/<file> (message and banner images, message pages) from the data folder beside it.
 * Tests and the start run it in-process on a free loopback port.
 */
package cn.net.qualeza.inurse.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class InurseServer {

	// Seed data, read from the working directory (the project root in tests)
	static final File DATA_DIR = new File("stubs/server/cn/net/qualeza/inurse/server/data");

	private final HttpServer http;
	private final ExecutorService pool;

	private InurseServer(HttpServer http, ExecutorService pool) {
		this.http = http;
		this.pool = pool;
	}

	/** Binds 127.0.0.1 on a free port, loads the seed data and starts serving. */
	public static InurseServer start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		final PortService service = new PortService(DATA_DIR, baseUrl);
		ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "inurse-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.createContext("/app/port.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String answer;
				try {
					Map<String, String> form = form(readAll(exchange.getRequestBody()));
					answer = service.answer(form.get("type"), form.get("action"), form.get("content"));
				} catch (RuntimeException e) {
					answer = "9#system error#";
				}
				send(exchange, 200, "text/plain; charset=UTF-8", answer.getBytes(PortService.UTF8));
			}
		});
		http.createContext("/app/img/", new FileHandler("img"));
		http.createContext("/app/page/", new FileHandler("page"));
		http.setExecutor(pool);
		http.start();
		return new InurseServer(http, pool);
	}

	/** Full URL of port.php, e.g. http://127.0.0.1:PORT/app/port.php */
	public String url() {
		return baseUrl() + "app/port.php";
	}

	/** http://127.0.0.1:PORT/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// GET of a shipped file by its plain name
	private static final class FileHandler implements HttpHandler {
		private final String dir;

		FileHandler(String dir) {
			this.dir = dir;
		}

		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			File file = new File(DATA_DIR, dir + "/" + name);
			if (!path.equals("/app/" + dir + "/" + name) || name.startsWith(".") || !file.isFile()) {
				send(exchange, 404, "text/plain", "not found".getBytes(PortService.UTF8));
				return;
			}
			String type = name.endsWith(".png") ? "image/png"
					: name.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=UTF-8";
			send(exchange, 200, type, Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return new String(bytes.toByteArray(), PortService.UTF8);
	}

	// application/x-www-form-urlencoded body
	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
