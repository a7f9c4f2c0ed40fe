// Stands in for the lending platform's backend, which cannot be had. It answers the app's calls to
// http://api.lender.example/app/index.html?action=... (reached through the JVM's http proxy setting)
// from in-memory state seeded from seed.json beside this file, and serves the pictures it names
// (plain placeholder images, or the uploaded avatars) and the news pages its banners link to.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves an HTTP API on a free loopback port from an in-memory JSON database read from the seed
 * when the server is built, so each instance starts fresh. One handler routes by path while
 * holding the instance lock, so requests run one at a time over the shared users, projects, codes
 * and avatars. Calls to /app/index.html take their fields from the query, a form or a multipart
 * body, and are dispatched on action/method. Each reply is {code, msg, data}, with code 0 on
 * success and 9 for any runtime failure. /pic/, /avatar/ and /news/ serve pictures and article
 * pages, and anything else, or a missing item, gets 404.
 */
public class StandInServer {

	public static final String HOST = "http://api.lender.example";
	/** The seed, found from the project root (the working directory of the tests and the start command). */
	public static final Path SEED = Paths.get(System.getProperty("user.dir"), "stubs", "server", "standin", "seed.json");
	private static final Map<String, String> TYPES = Map.of("dai", "抵押贷", "dia", "动产贷", "rong", "融租贷");

	private final JSONObject db;
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final Random random = new Random();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		return t;
	});
	private final HttpServer server;

	private StandInServer() throws IOException {
		db = JSON.parseObject(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8), Feature.OrderedField);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** A new stand-in on a free loopback port, its state fresh from the seed. */
	public static StandInServer start() throws IOException {
		return new StandInServer();
	}

	/** Starts one and points the JVM's http proxy at it, so the app's fixed host reaches it. */
	public static StandInServer startAsProxy() throws IOException {
		StandInServer s = start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Closes the port; a proxy setting left pointing at it makes the backend unreachable. */
	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The SMS code last sent to the phone, as its owner would read it; null when none is pending. */
	public synchronized String sms(String phone) {
		return codes.get(phone);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\..*", "");
			String type = "text/html;charset=UTF-8";
			byte[] out = null;
			synchronized (this) {
				if (path.equals("/app/index.html")) {
					type = "application/json;charset=UTF-8";
					out = JSON.toJSONString(call(ex), SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/pic/")) {
					type = "image/png";
					out = placeholder(name);
				} else if (path.startsWith("/avatar/")) {
					type = "image/jpeg";
					out = avatars.get(name);
				} else if (path.startsWith("/news/")) {
					JSONObject a = find("articles", "id", name);
					out = a == null ? null : ("<html><body><h3>" + a.getString("name") + "</h3>" + a.getString("content") + "</body></html>")
							.getBytes(StandardCharsets.UTF_8);
				}
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	/** The call's fields come from the query (action, user_id) and the form or multipart body. */
	private JSONObject call(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] in = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/form-data")) {
			multipart(in, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), p, files);
		} else {
			form(new String(in, StandardCharsets.UTF_8), p);
		}
		try {
			return answer(p.get("action") + "/" + p.get("method"), p, files);
		} catch (RuntimeException e) {
			return err(9, "参数有误");
		}
	}

	private JSONObject answer(String call, Map<String, String> p, Map<String, byte[]> files) {
		JSONObject u = find("users", "user_id", p.get("user_id"));
		List<JSONObject> list = new ArrayList<>();
		switch (call) {
		case "borrow/GetList": {
			String type = p.getOrDefault("btype", "");
			if (!type.isEmpty() && !TYPES.containsKey(type))
				return err(7, "借款类型不存在");
			for (JSONObject b : each("projects"))
				if (type.isEmpty() || type.equals(b.getString("pro_type")))
					list.add(project(b));
			list.sort(Comparator.comparing((JSONObject b) -> b.getLongValue("id")).reversed());
			return page(list, p);
		}
		case "borrow/GetInvest": {
			JSONObject b = find("projects", "id", p.get("id"));
			if (b == null)
				return err(7, "项目不存在");
			JSONObject owner = find("users", "user_id", b.getString("user_id"));
			JSONObject d = new JSONObject(true);
			d.put("user", pick(owner, "username", "sex", "birthday"));
			d.put("borrow", project(b));
			d.put("userinfo", owner.getJSONObject("userinfo"));
			d.put("borrow_all", record(owner.getString("user_id")));
			return ok(d);
		}
		case "borrow/GetUserLog":
			return u == null ? noUser() : ok(account(u));
		case "user/GetRegMobile":
		case "user/GetPwdMobile": {
			String phone = p.getOrDefault("mobile", "");
			boolean taken = find("users", "phone", phone) != null;
			if (!phone.matches("1\\d{10}"))
				return err(4, "手机号码格式不正确");
			if (taken && call.endsWith("RegMobile"))
				return err(5, "该手机号码已被注册");
			if (!taken && call.endsWith("PwdMobile"))
				return err(2, "该手机号码未注册");
			// the code goes to the phone by SMS (sms below), never into the reply
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return ok(new JSONObject(true));
		}
		case "user/Register": {
			if (!codeOk(p.get("phone"), p.get("mobile_yzm")))
				return badCode();
			if (find("users", "username", p.get("username")) != null)
				return err(5, "该用户名已被注册");
			JSONObject n = new JSONObject(true);
			n.put("user_id", nextId("users", "user_id"));
			for (String k : new String[] { "username", "password", "phone" })
				n.put(k, p.get(k).trim());
			for (String k : new String[] { "realname", "avatar_url", "sex", "birthday" })
				n.put(k, "");
			n.put("ips_use", "0.00");
			n.put("userinfo", new JSONObject(true));
			db.getJSONArray("users").add(n);
			codes.remove(p.get("phone"));
			return ok(customer(n));
		}
		case "user/Login": {
			JSONObject n = find("users", "username", p.get("username"));
			if (n == null)
				return noUser();
			return n.getString("password").equals(p.get("password")) ? ok(customer(n)) : err(3, "密码错误");
		}
		case "user/GetPassword": {
			JSONObject n = find("users", "phone", p.get("phone"));
			if (n == null)
				return err(2, "该手机号码未注册");
			if (!codeOk(p.get("phone"), p.get("code")))
				return badCode();
			n.put("password", p.get("newpassword").trim());
			codes.remove(p.get("phone"));
			return ok(customer(n));
		}
		case "user/ModifyPassword":
			if (u == null)
				return noUser();
			if (!u.getString("password").equals(p.get("oldpassword")))
				return err(3, "原密码不正确");
			u.put("password", p.get("newpassword").trim());
			return ok(customer(u));
		case "user/BindPhone": {
			if (u == null)
				return noUser();
			if (!codeOk(p.get("phone"), p.get("code")))
				return badCode();
			if (find("users", "phone", p.get("phone")) != null)
				return err(5, "该手机号码已被注册");
			u.put("phone", p.get("phone"));
			codes.remove(p.get("phone"));
			return ok(customer(u));
		}
		case "user/GetBorrowSucces":
			if (u == null)
				return noUser();
			for (JSONObject t : each("tenders"))
				if (t.getString("user_id").equals(u.getString("user_id"))) {
					JSONObject b = project(find("projects", "id", t.getString("borrow_id")));
					b.put("tender_time", t.getString("tender_time"));
					list.add(b);
				}
			list.sort(Comparator.comparing((JSONObject b) -> b.getLongValue("tender_time")).reversed());
			return page(list, p);
		case "user/UploadAvatar": {
			if (u == null)
				return noUser();
			byte[] f = files.get("avatar");
			if (f == null || f.length == 0)
				return err(9, "请选择头像图片");
			String key = u.getString("user_id") + "-" + (avatars.size() + 1);
			avatars.put(key, f);
			u.put("avatar_url", HOST + "/avatar/" + key + ".jpg");
			return ok(customer(u));
		}
		case "user/Borrow":
			if (u == null)
				return noUser();
			if (!TYPES.containsKey(p.get("pro_type")))
				return err(7, "借款类型不存在");
			return ok(project(apply(u, p)));
		case "attestation/GetList":
			if (u == null)
				return noUser();
			for (JSONObject a : each("attestations"))
				if (a.getString("user_id").equals(u.getString("user_id")))
					list.add(pick(a, "id", "litpic"));
			return page(list, p);
		case "linkage/GetList":
		case "bonding/GetList":
		case "scrollpic/GetList":
			return page(each(call.substring(0, call.indexOf('/')) + "s"), p);
		case "article/GetOne": {
			JSONObject a = find("articles", "id", p.get("id"));
			return a == null ? err(7, "文章不存在") : ok(pick(a, "id", "name", "content", "addtime"));
		}
		case "article/GetList":
			for (JSONObject a : each("articles"))
				if (!p.containsKey("site_id") || p.get("site_id").equals(a.getString("site_id")))
					list.add(pick(a, "id", "name", "content", "addtime"));
			list.sort(Comparator.comparing((JSONObject a) -> a.getLongValue("addtime")).reversed());
			return page(list, p);
		default:
			return err(1, "接口不存在");
		}
	}

	/** A loan application becomes a new project of its type, open for investment. */
	private JSONObject apply(JSONObject u, Map<String, String> p) {
		boolean days = "1".equals(p.get("time_limit_unit"));
		int limit = Integer.parseInt(p.get("time_limit"));
		BigDecimal account = new BigDecimal(p.get("account"));
		String type = p.get("pro_type");
		JSONObject b = new JSONObject(true);
		b.put("id", nextId("projects", "id"));
		b.put("user_id", u.getString("user_id"));
		b.put("pro_type", type);
		b.put("name", TYPES.get(type) + "（" + p.get("city") + "）");
		b.put("apr", "12.00");
		b.put("isday", days ? "1" : "0");
		b.put("time_limit", days ? "0" : String.valueOf(limit));
		b.put("time_limit_day", days ? String.valueOf(limit) : "0");
		b.put("status", "1");
		b.put("is_circulation", "0");
		b.put("account", account.toPlainString());
		b.put("account_yes", "0");
		b.put("repayment_account", money(account.doubleValue() + interest(b, account.doubleValue())));
		b.put("repayment_yesaccount", "0");
		b.put("circulation_endtime", "0");
		b.put("lowest_account", "100");
		b.put("addtime", String.valueOf(System.currentTimeMillis()));
		StringBuilder c = new StringBuilder("<p>居住地：" + p.get("province") + p.get("city") + p.get("address") + "</p>");
		String[][] extras = { { "collateral", "抵押物" }, { "bonding_company", "担保机构" }, { "lessor", "出租人" }, { "lessee", "承租人" } };
		for (String[] e : extras)
			if (p.containsKey(e[0]))
				c.append("<p>").append(e[1]).append("：").append(p.get(e[0])).append("</p>");
		b.put("content", c.toString());
		db.getJSONArray("projects").add(b);
		return b;
	}

	/** A project as the lists show it, with its scale (percent invested) worked out. */
	private JSONObject project(JSONObject b) {
		JSONObject o = new JSONObject(new LinkedHashMap<>(b));
		BigDecimal account = b.getBigDecimal("account");
		o.put("scale", account.signum() == 0 ? "0" : b.getBigDecimal("account_yes").multiply(BigDecimal.valueOf(100))
				.divide(account, 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString());
		return o;
	}

	/** The share of a project still owed to its investors. */
	private static double left(JSONObject b) {
		switch (b.getString("status")) {
		case "1":
		case "8":
			return 1;
		case "3":
			return 1 - b.getDoubleValue("repayment_yesaccount") / b.getDoubleValue("repayment_account");
		default:
			return 0;
		}
	}

	private static double interest(JSONObject b, double amount) {
		double rate = b.getDoubleValue("apr") / 100;
		return "0".equals(b.getString("isday")) ? amount * rate * b.getIntValue("time_limit") / 12
				: amount * rate * b.getIntValue("time_limit_day") / 365;
	}

	/** Balance as stored; money in projects not yet repaying is frozen; what is still owed is due. */
	private JSONObject account(JSONObject u) {
		double use = u.getDoubleValue("ips_use"), frozen = 0, principal = 0, interest = 0;
		for (JSONObject t : each("tenders")) {
			if (!t.getString("user_id").equals(u.getString("user_id")))
				continue;
			JSONObject b = find("projects", "id", t.getString("borrow_id"));
			double amount = t.getDoubleValue("account");
			if (left(b) == 1)
				frozen += amount;
			principal += amount * left(b);
			interest += interest(b, amount) * left(b);
		}
		JSONObject d = new JSONObject(true);
		d.put("id", u.getString("username"));
		d.put("total", money(use + frozen));
		d.put("ips_use", money(use));
		d.put("ips_nouse", money(frozen));
		d.put("unmiaobiao_account", money(principal));
		d.put("collection_interest0", money(interest));
		return d;
	}

	/** A borrower's record: loans granted, instalments in all, overdue by today, and repaid. */
	private JSONObject record(String userId) {
		int success = 0, all = 0, expired = 0, paid = 0;
		LocalDate today = LocalDate.now();
		for (JSONObject b : each("projects")) {
			String status = b.getString("status");
			if (!b.getString("user_id").equals(userId) || !(status.equals("3") || status.equals("8")))
				continue;
			success++;
			if (status.equals("8"))
				continue;
			boolean days = !"0".equals(b.getString("isday"));
			int periods = days ? 1 : b.getIntValue("time_limit");
			int done = (int) (periods * (1 - left(b)) + 1e-6);
			LocalDate start = Instant.ofEpochMilli(b.getLongValue("addtime")).atZone(ZoneId.systemDefault()).toLocalDate();
			long due = days ? (start.plusDays(b.getIntValue("time_limit_day")).isAfter(today) ? 0 : 1)
					: Math.min(periods, ChronoUnit.MONTHS.between(start, today));
			all += periods;
			paid += done;
			expired += Math.max(0, due - done);
		}
		JSONObject d = new JSONObject(true);
		d.put("success", String.valueOf(success));
		d.put("allneedpay", String.valueOf(all));
		d.put("pay_expired", String.valueOf(expired));
		d.put("pay_success", String.valueOf(paid));
		return d;
	}

	/** One page of a list (page from 1, epage per page; the whole list when no epage is sent). */
	private static JSONObject page(List<JSONObject> all, Map<String, String> p) {
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		int epage = p.containsKey("epage") ? Integer.parseInt(p.get("epage")) : Math.max(1, all.size());
		if (page < 1 || epage < 1)
			throw new IllegalArgumentException();
		int from = (int) Math.min((long) (page - 1) * epage, all.size());
		JSONObject d = new JSONObject(true);
		d.put("list", new ArrayList<>(all.subList(from, Math.min(from + epage, all.size()))));
		d.put("page", page);
		d.put("epage", epage);
		d.put("total", all.size());
		return ok(d);
	}

	private boolean codeOk(String phone, String code) {
		return phone != null && code != null && code.equals(codes.get(phone));
	}

	private List<JSONObject> each(String table) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : db.getJSONArray(table))
			l.add((JSONObject) o);
		return l;
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject o : each(table))
			if (value != null && value.equals(o.getString(key)))
				return o;
		return null;
	}

	private String nextId(String table, String key) {
		long max = 0;
		for (JSONObject o : each(table))
			max = Math.max(max, o.getLongValue(key));
		return String.valueOf(max + 1);
	}

	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject d = new JSONObject(true);
		for (String k : keys)
			d.put(k, o.getString(k));
		return d;
	}

	private static JSONObject customer(JSONObject u) {
		return pick(u, "user_id", "username", "phone", "realname", "avatar_url");
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static JSONObject ok(Object data) {
		JSONObject r = new JSONObject(true);
		r.put("code", 0);
		r.put("msg", "成功");
		r.put("data", data);
		return r;
	}

	private static JSONObject err(int code, String msg) {
		JSONObject r = new JSONObject(true);
		r.put("code", code);
		r.put("msg", msg);
		r.put("data", null);
		return r;
	}

	private static JSONObject noUser() {
		return err(2, "用户不存在");
	}

	private static JSONObject badCode() {
		return err(4, "短信验证码不正确");
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, the others to fields. */
	private static void multipart(byte[] in, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(in, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2;
			int next = indexOf(in, delim, start);
			int head = indexOf(in, blank, start);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(in, start, head - start, StandardCharsets.UTF_8);
			String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			byte[] body = Arrays.copyOfRange(in, head + 4, next - 2);
			if (headers.contains("filename="))
				files.put(name, body);
			else
				fields.put(name, new String(body, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A small PNG of one colour, picked from the picture's name. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
				Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
