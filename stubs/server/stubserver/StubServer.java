/*
 * Stand-in for every server the app talks to, on one port of 127.0.0.1: the content server (CMS:
 * bottom / side / sub-columns, paged media, search, special topics, splash and banner ads, images,
 * pages), the init config, the upgrade file, WeLive (detail, feedback, zan, share page, stream, and
 * /wl/start, the broadcaster's call that turns a notice live and says so in its chat room),
 * sign-in (a plain stand-in: users and passwords from the data file), the chat room and uploads.
 * Every answer is computed from the data file plus what was posted (kept in memory). URLs in the
 * data are relative ("/img/a.png") and answered as "http://127.0.0.1:PORT/img/a.png".
 * Run alone: java stubs/server/stubserver/StubServer.java 8090 stubs/server/data.json
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The stand-in server: start(port, dataFile), port(), stop(). */
public class StubServer {
	private static final List<String> URL_KEYS = Arrays.asList("pics", "icon", "url", "shareurl", "playurl", "val");
	private final HttpServer http;
	private final Map<String, Object> data;
	private final String base;
	/** Reports received by /wl/feedback (query parameters), in order. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private final List<Map<String, Object>> uploads = new ArrayList<Map<String, Object>>();
	private final Map<String, List<Map<String, Object>>> rooms = new HashMap<String, List<Map<String, Object>>>();

	@SuppressWarnings("unchecked")
	private StubServer(int port, String dataFile) throws IOException {
		data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).value();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					StubServer.this.handle(ex);
				} catch (RuntimeException e) {
					send(ex, 200, "application/json; charset=utf-8", "{\"code\":0}");
				}
			}
		});
		http.start();
	}

	/** Starts on the port (0 = a free one) with the data file. */
	public static StubServer start(int port, String dataFile) throws IOException {
		return new StubServer(port, dataFile);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] a) throws IOException {
		System.out.println("StubServer on port " + start(Integer.parseInt(a[0]), a[1]).port());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) q.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
			}
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", 1);
		if (p.startsWith("/img/")) {
			send(ex, 200, "image/png", png(p));
			return;
		} else if (p.startsWith("/stream/")) {
			Map<String, Object> m = media(Long.parseLong(p.substring(8)));
			byte[] b = new byte[2048];
			Arrays.fill(b, (byte) (m == null ? 0 : num(m.get("mid"))));
			send(ex, m == null ? 404 : 200, "video/mp2t", b);
			return;
		} else if (p.startsWith("/page/") || p.equals("/wl/share")) {
			String name = p.equals("/wl/share") ? q.get("id") : p.substring(6);
			Map<String, Object> m = name.matches("\\d+") ? media(Long.parseLong(name)) : null;
			String t = m == null ? name.replace("<", "&lt;") + "</h1><p>" : m.get("title") + "</h1><p>" + (m.get("desc") == null ? "" : m.get("desc"));
			send(ex, m == null && p.equals("/wl/share") ? 404 : 200, "text/html; charset=utf-8", "<html><body><h1>" + t + "</p></body></html>");
			return;
		} else if (p.equals("/apk/hainan/upgrade.xml")) {
			Map<?, ?> u = (Map<?, ?>) data.get("upgrade");
			send(ex, 200, "text/xml; charset=utf-8", "<upgrade><versioncode>" + u.get("versioncode") + "</versioncode><versionname>"
					+ u.get("versionname") + "</versionname><url>" + base + u.get("url") + "</url><desc>" + u.get("desc") + "</desc></upgrade>");
			return;
		} else if (p.equals("/v1.3/get_bottom_menu") || p.equals("/v1.3/get_slide_menu") || p.equals("/v1.3/get_columns")) {
			List<Object> l = new ArrayList<Object>();
			String key = p.endsWith("bottom_menu") ? "bottom" : p.endsWith("slide_menu") ? "slide" : "columns";
			for (Map<String, Object> c : list(key)) {
				if (key.equals("columns") && num(c.get("pid")) != num(q, "cid", 0)) continue;
				Map<String, Object> m = new LinkedHashMap<String, Object>(c);
				if (!m.containsKey("_id")) m.put("_id", m.get("cid"));
				l.add(m);
			}
			r.put("list", l);
		} else if (p.equals("/v1.3/get_medias") || p.equals("/v1.3/search")) {
			String k = q.get("keyword") == null ? "" : q.get("keyword");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : list("medias")) {
				if (p.endsWith("get_medias") ? num(m.get("cid")) == num(q, "cid", 0) : ((String) m.get("title")).contains(k)) l.add(media(m));
			}
			int size = (int) num(q, "size", 20), from = (int) Math.min(l.size(), num(q, "page", 0) * size);
			r.put("total", l.size());
			r.put("list", l.subList(from, Math.min(l.size(), from + size)));
		} else if (p.equals("/v1.3/get_special")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> g : list("special")) {
				if (num(g.get("mid")) != num(q, "mid", 0)) continue;
				List<Object> c = new ArrayList<Object>();
				for (Object mid : (List<?>) g.get("mids")) c.add(media(media(num(mid))));
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("title", g.get("title"));
				m.put("list", c);
				l.add(m);
			}
			r.put("code", l.isEmpty() ? 0 : 1);
			r.put("list", l);
		} else if (p.equals("/v1.3/get_ad")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> a : list("ads")) {
				if (num(a.get("cid")) == num(q, "cid", 0)) l.add(a);
			}
			r.put("list", l);
		} else if (p.equals("/api/get_init_config")) {
			r.put("list", data.get("config"));
		} else if (p.equals("/api/set_upload")) {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
			Map<String, Object> u = new LinkedHashMap<String, Object>();
			u.put("name", q.get("name"));
			u.put("columnId", num(q, "columnId", 0));
			u.put("size", b.size());
			u.put("mpno", q.get("mpno"));
			uploads.add(u);
		} else if (p.equals("/api/get_uploads")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> u : uploads) {
				if (u.get("mpno") != null && u.get("mpno").equals(q.get("mpno"))) l.add(u);
			}
			r.put("list", l);
		} else if (p.startsWith("/wl/")) {
			Map<String, Object> m = media(Long.parseLong(q.get("id")));
			if (m == null || num(m.get("mediatype")) != 2) {
				r.put("code", 0);
			} else if (p.equals("/wl/detail")) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("_id", String.valueOf(m.get("mid")));
				for (String k : Arrays.asList("title", "desc", "pics", "chatid", "assistcount")) d.put(k, m.get(k));
				d.put("type", m.get("wltype"));
				d.put("playurl", "/stream/" + m.get("mid"));
				r.put("data", d);
			} else if (p.equals("/wl/feedback")) {
				feedback.add(q);
			} else if (p.equals("/wl/zan")) {
				m.put("assistcount", num(m.get("assistcount")) + num(q, "count", 1));
				r.put("assistcount", m.get("assistcount"));
			} else if (p.equals("/wl/start") && num(m.get("wltype")) == 2) {
				m.put("wltype", 0L);
				List<Map<String, Object>> room = room((String) m.get("chatid"));
				Map<String, Object> e = new LinkedHashMap<String, Object>();
				e.put("seq", room.size() + 1);
				e.put("live", 1);
				room.add(e);
			} else {
				r.put("code", 0);
			}
		} else if (p.startsWith("/chat/")) {
			List<Map<String, Object>> room = room(q.get("room"));
			if (p.equals("/chat/list")) {
				r.put("last", room.size());
				r.put("list", room.subList((int) Math.min(room.size(), Math.max(0, num(q, "since", 0))), room.size()));
			} else {
				Map<String, Object> e = new LinkedHashMap<String, Object>();
				e.put("seq", room.size() + 1);
				e.put("user", q.get("user"));
				e.put("msg", p.equals("/chat/send") ? q.get("msg") : "");
				e.put("zan", p.equals("/chat/send") ? 0 : num(q, "count", 1));
				room.add(e);
			}
		} else if (p.endsWith("/login")) {
			r.put("code", 0);
			for (Map<String, Object> u : list("users")) {
				String user = (String) u.get("user");
				if (user.equals(q.get("user")) && u.get("password").equals(q.get("password"))) {
					r.put("code", 1);
					r.put("user", user);
					r.put("mpno", String.format("138%08d", (user.hashCode() & 0x7fffffff) % 100000000));
					r.put("cookie", "ck" + Integer.toHexString((user + ":" + q.get("password")).hashCode()));
				}
			}
		} else {
			send(ex, 404, "application/json; charset=utf-8", "{\"code\":0}");
			return;
		}
		StringBuilder sb = new StringBuilder();
		write(sb, r, "");
		send(ex, 200, "application/json; charset=utf-8", sb.toString());
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	private List<Map<String, Object>> room(String id) {
		List<Map<String, Object>> room = rooms.get(id);
		if (room == null) rooms.put(id, room = new ArrayList<Map<String, Object>>());
		return room;
	}

	private Map<String, Object> media(long mid) {
		for (Map<String, Object> m : list("medias")) {
			if (num(m.get("mid")) == mid) return m;
		}
		return null;
	}

	/** A media answer: the data item, url defaulting to its page and shareurl to its url. */
	private static Map<String, Object> media(Map<String, Object> item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(item);
		if (!m.containsKey("url")) m.put("url", "/page/" + m.get("mid"));
		if (!m.containsKey("shareurl")) m.put("shareurl", num(m.get("mediatype")) == 2 ? "/wl/share?id=" + m.get("mid") : m.get("url"));
		return m;
	}

	private static long num(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	private static long num(Map<String, String> q, String k, long def) {
		return q.get(k) == null ? def : Long.parseLong(q.get(k).trim());
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** JSON writer; relative URLs under URL_KEYS get this server's address. */
	private void write(StringBuilder sb, Object o, String key) {
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
				write(sb, e.getKey(), "");
				sb.append(':');
				write(sb, e.getValue(), (String) e.getKey());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			for (Object e : (List<?>) o) {
				if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
				write(sb, e, key);
			}
			sb.append(']');
		} else if (o instanceof String) {
			String s = (String) o;
			sb.append('"').append(URL_KEYS.contains(key) && s.startsWith("/") ? base : "");
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		} else {
			sb.append(o);
		}
	}

	/** A tiny solid 16x16 PNG, its colour from the name's hash. */
	private static byte[] png(String name) throws IOException {
		int rgb = name.hashCode();
		byte[] raw = new byte[16 * 49];
		for (int i = 0; i < raw.length; i++) raw[i] = i % 49 == 0 ? 0 : (byte) (rgb >> (8 * (2 - (i % 49 - 1) % 3)));
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		chunk(o, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return b.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] d) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(d);
		o.writeInt(d.length);
		o.writeBytes(type);
		o.write(d);
		o.writeInt((int) crc.getValue());
	}

	/** Minimal JSON reader: objects, arrays, strings, numbers (Long or Double), true/false/null. */
	private static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				List<Object> l = new ArrayList<Object>();
				i++;
				ws();
				if (s.charAt(i) == (c == '{' ? '}' : ']')) i++;
				else do {
					if (c == '[') {
						l.add(value());
					} else {
						String k = (String) value();
						ws();
						i++;
						m.put(k, value());
					}
					ws();
				} while (s.charAt(i++) == ',');
				return c == '{' ? m : l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; (c = s.charAt(i++)) != '"';) {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(c) >= 0) {
							c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			for (String w : Arrays.asList("true", "false", "null")) {
				if (s.startsWith(w, i)) {
					i += w.length();
					return w.equals("null") ? null : Boolean.valueOf(w);
				}
			}
			int st = i;
			while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
			String n = s.substring(st, i);
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}
	}
}
