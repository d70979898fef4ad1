// A stand-in for the SDK's server, which is not ours and can't be had. A small HTTP server on
// 127.0.0.1 that answers the app's calls (/Api/<Name>.ashx, form field "Action") from the requests,
// keeps accounts, SMS codes and orders in memory and takes its lists from data.json beside it.
// Replies are AES/CBC + Base64 with the app's key. Billing answers unpaid: an order is paid and a
// balance is above 0 only after markOrderPaid / setBalance. Start: main() serves on port 18080.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class SdkServer {
	static final String KEY = "Ev7mLr2SdKq9Xw4Z";
	static final String IV = "Qn3Vb8Tc1Hy6Pe0J";
	/** System property holding the running HttpServer, so a start in another class loader stops it first. */
	private static final String HANDLE = "sdkserver.http";

	static class Account {
		long id;
		String name, pass, mobile = "", quesType = "", answer = "", qq = "", email = "", realName = "", idNum = "";
		String token = "", serverNo = "", serverName = "", roleName = "";
		int roleId, level;
		/** The game's last role report, as roleReport gives it. */
		String report;
		float wallet, coins;
		Set<Integer> readMsgs = new HashSet<>();
		Map<Integer, String> giftCodes = new LinkedHashMap<>();
	}

	static class Order {
		String no, money;
		long userId;
		int payType;
		boolean paid;
		/** What a paid card top-up adds to the wallet; 0 for other orders. */
		float credit;
	}

	private final HttpServer http;
	private final JSONObject data;
	private final Map<Long, Account> users = new LinkedHashMap<>();
	private final Map<String, Long> devices = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private final Random random = new Random();
	private long nextUserId = 10001;
	private int orderSeq;
	private int initCode = 1;
	private String initExtra;
	private boolean payNextOrder;
	private volatile boolean cutDownloads;
	/** Replies set by answerNext / failNext for the next request of a call; a null value fails it. */
	private final Map<String, String> nextReplies = new HashMap<>();

	private SdkServer(int port) throws Exception {
		try (InputStream in = SdkServer.class.getResourceAsStream("data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		Object old = System.getProperties().get(HANDLE);
		if (old instanceof HttpServer) {
			((HttpServer) old).stop(0);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		System.getProperties().put(HANDLE, http);
	}

	/** Serves on 127.0.0.1:port until stop(). */
	public static SdkServer start(int port) {
		try {
			return new SdkServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start on " + port, e);
		}
	}

	public void stop() {
		http.stop(0);
		System.getProperties().remove(HANDLE);
	}

	public static void main(String[] args) throws Exception {
		start(18080);
		System.out.println("SDK server stand-in on http://127.0.0.1:18080");
		Thread.currentThread().join();
	}

	// ---- test hooks ----

	/** Marks an order paid, as the payment provider's notice would. */
	public synchronized void markOrderPaid(String orderNo) {
		if (orders.get(orderNo) == null) {
			throw new IllegalArgumentException("no order " + orderNo);
		}
		pay(orders.get(orderNo));
	}

	/** Makes the next order paid as soon as it is made, as for a card the carrier takes at once. */
	public synchronized void markNextOrderPaid() {
		payNextOrder = true;
	}

	/** Sets the wallet and platform-coin balances of the account named userName. */
	public synchronized void setBalance(String userName, float wallet, float coins) {
		Account u = byName(userName);
		u.wallet = wallet;
		u.coins = coins;
	}

	/** The last SMS code sent to a phone, or for an order's bank pay. */
	public synchronized String lastSmsCode(String phoneOrOrderNo) {
		return smsCodes.get(phoneOrOrderNo);
	}

	/** The last role report of the account named userName ("InGame server name role id" or "LevelUp server role level"), or null. */
	public synchronized String roleReport(String userName) {
		return byName(userName).report;
	}

	/**
	 * The next init replies: 1 ok, 2 upgrade (extra: URL), 3 old user (extra: UserID), 4 notice
	 * (extra: text), negative refused (extra: reason); a null extra is made up by the server.
	 */
	public synchronized void setInitReply(int code, String extra) {
		initCode = code;
		initExtra = extra;
	}

	/**
	 * While on, a package download sends its first half and then, once turned off (or after 10 s),
	 * drops the connection: a download a test can pause half-way and resume with a range request.
	 */
	public void cutDownloads(boolean on) {
		cutDownloads = on;
	}

	/**
	 * The next request of call ("User.SysMsgList": the API name and its Action) gets reply instead of
	 * the stand-in's own answer: a status or layout a test needs that the stand-in never sends.
	 */
	public synchronized void answerNext(String call, String reply) {
		nextReplies.put(call, reply);
	}

	/** The next request of call fails with HTTP 500, as a transport failure. */
	public synchronized void failNext(String call) {
		nextReplies.put(call, null);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (path.matches("/Api/(AliPay|YeePay)\\.ashx")) {
				send(ex, 200, "text/html; charset=utf-8", payPage(path.contains("Ali"), q.get("OrderNo"), host).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/Api/") && path.endsWith(".ashx")) {
				String reply;
				String call = path.substring(5, path.length() - 5) + "." + q.get("Action");
				synchronized (this) {
					if (nextReplies.containsKey(call)) {
						reply = nextReplies.remove(call);
						if (reply == null) {
							send(ex, 500, "text/plain", "failed on purpose".getBytes(StandardCharsets.UTF_8));
							return;
						}
					} else {
						reply = call(call, q, host);
					}
				}
				if (reply == null) {
					send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/plain; charset=utf-8", encrypt(reply).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/ip")) {
				String ip = ex.getRemoteAddress().getAddress().getHostAddress();
				send(ex, 200, "text/html; charset=utf-8", ("您的IP是：[" + ip + "] 来自：本机").getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/Down/\\w+\\.apk")) {
				download(ex, path);
			} else if (path.matches("/Images/\\w+\\.png")) {
				send(ex, 200, "image/png", png(path));
			} else if (path.matches("/(AliCallBack|YeeCallBack)?")) {
				String text = path.length() > 1 ? "支付结果确认中，请返回游戏。" : "支付已取消。";
				send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	/** A package file of 16 KB made from its name; honours "Range: bytes=N-" for resumed downloads. */
	private void download(HttpExchange ex, String path) throws Exception {
		byte[] all = new byte[16 * 1024];
		new Random(path.hashCode()).nextBytes(all);
		String range = ex.getRequestHeaders().getFirst("Range");
		boolean ranged = range != null && range.matches("bytes=\\d+-\\d*");
		int from = ranged ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-\\d*", "$1")) : 0;
		int to = ranged && !range.endsWith("-") ? Math.min(Integer.parseInt(range.replaceAll("bytes=\\d+-", "")), all.length - 1) : all.length - 1;
		if (ranged && from <= to) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
			byte[] rest = new byte[to + 1 - from];
			System.arraycopy(all, from, rest, 0, rest.length);
			send(ex, 206, "application/vnd.android.package-archive", rest);
		} else if (cutDownloads) {
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, all.length);
			ex.getResponseBody().write(all, 0, all.length / 2);
			ex.getResponseBody().flush();
			for (long end = System.currentTimeMillis() + 10000; cutDownloads && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
			}
		} else {
			send(ex, 200, "application/vnd.android.package-archive", all);
		}
	}

	/** A 64x64 icon of one colour made from its name. */
	private static byte[] png(String path) throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private String payPage(boolean ali, String orderNo, String host) throws Exception {
		Order o = orders.get(orderNo);
		String back = ali ? host + "/AliCallBack" : host + "/YeeCallBack";
		String cancel = host + "/?Error=cancel";
		String body = o == null ? "<p>订单不存在</p><p><a href=\"" + cancel + "\">返回</a></p>"
				: "<p>订单 " + o.no + "，金额 " + o.money + " 元</p><p><a href=\"" + back + "?OrderNo=" + o.no
						+ "\">我已完成支付</a></p><p><a href=\"" + cancel + "\">取消支付</a></p>";
		return "<html><head><meta charset=\"utf-8\"><title>" + (ali ? "支付宝" : "网银") + "支付</title></head><body>"
				+ body + "</body></html>";
	}

	// ---- the calls: "<Api>.<Action>" -> plain reply, or null when there is no such call ----

	private String call(String name, Map<String, String> q, String host) throws Exception {
		switch (name) {
		case "SDK.InitSDK":
			return initSDK(q, host);
		case "SDK.SendSMS":
			return sendSMS(q);
		case "User.UserLogin": {
			Account u = byName(q.get("UserName"));
			if (u == null) {
				return "-1";
			}
			if (!u.pass.equals(q.get("PassWord"))) {
				return "-2";
			}
			u.token = newToken();
			return String.join("|", "" + u.id, u.name, u.token, u.mobile, u.quesType, "" + u.wallet, u.qq, u.email,
					u.realName, u.idNum);
		}
		case "User.UserReg":
			return userReg(q);
		case "User.BindUser": {
			Account u = users.get(num(q.get("UserID")));
			if (byName(q.get("UserName")) != null) {
				return "-1";
			}
			if (u == null || u.name != null || empty(q.get("UserName")) || empty(q.get("PassWord"))) {
				return "-2";
			}
			u.name = q.get("UserName");
			u.pass = q.get("PassWord");
			return "1";
		}
		case "User.SMSPassUpdate": {
			Account u = byName(q.get("UserName"));
			String mobile = q.get("Mobile");
			if (u == null) {
				return "-1|账号不存在";
			}
			if (!u.mobile.equals(mobile)) {
				return "-2|手机号与账号不匹配";
			}
			if (smsCodes.remove(mobile) == null) {
				return "-3|请先获取短信验证码";
			}
			u.pass = q.get("PassWord");
			return "1";
		}
		case "User.QuesPassUpdate": {
			Account u = byName(q.get("UserName"));
			if (u == null) {
				return "-1|账号不存在";
			}
			if (u.quesType.isEmpty()) {
				return "-2|该账号未设置密保问题";
			}
			if (!u.quesType.equals(q.get("QuesType")) || !u.answer.equals(q.get("Answer"))) {
				return "-3|密保问题或答案不正确";
			}
			u.pass = q.get("PassWord");
			return "1";
		}
		case "User.GetNotice":
			return new JSONObject().put("NoticeList", data.getJSONArray("Notices")).toString();
		case "User.GetIPUrl":
			return host + "/ip";
		case "Pay.CardVerifyRule":
			return new JSONObject().put("CardRuleList", data.getJSONArray("CardRuleList")).toString();
		case "Game.GameList": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : items("Games")) {
				JSONObject g = new JSONObject(o.toString());
				list.add(g.put("Icon", host + g.getString("Icon")).put("DownUrl", host + g.getString("DownUrl")));
			}
			return page("GameList", list, q);
		}
		case "Game.GameGift": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : items("Gifts")) {
				list.add(new JSONObject().put("ID", g.getInt("ID")).put("Name", g.getString("Name"))
						.put("Game_Icon", host + game(g).getString("Icon")).put("Info", g.getString("Info")));
			}
			return page("GiftList", list, q);
		}
		case "OtherInfo.MyService":
			return new JSONObject(data.getJSONObject("KeFu").toString()).put("Status", 1).toString();
		}
		Account u = users.get(num(q.get("UserID")));
		boolean signedIn = u != null && !u.token.isEmpty() && u.token.equals(q.get("Token"));
		boolean json = name.startsWith("Game.") || name.startsWith("User.SysMsg") || name.equals("User.UserGiftList");
		if (!signedIn && isUserCall(name)) {
			return json ? fail("登录已失效，请重新登录") : "-99|登录已失效，请重新登录";
		}
		return signedIn ? userCall(name, u, q, host) : null;
	}

	private static boolean isUserCall(String name) {
		return name.matches("User\\.(UserMobileUpdate|UserPassUpdate|UserQuesBind|UserInfoUpdate|UserPayAction|UserInGame"
				+ "|UserLevelUp|SysMsgList|SysMsgDetail|UserGiftList)|Game\\.ReceiveGift|Pay\\..+");
	}

	/** The calls of the signed-in user u. */
	private String userCall(String name, Account u, Map<String, String> q, String host) throws Exception {
		switch (name) {
		case "User.UserMobileUpdate": {
			String mobile = q.get("Mobile");
			Account other = byMobile(mobile);
			if (other != null && other != u) {
				return "-1|该手机号已被其他账号绑定";
			}
			if (smsCodes.remove(mobile) == null) {
				return "-2|请先获取短信验证码";
			}
			u.mobile = mobile;
			return "1";
		}
		case "User.UserPassUpdate":
			if (!u.pass.equals(q.get("OldPassWord"))) {
				return "-1|原密码不正确";
			}
			u.pass = q.get("PassWord");
			return "1";
		case "User.UserQuesBind":
			if (empty(q.get("QuesType")) || empty(q.get("Answer"))) {
				return "-1|密保信息不完整";
			}
			u.quesType = q.get("QuesType");
			u.answer = q.get("Answer");
			return "1";
		case "User.UserInfoUpdate":
			u.qq = q.get("QQ");
			u.email = q.get("Email");
			u.realName = q.get("RealName");
			u.idNum = q.get("IDNum");
			return "1";
		case "User.UserPayAction":
			if (num(q.get("Money")) <= 0) {
				return "-1|充值金额不正确";
			}
			return "0|" + newOrder(u, q, false, 0).no;
		case "User.UserInGame":
			u.serverNo = q.get("ServerNo");
			u.serverName = q.get("ServerName");
			u.roleId = (int) num(q.get("RoleID"));
			u.roleName = q.get("RoleName");
			u.report = "InGame " + u.serverNo + " " + u.serverName + " " + u.roleName + " " + u.roleId;
			return "1";
		case "User.UserLevelUp":
			u.serverNo = q.get("ServerNo");
			u.roleName = q.get("RoleName");
			u.level = (int) num(q.get("Level"));
			u.report = "LevelUp " + u.serverNo + " " + u.roleName + " " + u.level;
			return "1";
		case "User.SysMsgList": {
			long type = num(q.get("Type"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject m : items("SysMsgs")) {
				boolean read = u.readMsgs.contains(m.getInt("ID"));
				if (type == 0 || (type == 1) == read) {
					list.add(new JSONObject(m.toString()).put("Type", read ? 1 : 0));
				}
			}
			return page("UserSysMsgList", list, q);
		}
		case "User.SysMsgDetail":
			for (JSONObject m : items("SysMsgs")) {
				if (m.getInt("ID") == num(q.get("MsgID"))) {
					u.readMsgs.add(m.getInt("ID"));
					return new JSONObject().put("Status", 1).put("Info", m.getString("Info")).toString();
				}
			}
			return fail("消息不存在");
		case "User.UserGiftList": {
			List<JSONObject> list = new ArrayList<>();
			for (Map.Entry<Integer, String> e : u.giftCodes.entrySet()) {
				JSONObject g = gift(e.getKey());
				list.add(new JSONObject().put("Game_Name", game(g).getString("Name"))
						.put("Game_Icon", host + game(g).getString("Icon")).put("Gift_Info", g.getString("Info"))
						.put("Code", e.getValue()));
			}
			return page("GiftList", list, q);
		}
		case "Game.ReceiveGift": {
			int id = (int) num(q.get("GiftID"));
			if (gift(id) == null) {
				return fail("礼包不存在");
			}
			if (u.giftCodes.containsKey(id)) {
				return fail("您已领取过该礼包");
			}
			String code = "G" + id + Long.toString(Math.abs(random.nextLong()), 36).toUpperCase();
			u.giftCodes.put(id, code);
			return new JSONObject().put("Status", 1).put("GiftCode", code).toString();
		}
		case "Pay.GetUserMoney":
			return "0|" + u.wallet + "|" + u.coins;
		case "Pay.GetPayDisCount": {
			String ratio = data.getJSONObject("PayDisCount").optString(q.get("PayType"), "");
			return ratio.isEmpty() ? "-1|不支持的支付方式" : "0|" + ratio;
		}
		case "Pay.CHMoneyPay": {
			long money = num(q.get("Money"));
			if (money <= 0) {
				return "-1|支付金额不正确";
			}
			if (u.coins + u.wallet < money) {
				return "-2|余额不足";
			}
			float fromCoins = Math.min(u.coins, money);
			u.coins -= fromCoins;
			u.wallet -= money - fromCoins;
			return "0|" + newOrder(u, q, true, 0).no;
		}
		case "Pay.GetPayResult": {
			Order o = order(u, q);
			return o == null ? "-1|订单不存在" : o.paid ? "0|支付成功" : "-2|订单尚未支付";
		}
		case "Pay.SendSMSCode": {
			Order o = order(u, q);
			if (o == null) {
				return "-1|订单不存在";
			}
			smsCodes.put(o.no, smsCode());
			return "2|验证码已发送";
		}
		case "Pay.PaySuccess": {
			Order o = order(u, q);
			if (o == null) {
				return "-1|订单不存在";
			}
			if (!String.valueOf(smsCodes.get(o.no)).equals(q.get("Code"))) {
				return "-2|验证码不正确";
			}
			return "1|支付请求已提交";
		}
		case "Pay.CardPayToAccount": {
			JSONObject rule = null;
			for (JSONObject r : items("CardRuleList")) {
				if (r.getString("FrpID").equals(q.get("FrpID"))) {
					rule = r;
				}
			}
			if (rule == null) {
				return "-1|不支持的充值卡";
			}
			if (!fits(q.get("CardNo"), rule, "CardNo")) {
				return "-2|卡号格式不正确";
			}
			if (!fits(q.get("CardPwd"), rule, "CardPwd")) {
				return "-3|卡密格式不正确";
			}
			if (!String.valueOf(q.get("CardMoney")).matches("\\d+(\\.\\d+)?") || Float.parseFloat(q.get("CardMoney")) <= 0) {
				return "-4|面值不正确";
			}
			// The card screen shows the type-4 discount for every carrier, so that rate is credited.
			float rate = Float.parseFloat(data.getJSONObject("PayDisCount").getString("4"));
			return "0|" + newOrder(u, q, false, Float.parseFloat(q.get("CardMoney")) * rate).no;
		}
		}
		return null;
	}

	private String initSDK(Map<String, String> q, String host) throws Exception {
		String deviceNo = q.get("DeviceNo");
		if (empty(deviceNo)) {
			return "-1|设备信息不完整";
		}
		if (!devices.containsKey(deviceNo)) {
			devices.put(deviceNo, (long) devices.size() + 1);
		}
		String id = String.valueOf(devices.get(deviceNo));
		String extra = initExtra;
		switch (initCode) {
		case 1:
			return "1|" + id;
		case 2:
			return "2|" + id + "|" + (extra != null ? extra : host + "/Down/upgrade.apk");
		case 3:
			if (extra == null) {
				Account old = new Account();
				old.id = nextUserId++;
				users.put(old.id, old);
				extra = String.valueOf(old.id);
			}
			return "3|" + id + "|" + extra;
		case 4:
			return "4|" + id + "|" + (extra != null ? extra : data.getJSONArray("Notices").getJSONObject(0).getString("Content"));
		default:
			return initCode + "|" + (extra != null ? extra : "该设备已被禁止登录");
		}
	}

	private String sendSMS(Map<String, String> q) throws Exception {
		String mobile = q.get("Mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return "-1|手机号码格式不正确";
		}
		switch (String.valueOf(q.get("Type"))) {
		case "1":
			if (byMobile(mobile) != null || byName(mobile) != null) {
				return "-2|该手机号已注册";
			}
			break;
		case "2":
			if (byMobile(mobile) != null) {
				return "-2|该手机号已被绑定";
			}
			break;
		case "3": {
			Account u = byName(q.get("UserName"));
			if (u == null) {
				return "-3|账号不存在";
			}
			if (!u.mobile.equals(mobile)) {
				return "-4|手机号与账号不匹配";
			}
			break;
		}
		default:
			return "-5|短信类型不正确";
		}
		String code = smsCode();
		smsCodes.put(mobile, code);
		return "1|" + code;
	}

	private String userReg(Map<String, String> q) throws Exception {
		String name = q.get("UserName"), pass = q.get("PassWord"), mobile = q.get("Mobile");
		if (empty(name)) {
			return "-2|注册信息不完整";
		}
		if (byName(name) != null) {
			return "0";
		}
		if (!empty(mobile)) {
			if (byMobile(mobile) != null) {
				return "-1|该手机号已注册";
			}
			if (smsCodes.remove(mobile) == null) {
				return "-3|请先获取短信验证码";
			}
			if (empty(pass)) {
				pass = md5(smsCode() + random.nextInt());
			}
		} else if (empty(pass)) {
			return "-2|注册信息不完整";
		}
		Account u = new Account();
		u.id = nextUserId++;
		u.name = name;
		u.pass = pass;
		u.mobile = mobile == null ? "" : mobile;
		u.token = newToken();
		users.put(u.id, u);
		return u.id + "|" + u.name + "|" + u.token + "|" + u.pass;
	}

	// ---- helpers ----

	private Order newOrder(Account u, Map<String, String> q, boolean paid, float credit) {
		Order o = new Order();
		o.no = String.format("SY%08d%04d", u.id, ++orderSeq);
		o.userId = u.id;
		o.payType = (int) num(q.get("PayType"));
		o.money = q.get("Money");
		o.paid = paid;
		o.credit = credit;
		orders.put(o.no, o);
		if (payNextOrder) {
			payNextOrder = false;
			pay(o);
		}
		return o;
	}

	/** Marks an order paid; a card top-up's credit lands in its account's wallet once. */
	private void pay(Order o) {
		if (!o.paid) {
			o.paid = true;
			users.get(o.userId).wallet += o.credit;
		}
	}

	private Order order(Account u, Map<String, String> q) {
		Order o = orders.get(q.get("OrderNo"));
		return o != null && o.userId == u.id ? o : null;
	}

	/** Whether a card number or password fits the rule's type and length. */
	private static boolean fits(String value, JSONObject rule, String field) throws Exception {
		return value != null && value.length() >= rule.getInt(field + "MinLen") && value.length() <= rule.getInt(field + "MaxLen")
				&& (!rule.getString(field + "Type").equals("Int") || value.matches("\\d+"));
	}

	private JSONObject gift(long id) throws Exception {
		for (JSONObject g : items("Gifts")) {
			if (g.getInt("ID") == id) {
				return g;
			}
		}
		return null;
	}

	/** The objects of a list in data.json. */
	private List<JSONObject> items(String key) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = data.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private JSONObject game(JSONObject gift) throws Exception {
		return data.getJSONArray("Games").getJSONObject(gift.getInt("Game"));
	}

	/** Page Page_Index (from 1) of list, 10 a page, with Status and Total_Page. */
	private static String page(String listName, List<JSONObject> list, Map<String, String> q) throws Exception {
		int page = (int) Math.max(1, num(q.get("Page_Index")));
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) {
			items.put(list.get(i));
		}
		return new JSONObject().put("Status", 1).put("Total_Page", Math.max(1, (list.size() + 9) / 10))
				.put(listName, items).toString();
	}

	private static String fail(String msg) throws Exception {
		return new JSONObject().put("Status", 0).put("Err_Msg", msg).toString();
	}

	private Account byName(String name) {
		for (Account u : users.values()) {
			if (u.name != null && u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private Account byMobile(String mobile) {
		for (Account u : users.values()) {
			if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private String newToken() {
		return Long.toHexString(random.nextLong() | 1L << 62);
	}

	private String smsCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private static long num(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
