// Stands in for the app's REST server (/api/v2 over HTTPS), its MQTT broker and the legacy post endpoint.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	public static class User {
		public long uid;
		public String username;
		public String nickname;
		public String password; // MD5 hex, as the app sends it
		public String avatar = ""; // Base64 image
		// my entry per friend uid: what that friend may do with me
		public final Map<Long, Friend> friends = new LinkedHashMap<Long, Friend>();
		public final List<JsonObject> locations = new ArrayList<JsonObject>();
	}

	public static class Friend {
		public boolean trackMe; // he can track me
		public boolean guardian; // he is my guardian
		public boolean blocked; // I block him
		public boolean guardEnabled; // his guarding of me, set by him
		public int guardInterval;
	}

	public static class Group {
		public String name;
		public String password;
		public int interval;
		public String destination;
		public double destLongitude;
		public double destLatitude;
		public final List<Long> members = new ArrayList<Long>();
	}

	public static class Post {
		public double longitude;
		public double latitude;
		public String text;
	}

	public final List<Post> legacyPosts = new ArrayList<Post>();
	public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private long nextUid = 1;
	private JsonObject appLatest = app(1, "1.0", "http://www.locator.example/download/latest.apk");

	private HttpsServer https;
	private HttpServer http;
	private Server broker;
	private ExecutorService executor;

	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			s.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/stubserver/server.p12")) {
				ks.load(in, "ixrarex".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "ixrarex".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.https.createContext("/api/v2/", s::rest);
			s.https.setExecutor(s.executor);
			s.https.start();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.http.createContext("/user_home/postinfo.php", s::legacy);
			s.http.setExecutor(s.executor);
			s.http.start();
			Properties cfg = new Properties();
			cfg.setProperty("host", "127.0.0.1");
			cfg.setProperty("port", "0");
			cfg.setProperty("persistence_enabled", "false");
			cfg.setProperty("telemetry_enabled", "false");
			cfg.setProperty("allow_anonymous", "true");
			s.broker = new Server();
			s.broker.startServer(cfg);
			while (s.broker.getPort() == 0) {
				Thread.sleep(10);
			}
			System.setProperty("ixrarex.host", "localhost:" + s.httpsPort());
			System.setProperty("ixrarex.broker", "tcp://127.0.0.1:" + s.brokerPort());
			System.setProperty("ixrarex.legacy", "127.0.0.1:" + s.httpPort());
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		https.stop(0);
		http.stop(0);
		broker.stopServer();
		executor.shutdownNow();
	}

	public int httpsPort() {
		return https.getAddress().getPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int brokerPort() {
		return broker.getPort();
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start();
		System.out.println("REST   https://localhost:" + s.httpsPort() + "/api/v2/");
		System.out.println("broker tcp://127.0.0.1:" + s.brokerPort());
		System.out.println("legacy http://127.0.0.1:" + s.httpPort() + "/user_home/postinfo.php");
		Thread.currentThread().join();
	}

	/* -------------------- state -------------------- */

	public synchronized long addUser(String username, String password, String nickname) {
		User u = new User();
		u.uid = nextUid++;
		u.username = username;
		u.password = md5(password);
		u.nickname = nickname;
		users.put(u.uid, u);
		return u.uid;
	}

	public synchronized User user(String username) {
		for (User u : users.values()) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User user(long uid) {
		return users.get(uid);
	}

	// uid puts friendUid on his friend list (one way, as the app adds)
	public synchronized Friend makeFriend(long uid, long friendUid) {
		return users.get(uid).friends.computeIfAbsent(friendUid, k -> new Friend());
	}

	public synchronized void setLatestApp(int code, String version, String url) {
		appLatest = app(code, version, url);
	}

	private static JsonObject app(int code, String version, String url) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("version", version);
		o.addProperty("url", url);
		return o;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/* -------------------- HTTP -------------------- */

	static class Answer extends Exception {
		final int code;

		Answer(int code, String body) {
			super(body, null, false, false);
			this.code = code;
		}
	}

	private void rest(HttpExchange ex) {
		int code = 200;
		String body;
		try {
			String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (this) {
				body = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring("/api/v2/".length()).split("/"),
						query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Authorization"), in).toString();
			}
		} catch (Answer a) {
			code = a.code;
			body = a.getMessage();
			if (code == 401) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"ixrarex\"");
			}
		} catch (Throwable t) {
			code = 500;
			body = String.valueOf(t);
		}
		reply(ex, code, body);
	}

	private void legacy(HttpExchange ex) {
		int code = 200;
		String body = "ok";
		try {
			Map<String, String> p = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Post post = new Post();
			post.longitude = Double.parseDouble(p.get("lng"));
			post.latitude = Double.parseDouble(p.get("lat"));
			post.text = p.get("info");
			synchronized (this) {
				legacyPosts.add(post);
			}
		} catch (Throwable t) {
			code = 400;
			body = String.valueOf(t);
		}
		reply(ex, code, body);
	}

	private static void reply(HttpExchange ex, int code, String body) {
		try {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
		} catch (Throwable t) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new HashMap<String, String>();
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	private Object route(String method, String[] p, Map<String, String> q, String auth, String in) throws Answer {
		int n = p.length;
		if (n == 1 && p[0].equals("register") && method.equals("POST")) {
			return register(json(in));
		}
		if (n == 3 && p[0].equals("password") && p[1].equals("forgot")) {
			if (user(p[2]) == null) {
				throw new Answer(404, "unknown user");
			}
			return "{}";
		}
		User me = auth(auth);
		String key = method + " " + p[0] + "/" + n;
		switch (key) {
		case "GET user/2":
			if (!me.username.equals(p[1])) {
				throw new Answer(404, "unknown user");
			}
			return myself(me);
		case "PUT user/2":
			return updateUser(mine(me, p[1]), json(in));
		case "GET user/3":
			if (p[1].equals("search")) {
				return search(me, p[2]);
			}
			return profile(other(p[1]));
		case "GET location/2":
		case "GET location/3":
			return locations(me, other(p[1]), n == 3, q);
		case "POST location/2":
			return addLocation(mine(me, p[1]), json(in));
		case "POST friends/3":
			return addFriend(mine(me, p[1]), other(p[2]));
		case "POST friends/4":
			return addFriend(mine(me, p[1]), byName(p[3]));
		case "DELETE friends/3":
			if (mine(me, p[1]).friends.remove(other(p[2]).uid) == null) {
				throw new Answer(404, "not a friend");
			}
			return "{}";
		case "PUT friends/4":
			return friendSetting(mine(me, p[1]), other(p[2]), json(in));
		case "PUT guardian/3":
			return guard(mine(me, p[1]), other(p[2]), json(in));
		case "POST group/2":
			return createGroup(p[1], json(in));
		case "GET group/2":
			return groupJson(group(p[1]));
		case "POST group/3":
			return joinGroup(group(p[1]), mine(me, p[2]), json(in));
		case "GET group/3":
			return groupLocations(me, group(p[1]));
		case "DELETE group/4":
			group(p[1]).members.remove(mine(me, p[3]).uid);
			return "{}";
		case "GET app/3":
			return appLatest;
		default:
			throw new Answer(404, "no such endpoint");
		}
	}

	private static JsonObject json(String in) throws Answer {
		try {
			return JsonParser.parseString(in).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Answer(400, "bad JSON");
		}
	}

	private static String str(JsonObject o, String name, String def) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? def : e.getAsString();
	}

	private User auth(String header) throws Answer {
		if (header == null || !header.startsWith("Basic ")) {
			throw new Answer(401, "credentials needed");
		}
		String up = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int i = up.lastIndexOf(':');
		User u = user(up.substring(0, Math.max(i, 0)));
		if (i < 0 || u == null || !u.password.equals(up.substring(i + 1))) {
			throw new Answer(404, "unknown user or wrong password");
		}
		return u;
	}

	private static User mine(User me, String uid) throws Answer {
		if (!uid.equals(String.valueOf(me.uid))) {
			throw new Answer(403, "not yours");
		}
		return me;
	}

	private User other(String uid) throws Answer {
		User u = null;
		try {
			u = users.get(Long.parseLong(uid));
		} catch (NumberFormatException e) {
			// not a uid
		}
		if (u == null) {
			throw new Answer(404, "unknown user");
		}
		return u;
	}

	private User byName(String username) throws Answer {
		User u = user(username);
		if (u == null) {
			throw new Answer(404, "unknown user");
		}
		return u;
	}

	private Group group(String name) throws Answer {
		Group g = groups.get(name);
		if (g == null) {
			throw new Answer(404, "unknown group");
		}
		return g;
	}

	/* -------------------- users -------------------- */

	private Object register(JsonObject o) throws Answer {
		String username = str(o, "username", "");
		String nickname = str(o, "nickname", "");
		String password = str(o, "password", "");
		if (username.isEmpty() || password.isEmpty() || nickname.trim().isEmpty()) {
			throw new Answer(400, "bad username, nickname or password");
		}
		if (user(username) != null) {
			throw new Answer(409, "username taken");
		}
		long uid = addUser(username, "", nickname);
		users.get(uid).password = password;
		JsonObject r = new JsonObject();
		r.addProperty("uid", uid);
		return r;
	}

	private Object updateUser(User me, JsonObject o) throws Answer {
		String nickname = str(o, "nickname", null);
		String password = str(o, "password", null);
		if ((nickname != null && nickname.trim().isEmpty()) || (password != null && password.isEmpty())) {
			throw new Answer(400, "bad nickname or password");
		}
		if (nickname != null) {
			me.nickname = nickname;
		}
		if (password != null) {
			me.password = password;
		}
		return "{}";
	}

	private static JsonObject profile(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("nickname", u.nickname);
		o.addProperty("avatar", u.avatar);
		return o;
	}

	private JsonObject myself(User me) {
		JsonObject o = profile(me);
		o.addProperty("username", me.username);
		o.addProperty("can_find_me_by_nickname", "1");
		JsonArray a = new JsonArray();
		for (Long uid : me.friends.keySet()) {
			a.add(friendJson(me, users.get(uid)));
		}
		o.add("friends", a);
		return o;
	}

	// what me knows of his friend f
	private static JsonObject friendJson(User me, User f) {
		Friend e = me.friends.get(f.uid);
		JsonObject o = profile(f);
		o.addProperty("gid", 0);
		JsonObject perm = new JsonObject();
		perm.addProperty("trackme", e.trackMe ? "1" : "0");
		perm.addProperty("blocked", e.blocked ? "1" : "0");
		perm.addProperty("guardian", e.guardian ? "1" : "0");
		o.add("permission", perm);
		Friend his = f.friends.get(me.uid);
		if (his != null && his.guardian) {
			JsonObject g = new JsonObject();
			g.addProperty("enabled", his.guardEnabled ? "1" : "0");
			g.addProperty("interval", his.guardInterval);
			o.add("his_guardian", g);
		}
		return o;
	}

	private Object search(User me, String word) {
		String w = word.toLowerCase();
		JsonArray a = new JsonArray();
		for (User u : users.values()) {
			if (u != me && (u.username.toLowerCase().contains(w) || u.nickname.toLowerCase().contains(w))) {
				a.add(profile(u));
			}
		}
		return a;
	}

	/* -------------------- friends -------------------- */

	private Object addFriend(User me, User f) throws Answer {
		if (f == me) {
			throw new Answer(400, "that is you");
		}
		if (!me.friends.containsKey(f.uid)) {
			me.friends.put(f.uid, new Friend());
			push(f.uid, "msg_new_friend", profile(me));
		}
		return friendJson(me, f);
	}

	private Object friendSetting(User me, User f, JsonObject o) throws Answer {
		Friend e = me.friends.get(f.uid);
		if (e == null) {
			throw new Answer(404, "not a friend");
		}
		if (o.has("trackme")) {
			e.trackMe = o.get("trackme").getAsBoolean();
		}
		if (o.has("blocked")) {
			e.blocked = o.get("blocked").getAsBoolean();
		}
		if (o.has("guardian")) {
			e.guardian = o.get("guardian").getAsBoolean();
			JsonObject c = new JsonObject();
			c.addProperty("uid", me.uid);
			c.addProperty("guardian", e.guardian ? "1" : "0");
			push(f.uid, "msg_set_you_as_guardian", c);
		}
		return friendJson(me, f);
	}

	// me guards f
	private Object guard(User me, User f, JsonObject o) throws Answer {
		Friend e = f.friends.get(me.uid);
		if (e == null || !e.guardian) {
			throw new Answer(403, "not his guardian");
		}
		int interval;
		try {
			interval = Integer.parseInt(str(o, "interval", "").trim());
		} catch (NumberFormatException x) {
			throw new Answer(400, "bad interval");
		}
		e.guardEnabled = o.has("enable") && o.get("enable").getAsBoolean();
		e.guardInterval = interval;
		JsonObject c = new JsonObject();
		c.addProperty("uid", me.uid);
		c.addProperty("enable", e.guardEnabled);
		c.addProperty("interval", interval);
		push(f.uid, "msg_be_guarded", c);
		return "{}";
	}

	/* -------------------- locations -------------------- */

	private Object addLocation(User me, JsonObject o) {
		JsonObject l = new JsonObject();
		l.addProperty("longitude", o.get("longitude").getAsDouble());
		l.addProperty("latitude", o.get("latitude").getAsDouble());
		l.addProperty("accuracy", o.has("accuracy") ? o.get("accuracy").getAsDouble() : 0);
		l.addProperty("speed", o.has("speed") ? o.get("speed").getAsDouble() : 0);
		l.addProperty("timestamp", o.has("timestamp") ? o.get("timestamp").getAsDouble() : System.currentTimeMillis() / 1000);
		l.addProperty("source", str(o, "source", "network"));
		l.addProperty("address", str(o, "address", ""));
		l.addProperty("permission", o.has("permission") ? o.get("permission").getAsInt() : 2);
		l.addProperty("timezone", str(o, "timezone", ""));
		l.addProperty("group_name", str(o, "group_name", ""));
		me.locations.add(l);
		return l;
	}

	// newest first; latest: the newest "count", else those between starttime and endtime (seconds)
	private Object locations(User me, User u, boolean latest, Map<String, String> q) throws Answer {
		int least = 0;
		if (u != me) {
			Friend e = u.friends.get(me.uid);
			if (e == null || e.blocked || !(e.trackMe || e.guardian)) {
				throw new Answer(403, "no track permission");
			}
			least = e.guardian ? 1 : 2;
		}
		double start = num(q.get("starttime"), Double.NEGATIVE_INFINITY);
		double end = num(q.get("endtime"), Double.POSITIVE_INFINITY);
		int count = (int) num(q.get("count"), latest ? 10 : Integer.MAX_VALUE);
		List<JsonObject> list = new ArrayList<JsonObject>(u.locations);
		list.sort((a, b) -> Double.compare(b.get("timestamp").getAsDouble(), a.get("timestamp").getAsDouble()));
		JsonArray a = new JsonArray();
		for (JsonObject l : list) {
			double t = l.get("timestamp").getAsDouble();
			if (a.size() < count && l.get("permission").getAsInt() >= least && (latest || (t >= start && t <= end))) {
				a.add(l);
			}
		}
		JsonObject r = new JsonObject();
		r.add("locations", a);
		return r;
	}

	private static double num(String s, double def) throws Answer {
		try {
			return s == null || s.isEmpty() ? def : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new Answer(400, "bad number " + s);
		}
	}

	/* -------------------- groups -------------------- */

	private Object createGroup(String name, JsonObject o) throws Answer {
		if (groups.containsKey(name)) {
			throw new Answer(409, "group exists");
		}
		Group g = new Group();
		g.name = name;
		g.password = str(o, "password", "");
		g.interval = o.has("interval") ? o.get("interval").getAsInt() : 5;
		g.destination = str(o, "destination", "");
		g.destLongitude = o.has("dest_longitude") ? o.get("dest_longitude").getAsDouble() : 0;
		g.destLatitude = o.has("dest_latitude") ? o.get("dest_latitude").getAsDouble() : 0;
		groups.put(name, g);
		return groupJson(g);
	}

	private static JsonObject groupJson(Group g) {
		JsonObject o = new JsonObject();
		o.addProperty("name", g.name);
		o.addProperty("password", g.password);
		o.addProperty("interval", g.interval);
		o.addProperty("destination", g.destination);
		o.addProperty("dest_longitude", g.destLongitude);
		o.addProperty("dest_latitude", g.destLatitude);
		return o;
	}

	private Object joinGroup(Group g, User me, JsonObject o) throws Answer {
		if (!g.password.isEmpty() && !g.password.equals(str(o, "password", ""))) {
			throw new Answer(403, "wrong access code");
		}
		if (!g.members.contains(me.uid)) {
			g.members.add(me.uid);
		}
		return groupJson(g);
	}

	// each member with his newest location reported for this group
	private Object groupLocations(User me, Group g) throws Answer {
		if (!g.members.contains(me.uid)) {
			throw new Answer(403, "not a member");
		}
		JsonArray a = new JsonArray();
		for (Long uid : g.members) {
			User u = users.get(uid);
			JsonObject m = null;
			for (JsonObject l : u.locations) {
				if (g.name.equals(l.get("group_name").getAsString())
						&& (m == null || l.get("timestamp").getAsDouble() >= m.get("timestamp").getAsDouble())) {
					m = l;
				}
			}
			m = m == null ? new JsonObject() : m.deepCopy();
			m.addProperty("uid", u.uid);
			m.addProperty("nickname", u.nickname);
			a.add(m);
		}
		return a;
	}

	/* -------------------- broker -------------------- */

	private void push(long uid, String message, JsonObject content) {
		JsonObject o = new JsonObject();
		o.addProperty("message", message);
		o.add("content", content);
		broker.internalPublish(MqttMessageBuilders.publish()
				.topicName("com/ixrarex/" + uid)
				.retained(false)
				.qos(MqttQoS.AT_LEAST_ONCE)
				.payload(Unpooled.copiedBuffer(o.toString().getBytes(StandardCharsets.UTF_8)))
				.build(), "stubserver");
	}
}
