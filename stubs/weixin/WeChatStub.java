/*
 * 替身（stand-in）：扮演微信的 API 服务器 api.weixin.qq.com 与 qyapi.weixin.qq.com，只供测试与 README 的例子使用，
 * 不进入库的 jar。一个 HTTPS 服务器在 127.0.0.1:443（需要 root）上按 Host 区分两个域名，只回答本库发出的调用，
 * 数据来自 stubs/wechat.json，状态（发出的 access_token、菜单、用户分组、送达的消息）只在内存中。
 * JVM 由 -Djdk.net.hosts.file=stubs/hosts 与 -Djavax.net.ssl.trustStore=stubs/wechat.p12 指向它；
 * 服务器的密钥也取自这个 trustStore。
 */
package weixin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.utils.ErrorCodeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class WeChatStub {
	/** 送达的消息，每条为 “userid：内容” */
	public static final List<String> delivered = new ArrayList<>();

	private static final Set<String> accountTokens = new HashSet<>();
	private static final Set<String> corpTokens = new HashSet<>();
	/** 公众号的菜单在 "account" 下，企业号的按 agentid */
	private static final Map<String, JSONObject> menus = new HashMap<>();
	private static JSONObject data;
	private static HttpsServer server;

	/** 启动替身；有参数时运行该类的 main，然后停止 */
	public static void main(String[] args) throws Exception {
		start();
		if (args.length > 0) {
			try {
				Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			} finally {
				stop();
			}
		}
	}

	public static void start() throws Exception {
		data = JSON.parseObject(Files.readString(Path.of("stubs/wechat.json")));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", WeChatStub::handle);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	/** 以 errcode 拒绝请求 */
	private static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code) {
			this.code = code;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		boolean corp = exchange.getRequestHeaders().getFirst("Host").startsWith("qyapi.");
		Object reply;
		try {
			reply = answer(corp, exchange.getRequestURI().getPath(), query, body);
		} catch (Refusal e) {
			// errmsg here is the library's own ErrorCodeUtil text for the code, whereas the real
			// WeChat server sends its own errmsg string.
			reply = new JSONObject().fluentPut("errcode", e.code).fluentPut("errmsg", ErrorCodeUtil.getErrMsgByCode(e.code));
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Object answer(boolean corp, String path, Map<String, String> q, String body) {
		Set<String> issued = corp ? corpTokens : accountTokens;
		if (path.equals(corp ? "/cgi-bin/gettoken" : "/cgi-bin/token")) {
			String id = corp ? "corpid" : "appid", secret = corp ? "corpsecret" : "secret";
			if (!corp && !"client_credential".equals(q.get("grant_type"))) throw new Refusal(40002);
			if (!data.getString(id).equals(q.get(id))) throw new Refusal(40013);
			if (!data.getString(secret).equals(q.get(secret))) throw new Refusal(40001);
			String token = UUID.randomUUID().toString().replace("-", "");
			issued.add(token);
			// expires_in says 7200, but nothing here ever expires a token, and the sets survive
			// stop and start, unlike the real server, whose tokens lapse after about two hours.
			return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200);
		}
		if (q.get("access_token") == null) throw new Refusal(41001);
		if (!issued.contains(q.get("access_token"))) throw new Refusal(40014);
		return corp ? corp(path, q, body) : account(path, q, body);
	}

	private static Object account(String path, Map<String, String> q, String body) {
		JSONArray followers = data.getJSONArray("followers");
		switch (path) {
		case "/cgi-bin/user/get":
			JSONArray openids = new JSONArray();
			followers.forEach(f -> openids.add(((JSONObject) f).getString("openid")));
			// All followers come back in one reply with an empty next_openid, whereas the real
			// user/get returns at most 10000 openids per call and pages through next_openid.
			return new JSONObject().fluentPut("total", openids.size()).fluentPut("count", openids.size())
					.fluentPut("data", new JSONObject().fluentPut("openid", openids)).fluentPut("next_openid", "");
		case "/cgi-bin/groups/get":
			for (Object group : data.getJSONArray("groups")) {
				Object id = ((JSONObject) group).get("id");
				((JSONObject) group).put("count", followers.stream().filter(f -> id.equals(((JSONObject) f).get("groupid"))).count());
			}
			return new JSONObject().fluentPut("groups", data.getJSONArray("groups"));
		case "/cgi-bin/groups/getid":
			return new JSONObject().fluentPut("groupid", follower(json(body).getString("openid")).get("groupid"));
		case "/cgi-bin/groups/members/update":
			JSONObject move = json(body);
			JSONObject follower = follower(move.getString("openid"));
			int to = number(move.getString("to_groupid"));
			find(data.getJSONArray("groups"), "id", to, 40050);
			follower.put("groupid", to);
			return ok();
		case "/cgi-bin/user/info":
			// subscribe is always 1 here, while the real server reports 0 for a user who does not
			// follow the account.
			return follower(q.get("openid")).fluentPut("subscribe", 1);
		case "/cgi-bin/menu/create":
			return createMenu("account", body);
		case "/cgi-bin/menu/get":
			return getMenu("account");
		case "/cgi-bin/menu/delete":
			menus.remove("account");
			return ok();
		default:
			return null;
		}
	}

	private static Object corp(String path, Map<String, String> q, String body) {
		switch (path) {
		case "/cgi-bin/department/list":
			if (q.get("id") == null) return ok().fluentPut("department", data.getJSONArray("departments"));
			JSONArray found = new JSONArray();
			found.add(department(number(q.get("id"))));
			below(number(q.get("id")), found);
			return ok().fluentPut("department", found);
		case "/cgi-bin/user/simplelist":
			JSONArray simple = new JSONArray();
			for (JSONObject member : members(number(q.get("department_id")))) {
				simple.add(new JSONObject().fluentPut("userid", member.get("userid")).fluentPut("name", member.get("name"))
						.fluentPut("department", member.get("department")));
			}
			return ok().fluentPut("userlist", simple);
		case "/cgi-bin/user/list":
			return ok().fluentPut("userlist", members(number(q.get("department_id"))));
		case "/cgi-bin/user/get":
			return ok().fluentPutAll(member(q.get("userid")));
		case "/cgi-bin/user/getuserinfo":
			agent(q.get("agentid"));
			String userid = data.getJSONObject("codes").getString(q.get("code"));
			if (userid == null) throw new Refusal(40029);
			return ok().fluentPut("UserId", userid);
		case "/cgi-bin/menu/create":
			return createMenu(agent(q.get("agentid")), body);
		case "/cgi-bin/menu/get":
			return getMenu(agent(q.get("agentid")));
		case "/cgi-bin/message/send":
			return send(json(body));
		default:
			return null;
		}
	}

	/** 送给 touser（"a|b" 或 "@all"）与 toparty 各部门的成员，不认识的 userid 列在 invaliduser */
	private static JSONObject send(JSONObject message) {
		agent(message.getString("agentid"));
		if (!"text".equals(message.getString("msgtype"))) throw new Refusal(40008);
		Set<String> to = new LinkedHashSet<>();
		List<String> invalid = new ArrayList<>();
		for (String userid : split(message.getString("touser"))) {
			if (userid.equals("@all")) {
				data.getJSONArray("members").forEach(member -> to.add(((JSONObject) member).getString("userid")));
			} else if (find(data.getJSONArray("members"), "userid", userid, 0) != null) {
				to.add(userid);
			} else {
				invalid.add(userid);
			}
		}
		for (String party : split(message.getString("toparty"))) {
			members(number(party)).forEach(member -> to.add(member.getString("userid")));
		}
		String content = message.getJSONObject("text").getString("content");
		for (String userid : to) {
			delivered.add(userid + "：" + content);
			System.out.println("微信替身送达 " + userid + "：" + content);
		}
		return ok().fluentPut("invaliduser", String.join("|", invalid));
	}

	private static JSONObject ok() {
		return new JSONObject().fluentPut("errcode", 0).fluentPut("errmsg", "ok");
	}

	private static JSONObject json(String body) {
		try {
			return Objects.requireNonNull(JSON.parseObject(body));
		} catch (RuntimeException e) {
			throw new Refusal(47001);
		}
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Refusal(40035);
		}
	}

	private static String[] split(String ids) {
		return ids == null ? new String[0] : ids.split("\\|");
	}

	/** array 中 key 等于 value 的对象；没有时以 code 拒绝，code 为 0 时返回 null */
	private static JSONObject find(JSONArray array, String key, Object value, int code) {
		for (Object item : array) {
			if (value.equals(((JSONObject) item).get(key))) return (JSONObject) item;
		}
		if (code != 0) throw new Refusal(code);
		return null;
	}

	private static JSONObject follower(String openid) {
		return find(data.getJSONArray("followers"), "openid", String.valueOf(openid), 40003);
	}

	private static JSONObject department(int id) {
		return find(data.getJSONArray("departments"), "id", id, 60003);
	}

	private static JSONObject member(String userid) {
		return find(data.getJSONArray("members"), "userid", String.valueOf(userid), 60111);
	}

	/** 校验 agentid 并作为菜单的键返回 */
	private static String agent(String agentid) {
		if (number(agentid) != data.getIntValue("agentid")) throw new Refusal(40056);
		return agentid;
	}

	private static void below(int parentid, JSONArray found) {
		for (Object item : data.getJSONArray("departments")) {
			JSONObject department = (JSONObject) item;
			if (department.getIntValue("parentid") == parentid) {
				found.add(department);
				below(department.getIntValue("id"), found);
			}
		}
	}

	private static List<JSONObject> members(int departmentId) {
		department(departmentId);
		List<JSONObject> members = new ArrayList<>();
		for (Object member : data.getJSONArray("members")) {
			if (((JSONObject) member).getJSONArray("department").contains(departmentId)) members.add((JSONObject) member);
		}
		return members;
	}

	private static JSONObject createMenu(String key, String body) {
		JSONObject menu = json(body);
		if (!(menu.get("button") instanceof JSONArray)) throw new Refusal(47001);
		menus.put(key, menu);
		return ok();
	}

	private static JSONObject getMenu(String key) {
		if (menus.get(key) == null) throw new Refusal(46003);
		return new JSONObject().fluentPut("menu", menus.get(key));
	}
}
