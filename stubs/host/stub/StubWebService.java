/*
 * Stand-in for the app's web service (R.string.serviceBaseUrl = http://localhost:18080), for
 * running the app under Robolectric here. It plays the App Engine sign-in (/_ah/login), the
 * background API (/api/background), the deco pictures (/deco/) and the font archives (/font/).
 * It serves the files under stubs/www, and builds the font ZIPs from the DejaVu fonts of this
 * machine (Debian package fonts-dejavu-core) as listed in src/main/assets/font/*.fontlist.json.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small HTTP server on localhost:18080. Call {@link #start()} before the app talks to the
 * network; calling it again does nothing.
 */
public final class StubWebService {

	public static final int PORT = 18080;

	public static final String BASE_URL = "http://localhost:" + PORT;

	/** The value of R.string.backgroundApiKey. */
	public static final String ACCESS_KEY = "namecard-background-key";

	/** The session cookie that the App Engine sign-in sets. */
	public static final String SESSION_COOKIE = "SACSID";

	/** Where fonts-dejavu-core puts its files. */
	static final File FONT_DIR = new File("/usr/share/fonts/truetype/dejavu");

	/**
	 * Set while a server runs in this JVM. System properties are shared by every class loader,
	 * so a second copy of this class (another Robolectric sandbox) sees it too.
	 */
	private static final String RUNNING_PROPERTY = "stub.webservice.running";

	private static final long SESSION_LIFETIME_MS = 24L * 60 * 60 * 1000;

	private static final Set<String> sessions = ConcurrentHashMap.newKeySet();

	private static final SecureRandom random = new SecureRandom();

	private static HttpServer server;

	private static File wwwDir;

	private static File fontListDir;

	private StubWebService() {
	}

	/**
	 * Starts the server on localhost:18080, serving files relative to the working directory
	 * (the project root under Maven). Does nothing when it already runs in this JVM.
	 */
	public static synchronized void start() {
		if (server != null || System.getProperty(RUNNING_PROPERTY) != null) {
			return;
		}
		final File root = new File(System.getProperty("user.dir"));
		wwwDir = new File(root, "stubs/www");
		fontListDir = new File(root, "src/main/assets/font");
		if (!wwwDir.isDirectory()) {
			throw new IllegalStateException("no folder " + wwwDir + "; run from the project root");
		}
		try {
			final HttpServer s = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			s.createContext("/_ah/login", new LoginHandler());
			s.createContext("/api/background", new BackgroundHandler());
			s.createContext("/deco/", new DecoHandler());
			s.createContext("/font/", new FontHandler());
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				final Thread t = new Thread(r, "stub-web");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			System.setProperty(RUNNING_PROPERTY, BASE_URL);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot listen on localhost:" + PORT, e);
		}
	}

	/**
	 * GET /_ah/login?continue=URL&amp;auth=TOKEN. A token (from the device's Google account)
	 * opens a new session: 302 to the continue URL with a SACSID cookie. Without a token the
	 * answer is 403 and no cookie. AuthHelper formats a missing token as the text "null", so
	 * that counts as no token.
	 */
	static final class LoginHandler implements HttpHandler {
		@Override
		public void handle(final HttpExchange exchange) throws IOException {
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, null);
				return;
			}
			final Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			final String token = query.get("auth");
			// Any token other than empty or the text "null" opens a session, whereas App Engine
			// checks the token with Google before it sets the cookie.
			if (token == null || token.isEmpty() || "null".equals(token)) {
				send(exchange, 403, null);
				return;
			}
			final String session = newSessionId();
			sessions.add(session);
			final String target = query.get("continue");
			final SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			final String expires = format.format(new Date(System.currentTimeMillis() + SESSION_LIFETIME_MS));
			exchange.getResponseHeaders().add("Set-Cookie",
					SESSION_COOKIE + "=" + session + "; Expires=" + expires + "; Path=/");
			exchange.getResponseHeaders().add("Location", target == null || target.isEmpty() ? "/" : target);
			send(exchange, 302, null);
		}
	}

	/**
	 * POST /api/background. Needs a SACSID cookie that {@link LoginHandler} issued. An empty
	 * form is the app's login check and gets 200. Otherwise the form must carry accessKey
	 * (R.string.backgroundApiKey), type (0 image, 1 thumbnail), category, direction, fileName
	 * and lang; the answer is the bytes of background/FILE or background/thumb/FILE.
	 */
	static final class BackgroundHandler implements HttpHandler {
		@Override
		public void handle(final HttpExchange exchange) throws IOException {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, null);
				return;
			}
			final byte[] body = exchange.getRequestBody().readAllBytes();
			if (!hasSession(exchange)) {
				send(exchange, 403, null);
				return;
			}
			final Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
			if (form.isEmpty()) {
				send(exchange, 200, new byte[0]);
				return;
			}
			if (!ACCESS_KEY.equals(form.get("accessKey"))) {
				send(exchange, 403, null);
				return;
			}
			for (String key : new String[] { "type", "category", "direction", "fileName", "lang" }) {
				if (form.get(key) == null) {
					send(exchange, 400, null);
					return;
				}
			}
			final String folder;
			switch (form.get("type")) {
			case "0":
				folder = "background";
				break;
			case "1":
				folder = "background/thumb";
				break;
			default:
				send(exchange, 400, null);
				return;
			}
			sendFile(exchange, folder, form.get("fileName"));
		}
	}

	/**
	 * GET /deco/SIZE/FILE: the picture FILE drawn at SIZE pixels, from stubs/www/deco. No login.
	 */
	static final class DecoHandler implements HttpHandler {
		@Override
		public void handle(final HttpExchange exchange) throws IOException {
			final String[] parts = exchange.getRequestURI().getPath().split("/");
			// "", "deco", SIZE, FILE
			if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 4 || !parts[2].matches("[0-9]+")) {
				send(exchange, 404, null);
				return;
			}
			sendFile(exchange, "deco/" + parts[2], parts[3]);
		}
	}

	/**
	 * GET /font/ZIP: a ZIP of the font files that the font lists in the assets name for the
	 * downloadable font whose serverFileName is ZIP. Each entry is a copy of the file of that
	 * name in /usr/share/fonts/truetype/dejavu.
	 */
	static final class FontHandler implements HttpHandler {
		@Override
		public void handle(final HttpExchange exchange) throws IOException {
			final String[] parts = exchange.getRequestURI().getPath().split("/");
			if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 3) {
				send(exchange, 404, null);
				return;
			}
			final Set<String> names = fontFileNames(parts[2]);
			if (names.isEmpty()) {
				send(exchange, 404, null);
				return;
			}
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (String name : names) {
					final File file = new File(FONT_DIR, name);
					if (!isPlainName(name) || !file.isFile()) {
						System.err.println("[stub-web] font file missing: " + file);
						send(exchange, 404, null);
						return;
					}
					zip.putNextEntry(new ZipEntry(name));
					Files.copy(file.toPath(), zip);
					zip.closeEntry();
				}
			}
			exchange.getResponseHeaders().add("Content-Type", "application/zip");
			send(exchange, 200, bytes.toByteArray());
		}
	}

	/**
	 * The variants' fileName of every non-default font whose serverFileName is zipName, read from
	 * the *.fontlist.json files of the assets.
	 */
	static Set<String> fontFileNames(final String zipName) throws IOException {
		final Set<String> names = new LinkedHashSet<String>();
		final File[] lists = fontListDir.listFiles((dir, name) -> name.endsWith(".fontlist.json"));
		if (lists == null) {
			return names;
		}
		for (File list : lists) {
			try (Reader reader = new InputStreamReader(Files.newInputStream(list.toPath()), StandardCharsets.UTF_8)) {
				for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
					final JsonObject font = element.getAsJsonObject();
					final boolean isDefault = font.has("isDefault") && font.get("isDefault").getAsBoolean();
					if (isDefault || !font.has("serverFileName")
							|| !zipName.equals(font.get("serverFileName").getAsString())) {
						continue;
					}
					for (JsonElement variant : font.getAsJsonArray("variants")) {
						names.add(variant.getAsJsonObject().get("fileName").getAsString());
					}
				}
			}
		}
		return names;
	}

	private static String newSessionId() {
		final byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		final StringBuilder buf = new StringBuilder();
		for (byte b : bytes) {
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}

	/**
	 * True when one of the request's cookies is a SACSID that this server issued.
	 */
	private static boolean hasSession(final HttpExchange exchange) {
		final List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers == null) {
			return false;
		}
		for (String header : headers) {
			for (String pair : header.split("[;,]")) {
				final int eq = pair.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String value = pair.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				if (SESSION_COOKIE.equals(pair.substring(0, eq).trim()) && sessions.contains(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Decodes a query string or an application/x-www-form-urlencoded body (UTF-8).
	 */
	static Map<String, String> parseForm(final String text) {
		final Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			final int eq = pair.indexOf('=');
			final String key = eq < 0 ? pair : pair.substring(0, eq);
			final String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static boolean isPlainName(final String name) {
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}

	/**
	 * Sends stubs/www/FOLDER/NAME, or 404 when there is no such file.
	 */
	private static void sendFile(final HttpExchange exchange, final String folder, final String name)
			throws IOException {
		final File file = new File(new File(wwwDir, folder), name);
		if (!isPlainName(name) || !file.isFile()) {
			send(exchange, 404, null);
			return;
		}
		exchange.getResponseHeaders().add("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	/**
	 * Sends the status and body (none when null) and logs the request in one line.
	 */
	private static void send(final HttpExchange exchange, final int status, final byte[] body) throws IOException {
		System.out.println("[stub-web] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
				+ " -> " + status);
		exchange.getRequestBody().readAllBytes();
		if (body == null || body.length == 0) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
