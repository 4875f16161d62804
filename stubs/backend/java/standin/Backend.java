package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welvozo.shequ.service.ServiceMessage;
import com.welvozo.shequ.util.Constants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 后台替身：在本机回答 app 各 node 请求的接口（80 端口 HTTP，443 端口 HTTPS）和推送 socket
 * （Constants.NOTIFICATION_SERVER_PORT）。
 * The app reaches it through JVM settings only (surefire argLine: the hosts file maps every host the
 * code names to 127.0.0.1, and the trust store holds this server's certificate). Records live in
 * memory, seeded from data.json; each answer has the JSON shape its node's DoDecodeJson reads;
 * picture URLs get a placeholder PNG and an unknown endpoint gets HTTP 404.
 * The server runs once per JVM in the system class loader: a copy of this class loaded by a
 * Robolectric sandbox only forwards its calls there.
 */
public class Backend {
	static final String ROOT = "stubs/backend/";
	static final String PASSWORD = "standin";
	/** 等待推送客户端的最长时间 */
	static final int WAIT_TIME = 25 * 1000;

	static Backend mRunning;
	/** 系统类加载器里运行的那个 Backend（本类由沙箱加载时） */
	Object mShared;

	JSONObject mData;
	/** 手机号 → 最近发出的短信验证码 */
	Map<String, String> mCodes = new HashMap<String, String>();
	/** 路径 → 最近一次请求带的 cookie */
	Map<String, String> mCookies = new HashMap<String, String>();
	/** 已标识（type 1）的推送连接 */
	List<Socket> mClients = new ArrayList<Socket>();
	/** 已上报登录（type 11）的手机号 */
	Set<String> mPushPhones = new HashSet<String>();
	Random mRandom = new Random();
	byte[] mPicture;

	/**
	 * 启动替身（每个 JVM 只启动一次），返回正在运行的那个
	 */
	public static synchronized Backend Start() {
		if (mRunning == null) {
			try {
				Backend backend = new Backend();
				Class<?> shared = ClassLoader.getSystemClassLoader().loadClass(Backend.class.getName());
				if (shared == Backend.class) {
					backend.Listen();
				} else {
					backend.mShared = shared.getMethod("Start").invoke(null);
				}
				mRunning = backend;
			} catch (Exception e) {
				throw new IllegalStateException("后台替身启动失败", e);
			}
		}
		return mRunning;
	}

	/**
	 * 重新读入 data.json，清掉验证码
	 */
	public synchronized void Reset() {
		if (mShared != null) {
			Call("Reset");
			return;
		}
		try {
			mData = new JSONObject(new String(Files.readAllBytes(Paths.get(ROOT + "data.json")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("data.json", e);
		}
		mCodes.clear();
	}

	/**
	 * 替换 data.json 的一项（如 "version"）
	 */
	public synchronized void Set(String strKey, String strJson) {
		if (mShared != null) {
			Call("Set", strKey, strJson);
			return;
		}
		try {
			mData.put(strKey, new JSONTokener(strJson).nextValue());
		} catch (JSONException e) {
			throw new IllegalArgumentException(strJson, e);
		}
	}

	/**
	 * data.json 的一项（如 "reports"）现在的内容，JSON 文本
	 */
	public synchronized String Get(String strKey) {
		if (mShared != null) {
			return (String) Call("Get", strKey);
		}
		return mData.opt(strKey) == null ? null : mData.opt(strKey).toString();
	}

	/**
	 * 最近发给这个手机号的短信验证码
	 */
	public synchronized String Code(String strPhone) {
		if (mShared != null) {
			return (String) Call("Code", strPhone);
		}
		return mCodes.get(strPhone);
	}

	/**
	 * 最近一次请求这个路径时带的 cookie（没有时为 ""）
	 */
	public synchronized String Cookie(String strPath) {
		if (mShared != null) {
			return (String) Call("Cookie", strPath);
		}
		return mCookies.get(strPath);
	}

	/**
	 * 等这个手机号向推送服务器上报登录，再给已连上的客户端发一条推送（type 5），
	 * title 和 msg 按 NotificationReceiver 的解法做 base64，msg 是 {"tid":..,"msg":..}。
	 * 返回发出的条数
	 */
	public int SendNotify(String strPhone, String strTitle, String strMsgType, String strTid, String strText) {
		if (mShared != null) {
			return (Integer) Call("SendNotify", strPhone, strTitle, strMsgType, strTid, strText);
		}
		List<Socket> clients;
		String strPush;
		try {
			String strMsg = new JSONObject().put("tid", Integer.parseInt(strTid)).put("msg", strText).toString();
			strPush = new JSONObject().put("type", ServiceMessage.MSGTYPE_NOTIFYTOCLIENT).put("title", B64(strTitle))
					.put("msg", B64(strMsg)).put("msgtype", strMsgType).toString();
			synchronized (this) {
				long lEnd = System.currentTimeMillis() + WAIT_TIME;
				while ((mClients.isEmpty() || !mPushPhones.contains(strPhone)) && System.currentTimeMillis() < lEnd) {
					wait(500);
				}
				clients = new ArrayList<Socket>(mPushPhones.contains(strPhone) ? mClients : new ArrayList<Socket>());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		int iSent = 0;
		for (Socket socket : clients) {
			try {
				Send(socket, strPush);
				iSent++;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return iSent;
	}

	Object Call(String strName, Object... args) {
		try {
			for (Method method : mShared.getClass().getMethods()) {
				if (method.getName().equals(strName)) {
					return method.invoke(mShared, args);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(strName, e);
		}
		throw new IllegalArgumentException(strName);
	}

	/******************************** 监听 *********************************/
	void Listen() throws Exception {
		Reset();
		InetAddress local = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(SslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this::Handle);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> Daemon(runnable)));
			server.start();
		}
		ServerSocket push = new ServerSocket(Constants.NOTIFICATION_SERVER_PORT, 50, local);
		Daemon(() -> Accept(push)).start();
	}

	static Thread Daemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "standin");
		thread.setDaemon(true);
		return thread;
	}

	SSLContext SslContext() throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(ROOT + "standin.jks")) {
			store.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(store, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/******************************** HTTP *********************************/
	void Handle(HttpExchange exchange) throws IOException {
		byte[] out = null;
		String strType = "application/json; charset=utf-8";
		try {
			String strPath = exchange.getRequestURI().getPath();
			Map<String, String> params = Params(exchange.getRequestURI().getRawQuery());
			String strForm = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (strForm != null && strForm.startsWith("application/x-www-form-urlencoded")) {
				params.putAll(Params(new String(body, StandardCharsets.UTF_8)));
			} else if (strForm != null && strForm.startsWith("multipart/form-data")) {
				params.putAll(Parts(new String(body, StandardCharsets.ISO_8859_1), strForm.substring(strForm.indexOf("boundary=") + 9)));
			}
			// Every path ending in a picture extension gets the same bytes: one 160×120
			// solid-colour PNG, built on first use and kept in mPicture. It is sent as image/png
			// even when the URL names a .jpg, .gif or .bmp file, where a real image server returns
			// the stored file itself.
			if (strPath.matches("(?i).*\\.(jpg|jpeg|png|gif|bmp)$")) {
				out = Picture();
				strType = "image/png";
			} else {
				String strRoute = strPath.substring(1);
				if (strRoute.endsWith("index.php")) {
					strRoute += "?" + params.get("m") + "/" + params.get("a");
				}
				String strCookie = exchange.getRequestHeaders().getFirst("Cookie");
				Object answer;
				synchronized (this) {
					mCookies.put(strPath, strCookie == null ? "" : strCookie);
					answer = Answer(exchange, strRoute, params);
				}
				if (answer != null) {
					out = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
				if (answer instanceof String) {
					// 网页（zdic.net 的农历页，PageAnswers 的网页）是字符串，按 text/html 回答
					strType = "text/html; charset=utf-8";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = null;
		}
		if (out == null) {
			System.out.println("standin: 404 " + exchange.getRequestURI());
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", strType);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
		}
		exchange.close();
	}

	static Map<String, String> Params(String strQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (strQuery == null || strQuery.length() == 0) {
			return params;
		}
		for (String strPair : strQuery.split("&")) {
			int iPos = strPair.indexOf('=');
			if (iPos > 0) {
				params.put(Decode(strPair.substring(0, iPos)), Decode(strPair.substring(iPos + 1)));
			}
		}
		return params;
	}

	/**
	 * multipart 表单的各字段；文件字段的值是文件名
	 */
	static Map<String, String> Parts(String strBody, String strBoundary) {
		Map<String, String> params = new HashMap<String, String>();
		for (String strPart : strBody.split(Pattern.quote("--" + strBoundary))) {
			int iHead = strPart.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(strPart);
			if (iHead < 0 || !name.find()) {
				continue;
			}
			String strValue = name.group(3) != null ? name.group(3)
					: new String(strPart.substring(iHead + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			params.put(name.group(1), strValue);
		}
		return params;
	}

	static String Decode(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 一张纯色的占位图
	 */
	synchronized byte[] Picture() throws IOException {
		if (mPicture == null) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					img.setRGB(x, y, 0x32C8C8);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			mPicture = out.toByteArray();
		}
		return mPicture;
	}

	/**
	 * 按路径回答；null 表示不认识的接口
	 */
	Object Answer(HttpExchange exchange, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		case "public/adver/startadverjson":
			return mData.has("adver") ? Ok().put("adver", mData.get("adver")) : Error(1);
		case "public/version/versionjson":
			return new JSONObject().put("version", mData.opt("version") == null ? "" : mData.get("version"));
		case "public/user/loginjson":
			return Login(exchange, p.get("account"), p.get("pwd"));
		case "public/user/registcodejson":
			return SendCode(p.get("call"), true);
		case "public/user/backpwdcodejson":
			return SendCode(p.get("call"), false);
		case "public/user/checkcodejson":
			return Error(IsCode(p.get("call"), p.get("code")) ? 0 : 1);
		case "public/user/registjson":
			return Regist(p);
		case "public/user/backpwdjson":
			return BackPwd(p.get("account"), p.get("newpwd"), p.get("vcode"));
		case "public/user/updcodesjson": {
			JSONObject user = First("users", "id", p.get("id"));
			JSONObject codes = First("communities", "codew", p.get("codew"));
			if (user == null || codes == null) {
				return Error(1);
			}
			user.put("codew", p.get("codew"));
			return Ok().put("mn", user.optInt("mn")).put("codes", codes);
		}
		case "public/user/getcodesjson": {
			JSONObject codes = First("communities", "codew", p.get("codew"));
			return codes == null ? Error(1) : Ok().put("codes", codes);
		}
		case "public/user/msgcountjson":
			// 我的消息数：通知、赞、评论三个列表里各有几条
			return Ok().put("np", Constants.NOTIFICATION_SERVER_PORT).put("msgcount", MeAnswers.Notices(this, p).length())
					.put("zancount", Find("myzans", "touid", p.get("uid")).length()).put("comcount", Find("mycomments", "touid", p.get("uid")).length());
		case "public/user/wholemessage":
			return WholeMessage(p.get("uid"), p.get("codew"));
		case "public/communication/mycommunicationjson":
			return MyCommunication(p.get("codew"));
		case "public/adverindex/adverindextopjson":
			return Ok().put("adverindex", mData.getJSONArray("advertop"));
		case "public/adverindex/adverindexthreejson":
			return Ok().put("adverindex", mData.getJSONArray("adverthree"));
		case "public/adver/indexadver":
			return Ok().put("adver", mData.getJSONArray("play"));
		case "public/said/firstjson":
			return Ok().put("said", mData.getJSONArray("said"));
		case "public/hint/indexhintjson": {
			JSONObject hint = First("hints", "codew", p.get("codew"));
			return hint == null ? Ok() : Ok().put("hint", hint);
		}
		case "public/tophint/tophintpagejson":
			return Ok().put("tophint", Page(Find("tophints", "codew", "", p.get("codew")), p.get("currPage"), p.get("dataSize")));
		case "shequ/index.php?user/get_default_address": {
			JSONObject address = First("addresses", "uid", p.get("uid"));
			return new JSONObject().put("error", 0).put("data", address == null ? new JSONArray() : address);
		}
		case "shequ/index.php?goods/get_inf_by_gid": {
			// 我家的工具和天天好货直接打开商品详情，这时商城的商品可能还没并进 goods
			ServiceAnswers.MergeGoods(this);
			JSONObject goods = First("goods", "gid", p.get("gid"));
			return goods == null ? new JSONObject().put("error", 1) : new JSONObject().put("error", 0).put("data", new JSONObject().put("lists", goods));
		}
		case "shequ/index.php?coupon/firstLoginCoupon": {
			// 首次登录送的券只送一次：送出后移进用户的券（usercoupons），再问时 error 1
			JSONArray coupons = Find("coupons", "uid", p.get("uid"));
			for (int i = 0; i < coupons.length(); i++) {
				mData.getJSONArray("usercoupons").put(coupons.get(i));
				mData.getJSONArray("coupons").remove(MeAnswers.Index(mData.getJSONArray("coupons"), coupons.getJSONObject(i)));
			}
			return coupons.length() == 0 ? new JSONObject().put("error", 1) : new JSONObject().put("error", 0).put("data", coupons);
		}
		default:
			return AreaAnswer(strRoute, p);
		}
	}

	/**
	 * 各区域页面的接口，每个区域一个类；都不认识时为 null
	 */
	Object AreaAnswer(String strRoute, Map<String, String> p) throws JSONException {
		Object answer = HomeAnswers.Answer(this, strRoute, p);
		if (answer == null) {
			answer = NeighbourAnswers.Answer(this, strRoute, p);
		}
		if (answer == null) {
			answer = ServiceAnswers.Answer(this, strRoute, p);
		}
		if (answer == null) {
			answer = LaundryAnswers.Answer(this, strRoute, p);
		}
		if (answer == null) {
			answer = MeAnswers.Answer(this, strRoute, p);
		}
		if (answer == null) {
			answer = DiscoverAnswers.Answer(this, strRoute, p);
		}
		if (answer == null) {
			answer = NewsAnswers.Answer(this, strRoute, p);
		}
		if (answer == null) {
			answer = PageAnswers.Answer(this, strRoute, p);
		}
		return answer;
	}

	JSONObject Ok() throws JSONException {
		return Error(0);
	}

	JSONObject Error(int iErrorCode) throws JSONException {
		return new JSONObject().put("errorCode", iErrorCode);
	}

	/**
	 * 成功，送 iScore 积分：加到用户 strUid 的 score 上（有这个用户时），回答里的 score 就是它
	 */
	JSONObject Score(String strUid, int iScore) throws JSONException {
		JSONObject user = First("users", "id", strUid);
		if (user != null) {
			user.put("score", String.valueOf(user.optInt("score") + iScore));
		}
		return Ok().put("score", iScore);
	}

	/**
	 * 表里第一条 strKey 等于 strValue 的记录
	 */
	JSONObject First(String strTable, String strKey, String strValue) throws JSONException {
		JSONArray found = Find(strTable, strKey, strValue);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	/**
	 * 表里 strKey 等于其中一个值的记录（数字和字符串一样比较）
	 */
	JSONArray Find(String strTable, String strKey, String... values) throws JSONException {
		JSONArray table = mData.optJSONArray(strTable);
		JSONArray found = new JSONArray();
		for (int i = 0; table != null && i < table.length(); i++) {
			for (String strValue : values) {
				if (strValue != null && strValue.equals(table.getJSONObject(i).optString(strKey, null))) {
					found.put(table.getJSONObject(i));
					break;
				}
			}
		}
		return found;
	}

	/**
	 * 第 strPage 页（从 1 起），每页 strSize 条
	 */
	static JSONArray Page(JSONArray list, String strPage, String strSize) throws JSONException {
		int iSize = strSize == null ? 10 : Integer.parseInt(strSize);
		int iStart = ((strPage == null ? 1 : Integer.parseInt(strPage)) - 1) * iSize;
		JSONArray page = new JSONArray();
		for (int i = Math.max(iStart, 0); i < list.length() && i < iStart + iSize; i++) {
			page.put(list.get(i));
		}
		return page;
	}

	/******************************** 账户 *********************************/
	/**
	 * errorCode：0 成功，1 密码错，2 帐号不存在，3 冻结（status 为 "1"）
	 */
	JSONObject Login(HttpExchange exchange, String strAccount, String strPwd) throws JSONException {
		JSONObject user = First("users", "account", strAccount);
		if (user == null) {
			return Error(2).put("user", "");
		}
		if (!user.getString("pwd").equals(strPwd)) {
			return Error(1).put("user", "");
		}
		if ("1".equals(user.optString("status"))) {
			return Error(3).put("user", "");
		}
		String strSession = Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
		exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + strSession + "; path=/");
		JSONObject codes = First("communities", "codew", user.optString("codew"));
		return Ok().put("ukey", strSession).put("user", user).put("codes", codes == null ? "" : codes);
	}

	/**
	 * 注册（bRegist）时手机号须未注册，找回密码时须已注册，否则 errorCode 2；手机号不对为 1
	 */
	JSONObject SendCode(String strPhone, boolean bRegist) throws JSONException {
		if (strPhone == null || !strPhone.matches("1[0-9]{10}")) {
			return Error(1);
		}
		if ((First("users", "account", strPhone) != null) == bRegist) {
			return Error(2);
		}
		String strCode = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(strPhone, strCode);
		return Ok().put("code", strCode);
	}

	boolean IsCode(String strPhone, String strCode) {
		return strCode != null && strCode.equals(mCodes.get(strPhone));
	}

	/**
	 * errorCode：0 成功，1 手机号已注册，2 验证码不对，3 缺少帐号或密码，4 昵称已被占用
	 */
	JSONObject Regist(Map<String, String> p) throws JSONException {
		String strPhone = p.get("account");
		if (First("users", "account", strPhone) != null) {
			return Error(1);
		}
		if (!IsCode(strPhone, p.get("vcode"))) {
			return Error(2);
		}
		if (p.get("pwd") == null || p.get("pwd").length() == 0) {
			return Error(3);
		}
		if (First("users", "nickname", p.get("nickname")) != null) {
			return Error(4);
		}
		JSONArray users = mData.getJSONArray("users");
		int iId = 0;
		for (int i = 0; i < users.length(); i++) {
			iId = Math.max(iId, users.getJSONObject(i).getInt("id"));
		}
		JSONObject user = new JSONObject().put("id", String.valueOf(iId + 1)).put("account", strPhone).put("pwd", p.get("pwd"))
				.put("nickname", p.get("nickname")).put("sex", "9").put("score", "0").put("status", "0").put("mn", 0)
				.put("headpic", "").put("codew", "").put("address", "")
				.put("cdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		users.put(user);
		mCodes.remove(strPhone);
		return Ok().put("user", user);
	}

	/**
	 * errorCode：0 成功，1 帐号不存在或新密码为空，2 验证码不对
	 */
	JSONObject BackPwd(String strAccount, String strPwd, String strCode) throws JSONException {
		JSONObject user = First("users", "account", strAccount);
		if (user == null || strPwd == null || strPwd.length() == 0) {
			return Error(1);
		}
		if (!IsCode(strAccount, strCode)) {
			return Error(2);
		}
		user.put("pwd", strPwd);
		mCodes.remove(strAccount);
		return Ok();
	}

	/**
	 * 小区人数、我的积分和积分超过本小区多少百分比的人
	 */
	JSONObject WholeMessage(String strUid, String strCodew) throws JSONException {
		JSONObject user = First("users", "id", strUid);
		JSONArray neighbours = Find("users", "codew", strCodew);
		int iScore = user == null ? 0 : user.optInt("score");
		int iBelow = 0;
		for (int i = 0; i < neighbours.length(); i++) {
			if (neighbours.getJSONObject(i).optInt("score") < iScore) {
				iBelow++;
			}
		}
		int iRatio = neighbours.length() == 0 ? 0 : iBelow * 100 / neighbours.length();
		return Ok().put("count", String.valueOf(neighbours.length())).put("score", String.valueOf(iScore))
				.put("ratio", String.valueOf(iRatio));
	}

	/**
	 * 我的小区：小区名、最新入住的邻居（user）、最新的热点（said，basetype 1）和求助（help，basetype 5）
	 */
	JSONObject MyCommunication(String strCodew) throws JSONException {
		JSONObject codes = First("communities", "codew", strCodew);
		if (codes == null) {
			return Ok();
		}
		JSONObject json = Ok().put("name", codes.getString("wname"));
		JSONArray users = Find("users", "codew", strCodew);
		if (users.length() > 0) {
			JSONObject user = users.getJSONObject(users.length() - 1);
			json.put("user", new JSONObject().put("id", user.get("id")).put("nickname", user.get("nickname"))
					.put("headpic", user.get("headpic")).put("sex", user.get("sex")).put("mn", user.get("mn")));
		}
		JSONArray said = Find("said", "codew", strCodew);
		for (int i = 0; i < said.length(); i++) {
			json.put("1".equals(said.getJSONObject(i).optString("basetype")) ? "said" : "help", said.getJSONObject(i));
		}
		// 最新添加的生活圈电话（communication）
		JSONArray coms = Find("communications", "codew", strCodew);
		if (coms.length() > 0) {
			JSONObject com = coms.getJSONObject(coms.length() - 1);
			json.put("communication", new JSONObject().put("fromname", com.optString("fromname")).put("name", com.optString("name"))
					.put("headpic", com.optString("headpic")).put("sex", com.optString("sex")).put("type", com.optString("type"))
					.put("score", com.optString("score", "0")).put("mn", com.optString("mn", "0")));
		}
		return json;
	}

	/******************************** 推送 *********************************/
	void Accept(ServerSocket server) {
		while (true) {
			try {
				Socket socket = server.accept();
				Daemon(() -> Serve(socket)).start();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * 一个推送连接：标识、登录上报和心跳都回 type+1；消息之间没有分隔
	 */
	void Serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[4 * 1024];
			int iLen;
			while ((iLen = in.read(buf)) != -1) {
				JSONTokener tokener = new JSONTokener(new String(buf, 0, iLen, StandardCharsets.UTF_8).trim());
				while (tokener.more()) {
					JSONObject json = (JSONObject) tokener.nextValue();
					int iType = json.optInt("type");
					synchronized (this) {
						if (iType == ServiceMessage.MSGTYPE_INDENTIFY) {
							mClients.add(socket);
						} else if (iType == ServiceMessage.MSGTYPE_NOTIFYLOGIN) {
							mPushPhones.add(json.optString("id"));
						}
						notifyAll();
					}
					if (iType == ServiceMessage.MSGTYPE_INDENTIFY || iType == ServiceMessage.MSGTYPE_NOTIFYLOGIN
							|| iType == ServiceMessage.MSGTYPE_HEARTBEAT) {
						Send(socket, String.format("{\"type\":%d}", iType + 1));
					}
				}
			}
		} catch (Exception e) {
			// a closed connection or a message that is not JSON ends it
		}
		synchronized (this) {
			mClients.remove(socket);
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void Send(Socket socket, String strMsg) throws IOException {
		synchronized (socket) {
			OutputStream out = socket.getOutputStream();
			out.write(strMsg.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	static String B64(String str) {
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}
}
