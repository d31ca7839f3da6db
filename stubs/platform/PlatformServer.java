/*
 * State is lost on stop, and what a real platform would deliver outside the reply is not produced:
 * the binding code goes only to the log, and the update package is blank bytes.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Vellalin platform server (sign-in and billing are not rebuilt), on 127.0.0.1.
 * The app reaches it through the JVM's proxy setting, so it keeps its own URLs; the server takes
 * the endpoint from the path. Users live in memory. Each answer is
 * {"res_info":{"response_code":"000" on success,"response_msg":...},"body":{...}}. The update
 * package and the game icons are served from the server's own loopback address.
 */
public class PlatformServer {

	/** The SDK version the server offers; newer than the client's means an update. */
	public volatile String sdkVersion = "4.0";
	public volatile boolean forceUpdate;
	public volatile boolean downloadsDisabled;
	/** What the server did, one line each: sign-ins, recorded server ids, the texts it sent. */
	public final List<String> log = new ArrayList<String>();

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String[]> gifts = new LinkedHashMap<String, String[]>();
	private long nextMid = 10001;

	private static class User {
		String mid;
		String username;
		String password;
		String sig;
		String mobile = "";
		String pendingMobile;
		String pendingCode;
		String serverCode;
		final Map<String, String> giftCodes = new LinkedHashMap<String, String>();
	}

	public PlatformServer() throws IOException {
		gifts.put("g1", new String[] {"新手礼包", "金币x1000，体力x50", "2099-12-31"});
		gifts.put("g2", new String[] {"VIP礼包", "钻石x100", "2099-06-30"});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The mid of the account with that name, null when there is none. */
	public synchronized String midOf(String username) {
		User user = users.get(username);
		return user == null ? null : user.mid;
	}

	/** The game server id recorded for the account with that mid. */
	public synchronized String serverCodeOf(String mid) {
		User user = byMid(mid);
		return user == null ? null : user.serverCode;
	}

	private void write(String line) {
		synchronized (log) {
			log.add(line);
		}
		System.out.println("[platform] " + line);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/download/")) {
				// A fresh array of 64 KiB holds only zero bytes, so the download matches the
				// advertised 64K size but is not an installable package.
				answer = new byte[64 * 1024];
				type = "application/vnd.android.package-archive";
			} else if (path.startsWith("/icon/")) {
				answer = icon(path);
				type = "image/png";
			} else {
				answer = answer(path, new JSONObject(read(exchange.getRequestBody()))).getBytes("UTF-8");
			}
		} catch (JSONException e) {
			answer = ("{\"res_info\":{\"response_code\":\"900\",\"response_msg\":\"bad request\"}}").getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		String text = bytes.toString("UTF-8");
		return text.isEmpty() ? "{}" : text;
	}

	/** A small solid image, its colour from the icon's number. */
	private static byte[] icon(String path) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		// The image is generated, not loaded: the hue comes from the path's hash, so the same path
		// always gets the same colour.
		int rgb = Color.HSBtoRGB(path.hashCode() % 360 / 360f, 0.7f, 0.8f);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String envelope(String code, String message, JSONObject body) throws JSONException {
		JSONObject info = new JSONObject().put("response_code", code).put("response_msg", message);
		return new JSONObject().put("res_info", info).put("body", body).toString();
	}

	private static String fail(String message) throws JSONException {
		return envelope("001", message, new JSONObject());
	}

	private User byMid(String mid) {
		for (User user : users.values()) {
			if (user.mid.equals(mid)) {
				return user;
			}
		}
		return null;
	}

	/** The account whose saved mid and sig the request carries, null when it is not signed in. */
	private User signedIn(JSONObject request) {
		User user = byMid(request.optString("mid"));
		String sig = request.optString("sig");
		return user != null && user.sig != null && user.sig.equals(sig) ? user : null;
	}

	private String account(User user) throws JSONException {
		user.sig = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		write("signed in " + user.username + " mid " + user.mid);
		JSONObject body = new JSONObject().put("mid", user.mid).put("username", user.username)
				.put("nickname", user.username).put("submitapps", "").put("mobile", user.mobile)
				.put("isBind", !user.mobile.isEmpty()).put("sig", user.sig);
		return envelope("000", "登录成功", body);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private JSONArray giftList(User user) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String[]> gift : gifts.entrySet()) {
			if (user == null || user.giftCodes.containsKey(gift.getKey())) {
				list.put(new JSONObject().put("gift_id", gift.getKey()).put("gift_name", gift.getValue()[0])
						.put("gift_descript", gift.getValue()[1]).put("gift_end_date", gift.getValue()[2])
						.put("gift_code", user == null ? "" : user.giftCodes.get(gift.getKey())));
			}
		}
		return list;
	}

	private synchronized String answer(String path, JSONObject request) throws JSONException {
		String username = request.optString("username");
		String password = request.optString("password");
		if (path.equals("/vellalin/version/check.action")) {
			String apkName = "vellalin_sdk_" + sdkVersion;
			JSONObject body = new JSONObject()
					.put("isNewVersion", compareVersions(sdkVersion, request.optString("sdk_version", "0")) > 0)
					.put("forceUpdate", forceUpdate).put("mgSdkVersionName", sdkVersion).put("apkSize", "64K")
					.put("apkName", apkName)
					.put("mgDownloadUrl", "http://127.0.0.1:" + port() + "/download/" + apkName + ".apk")
					.put("bbsUrl", "").put("message", "").put("disabledDownloadOpen", downloadsDisabled)
					.put("disableFloatDisplay", false);
			return envelope("000", "", body);
		}
		if (path.equals("/vellalin2/gameUser/register.json")) {
			if (username.isEmpty() || password.isEmpty()) {
				return fail("用户名和密码不能为空");
			}
			if (users.containsKey(username)) {
				return fail("用户名已存在");
			}
			User user = new User();
			user.mid = String.valueOf(nextMid++);
			user.username = username;
			user.password = password;
			users.put(username, user);
			write("registered " + username + " mid " + user.mid);
			return account(user);
		}
		if (path.equals("/vellalin2/gameUser/login.json")) {
			User user = users.get(username);
			if (user == null) {
				return fail("用户不存在");
			}
			if (request.has("password")) {
				return password.equals(user.password) ? account(user) : fail("密码错误");
			}
			return user.sig != null && user.sig.equals(request.optString("sig")) ? account(user)
					: fail("登录已失效，请重新登录");
		}
		if (path.equals("/vellalin2/gameUser/fetchServerId.json")) {
			User user = byMid(request.optString("user_id"));
			if (user == null) {
				return fail("用户不存在");
			}
			user.serverCode = request.optString("cp_game_server_code");
			write("mid " + user.mid + " entered game server " + user.serverCode);
			return envelope("000", "", new JSONObject());
		}
		if (path.equals("/vellalin4/gift/getGiftList.do")) {
			return envelope("000", "", new JSONObject().put("gifts", giftList(null)));
		}
		if (path.equals("/vellalin4/cpGame/getGameList.do")) {
			JSONArray games = new JSONArray();
			for (String[] game : new String[][] {{"1", "蘑菇三国"}, {"2", "蘑菇西游"}}) {
				games.put(new JSONObject().put("name", game[1])
						.put("icon", "http://127.0.0.1:" + port() + "/icon/" + game[0] + ".png")
						.put("url", "http://games.gamehub.example/download/" + game[0] + ".apk"));
			}
			return envelope("000", "", new JSONObject().put("games", games));
		}
		User user = signedIn(request);
		if (user == null) {
			return fail("未登录");
		}
		switch (path) {
		case "/vellalin2/gameUser/logout.json":
			user.sig = null;
			write("signed out " + user.username);
			return envelope("000", "已登出", new JSONObject());
		case "/vellalin2/gameUser/updatePassword.do":
			if (!user.password.equals(request.optString("old_password"))) {
				return fail("原密码错误");
			}
			user.password = request.optString("new_password");
			return envelope("000", "密码修改成功", new JSONObject());
		case "/vellalin4/message/bindMobileSend.do":
			user.pendingMobile = request.optString("mobile");
			user.pendingCode = String.format("%06d", random.nextInt(1000000));
			// No text message is sent; the six-digit code reaches only the log list and standard
			// output, where a test has to read it before calling bindMobile.
			write("SMS to " + user.pendingMobile + ": 验证码 " + user.pendingCode);
			return envelope("000", "验证码已发送", new JSONObject());
		case "/vellalin4/message/bindMobile.json":
			if (user.pendingCode == null || !user.pendingCode.equals(request.optString("code"))
					|| !user.pendingMobile.equals(request.optString("mobile"))) {
				return fail("验证码错误");
			}
			user.mobile = user.pendingMobile;
			user.pendingCode = null;
			return envelope("000", "绑定成功", new JSONObject());
		case "/vellalin4/gift/getMyGift.json":
			return envelope("000", "", new JSONObject().put("gifts", giftList(user)));
		case "/vellalin4/gift/getGiftCode.json":
			String giftId = request.optString("gift_id");
			if (!gifts.containsKey(giftId)) {
				return fail("礼包不存在");
			}
			if (!user.giftCodes.containsKey(giftId)) {
				user.giftCodes.put(giftId, Long.toString(random.nextLong() >>> 24, 36).toUpperCase());
			}
			return envelope("000", "", new JSONObject().put("gift_code", user.giftCodes.get(giftId)));
		default:
			return fail("unknown endpoint " + path);
		}
	}
}
