/*
 * Stand-in for the app's backend: the in-memory store behind backend.StubServer and the routes
 * (path → small lambda) that read and change it. Seeded from seed.json (classpath backend/seed.json).
 * Answers are {"code":"200","message":…,"data":…}; errors carry a non-200 code and a Chinese message.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables are lists of JSON objects named as in seed.json (users, coaches, venues, courses, orders …).
 */
public class Store {

	/** One request: query/form/multipart parameters, the id after the route path, the uploaded file. */
	public static class Req {
		final Map<String, String> params = new HashMap<>();
		String id = "";
		byte[] file;
		String fileName;

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}
	}

	/** An error answer: non-200 code with a Chinese message. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface Route {
		Object run(Req r);
	}

	private static final String NO_LOGIN = "1006";
	private static final int PAGE_SIZE = 10;

	final Map<String, List<JsonObject>> t = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Integer> keys = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Gson mGson = new Gson();
	private final Random mRandom = new Random();
	private final String mBase;
	private JsonObject mAgreements;
	private JsonObject mApp;

	Store(String base) {
		mBase = base;
		load();
		account();
		discovery();
		buying();
		trial();
		coach();
		circles();
		legacy();
	}

	// ---------------------------------------------------------------- plumbing

	String dispatch(String path, Req r) {
		path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		Route route = routes.get(path);
		if (route == null && path.contains("/")) {
			route = routes.get(path.substring(0, path.lastIndexOf('/')) + "/{id}");
			r.id = path.substring(path.lastIndexOf('/') + 1);
		}
		Object answer;
		try {
			if (route == null) {
				throw new Fail("404", "接口不存在");
			}
			answer = route.run(r);
		} catch (Fail f) {
			answer = o("code", f.code, "message", f.getMessage(), "data", new JsonObject());
		}
		return answer instanceof String ? (String) answer : mGson.toJson((JsonElement) answer);
	}

	private void on(String path, Route route) {
		routes.put(path, route);
	}

	private static JsonObject ok(Object data) {
		return ok(data, "成功");
	}

	private static JsonObject ok(Object data, String message) {
		return o("code", "200", "message", message, "data", data == null ? new JsonObject() : data);
	}

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], j(kv[i + 1]));
		}
		return o;
	}

	static JsonElement j(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			((Collection<?>) v).forEach(x -> a.add(j(x)));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int n(JsonObject o, String k) {
		return num(s(o, k));
	}

	static int num(String v) {
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double dbl(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	List<JsonObject> t(String table) {
		return t.computeIfAbsent(table, k -> new ArrayList<>());
	}

	JsonObject find(String table, String key, Object value) {
		String v = String.valueOf(value);
		return t(table).stream().filter(x -> s(x, key).equals(v)).findFirst().orElse(null);
	}

	private JsonObject need(String table, String key, Object value) {
		JsonObject x = find(table, key, value);
		if (x == null) {
			throw new Fail("1007", "数据不存在");
		}
		return x;
	}

	private List<JsonObject> where(String table, Predicate<JsonObject> p) {
		return t(table).stream().filter(p).collect(Collectors.toList());
	}

	private int nextId(String table, String key) {
		return t(table).stream().mapToInt(x -> n(x, key)).max().orElse(0) + 1;
	}

	private JsonObject insert(String table, JsonObject row) {
		t(table).add(row);
		return row;
	}

	/** Page (from 1) of a list; size 10 unless the request sends pageSize. */
	private static <T> List<T> page(Req r, List<T> all) {
		int page = Math.max(1, num(r.p("page")));
		int size = num(r.p("pageSize")) > 0 ? num(r.p("pageSize")) : PAGE_SIZE;
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static <T> List<JsonElement> map(List<T> list, Function<T, JsonElement> f) {
		return list.stream().map(f).collect(Collectors.toList());
	}

	private static boolean has(String text, String search) {
		return search.isEmpty() || text.contains(search);
	}

	private static List<String> split(String ids) {
		return Arrays.stream(ids.split("[|,]")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String code(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(mRandom.nextInt(10));
		}
		return sb.toString();
	}

	private void load() {
		InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
		if (in == null) {
			throw new IllegalStateException("backend/seed.json not on the classpath");
		}
		JsonObject seed;
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		seed = (JsonObject) absolute(seed);
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = new ArrayList<>();
				e.getValue().getAsJsonArray().forEach(x -> rows.add(x.getAsJsonObject()));
				t.put(e.getKey(), rows);
			}
		}
		mAgreements = seed.getAsJsonObject("agreements");
		mApp = seed.getAsJsonObject("app");
		files.put("app.apk", "stand-in apk".getBytes(StandardCharsets.UTF_8));
	}

	/** Seed values "files/x" become URLs of this server. */
	private JsonElement absolute(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue())));
			return o;
		} else if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
			return a;
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
			return new JsonPrimitive(mBase + e.getAsString());
		}
		return e;
	}

	/** Bytes of a stored upload or a seed image in the backend package. */
	byte[] file(String name) {
		byte[] b = files.get(name);
		if (b == null && name.matches("[\\w.-]+")) {
			try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
				b = in == null || name.endsWith(".json") ? null : in.readAllBytes();
			} catch (IOException e) {
				b = null;
			}
		}
		return b;
	}

	/** Stores the request's file and returns its URL. */
	private String upload(Req r) {
		if (r.file == null) {
			throw new Fail("1007", "没有上传文件");
		}
		String ext = r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".png";
		String name = "up" + (files.size() + 1) + "_" + code(4) + ext.replaceAll("[^\\w.]", "");
		files.put(name, r.file);
		return mBase + "files/" + name;
	}

	// ---------------------------------------------------------------- users and views

	/** The user of the request's api_key; a missing or unknown key is an error. */
	private JsonObject user(Req r) {
		JsonObject u = userOrNull(r);
		if (u == null) {
			throw new Fail(NO_LOGIN, "请先登录");
		}
		return u;
	}

	private JsonObject userOrNull(Req r) {
		Integer id = keys.get(r.p("api_key"));
		return id == null ? null : find("users", "id", id);
	}

	/** Uploads name the user by api_key, member_id/mid or a user id sent as api_key. */
	private JsonObject uploader(Req r) {
		JsonObject u = userOrNull(r);
		for (String k : new String[] {"member_id", "mid", "api_key"}) {
			if (u == null && !r.p(k).isEmpty()) {
				u = find("users", "id", r.p(k));
			}
		}
		if (u == null) {
			throw new Fail(NO_LOGIN, "请先登录");
		}
		return u;
	}

	/** The member as the app stores it: is_coach is the member flag, 0 user or 1 coach (coach/manage tells the type). */
	private JsonObject userView(JsonObject u) {
		return o("id", s(u, "id"), "mobile", s(u, "mobile"), "username", s(u, "username"), "gender", s(u, "gender"),
				"avatar_url", s(u, "avatar_url"), "is_coach", "0".equals(s(u, "is_coach")) ? "0" : "1");
	}

	private JsonObject coachOf(JsonObject u) {
		return find("coaches", "members_id", s(u, "id"));
	}

	/** The coach record of a coach user, created on first use for a newly registered coach. */
	private JsonObject myCoach(Req r) {
		JsonObject u = user(r);
		JsonObject c = coachOf(u);
		if (c == null) {
			if ("0".equals(s(u, "is_coach"))) {
				throw new Fail("1008", "您还不是教练");
			}
			c = insert("coaches", o("id", nextId("coaches", "id"), "members_id", n(u, "id"), "coaches_name", s(u, "username"),
					"gender", s(u, "gender"), "picture", s(u, "avatar_url"), "coaches_description", "", "title_name", "",
					"score", "5.0", "work_age", "", "teach_day", "", "venues_id", "", "sport_type", "", "status", 0,
					"is_coach", s(u, "is_coach"), "id_card", "", "address", "", "created_at", now(), "images", new JsonArray(),
					"prove", new JsonArray(), "bank", null));
		}
		return c;
	}

	/** A coach that passed verification (status 2, venue or free coach). */
	private JsonObject verifiedCoach(Req r) {
		JsonObject c = myCoach(r);
		if (n(c, "status") != 2) {
			throw new Fail("1008", "你还没认证成功,请求认证教练!");
		}
		return c;
	}

	private static boolean visible(JsonObject coach) {
		return n(coach, "status") == 2;
	}

	private String sportNames(String ids) {
		return split(ids).stream().map(id -> s(find("sports", "id", id), "name")).collect(Collectors.joining("|"));
	}

	private List<JsonElement> sportList(String ids) {
		return map(split(ids), id -> o("id", num(id), "name", s(find("sports", "id", id), "name")));
	}

	private static String first(JsonObject o, String arrayKey) {
		JsonArray a = o.getAsJsonArray(arrayKey);
		return a == null || a.size() == 0 ? "" : a.get(0).getAsString();
	}

	private static List<JsonElement> imgs(JsonObject o, String arrayKey, String key) {
		List<JsonElement> out = new ArrayList<>();
		JsonArray a = o.getAsJsonArray(arrayKey);
		if (a != null) {
			a.forEach(x -> out.add(o(key, x.getAsString())));
		}
		return out;
	}

	private JsonObject courseRow(JsonObject c) {
		return o("id", n(c, "id"), "courses_img", first(c, "images"), "course_name", s(c, "course_name"), "price", s(c, "price"),
				"class_number", s(c, "class_number"), "teach_time", s(c, "teach_time"), "score", s(c, "score"),
				"sport_type", sportList(s(c, "sports_categories_id")), "start_day", s(c, "start_day"), "place", s(c, "place"));
	}

	private JsonObject commentView(JsonObject cm) {
		JsonObject u = find("users", "id", s(cm, "members_id"));
		return o("comment_id", n(cm, "id"), "username", s(u, "username"), "avatar_url", s(u, "avatar_url"),
				"content", s(cm, "content"), "score", s(cm, "score"), "member_score", s(cm, "score"),
				"replay", cm.get("replay"), "created_at", s(cm, "created_at"));
	}

	private List<JsonObject> comments(String key, Object id) {
		List<JsonObject> list = where("comments", x -> s(x, key).equals(String.valueOf(id)));
		list.sort(Comparator.comparing((JsonObject x) -> s(x, "created_at")).reversed());
		return list;
	}

	private String venueName(JsonObject coach) {
		if ("2".equals(s(coach, "is_coach"))) {
			return s(find("venues", "id", s(coach, "venues_id")), "venue_name");
		}
		return split(s(coach, "venues_id")).stream().map(id -> s(find("areas", "area_id", id), "areaname"))
				.collect(Collectors.joining(" "));
	}

	private JsonObject coachRow(JsonObject c) {
		return o("id", n(c, "id"), "coaches_name", s(c, "coaches_name"), "gender", s(c, "gender"), "score", s(c, "score"),
				"is_coach", s(c, "is_coach"), "picture", s(c, "picture"), "venues_id", s(c, "venues_id"),
				"work_age", s(c, "work_age"), "teach_day", s(c, "teach_day"), "sport_type", sportList(s(c, "sport_type")),
				"get_venue_info", venueName(c));
	}

	private JsonObject venueRow(JsonObject v, String coord) {
		return o("id", n(v, "id"), "venue_name", s(v, "venue_name"), "circles", s(find("circles", "id", s(v, "circles_id")), "name"),
				"coachesCount", venueCoaches(v).size(), "courseCount", venueCourses(v).size(),
				"distance", distance(coord, v), "venues_img", s(v, "pic"));
	}

	private List<JsonObject> venueCoaches(JsonObject v) {
		return where("coaches", c -> visible(c) && "2".equals(s(c, "is_coach")) && s(c, "venues_id").equals(s(v, "id")));
	}

	private List<JsonObject> venueCourses(JsonObject v) {
		return where("courses", c -> "0".equals(s(c, "status")) && s(c, "venues_id").equals(s(v, "id")));
	}

	/** Metres between the app's coord {"lng":…,"lat":…} and a row's lat/lng; 0 without a coord. */
	private static int distance(String coord, JsonObject row) {
		try {
			JsonObject c = JsonParser.parseString(coord).getAsJsonObject();
			double lat1 = Math.toRadians(c.get("lat").getAsDouble()), lng1 = Math.toRadians(c.get("lng").getAsDouble());
			double lat2 = Math.toRadians(dbl(s(row, "lat"))), lng2 = Math.toRadians(dbl(s(row, "lng")));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return (int) Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- account

	private String checkCode(String mobile, String code) {
		String issued = codes.get(mobile);
		if (issued == null) {
			return "104";
		}
		return issued.equals(code) ? null : "1001";
	}

	private void useCode(String mobile, String code) {
		String fail = checkCode(mobile, code);
		if ("104".equals(fail)) {
			throw new Fail("104", "验证码获取失败或已过期");
		} else if (fail != null) {
			throw new Fail("1001", "验证码错误");
		}
		codes.remove(mobile);
	}

	private JsonObject byMobile(String mobile) {
		JsonObject u = mobile.isEmpty() ? null : find("users", "mobile", mobile);
		if (u == null) {
			throw new Fail("1004", "用户不存在");
		}
		return u;
	}

	private void account() {
		on("mobile/captcha", r -> {
			if (r.p("mobile").isEmpty()) {
				throw new Fail("1007", "手机号不能为空");
			}
			String code = code(6);
			codes.put(r.p("mobile"), code);
			System.out.println("[stub-backend] SMS to " + r.p("mobile") + ": 验证码 " + code);
			return ok(null, "发送成功");
		});
		on("register", r -> {
			if (r.p("mobile").isEmpty() || r.p("password").isEmpty()) {
				throw new Fail("1007", "手机号和密码不能为空");
			}
			if (find("users", "mobile", r.p("mobile")) != null) {
				throw new Fail("1002", "该手机号已注册");
			}
			useCode(r.p("mobile"), r.p("captcha"));
			String mobile = r.p("mobile");
			JsonObject u = insert("users", o("id", nextId("users", "id"), "mobile", mobile, "password", r.p("password"),
					"username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "gender", "男", "avatar_url", "",
					"is_coach", "1".equals(r.p("is_coach")) ? "1" : "0", "invitation_code", r.p("invitation_code")));
			return ok(userView(u), "注册成功");
		});
		on("login", r -> {
			JsonObject u = byMobile(r.p("mobile"));
			if (!s(u, "password").equals(r.p("password"))) {
				throw new Fail("1003", "密码错误");
			}
			String key = java.util.UUID.randomUUID().toString().replace("-", "");
			keys.put(key, n(u, "id"));
			JsonObject data = userView(u);
			data.addProperty("api_key", key);
			data.add("member", userView(u));
			return ok(data, "登录成功");
		});
		on("reset/password", r -> {
			JsonObject u = byMobile(r.p("mobile"));
			if (r.p("password").isEmpty()) {
				throw new Fail("1007", "密码不能为空");
			}
			useCode(r.p("mobile"), r.p("captcha"));
			u.addProperty("password", r.p("password"));
			return ok(null, "重置成功");
		});
		on("change/password", r -> {
			JsonObject u = byMobile(r.p("mobile"));
			if (!s(u, "password").equals(r.p("password"))) {
				throw new Fail("1003", "原密码错误");
			}
			if (r.p("new_password").isEmpty()) {
				throw new Fail("1007", "新密码不能为空");
			}
			u.addProperty("password", r.p("new_password"));
			return ok(null, "修改成功");
		});
		on("change/mobile", r -> {
			JsonObject u = user(r);
			String fresh = r.p("new_mobile");
			if (fresh.isEmpty()) {
				throw new Fail("1007", "新手机号不能为空");
			}
			if (find("users", "mobile", fresh) != null) {
				throw new Fail("1002", "该手机号已注册");
			}
			useCode(s(u, "mobile"), r.p("code"));
			u.addProperty("mobile", fresh);
			return ok(userView(u), "更换成功");
		});
		on("members", r -> ok(userView(user(r))));
		on("members/editName", r -> {
			JsonObject u = user(r);
			String name = r.p("username").isEmpty() ? r.p("name") : r.p("username");
			if (name.isEmpty()) {
				throw new Fail("1007", "姓名不能为空");
			}
			u.addProperty("username", name);
			if (!r.p("gender").isEmpty()) {
				u.addProperty("gender", r.p("gender"));
			}
			return ok(userView(u), "修改成功");
		});
		on("members/upload", r -> {
			JsonObject u = uploader(r);
			String url = upload(r);
			u.addProperty("avatar_url", url);
			JsonObject c = coachOf(u);
			if (c != null) {
				c.addProperty("picture", url);
			}
			return ok(o("avatar_url", url), "上传成功");
		});
		on("members/news", r -> {
			JsonObject u = user(r);
			long count = t("needs").stream().filter(x -> s(x, "members_id").equals(s(u, "id")) && n(x, "status") == 0
					&& n(x, "coaches_id") != 0).count();
			return ok(o("nid", count));
		});
		on("agreement/getAgreement", r -> {
			String type = r.p("type").isEmpty() ? "1" : r.p("type");
			if (!mAgreements.has(type)) {
				throw new Fail("1007", "协议不存在");
			}
			return ok(o("type", type, "content", mAgreements.get(type).getAsString()));
		});
		on("home/apk_url", r -> {
			JsonObject d = mApp.deepCopy();
			d.add("url", o("apk_url", s(mApp, "apk_url")));
			return ok(d);
		});
		on("Coordinates", r -> {
			JsonObject u = userOrNull(r);
			if (u != null) {
				u.addProperty("coord", r.p("lng") + "," + r.p("lat"));
			}
			return ok(null);
		});
	}

	// ---------------------------------------------------------------- discovery

	private List<JsonObject> listedCourses() {
		return where("courses", c -> "0".equals(s(c, "status")));
	}

	/** The filter panel of ChooseSport: filtrate {"nearby":m} | {"circle":id} | {"area":id}. */
	private Predicate<JsonObject> filtrate(Req r, Function<JsonObject, JsonObject> place) {
		JsonObject f;
		try {
			f = JsonParser.parseString(r.p("filtrate")).getAsJsonObject();
		} catch (RuntimeException e) {
			f = new JsonObject();
		}
		String nearby = s(f, "nearby"), circle = s(f, "circle"), area = s(f, "area"), coord = r.p("coord");
		return x -> {
			JsonObject at = place.apply(x);
			if (!nearby.isEmpty() && (at == null || distance(coord, at) > num(nearby))) {
				return false;
			}
			if (!circle.isEmpty() && (at == null || !s(at, "circles_id").equals(circle))) {
				return false;
			}
			return area.isEmpty() || at != null && s(at, "area_id").equals(area);
		};
	}

	private Predicate<JsonObject> sport(Req r, String key) {
		String sport = r.p("sport_type");
		return x -> sport.isEmpty() || "null".equals(sport) || split(s(x, key)).contains(sport);
	}

	private List<JsonObject> coachList(Req r) {
		return where("coaches", c -> visible(c) && has(s(c, "coaches_name"), r.p("search"))
				&& (r.p("venues_id").isEmpty() || "2".equals(s(c, "is_coach")) && s(c, "venues_id").equals(r.p("venues_id"))));
	}

	private List<JsonObject> venueList(Req r) {
		List<JsonObject> list = where("venues", v -> has(s(v, "venue_name"), r.p("search")));
		list.sort(Comparator.comparingInt(v -> distance(r.p("coord"), v)));
		return list;
	}

	private List<JsonObject> courseList(Req r) {
		return where("courses", c -> "0".equals(s(c, "status")) && has(s(c, "course_name"), r.p("search"))
				&& (r.p("coaches_id").isEmpty() || s(c, "coaches_id").equals(r.p("coaches_id"))));
	}

	private void discovery() {
		on("sports/type", r -> ok(map(t("sports"), x -> o("id", n(x, "id"), "name", s(x, "name")))));
		on("sports/typeWithPic", r -> ok(where("sports", x -> has(s(x, "name"), r.p("search")))));
		on("sports/v_type", r -> ok(t("sports")));
		on("home/getAreaSH", r -> ok(t("areas")));
		on("home/getCircle", r -> ok(map(t("circles"), x -> o("id", n(x, "id"), "name", s(x, "name")))));
		on("home/getHomeAD", r -> ok(t("ads")));
		on("home/getGuide", r -> ok(map(t("ads"), x -> o("img_url", s(x, "img_url")))));
		on("home/cDoing", r -> ok(t("doing")));
		on("home/getHotCourses", r -> {
			List<JsonObject> list = listedCourses();
			list.sort(Comparator.comparingDouble((JsonObject c) -> dbl(s(c, "score"))).reversed());
			return ok(map(list.subList(0, Math.min(5, list.size())), c -> o("courses_id", n(c, "id"), "img_url", first(c, "images"),
					"course_name", s(c, "course_name"))));
		});
		on("home/getHotCoaches", r -> {
			List<JsonObject> list = where("coaches", Store::visible);
			list.sort(Comparator.comparingDouble((JsonObject c) -> dbl(s(c, "score"))).reversed());
			return ok(map(list, c -> o("coaches_id", s(c, "id"), "coaches_name", s(c, "coaches_name"), "picture", s(c, "picture"))));
		});
		on("home/getHotVenues", r -> ok(map(t("venues"), v -> o("id", n(v, "id"), "pic", s(v, "pic"), "venue_name", s(v, "venue_name")))));
		on("home/search", r -> {
			Function<String, List<JsonElement>> courses = q -> map(where("courses", c -> "0".equals(s(c, "status"))
					&& has(s(c, "course_name"), q)), c -> o("id", s(c, "id"), "course_name", s(c, "course_name")));
			Function<String, List<JsonElement>> coaches = q -> map(where("coaches", c -> visible(c)
					&& has(s(c, "coaches_name"), q)), c -> o("id", s(c, "id"), "coaches_name", s(c, "coaches_name")));
			if (r.params.containsKey("courses_name")) {
				return ok(courses.apply(r.p("courses_name")));
			} else if (r.params.containsKey("coaches_name")) {
				return ok(coaches.apply(r.p("coaches_name")));
			}
			return ok(o("courses", courses.apply(""), "coaches", coaches.apply("")));
		});
		on("home/filtrate", r -> {
			switch (r.p("type")) {
			case "1":
				return ok(map(page(r, where("coaches", c -> visible(c) && sport(r, "sport_type").test(c)
						&& filtrate(r, this::coachPlace).test(c))), this::coachRow));
			case "3":
				return ok(map(page(r, venueList(r).stream().filter(v -> sport(r, "sport_type").test(v)
						&& filtrate(r, v2 -> v2).test(v)).collect(Collectors.toList())), v -> venueRow(v, r.p("coord"))));
			default:
				return ok(map(page(r, listedCourses().stream().filter(c -> sport(r, "sports_categories_id").test(c)
						&& filtrate(r, c2 -> c2).test(c)).collect(Collectors.toList())), this::courseRow));
			}
		});
		on("courses", r -> ok(map(page(r, courseList(r).stream().filter(sport(r, "sports_categories_id"))
				.collect(Collectors.toList())), this::courseRow)));
		on("courses/details/{id}", r -> ok(courseDetail(need("courses", "id", r.id))));
		on("courses/getComment/{id}", r -> ok(map(page(r, comments("courses_id", r.id)), this::commentView)));
		on("venue/list", r -> ok(map(page(r, venueList(r)), v -> venueRow(v, r.p("coord")))));
		on("venue/listLite", r -> ok(map(page(r, venueList(r)), v -> o("venue_id", n(v, "id"), "venue_name", s(v, "venue_name")))));
		on("venue/courses", r -> ok(map(page(r, venueCourses(need("venues", "id", r.p("venue_id")))), this::courseRow)));
		on("venue/detail/{id}", r -> {
			JsonObject v = need("venues", "id", r.id);
			return ok(o("venue_id", s(v, "id"), "venue_name", s(v, "venue_name"), "phone", s(v, "phone"),
					"venues_description", s(v, "venues_description"), "address", s(v, "address"), "is_wifi", s(v, "is_wifi"),
					"is_bath", s(v, "is_bath"), "coachesCount", venueCoaches(v).size(), "courseCount", venueCourses(v).size(),
					"courses", map(venueCourses(v), this::courseRow),
					"coaches", map(venueCoaches(v), c -> o("id", s(c, "id"), "coaches_name", s(c, "coaches_name"),
							"gender", s(c, "gender"), "sport_type", sportNames(s(c, "sport_type")), "work_age", s(c, "work_age"),
							"score", s(c, "score"), "picture", s(c, "picture"))),
					"venue_img", imgs(v, "venue_img", "img_url"), "lat", s(v, "lat"), "lng", s(v, "lng")));
		});
		on("coaches", r -> ok(map(page(r, coachList(r).stream().filter(sport(r, "sport_type")).collect(Collectors.toList())),
				this::coachRow)));
		on("coaches/details/{id}", r -> {
			JsonObject c = need("coaches", "id", r.id);
			JsonObject d = coachRow(c);
			d.addProperty("coaches_description", s(c, "coaches_description"));
			d.addProperty("members_id", s(c, "members_id"));
			d.addProperty("title_name", s(c, "title_name"));
			d.addProperty("get_venue", venueName(c));
			d.addProperty("comment_count", comments("coaches_id", r.id).size());
			d.add("get_coach_img", j(imgs(c, "images", "img_url")));
			d.add("comment", j(map(comments("coaches_id", r.id), this::commentView)));
			return ok(d);
		});
		on("coaches/getComment/{id}", r -> ok(map(page(r, comments("coaches_id", r.id)), this::commentView)));
	}

	private JsonObject coachPlace(JsonObject c) {
		if ("2".equals(s(c, "is_coach"))) {
			return find("venues", "id", s(c, "venues_id"));
		}
		List<String> areas = split(s(c, "venues_id"));
		JsonObject area = areas.isEmpty() ? null : o("area_id", areas.get(0));
		return area;
	}

	private JsonObject courseDetail(JsonObject c) {
		JsonObject coach = find("coaches", "id", s(c, "coaches_id"));
		List<JsonObject> cms = comments("courses_id", s(c, "id"));
		return o("id", n(c, "id"), "course_name", s(c, "course_name"), "class_number", s(c, "class_number"), "place", s(c, "place"),
				"price", s(c, "price"), "courses_description", s(c, "courses_description"), "score", s(c, "score"),
				"stocks", s(c, "stocks"), "teaching_object", s(c, "teaching_object"), "prompt_message", s(c, "prompt_message"),
				"comment_count", cms.size(), "teaching_methods", n(c, "teaching_methods"), "teach_day", s(c, "teach_day"),
				"coaches_id", s(c, "coaches_id"), "coaches_name", s(coach, "coaches_name"), "picture", s(coach, "picture"),
				"coaches_description", s(coach, "coaches_description"), "start_day", s(c, "start_day"),
				"sports_categories_id", s(c, "sports_categories_id"), "sport_name", sportNames(s(c, "sports_categories_id")),
				"end_day", s(c, "end_day"), "facility", n(c, "facility"), "teach_time", s(c, "teach_time"),
				"lat", s(c, "lat"), "lng", s(c, "lng"), "status", s(c, "status"),
				"comment", map(cms, this::commentView), "get_courses_img", imgs(c, "images", "img_url"),
				"discount", o("discount_threshold", s(c, "discount_threshold"), "discount_value", s(c, "discount_value")));
	}

	// ---------------------------------------------------------------- buying, orders, coupons, sport bag

	private JsonObject myCourse(Req r, String courseId) {
		JsonObject c = need("courses", "id", courseId);
		if (!s(c, "coaches_id").equals(s(myCoach(r), "id"))) {
			throw new Fail("1008", "没有权限");
		}
		return c;
	}

	/** The next 7 days from today with every time slot: open by the course's week/day plan, paused ones marked. */
	private List<JsonElement> days(JsonObject c) {
		List<JsonElement> out = new ArrayList<>();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < 7; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1, d = cal.get(Calendar.DAY_OF_MONTH) - 1;
			List<String> open = new ArrayList<>(), paused = new ArrayList<>();
			for (JsonElement e : c.getAsJsonArray("open")) {
				JsonObject x = e.getAsJsonObject();
				if (s(x, "w").equals(String.valueOf(w)) || s(x, "d").equals(String.valueOf(d))) {
					x.getAsJsonArray("data").forEach(id -> open.add(id.getAsString()));
				}
			}
			for (JsonElement e : c.getAsJsonArray("pause")) {
				JsonObject x = e.getAsJsonObject();
				if (n(x, "y") == cal.get(Calendar.YEAR) && n(x, "m") == cal.get(Calendar.MONTH) + 1
						&& n(x, "d") == cal.get(Calendar.DAY_OF_MONTH)) {
					x.getAsJsonArray("data").forEach(id -> paused.add(id.getAsString()));
				}
			}
			out.add(o("daily", fmt.format(cal.getTime()), "week", String.valueOf(w), "time_list", map(t("timeslots"),
					ts -> o("id", n(ts, "id"), "time_name", s(ts, "time_name"), "open", open.contains(s(ts, "id"))
							&& !paused.contains(s(ts, "id")) ? 1 : 0, "pause", paused.contains(s(ts, "id")) ? 1 : 0))));
		}
		return out;
	}

	private JsonObject myOrder(Req r, String key, String value) {
		JsonObject order = need("orders", key, value);
		if (!s(order, "members_id").equals(s(user(r), "id")) || n(order, "deleted") == 1) {
			throw new Fail("1007", "订单不存在");
		}
		return order;
	}

	/** Booked day and slot of an order from which_day {"y","m","d","data":slot}. */
	private String[] when(JsonObject order, JsonObject course) {
		try {
			JsonObject w = JsonParser.parseString(s(order, "which_day")).getAsJsonObject();
			return new String[] {s(w, "y") + "-" + s(w, "m") + "-" + s(w, "d"), s(find("timeslots", "id", s(w, "data")), "time_name")};
		} catch (RuntimeException e) {
			return new String[] {s(course, "start_day"), s(course, "teach_time")};
		}
	}

	private JsonObject orderView(JsonObject order) {
		JsonObject c = find("courses", "id", s(order, "courses_id"));
		JsonObject u = find("users", "id", s(order, "members_id"));
		String[] when = when(order, c);
		return o("course_order_id", s(order, "id"), "order_id", s(order, "id"), "id", s(order, "id"), "course_id", s(c, "id"),
				"courses_id", s(c, "id"), "courses_name", s(c, "course_name"), "out_trade_no", s(order, "out_trade_no"),
				"order_status", n(order, "status"), "comment_status", n(order, "comment_status"), "has_teach", s(order, "has_teach"),
				"class_number", s(order, "class_number"), "price", s(order, "price"), "price_per_one", s(order, "price_per_one"),
				"place", s(c, "place"), "start_day", when[0], "teach_time", when[1], "img_url", first(c, "images"),
				"members_id", s(u, "id"), "member_name", s(u, "username"), "member_mobile", s(u, "mobile"),
				"member_img", s(u, "avatar_url"), "status", s(order, "status"), "count", s(order, "number"),
				"name", s(c, "course_name"), "description", s(c, "courses_description"), "trial_count", s(order, "has_teach"),
				"class_hour", s(order, "class_number"), "coaches_id", s(c, "coaches_id"), "venues_id", s(c, "venues_id"),
				"updated_at", s(order, "created_at"), "get_coaches_info", o("id", s(c, "coaches_id"),
						"coaches_name", s(find("coaches", "id", s(c, "coaches_id")), "coaches_name")),
				"get_comment_info", map(where("comments", x -> s(x, "orders_no").equals(s(order, "out_trade_no"))),
						x -> o("content", s(x, "content"), "score", s(x, "score"))));
	}

	/** Issues the check-in code of an order's next lesson (none once all lessons are taught). */
	private void issueCode(JsonObject order) {
		order.addProperty("qr_code", n(order, "has_teach") < n(order, "class_number") ? "Q" + s(order, "id") + code(8) : "");
	}

	boolean paid(String outTradeNo) {
		JsonObject order = find("orders", "out_trade_no", outTradeNo);
		if (order == null || n(order, "status") != 2) {
			return false;
		}
		order.addProperty("status", 3);
		issueCode(order);
		return true;
	}

	/** Consumes a lesson of an order whose current code was shown. */
	private void checkIn(JsonObject order) {
		order.addProperty("has_teach", n(order, "has_teach") + 1);
		order.addProperty("status", n(order, "has_teach") >= n(order, "class_number") ? 5 : 4);
		issueCode(order);
	}

	private JsonObject byCode(String code) {
		JsonObject order = code.isEmpty() ? null : find("orders", "qr_code", code);
		if (order != null && (n(order, "status") == 3 || n(order, "status") == 4)) {
			return order;
		}
		JsonObject trial = code.isEmpty() ? null : find("needs", "out_trial_no", code);
		if (trial != null && n(trial, "status") == 1) {
			return trial;
		}
		throw new Fail("1010", "签到码无效或已使用");
	}

	private void buying() {
		on("courses/setTime", r -> {
			user(r);
			return ok(days(need("courses", "id", r.p("course_id"))));
		});
		on("courses/buy/{id}", r -> {
			user(r);
			JsonObject c = need("courses", "id", r.id);
			return ok(o("id", n(c, "id"), "course_name", s(c, "course_name"), "place", s(c, "place"), "price", s(c, "price"),
					"start_day", s(c, "start_day"), "stocks", n(c, "stocks"), "teach_time", s(c, "teach_time"),
					"discount", o("discount_threshold", s(c, "discount_threshold"), "discount_value", s(c, "discount_value"))));
		});
		on("course/order", r -> {
			JsonObject u = user(r);
			if (!"0".equals(s(u, "is_coach"))) {
				throw new Fail("1008", "教练不能购买课程");
			}
			JsonObject c = need("courses", "id", r.p("course_id"));
			int number = Math.max(1, num(r.p("number")));
			if (!"0".equals(s(c, "status"))) {
				throw new Fail("1008", "课程已下架");
			}
			if (number > n(c, "stocks")) {
				throw new Fail("1009", "库存不足");
			}
			double price = dbl(s(c, "price")) * number;
			if (n(c, "discount_threshold") > 0 && number >= n(c, "discount_threshold")) {
				price = price * dbl(s(c, "discount_value")) / 10;
			}
			JsonObject coupon = null;
			if (!r.p("coupon_id").isEmpty() && !"0".equals(r.p("coupon_id"))) {
				coupon = find("coupons", "coupons_id", r.p("coupon_id"));
				if (coupon == null || !s(coupon, "members_id").equals(s(u, "id")) || n(coupon, "used") == 1) {
					throw new Fail("1009", "优惠券不可用");
				}
				if (price <= n(coupon, "coupons_threshold")) {
					throw new Fail("1009", "选择优惠劵的价格不符");
				}
				price -= dbl(s(coupon, "cash"));
				coupon.addProperty("used", 1);
			}
			c.addProperty("stocks", String.valueOf(n(c, "stocks") - number));
			int id = nextId("orders", "id");
			String total = String.format("%.2f", price);
			JsonObject order = insert("orders", o("id", id, "out_trade_no", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ String.format("%04d", id), "members_id", n(u, "id"), "courses_id", n(c, "id"), "number", number, "price", total,
					"price_per_one", s(c, "price"), "which_day", r.p("which_day"), "coupon_id", r.p("coupon_id"), "status", 2,
					"has_teach", 0, "class_number", n(c, "class_number") * number, "qr_code", "", "comment_status", 1, "deleted", 0,
					"created_at", now()));
			return ok(o("order_id", id, "out_trade_no", s(order, "out_trade_no"), "price", total, "subject", s(c, "course_name"),
					"body", s(c, "course_name") + " x" + number), "下单成功");
		});
		on("members/myCoursesOrders", r -> {
			JsonObject u = user(r);
			int type = num(r.p("order_type"));
			List<JsonObject> list = where("orders", x -> s(x, "members_id").equals(s(u, "id")) && n(x, "deleted") == 0
					&& (type <= 1 || n(x, "status") == type));
			list.sort(Comparator.comparingInt((JsonObject x) -> n(x, "id")).reversed());
			return ok(map(page(r, list), this::orderView));
		});
		on("members/deleteOrder", r -> {
			JsonObject order = myOrder(r, "id", r.p("order_id"));
			if (n(order, "status") != 2) {
				throw new Fail("1008", "只能删除待付款订单");
			}
			order.addProperty("deleted", 1);
			return ok(null, "删除成功");
		});
		on("details/getCode", r -> {
			JsonObject order = myOrder(r, "out_trade_no", r.p("tradeNo"));
			JsonObject c = find("courses", "id", s(order, "courses_id"));
			JsonObject coach = find("coaches", "id", s(c, "coaches_id"));
			boolean usable = n(order, "status") == 3 || n(order, "status") == 4;
			return ok(o("id", s(order, "id"), "qr_code", usable ? s(order, "qr_code") : "", "status", s(order, "status"),
					"confirm_coach", s(coach, "id"), "course_orders_id", s(order, "id"), "coaches_name", s(coach, "coaches_name"),
					"courses_name", s(c, "course_name"), "price", s(order, "price"), "class_number", s(order, "class_number"),
					"has_teach", s(order, "has_teach"), "price_per_one", s(order, "price_per_one")));
		});
		on("coach/self_check_in", r -> {
			JsonObject order = myOrder(r, "id", r.p("course_orders_id"));
			if (s(order, "qr_code").isEmpty() || !s(order, "qr_code").equals(r.p("qr_code"))
					|| n(order, "status") != 3 && n(order, "status") != 4) {
				throw new Fail("1010", "签到码无效或已使用");
			}
			checkIn(order);
			return ok(orderView(order), "签到成功");
		});
		on("members/comment", r -> {
			JsonObject order = myOrder(r, "out_trade_no", r.p("orders_no"));
			if (r.p("content").isEmpty()) {
				throw new Fail("1007", "评论不能为空");
			}
			if (n(order, "status") != 5 || n(order, "comment_status") == 0) {
				throw new Fail("1008", "该订单不能评论");
			}
			JsonObject c = find("courses", "id", s(order, "courses_id"));
			insert("comments", o("id", nextId("comments", "id"), "courses_id", n(c, "id"), "coaches_id", n(c, "coaches_id"),
					"members_id", n(order, "members_id"), "orders_no", s(order, "out_trade_no"), "content", r.p("content"),
					"score", r.p("score").isEmpty() ? "5" : r.p("score"), "replay", new JsonArray(), "is_new", 1, "created_at", now()));
			order.addProperty("comment_status", 0);
			c.addProperty("score", average(comments("courses_id", s(c, "id"))));
			JsonObject coach = find("coaches", "id", s(c, "coaches_id"));
			coach.addProperty("score", average(comments("coaches_id", s(coach, "id"))));
			return ok(null, "评论成功");
		});
		on("members/myCoupons", r -> {
			JsonObject u = user(r);
			return ok(where("coupons", x -> s(x, "members_id").equals(s(u, "id")) && n(x, "used") == 0));
		});
		on("members/shopCart", r -> {
			JsonObject u = user(r);
			if (!"0".equals(s(u, "is_coach"))) {
				throw new Fail("1008", "教练不能加入运动包");
			}
			JsonObject c = need("courses", "id", r.p("courses_id"));
			JsonObject item = t("cart").stream().filter(x -> s(x, "members_id").equals(s(u, "id"))
					&& s(x, "courses_id").equals(s(c, "id"))).findFirst().orElse(null);
			if (item != null) {
				throw new Fail("1009", "已在运动包中");
			}
			insert("cart", o("id", nextId("cart", "id"), "members_id", n(u, "id"), "courses_id", n(c, "id"),
					"number", Math.max(1, num(r.p("number"))), "created_at", now()));
			return ok(null, "加入成功");
		});
		on("members/cartList", r -> {
			JsonObject u = user(r);
			return ok(map(page(r, where("cart", x -> s(x, "members_id").equals(s(u, "id")))), x -> {
				JsonObject c = find("courses", "id", s(x, "courses_id"));
				return o("id", n(x, "id"), "course_id", n(c, "id"), "status", s(c, "status"), "course_name", s(c, "course_name"),
						"price", s(c, "price"), "score", s(c, "score"), "start_day", s(c, "start_day"),
						"class_number", s(c, "class_number"), "img_url", first(c, "images"));
			}));
		});
		on("members/destroy", r -> {
			JsonObject u = user(r);
			if (!t("cart").removeIf(x -> s(x, "members_id").equals(s(u, "id")) && s(x, "courses_id").equals(r.p("id")))) {
				throw new Fail("1007", "数据不存在");
			}
			return ok(null, "删除成功");
		});
	}

	private static String average(List<JsonObject> comments) {
		return String.format("%.1f", comments.stream().mapToDouble(x -> dbl(s(x, "score"))).average().orElse(5));
	}

	// ---------------------------------------------------------------- free trials

	private JsonObject myNeed(Req r, String id) {
		JsonObject x = need("needs", "id", id);
		if (!s(x, "members_id").equals(s(user(r), "id"))) {
			throw new Fail("1007", "数据不存在");
		}
		return x;
	}

	private JsonObject needView(JsonObject x) {
		JsonObject u = find("users", "id", s(x, "members_id"));
		JsonObject coach = find("coaches", "id", s(x, "coaches_id"));
		JsonObject coachUser = coach == null ? null : find("users", "id", s(coach, "members_id"));
		String sport = s(find("sports", "id", s(x, "sports_categories_id")), "name");
		return o("id", s(x, "id"), "members_id", s(x, "members_id"), "status", n(x, "status"), "coaches_id", n(x, "coaches_id"),
				"name", sport, "sport_name", sport, "sports_categories_id", s(x, "sports_categories_id"), "free", "免费体验",
				"district", s(x, "district"), "date_time", s(x, "date_time"), "start_time", s(x, "created_at"),
				"out_trial_no", s(x, "out_trial_no"), "class_number", "1", "coaches_name", s(coach, "coaches_name"),
				"coach_mobile", s(coachUser, "mobile"), "coaches_address", coach == null ? "" : venueName(coach),
				"avatar_url", coach == null ? s(u, "avatar_url") : s(coach, "picture"), "member_mobile", s(u, "mobile"),
				"member_avatar", s(u, "avatar_url"));
	}

	/** A trial request as a coach sees it: the member's avatar. */
	private JsonObject memberNeedView(JsonObject x) {
		JsonObject v = needView(x);
		v.addProperty("avatar_url", s(v, "member_avatar"));
		return v;
	}

	private void trial() {
		on("sportNeeds/chooseSport", r -> {
			JsonObject u = user(r);
			if (find("sports", "id", r.p("sports_type_id")) == null) {
				throw new Fail("1007", "请选择类型");
			}
			if (r.p("district").isEmpty() || r.p("date_time").isEmpty()) {
				throw new Fail("1007", "请选择商圈和日期");
			}
			int id = nextId("needs", "id");
			insert("needs", o("id", id, "members_id", n(u, "id"), "sports_categories_id", r.p("sports_type_id"),
					"district", r.p("district"), "date_time", r.p("date_time"), "status", 0, "coaches_id", 0,
					"out_trial_no", "F" + id + code(8), "created_at", now()));
			return ok(o("id", id), "发布成功");
		});
		on("members/trial", r -> {
			JsonObject u = user(r);
			List<JsonObject> list = where("needs", x -> s(x, "members_id").equals(s(u, "id")));
			list.sort(Comparator.comparingInt((JsonObject x) -> n(x, "id")).reversed());
			return ok(map(page(r, list), this::needView));
		});
		on("sportNeeds/destroy/{id}", r -> {
			JsonObject x = myNeed(r, r.id);
			if (n(x, "status") == 2) {
				throw new Fail("1008", "体验已完成");
			}
			t("needs").remove(x);
			return ok(null, "取消成功");
		});
		on("sportNeeds/keepLook/{id}", r -> {
			JsonObject x = myNeed(r, r.id);
			if (n(x, "status") != 0) {
				throw new Fail("1008", "当前状态不能继续看课");
			}
			x.addProperty("coaches_id", 0);
			return ok(null, "已重新发布");
		});
		on("sportNeeds/agreeTest", r -> {
			JsonObject x = myNeed(r, r.p("id"));
			if (n(x, "status") != 0 || n(x, "coaches_id") == 0 || !s(x, "coaches_id").equals(r.p("coaches_id"))) {
				throw new Fail("1008", "当前状态不能确认");
			}
			x.addProperty("status", 1);
			return ok(needView(x), "预约成功");
		});
		on("coach/testOrder", r -> {
			JsonObject x = t("needs").stream().filter(y -> s(y, "members_id").equals(r.p("members_id")) && n(y, "status") == 0
					&& n(y, "coaches_id") == 0).findFirst().orElse(null);
			r.id = x == null ? "" : s(x, "id");
			return routes.get("coach/testOrder/{id}").run(r);
		});
		on("coach/testOrder/{id}", r -> {
			JsonObject coach = verifiedCoach(r);
			JsonObject x = need("needs", "id", r.id);
			if (n(x, "status") != 0 || n(x, "coaches_id") != 0) {
				throw new Fail("1009", "该需求已被抢");
			}
			x.addProperty("coaches_id", n(coach, "id"));
			return ok(needView(x), "抢单成功");
		});
	}

	// ---------------------------------------------------------------- coach side

	private JsonObject proveView(JsonObject c) {
		return o("id", n(c, "id"), "coaches_name", s(c, "coaches_name"), "id_card", s(c, "id_card"), "status", n(c, "status"),
				"created_at", s(c, "created_at"), "gender", s(c, "gender"), "sports_categories_id", s(c, "sport_type"),
				"address", s(c, "address"), "is_coach", s(c, "is_coach"), "work_age", s(c, "work_age"),
				"coaches_description", s(c, "coaches_description"), "teach_day", s(c, "teach_day"), "venues_id", s(c, "venues_id"),
				"prove_url", c.get("prove"), "sports", map(split(s(c, "sport_type")), id -> o("name", s(find("sports", "id", id), "name"))),
				"venues", "2".equals(s(c, "is_coach")) ? map(split(s(c, "venues_id")), id -> o("venue_name", s(find("venues", "id", id),
						"venue_name"))) : map(split(s(c, "venues_id")), id -> o("venue_name", s(find("areas", "area_id", id), "areaname"))));
	}

	/** Staff review of a submitted coach proof (no screen in the app does it): approves the coach of mobile. */
	boolean approveCoach(String mobile) {
		JsonObject u = find("users", "mobile", mobile);
		JsonObject c = u == null ? null : coachOf(u);
		if (c == null || n(c, "status") != 1) {
			return false;
		}
		c.addProperty("status", 2);
		u.addProperty("is_coach", s(c, "is_coach"));
		return true;
	}

	private List<JsonObject> coachOrders(JsonObject coach, int... statuses) {
		return where("orders", x -> n(x, "deleted") == 0 && Arrays.stream(statuses).anyMatch(st -> st == n(x, "status"))
				&& s(find("courses", "id", s(x, "courses_id")), "coaches_id").equals(s(coach, "id")));
	}

	private JsonObject storeCourse(Req r, JsonObject coach) {
		String[] required = {"course_name", "price", "class_number", "place", "sports_categories_id"};
		for (String k : required) {
			if (r.p(k).isEmpty()) {
				throw new Fail("1007", "请填写完整的课程信息");
			}
		}
		JsonObject c;
		if (r.p("course_id").isEmpty()) {
			c = insert("courses", o("id", nextId("courses", "id"), "coaches_id", n(coach, "id"), "status", "0", "score", "5.0",
					"images", new JsonArray(), "start_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "teach_day", ""));
			c.addProperty("venues_id", "2".equals(s(coach, "is_coach")) ? s(coach, "venues_id") : "");
		} else {
			c = myCourse(r, r.p("course_id"));
		}
		String[][] fields = {{"course_name", "course_name"}, {"description", "courses_description"}, {"price", "price"},
				{"teach_time", "teach_time"}, {"class_number", "class_number"}, {"sports_categories_id", "sports_categories_id"},
				{"stocks", "stocks"}, {"place", "place"}, {"end_day", "end_day"}, {"area", "area_id"}, {"circle", "circles_id"},
				{"lat", "lat"}, {"lng", "lng"}, {"discount_value", "discount_value"}, {"discount_threshold", "discount_threshold"},
				{"teaching_object", "teaching_object"}, {"prompt_message", "prompt_message"}};
		for (String[] f : fields) {
			c.addProperty(f[1], r.p(f[0]));
		}
		c.addProperty("facility", num(r.p("facility")));
		c.addProperty("teaching_methods", num(r.p("teaching_methods")));
		c.add("open", jsonArray(r.p("open")));
		c.add("pause", jsonArray(r.p("pause_time")));
		return c;
	}

	private static JsonArray jsonArray(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonArray();
		} catch (RuntimeException e) {
			return new JsonArray();
		}
	}

	private void coach() {
		on("coach/manage", r -> {
			JsonObject u = user(r);
			JsonObject c = myCoach(r);
			return ok(o("id", s(c, "id"), "mobile", s(u, "mobile"), "avatar_url", s(u, "avatar_url"), "picture", s(c, "picture"),
					"is_coach", num(s(u, "is_coach")), "status", n(c, "status"), "coaches_name", s(c, "coaches_name"),
					"gender", s(c, "gender"), "score", s(c, "score"), "hours", s(c, "hours"),
					"get_venue_info", o("id", s(c, "venues_id"), "venue_name", venueName(c)),
					"get_sport_type", map(split(s(c, "sport_type")), id -> o("name", s(find("sports", "id", id), "name"))),
					"today_order", String.valueOf(coachOrders(c, 3, 4).size()), "spend", String.valueOf(coachOrders(c, 5).size()),
					"no_spend", String.valueOf(coachOrders(c, 3).size())));
		});
		on("coach/coachDesc", r -> {
			JsonObject c = myCoach(r);
			return ok(o("id", n(c, "id"), "coaches_description", s(c, "coaches_description"),
					"get_coach_img", imgs(c, "images", "img_url")));
		});
		on("coach/editCoach", r -> {
			if (r.file != null) {
				JsonObject c = coachOf(uploader(r));
				if (c == null) {
					throw new Fail("1008", "您还不是教练");
				}
				String type = r.p("type").isEmpty() ? "2" : r.p("type");
				JsonArray prove = c.getAsJsonArray("prove");
				if (!"2".equals(type) || "1".equals(r.p("token"))) {
					JsonArray kept = new JsonArray();
					prove.forEach(x -> {
						if (!s(x.getAsJsonObject(), "type").equals(type)) {
							kept.add(x);
						}
					});
					c.add("prove", prove = kept);
				}
				String url = upload(r);
				prove.add(o("type", type, "prove_url", url));
				return ok(o("prove_url", url), "上传成功");
			}
			JsonObject c = myCoach(r);
			if (r.params.containsKey("coach_desc")) {
				c.addProperty("coaches_description", r.p("coach_desc"));
			}
			String[][] fields = {{"coaches_name", "coaches_name"}, {"gender", "gender"}, {"typeId", "sport_type"},
					{"hours", "hours"}};
			for (String[] f : fields) {
				if (!r.p(f[0]).isEmpty()) {
					c.addProperty(f[1], r.p(f[0]));
				}
			}
			// the legacy console sends the venue by its name (its district only narrows the choice)
			JsonObject venue = find("venues", "venue_name", r.p("venue"));
			if (venue != null) {
				c.addProperty("venues_id", s(venue, "id"));
			}
			return ok(null, "修改成功");
		});
		on("upload/coachImg", r -> {
			JsonObject c = coachOf(uploader(r));
			if (c == null) {
				throw new Fail("1008", "您还不是教练");
			}
			if ("1".equals(r.p("token"))) {
				c.add("images", new JsonArray());
			}
			String url = upload(r);
			if (r.p("cid").isEmpty()) {
				c.getAsJsonArray("images").add(url);
			} else {
				c.addProperty("picture", url);
			}
			return ok(o("img_url", url), "上传成功");
		});
		on("coach/proveList", r -> {
			JsonObject c = myCoach(r);
			if (n(c, "status") == 0) {
				throw new Fail("1009", "暂无认证资料");
			}
			return ok(proveView(c));
		});
		on("coach/prove", r -> {
			JsonObject c = myCoach(r);
			for (String k : new String[] {"coaches_name", "id_card", "address", "sport_type"}) {
				if (r.p(k).isEmpty()) {
					throw new Fail("1007", "请填写完整的认证资料");
				}
			}
			String type = "3".equals(r.p("is_coach")) ? "3" : "2";
			c.addProperty("is_coach", type);
			c.addProperty("status", 1);
			for (String k : new String[] {"coaches_name", "gender", "id_card", "address", "venues_id", "sport_type", "work_age"}) {
				c.addProperty(k, r.p(k));
			}
			c.addProperty("created_at", now());
			return ok(proveView(c), "认证资料已提交，请等待审核");
		});
		on("coach/bankInfoList", r -> {
			JsonObject c = myCoach(r);
			JsonElement bank = c.get("bank");
			return ok(bank == null || bank.isJsonNull() ? new JsonArray() : j(List.of(bank)));
		});
		on("coach/bankInfo", r -> {
			JsonObject c = myCoach(r);
			JsonObject u = user(r);
			if (r.params.containsKey("captcha") && checkCode(s(u, "mobile"), r.p("captcha")) != null) {
				return ok(o("status", 2), "验证码不正确");
			}
			codes.remove(s(u, "mobile"));
			c.add("bank", o("account_type", num(r.p("account_type")), "card_name", r.p("card_name"),
					"cardholder_name", r.p("cardholder_name"), "bank_account", r.p("bank_account")));
			return ok(o("status", 1), "保存成功");
		});
		on("coach/timeList", r -> {
			user(r);
			return ok(t("timeslots"));
		});
		on("coach/curriculum", r -> {
			JsonObject c = storeCourse(r, verifiedCoach(r));
			return ok(o("courses_id", s(c, "id")), "发布成功");
		});
		on("upload/courseImg", r -> {
			JsonObject c = need("courses", "id", r.p("course_id"));
			if ("1".equals(r.p("token"))) {
				c.add("images", new JsonArray());
			}
			String url = upload(r);
			c.getAsJsonArray("images").add(url);
			return ok(o("img_url", url), "上传成功");
		});
		on("coach/getCurriculum/{id}", r -> {
			JsonObject c = myCourse(r, r.id);
			JsonObject d = o("id", s(c, "id"), "course_name", s(c, "course_name"), "price", s(c, "price"),
					"courses_description", s(c, "courses_description"), "teach_time", s(c, "teach_time"), "end_day", s(c, "end_day"),
					"class_number", s(c, "class_number"), "place", s(c, "place"), "stocks", s(c, "stocks"),
					"start_day", s(c, "start_day"), "prompt_message", s(c, "prompt_message"), "facility", n(c, "facility"),
					"teaching_methods", n(c, "teaching_methods"), "teaching_object", s(c, "teaching_object"), "lng", s(c, "lng"),
					"lat", s(c, "lat"), "teach_day", s(c, "teach_day"), "sports_categories_id", s(c, "sports_categories_id"),
					"sport_name", sportNames(s(c, "sports_categories_id")), "area_id", s(c, "area_id"),
					"area", s(find("areas", "area_id", s(c, "area_id")), "areaname"), "circles_id", s(c, "circles_id"),
					"circles", s(find("circles", "id", s(c, "circles_id")), "name"), "course_img", imgs(c, "images", "img_url"),
					"discount_value", s(c, "discount_value"), "discount_threshold", s(c, "discount_threshold"));
			List<JsonElement> open = new ArrayList<>(), pause = new ArrayList<>();
			c.getAsJsonArray("open").forEach(e -> open.add(o("week", s(e.getAsJsonObject(), "w"),
					"daily", s(e.getAsJsonObject(), "d"), "data", ids(e.getAsJsonObject()))));
			c.getAsJsonArray("pause").forEach(e -> pause.add(o("y", s(e.getAsJsonObject(), "y"), "m", s(e.getAsJsonObject(), "m"),
					"d", s(e.getAsJsonObject(), "d"), "data", ids(e.getAsJsonObject()))));
			d.add("open", j(open));
			d.add("pause", j(pause));
			return ok(d);
		});
		on("coach/pauseTime", r -> {
			// A course not yet published (course_id "") has no plan yet: every slot, none paused.
			if (r.p("course_id").isEmpty()) {
				myCoach(r);
				return ok(days(o("open", new JsonArray(), "pause", new JsonArray())));
			}
			return ok(days(myCourse(r, r.p("course_id"))));
		});
		on("coach/myPublish", r -> {
			JsonObject coach = myCoach(r);
			List<JsonObject> list = where("courses", c -> s(c, "coaches_id").equals(s(coach, "id")));
			list.sort(Comparator.comparingInt((JsonObject x) -> n(x, "id")).reversed());
			return ok(map(page(r, list), c -> o("courses_id", s(c, "id"), "status", s(c, "status"), "course_name", s(c, "course_name"),
					"price", s(c, "price"), "score", s(c, "score"), "start_day", s(c, "start_day"), "class_number", s(c, "class_number"),
					"courses_img", first(c, "images"))));
		});
		on("coach/editCourses", r -> {
			JsonObject c = myCourse(r, r.p("courses_id"));
			c.addProperty("status", "1".equals(r.p("status")) ? "1" : "0");
			return ok(null, "1".equals(r.p("status")) ? "下架成功" : "上架成功");
		});
		on("coach/getOrder", r -> {
			JsonObject coach = verifiedCoach(r);
			switch (r.p("status")) {
			case "0":
				return ok(map(page(r, where("needs", x -> n(x, "status") == 0 && n(x, "coaches_id") == 0)), this::memberNeedView));
			case "1":
				return ok(map(page(r, where("needs", x -> s(x, "coaches_id").equals(s(coach, "id")))), this::memberNeedView));
			case "2":
				return ok(map(page(r, coachOrders(coach, 3, 4)), this::orderView));
			case "3":
				return ok(map(page(r, coachOrders(coach, 5)), this::orderView));
			default:
				List<JsonObject> courses = where("courses", c -> s(c, "coaches_id").equals(s(coach, "id"))
						&& !comments("courses_id", s(c, "id")).isEmpty());
				return ok(map(page(r, courses), c -> o("id", s(c, "id"), "img_url", first(c, "images"),
						"course_name", s(c, "course_name"), "price", s(c, "price"), "class_number", s(c, "class_number"),
						"start_day", s(c, "start_day"), "teach_time", s(c, "teach_time"), "place", s(c, "place"),
						"new_comments", String.valueOf(comments("courses_id", s(c, "id")).stream().filter(x -> n(x, "is_new") == 1).count()))));
			}
		});
		on("coach/getComment/{id}", r -> {
			JsonObject c = myCourse(r, r.id);
			List<JsonObject> list = comments("courses_id", r.id);
			list.forEach(x -> x.addProperty("is_new", 0));
			return ok(o("course_name", s(c, "course_name"), "comment_count", list.size(), "comment", map(page(r, list), this::commentView)));
		});
		on("coach/replyComment", r -> {
			JsonObject coach = myCoach(r);
			JsonObject cm = need("comments", "id", r.p("comment_id"));
			if (!s(cm, "coaches_id").equals(s(coach, "id"))) {
				throw new Fail("1008", "没有权限");
			}
			if (r.p("content").isEmpty()) {
				throw new Fail("1007", "回复不能为空");
			}
			cm.getAsJsonArray("replay").add(o("coaches_name", s(coach, "coaches_name"), "content", r.p("content")));
			return ok(null, "回复成功");
		});
		on("coach/getCodeInfo", r -> {
			JsonObject coach = verifiedCoach(r);
			JsonObject x = byCode(r.p("code"));
			if (x.has("out_trial_no")) {
				if (!s(x, "coaches_id").equals(s(coach, "id"))) {
					throw new Fail("1008", "不是您的学员");
				}
				JsonObject d = needView(x);
				d.addProperty("status", 0);
				d.addProperty("mobile", s(find("users", "id", s(x, "members_id")), "mobile"));
				return ok(d);
			}
			JsonObject c = find("courses", "id", s(x, "courses_id"));
			if (!s(c, "coaches_id").equals(s(coach, "id"))) {
				throw new Fail("1008", "不是您的学员");
			}
			JsonObject d = orderView(x);
			d.addProperty("status", n(x, "status"));
			d.addProperty("name", s(c, "course_name"));
			d.addProperty("trial_count", s(x, "has_teach"));
			d.addProperty("class_hour", s(x, "class_number"));
			d.addProperty("venue_name", s(c, "place"));
			return ok(d);
		});
		on("coach/check_in", r -> {
			JsonObject coach = verifiedCoach(r);
			JsonObject x = byCode(r.p("code"));
			if (x.has("out_trial_no")) {
				if (!s(x, "coaches_id").equals(s(coach, "id"))) {
					throw new Fail("1008", "不是您的学员");
				}
				x.addProperty("status", 2);
				return ok(needView(x), "签到成功");
			}
			if (!s(find("courses", "id", s(x, "courses_id")), "coaches_id").equals(s(coach, "id"))) {
				throw new Fail("1008", "不是您的学员");
			}
			checkIn(x);
			return ok(orderView(x), "签到成功");
		});
	}

	/** The slot ids of an open/pause entry as the "1,2,3" text the release screen reads. */
	private static String ids(JsonObject x) {
		List<String> out = new ArrayList<>();
		JsonArray a = x.getAsJsonArray("data");
		if (a != null) {
			a.forEach(e -> out.add(e.getAsString()));
		}
		return String.join(",", out);
	}

	// ---------------------------------------------------------------- sport circles and topics

	private JsonObject group(String id) {
		return need("groups", "id", id);
	}

	private boolean member(JsonObject g, JsonObject u) {
		return u != null && g.getAsJsonArray("members").contains(new JsonPrimitive(n(u, "id")));
	}

	private String flag(JsonObject g, String membersId) {
		return s(g, "members_id").equals(membersId) ? "圈主" : "参与者";
	}

	private List<JsonObject> speeches(JsonObject topic) {
		return where("speeches", x -> s(x, "item_id").equals(s(topic, "id")));
	}

	private int replyCount(JsonObject topic) {
		return speeches(topic).stream().mapToInt(sp -> 1 + where("replies", x -> s(x, "comment_id").equals(s(sp, "id"))).size()).sum();
	}

	private JsonObject topicRow(JsonObject x) {
		JsonObject g = find("groups", "id", s(x, "group_id"));
		JsonObject u = find("users", "id", s(x, "members_id"));
		return o("id", n(x, "id"), "item_id", n(x, "id"), "item_title", s(x, "item_title"), "item_content", s(x, "item_content"),
				"img_url", first(x, "images").isEmpty() ? s(g, "img_url") : first(x, "images"), "group_item_img", first(x, "images"),
				"item_views", n(x, "item_views"), "count_member", String.valueOf(speeches(x).stream().map(sp -> s(sp, "members_id"))
						.distinct().count()), "item_replies_count", String.valueOf(replyCount(x)),
				"item_support", String.valueOf(x.getAsJsonArray("supports").size()), "itemMember", s(u, "username"),
				"flag", flag(g, s(x, "members_id")), "created_at", s(x, "created_at"), "group_id", s(x, "group_id"),
				"group_name", s(g, "group_name"));
	}

	private JsonObject groupRow(JsonObject g) {
		List<JsonObject> topics = where("topics", x -> s(x, "group_id").equals(s(g, "id")));
		return o("id", n(g, "id"), "group_id", n(g, "id"), "group_name", s(g, "group_name"), "img_url", s(g, "img_url"),
				"item_count", topics.size(), "group_hot_value", hot(g), "count_members", g.getAsJsonArray("members").size(),
				"group_desc", s(g, "group_desc"));
	}

	/** Hot value of a circle: members plus topics plus speeches in it. */
	private int hot(JsonObject g) {
		return g.getAsJsonArray("members").size() + where("topics", x -> s(x, "group_id").equals(s(g, "id")))
				.stream().mapToInt(x -> 1 + replyCount(x)).sum();
	}

	private JsonObject myTopic(Req r, String id) {
		JsonObject x = need("topics", "id", id);
		if (!s(x, "members_id").equals(s(user(r), "id"))) {
			throw new Fail("1008", "没有权限");
		}
		return x;
	}

	private void circles() {
		on("group/hotList", r -> {
			List<JsonObject> groups = new ArrayList<>(t("groups"));
			groups.sort(Comparator.comparingInt(this::hot).reversed());
			List<JsonObject> topics = new ArrayList<>(t("topics"));
			topics.sort(Comparator.comparingInt(this::replyCount).reversed());
			return ok(o("group", map(groups.subList(0, Math.min(6, groups.size())), this::groupRow),
					"group_item", map(topics.subList(0, Math.min(6, topics.size())), this::topicRow)));
		});
		on("group/groupList", r -> ok(map(page(r, where("groups", g -> has(s(g, "group_name"), r.p("search")))), this::groupRow)));
		on("group/groupItemList", r -> {
			List<JsonObject> list = where("topics", x -> has(s(x, "item_title"), r.p("search"))
					&& (r.p("group_id").isEmpty() || s(x, "group_id").equals(r.p("group_id"))));
			list.sort(Comparator.comparingInt((JsonObject x) -> n(x, "id")).reversed());
			return ok(map(page(r, list), this::topicRow));
		});
		on("group/groupShow/{id}", r -> {
			JsonObject g = group(r.id);
			JsonObject u = userOrNull(r);
			JsonObject d = groupRow(g);
			d.addProperty("username", s(find("users", "id", s(g, "members_id")), "username"));
			d.addProperty("token", u != null && s(g, "members_id").equals(s(u, "id")) ? 2 : member(g, u) ? 1 : 0);
			List<JsonObject> topics = where("topics", x -> s(x, "group_id").equals(s(g, "id")));
			topics.sort(Comparator.comparingInt((JsonObject x) -> n(x, "id")).reversed());
			d.add("group_item", j(map(page(r, topics), this::topicRow)));
			return ok(d);
		});
		on("group/createGroup", r -> {
			JsonObject u = user(r);
			String name = r.p("group_name").isEmpty() ? r.p("name") : r.p("group_name");
			if (name.isEmpty()) {
				throw new Fail("1007", "圈子名称不能为空");
			}
			int id = nextId("groups", "id");
			insert("groups", o("id", id, "group_name", name, "group_desc", r.p("group_desc"), "img_url", "", "members_id", n(u, "id"),
					"members", List.of(n(u, "id")), "created_at", now()));
			return ok(o("group_id", id, "id", id), "创建成功");
		});
		on("group/postGroupImg", r -> {
			uploader(r);
			JsonObject g = group(r.p("group_id").isEmpty() ? r.p("id") : r.p("group_id"));
			String url = upload(r);
			g.addProperty("img_url", url);
			return ok(o("img_url", url), "上传成功");
		});
		on("group/joinGroup", r -> {
			JsonObject u = user(r);
			JsonObject g = group(r.p("group_id"));
			JsonArray members = g.getAsJsonArray("members");
			if (s(g, "members_id").equals(s(u, "id"))) {
				throw new Fail("1005", "圈主不能退出圈子");
			}
			if (member(g, u)) {
				members.remove(new JsonPrimitive(n(u, "id")));
				return ok(null, "已退出圈子");
			}
			members.add(n(u, "id"));
			return ok(null, "加入成功");
		});
		on("group/deleteGroup/{id}", r -> {
			JsonObject g = group(r.id);
			if (!s(g, "members_id").equals(s(user(r), "id"))) {
				throw new Fail("1008", "只有圈主可以删除圈子");
			}
			t("groups").remove(g);
			List<JsonObject> topics = where("topics", x -> s(x, "group_id").equals(s(g, "id")));
			topics.forEach(this::dropTopic);
			return ok(null, "删除成功");
		});
		on("group/myGroupMembers", r -> {
			JsonObject g = group(r.p("id"));
			if (!s(g, "members_id").equals(s(user(r), "id"))) {
				throw new Fail("1008", "只有圈主可以管理成员");
			}
			List<JsonObject> members = new ArrayList<>();
			g.getAsJsonArray("members").forEach(id -> {
				if (!id.getAsString().equals(s(g, "members_id"))) {
					members.add(find("users", "id", id.getAsString()));
				}
			});
			return ok(o("count", members.size(), "members", map(page(r, members), u -> o("id", n(u, "id"),
					"username", s(u, "username"), "avatar_url", s(u, "avatar_url")))));
		});
		on("group/deleteGroupMember", r -> {
			JsonObject g = group(r.p("id"));
			if (!s(g, "members_id").equals(s(user(r), "id"))) {
				throw new Fail("1008", "只有圈主可以管理成员");
			}
			for (String id : split(r.p("members_id"))) {
				if (!id.equals(s(g, "members_id"))) {
					g.getAsJsonArray("members").remove(new JsonPrimitive(num(id)));
				}
			}
			return ok(null, "删除成功");
		});
		on("group/createItem", r -> {
			JsonObject u = user(r);
			// From the topic list the group_id is "": the topic then stands in no circle.
			JsonObject g = r.p("group_id").isEmpty() ? null : group(r.p("group_id"));
			if (g != null && !member(g, u)) {
				throw new Fail("1008", "请先加入该圈子！");
			}
			String title = r.p("item_title").isEmpty() ? r.p("title") : r.p("item_title");
			if (title.isEmpty()) {
				throw new Fail("1007", "话题标题不能为空");
			}
			int id = nextId("topics", "id");
			insert("topics", o("id", id, "group_id", g == null ? "" : n(g, "id"), "members_id", n(u, "id"), "item_title", title,
					"item_content", r.p("item_content").isEmpty() ? r.p("content") : r.p("item_content"), "images", new JsonArray(),
					"supports", new JsonArray(), "item_views", 0, "created_at", now()));
			return ok(o("item_id", id, "id", id), "发布成功");
		});
		on("group/postGroupItemImg", r -> {
			uploader(r);
			JsonObject x = need("topics", "id", r.p("item_id").isEmpty() ? r.p("id") : r.p("item_id"));
			String url = upload(r);
			x.getAsJsonArray("images").add(url);
			return ok(o("img_url", url), "上传成功");
		});
		on("group/replyGroupPage/{id}", r -> {
			JsonObject x = need("topics", "id", r.id);
			JsonObject g = find("groups", "id", s(x, "group_id"));
			JsonObject me = userOrNull(r);
			x.addProperty("item_views", n(x, "item_views") + 1);
			JsonObject d = topicRow(x);
			JsonObject author = find("users", "id", s(x, "members_id"));
			d.addProperty("username", s(author, "username"));
			d.addProperty("avatar_url", s(author, "avatar_url"));
			d.add("item_img", j(imgs(x, "images", "img_url")));
			List<JsonObject> list = speeches(x);
			d.addProperty("count_comment", list.size());
			d.add("item_comment", j(map(page(r, list), sp -> {
				JsonObject su = find("users", "id", s(sp, "members_id"));
				return o("id", n(sp, "id"), "username", s(su, "username"), "avatar_url", s(su, "avatar_url"),
						"created_at", s(sp, "created_at"), "comment_content", s(sp, "comment_content"),
						"flag", flag(g, s(sp, "members_id")), "item_comment_img", imgs(sp, "images", "img_url"),
						"reply", map(where("replies", rp -> s(rp, "comment_id").equals(s(sp, "id"))), rp -> o("id", n(rp, "id"),
								"username", s(find("users", "id", s(rp, "members_id")), "username"),
								"comment_content", s(rp, "comment_content"), "created_at", s(rp, "created_at"),
								"delete", me != null && s(rp, "members_id").equals(s(me, "id")) ? 1 : 0)));
			})));
			return ok(d);
		});
		on("group/replyItem", r -> {
			JsonObject u = user(r);
			JsonObject x = need("topics", "id", r.p("item_id"));
			if (r.p("comment_content").isEmpty()) {
				throw new Fail("1007", "发言内容不能为空");
			}
			int id = nextId("speeches", "id");
			insert("speeches", o("id", id, "item_id", n(x, "id"), "members_id", n(u, "id"), "comment_content", r.p("comment_content"),
					"images", new JsonArray(), "created_at", now()));
			return ok(o("comment_id", id, "id", id), "发言成功");
		});
		on("group/postGroupItemCommentImg", r -> {
			uploader(r);
			JsonObject sp = need("speeches", "id", r.p("comment_id").isEmpty() ? r.p("id") : r.p("comment_id"));
			String url = upload(r);
			sp.getAsJsonArray("images").add(url);
			return ok(o("img_url", url), "上传成功");
		});
		on("group/replySpeak", r -> {
			JsonObject u = user(r);
			JsonObject sp = need("speeches", "id", r.p("comment_id"));
			if (r.p("comment_content").isEmpty()) {
				throw new Fail("1007", "请输入回复内容");
			}
			insert("replies", o("id", nextId("replies", "id"), "comment_id", n(sp, "id"), "members_id", n(u, "id"),
					"comment_content", r.p("comment_content"), "created_at", now()));
			return ok(null, "回复成功");
		});
		on("group/support", r -> {
			JsonObject u = user(r);
			JsonArray supports = need("topics", "id", r.p("item_id")).getAsJsonArray("supports");
			JsonPrimitive me = new JsonPrimitive(n(u, "id"));
			if (supports.contains(me)) {
				supports.remove(me);
				return ok(o("item_support", supports.size()), "已取消点赞");
			}
			supports.add(me);
			return ok(o("item_support", supports.size()), "点赞成功");
		});
		on("group/deleteItem/{id}", r -> {
			dropTopic(myTopic(r, r.id));
			return ok(null, "删除成功");
		});
		on("group/deleteItemComment/{id}", r -> {
			JsonObject rp = need("replies", "id", r.id);
			if (!s(rp, "members_id").equals(s(user(r), "id"))) {
				throw new Fail("1008", "只能删除自己的回复");
			}
			t("replies").remove(rp);
			return ok(null, "删除成功");
		});
		on("group/myCreateGroup", r -> {
			JsonObject u = user(r);
			return ok(map(page(r, where("groups", g -> s(g, "members_id").equals(s(u, "id")))), this::groupRow));
		});
		on("group/myJoinGroup", r -> {
			JsonObject u = user(r);
			return ok(map(page(r, where("groups", g -> member(g, u) && !s(g, "members_id").equals(s(u, "id")))), this::groupRow));
		});
		on("group/myItem", r -> {
			JsonObject u = user(r);
			return ok(map(page(r, where("topics", x -> s(x, "members_id").equals(s(u, "id")))), this::topicRow));
		});
		on("group/myJoinItem", r -> {
			JsonObject u = user(r);
			return ok(map(page(r, where("topics", x -> speeches(x).stream().anyMatch(sp -> s(sp, "members_id").equals(s(u, "id"))))),
					this::topicRow));
		});
		on("group/myInteractItem", r -> {
			JsonObject u = user(r);
			return ok(map(page(r, where("topics", x -> s(x, "members_id").equals(s(u, "id")) && speeches(x).stream()
					.anyMatch(sp -> !s(sp, "members_id").equals(s(u, "id"))))), this::topicRow));
		});
	}

	private void dropTopic(JsonObject topic) {
		List<JsonObject> list = speeches(topic);
		t("replies").removeIf(rp -> list.stream().anyMatch(sp -> s(sp, "id").equals(s(rp, "comment_id"))));
		t("speeches").removeAll(list);
		t("topics").remove(topic);
	}

	// ---------------------------------------------------------------- coach console, favourites, feedback (older screens)

	private JsonObject courseInfo(JsonObject c) {
		JsonObject coach = find("coaches", "id", s(c, "coaches_id"));
		JsonObject venue = find("venues", "id", s(c, "venues_id"));
		return o("id", s(c, "id"), "course_name", s(c, "course_name"), "courses_picture_url", first(c, "images"),
				"name", sportNames(s(c, "sports_categories_id")), "class_hour", s(c, "class_number"), "price", s(c, "price"),
				"hours", s(coach, "hours"), "description", s(c, "courses_description"), "coaches_name", s(coach, "coaches_name"),
				"gender", s(coach, "gender"), "score", s(c, "score"), "picture", s(coach, "picture"), "brand", venueName(coach),
				"venue_name", venue == null ? s(c, "place") : s(venue, "venue_name"), "address", venue == null ? s(c, "place")
						: s(venue, "address"), "buyCount", String.valueOf(where("orders", x -> s(x, "courses_id").equals(s(c, "id"))
						&& n(x, "status") >= 3).size()), "status", "0".equals(s(c, "status")) ? 1 : 2);
	}

	private JsonObject coachInfo(JsonObject c) {
		return o("id", s(c, "id"), "picture", s(c, "picture"), "coaches_name", s(c, "coaches_name"), "gender", s(c, "gender"),
				"score", s(c, "score"), "hours", s(c, "hours"), "brand", venueName(c), "get_sport_type", sportList(s(c, "sport_type")));
	}

	/** Collecting toggles: 200 when now collected, 1011 when the collection was removed. */
	private JsonObject collect(Req r, String type, String id) {
		JsonObject u = user(r);
		need(type, "id", id);
		Predicate<JsonObject> mine = x -> s(x, "members_id").equals(s(u, "id")) && s(x, "type").equals(type) && s(x, "target").equals(id);
		if (t("collects").removeIf(mine)) {
			throw new Fail("1011", "取消收藏");
		}
		insert("collects", o("members_id", n(u, "id"), "type", type, "target", id, "created_at", now()));
		return ok(null, "收藏成功");
	}

	private List<String> collected(JsonObject u, String type) {
		return t("collects").stream().filter(x -> s(x, "members_id").equals(s(u, "id")) && s(x, "type").equals(type))
				.map(x -> s(x, "target")).collect(Collectors.toList());
	}

	private void legacy() {
		on("coaches/details", r -> {
			JsonObject c = need("coaches", "id", r.p("coaches_id"));
			return ok(o("coaches_name", s(c, "coaches_name"), "gender", s(c, "gender"), "score", s(c, "score"),
					"hours", s(c, "hours"), "brand", venueName(c), "picture", s(c, "picture"),
					"description", s(c, "coaches_description"), "get_sport_type", map(split(s(c, "sport_type")),
							id -> o("name", s(find("sports", "id", id), "name"))),
					"get_courses_info", map(page(r, where("courses", x -> "0".equals(s(x, "status"))
							&& s(x, "coaches_id").equals(s(c, "id")))), this::courseInfo),
					"get_coaches_photo", imgs(c, "images", "url")));
		});
		on("coaches/getComment", r -> ok(map(page(r, comments("coaches_id", r.p("coaches_id"))), cm -> {
			JsonObject u = find("users", "id", s(cm, "members_id"));
			return o("get_member_info", o("id", s(u, "id"), "username", s(u, "username"), "gender", s(u, "gender"),
					"avatar_url", s(u, "avatar_url")), "score", s(cm, "score"), "content", s(cm, "content"));
		})));
		on("courses/particulars", r -> ok(List.of(courseInfo(need("courses", "id", r.p("courses_id"))))));
		on("members/collectId", r -> {
			JsonObject u = user(r);
			return ok(o("courses_id", map(collected(u, "courses"), id -> o("id", id)),
					"coaches_id", map(collected(u, "coaches"), id -> o("id", id))));
		});
		on("members/collectCourse", r -> collect(r, "courses", r.p("courses_id")));
		on("members/collectCoach", r -> collect(r, "coaches", r.p("coaches_id")));
		on("members/collect", r -> {
			JsonObject u = user(r);
			return ok(List.of(o("type", "coaches", "info", map(collected(u, "coaches"), id -> coachInfo(find("coaches", "id", id)))),
					o("type", "courses", "info", map(collected(u, "courses"), id -> courseInfo(find("courses", "id", id))))));
		});
		on("members/feedback", r -> {
			JsonObject u = user(r);
			if (r.p("content").isEmpty()) {
				throw new Fail("1007", "反馈内容不能为空");
			}
			insert("feedback", o("members_id", n(u, "id"), "content", r.p("content"), "created_at", now()));
			return ok(null, "提交成功");
		});
		on("coach/getCoses", r -> {
			user(r);
			return ok(o("type", map(t("sports"), x -> o("id", s(x, "id"), "name", s(x, "name"))),
					"dist", map(t("areas"), x -> o("id", s(x, "area_id"), "name", s(x, "areaname"))),
					"venue", map(t("venues"), x -> o("id", s(x, "id"), "venue_name", s(x, "venue_name")))));
		});
		on("venue/districtList", r -> {
			user(r);
			return ok(map(where("venues", v -> r.p("district").isEmpty() || s(v, "area_id").equals(r.p("district"))),
					v -> o("id", s(v, "id"), "venue_name", s(v, "venue_name"))));
		});
		on("sportNeeds/hongBaoCourse", r -> {
			JsonObject u = user(r);
			if (find("sports", "id", r.p("sports_type_id")) == null || r.p("district").isEmpty()) {
				throw new Fail("1007", "请选择类型和区县");
			}
			insert("hongbao", o("id", nextId("hongbao", "id"), "members_id", n(u, "id"), "sports_type_id", r.p("sports_type_id"),
					"district", r.p("district"), "venues", r.p("venues"), "created_at", now()));
			return ok(null, "发起成功");
		});
		on("coach/courses", r -> {
			JsonObject coach = myCoach(r);
			String legacy = r.p("status");
			List<JsonObject> list = where("courses", c -> s(c, "coaches_id").equals(s(coach, "id"))
					&& (r.p("courses_id").isEmpty() || s(c, "id").equals(r.p("courses_id")))
					&& (legacy.isEmpty() || legacy.equals("0".equals(s(c, "status")) ? "1" : "2")));
			return ok(map(page(r, list), this::courseInfo));
		});
		// legacy states (CourseEditPopup, array_shelves): 0 pending, 1 on sale, 2 off sale
		on("coach/editCourseStatus", r -> {
			JsonObject c = myCourse(r, r.p("courses_id"));
			c.addProperty("status", "1".equals(r.p("status")) ? "0" : "1");
			return ok(null, "修改成功");
		});
		on("coach/message", r -> {
			JsonObject coach = myCoach(r);
			if ("2".equals(r.p("status"))) {
				return ok(map(page(r, comments("coaches_id", s(coach, "id"))), cm -> o("content", s(cm, "content"),
						"score", s(cm, "score"), "updated_at", s(cm, "created_at"),
						"get_courses_info", o("course_name", s(find("courses", "id", s(cm, "courses_id")), "course_name")))));
			}
			return ok(map(page(r, "1".equals(r.p("status")) ? coachOrders(coach, 3, 4, 5) : coachOrders(coach, 2)), this::orderView));
		});
		on("coach/trial", r -> {
			verifiedCoach(r);
			return ok(map(where("needs", x -> n(x, "status") == 0 && n(x, "coaches_id") == 0), x -> {
				JsonObject u = find("users", "id", s(x, "members_id"));
				return o("get_member_info", o("id", s(u, "id"), "username", s(u, "username"), "avatar_url", s(u, "avatar_url")),
						"get_sport_type", o("name", s(find("sports", "id", s(x, "sports_categories_id")), "name")),
						"get_district_type", o("id", "", "name", s(x, "district")), "get_venue_info", o("venue_name", s(x, "district")));
			}));
		});
	}
}
