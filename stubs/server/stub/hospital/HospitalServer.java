package stub.hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the hospital's server, which can't be had here. HTTPS on this machine (port 443 of
 * the address in the setting stub.address, 127.0.0.1 unless set); the code's host names reach it
 * through the hosts file that the build writes, and its key is made at build time. Its state lives
 * in memory, seeded from stubs/server/hospital.json; each reply is computed from that state and the
 * request. The routes of each part of the app are in the *Routes classes beside this one.
 */
public class HospitalServer {

	/** A request as the routes see it. */
	public static class Request {
		public String method;
		public String path;
		/** The groups of the route's pattern, URL-decoded. */
		public List<String> params = new ArrayList<String>();
		/** Request headers, keyed in lower case. */
		public Map<String, String> headers = new HashMap<String, String>();
		public String body = "";

		public String param(int i) {
			return params.get(i);
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		/** The header as the app meant it: URL-decoded, as UserIdEncoder encodes. */
		public String decodedHeader(String name) {
			String v = header(name);
			return v == null ? null : decode(v);
		}

		/** The body read as a JSON object, or an empty one when it is not. */
		public JSONObject json() {
			try {
				return new JSONObject(body);
			} catch (Exception e) {
				return new JSONObject();
			}
		}
	}

	/** A reply: the status, the content type and the bytes. */
	public static class Reply {
		final int status;
		final String type;
		final byte[] bytes;

		Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}
	}

	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	private static class Entry {
		final String method;
		final Pattern pattern;
		final Route route;

		Entry(String method, Pattern pattern, Route route) {
			this.method = method;
			this.pattern = pattern;
			this.route = route;
		}
	}

	private static HospitalServer server;

	private final List<Entry> routes = new ArrayList<Entry>();
	/** The seed data, read anew on each reset. */
	public JSONObject data;
	/** Signed-in sessions: token to account name; GeneralRoutes adds them. */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/**
	 * Every booking made through the stand-in, by department or by expert. Fields (strings): id,
	 * user, scheduleId, slot, password, date (yyyy-MM-dd), time, deptId, deptName, doctorName ("" for
	 * an ordinary booking), floor, state ("booked" or "cancelled"). A slot is taken while a booked
	 * entry names its scheduleId and slot.
	 */
	public final List<JSONObject> bookings = new ArrayList<JSONObject>();

	/** Starts the stand-in once per process; later calls only reset its state. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			HospitalServer s = new HospitalServer();
			try {
				s.listen();
				server = s;
			} catch (BindException e) {
				// Already serving from another class loader of this process.
			}
		}
		reset();
	}

	/** Puts the state back to the data file's seed. */
	public static void reset() throws Exception {
		if (server != null) {
			server.load();
		} else {
			HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/stub/reset").openConnection();
			c.setRequestMethod("POST");
			c.getResponseCode();
			c.disconnect();
		}
	}

	HospitalServer() throws Exception {
		load();
	}

	synchronized void load() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(
				System.getProperty("stub.data", "stubs/server/hospital.json"))), StandardCharsets.UTF_8));
		routes.clear();
		tokens.clear();
		bookings.clear();
		route("POST", "/stub/reset", r -> {
			load();
			return json(200, new JSONObject());
		});
		CoreRoutes.register(this);
		GeneralRoutes.register(this);
		BookingRoutes.register(this);
		ExpertRoutes.register(this);
		SheetRoutes.register(this);
		QueueRoutes.register(this);
		CallRoutes.register(this);
		NavigationRoutes.register(this);
	}

	private void listen() throws Exception {
		HttpsServer https = HttpsServer.create(
				new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this::serve);
		https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "hospital-stub");
			t.setDaemon(true);
			return t;
		}));
		https.start();
	}

	/** The TLS context of the key made at build time (-Dstub.keystore). */
	public static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pass = "stubpass".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/** Adds a route; the pattern matches the whole raw path, and its groups become the params. */
	public void route(String method, String pathPattern, Route route) {
		routes.add(new Entry(method, Pattern.compile(pathPattern), route));
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = dispatch(ex);
		} catch (Exception e) {
			log("error " + e);
			reply = json(500, message("服务器错误"));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.status == 200) {
			ex.sendResponseHeaders(200, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		} else {
			// Chunked, so that the app reads the error body through getErrorStream().
			ex.sendResponseHeaders(reply.status, 0);
		}
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.bytes);
		}
	}

	private Reply dispatch(HttpExchange ex) throws Exception {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		r.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
		log(r.method + " " + r.path + " " + r.headers + " " + r.body);
		synchronized (this) {
			for (Entry e : routes) {
				Matcher m = e.pattern.matcher(r.path);
				if (e.method.equals(r.method) && m.matches()) {
					for (int i = 1; i <= m.groupCount(); i++) {
						r.params.add(decode(m.group(i)));
					}
					return e.route.handle(r);
				}
			}
		}
		return json(404, message("没有这个接口"));
	}

	/** The account signed in with the request's token, or null. */
	public String userOf(Request r) {
		String token = r.header("token");
		return token == null ? null : tokens.get(token);
	}

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	public static Reply json(int status, Object body) {
		return new Reply(status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(int status, String body) {
		return new Reply(status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	/** An error reply's body, {"message": text}. */
	public static JSONObject message(String text) {
		try {
			return new JSONObject().put("message", text);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes a line to the stand-in's log, stubs' target/hospital-stub.log. */
	public static synchronized void log(String line) {
		try (PrintWriter w = new PrintWriter(new FileWriter(
				System.getProperty("stub.log", "target/hospital-stub.log"), StandardCharsets.UTF_8, true))) {
			w.println(line);
		} catch (IOException e) {
			// the log is only for reading
		}
	}
}
