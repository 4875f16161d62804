/*
 * Manages one agent's session with the monitoring server. Connecting posts device and app details,
 * reads back a token and collection settings into a state object, and notifies registered
 * listeners. Later send calls connect first when needed, then post transactions, error traces, CPU
 * and memory metrics, and network and location details under that token. The state m and the
 * pending location are guarded by this object's lock, while the listener list has its own lock.
 * The config sits in a static field, so the latest instance's config feeds both the static
 * user-agent string and the connect body.
 */
package com.networkbench.agent.impl.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.DisplayMetrics;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.h.v;
import com.networkbench.agent.impl.instrumentation.NBSLocation;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与监控服务器建立连接，并上传采集到的业务、错误和设备数据。
 */
public class c {
	private static final String d_3 = "Android";
	private static final String c = "NBSAgent";
	/**
	 * Keys for the metrics object sent with each upload; b_3 is written only when a sampling delay
	 * is passed.
	 */
	private static final String g = "cpu_user";
	private static final String f = "cpu_sys";
	private static final String e_2 = "cpu";
	private static final String h = "mem";
	private static final String b_3 = "sd";
	/**
	 * Logger for connection progress; inside the rule loops of h() a local index named i shadows
	 * it.
	 */
	private static final com.networkbench.agent.impl.c.c i = com.networkbench.agent.impl.c.d.a();

	/**
	 * Static, so it is shared by every instance and read by the static m(); each construction
	 * overwrites it.
	 */
	private static d q_2;
	private NBSLocation o_2;
	private String j;
	private String k_2;
	private String l;


	/**
	 * Starts as r.c, the value c() treats as not connected; a successful connect replaces it with
	 * a populated r and a() puts r.c back.
	 */
	private r m = r.c;
	private p p;
	/**
	 * Guarded by locking the list itself rather than this, so registering a listener does not wait
	 * on a connect or disconnect holding this.
	 */
	private ArrayList<f> n = new ArrayList<f>();
	private Context r_2;
	/**
	 * User-agent string rebuilt on each construction from the config just stored.
	 */
	public static String a;

	/**
	 * 使用给定的Context和Agent配置实例化新的连接对象。
	 *
	 * @param context
	 *            应用程序的Context.
	 * @param cfg
	 *            Agent配置.
	 */
	public c(Context context, d cfg) {
		r_2 = context;
		// q_2 must be assigned before m() runs at the end of the constructor, since m() reads the
		// platform version from it.
		q_2 = cfg;
		j = cfg.a();
		k_2 = cfg.c();
		l = cfg.d();

		HashMap<String, String> customInfo = new HashMap<String, String>();
		h agentSize = cfg.g();

		// The size is sent here as the lower-cased enum name, whereas the connect body sends its
		// ordinal.
		if (agentSize != null) {
			customInfo.put("size", agentSize.name().toLowerCase());

		}
		p = new p(d_3,cfg.j(),cfg.h(),cfg.i(),c,NBSAgent.getVersion(),cfg.f(),customInfo);

		a = m();

	}

	/**
	 * 重置连接状态为无效。
	 */
	public void a() {
		synchronized (this) {
			m = r.c;
		}
	}

	/**
	 * 添加侦听连接事件的侦听器。
	 *
	 * @param listener
	 *            要注册的新侦听器.
	 */
	public void a(f listener) {
		synchronized (n) {
			n.add(listener);
		}
	}

	/**
	 * 删除先前注册的侦听器。
	 *
	 * @param listener
	 *            要删除的侦听器.
	 */
	public void b(f listener) {
		synchronized (n) {
			n.remove(listener);
		}
	}

	/**
	 * 为此连接设置新状态。
	 *
	 * @param s
	 *            要设置的新状态。
	 */
	public void a(r s) {
		synchronized (this) {
			m = s;
		}
	}

	/**
	 * 建立与服务器的连接。
	 */
	public void b() throws InterruptedIOException, q, m_2, o, b {
		h();
	}

	/**
	 * 向服务器发送数据。
	 */
	public void a(double interval, Collection<com.networkbench.agent.impl.api.a.b> transactionData,
			Collection<j> errors) throws InterruptedIOException,
			q, m_2, o, b {
		a(interval, transactionData, errors, 0, false);
	}

	/**
	 * 向服务器发送数据，并附带采样延迟。
	 */
	public void a(double interval, Collection<com.networkbench.agent.impl.api.a.b> transactionData,
			Collection<j> errors, double samplingDelay)
			throws InterruptedIOException, q, m_2, o, b {
		a(interval, transactionData, errors, samplingDelay, true);
	}

	/**
	 * 设置在下次数据上载时发送的地理位置
	 *
	 * @param location
	 */
	public void a(NBSLocation location) {
		synchronized (this) {
			o_2 = location;
		}
	}

	private r f() {
		synchronized (this) {
			return m;
		}
	}

	/**
	 * 未连接时先建立连接，再向服务器发送数据。
	 *
	 * @param samplingDelaySet
	 *            是否发送samplingDelay
	 */
	private void a(double interval, Collection<com.networkbench.agent.impl.api.a.b> transactionData,
			Collection<j> errors, double samplingDelay, boolean samplingDelaySet)
			throws InterruptedIOException, q, m_2, o, b {

		// The upload below still runs even when h() returns without connecting, because h()
		// returns quietly when it gets no response.
		if (!c()) {
			h();
		}
		try {
			a(transactionData, errors, samplingDelay, samplingDelaySet);
		} catch (l e) {
			// An l from the upload removes the cached device id and is rethrown as o, the same
			// handling h() applies to that failure.
			String pkgName = com.networkbench.agent.impl.h.o.g(r_2.getPackageName());
			SharedPreferences prefs = r_2.getSharedPreferences(pkgName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("did", null);
			editor.commit();
			throw new o(e.getMessage());
		}
	}

	/**
	 * 检查连接是否有效。
	 */
	public boolean c() {
		synchronized (this) {
			return m != r.c;
		}
	}

	/**
	 * 关闭连接。
	 *
	 * @param canonicalShutdown
	 *            为true时在断开连接后禁用代理。
	 */
	public void a(boolean canonicalShutdown) {
		synchronized (this) {
			// c() re-enters this object's monitor, which Java locks allow; listeners hear of the
			// disconnect only if a session existed.
			if (c()) {
				try {
					i();
				} finally {
					// Runs in finally so the state is reset even when a listener throws during
					// notification.
					a();

					if (canonicalShutdown) {
						// 如果应用程序正常关闭，则显式禁用代理。
						NBSAgent.disable();
					}
				}
			}
		}
	}

	/**
	 * 返回当前连接状态中的数据令牌。
	 */
	String d() {
		return m.g();
	}

	/**
	 * 返回构造时创建的Agent信息。
	 */
	public i e() {
		return p;
	}

	private void a(Context context)
			throws com.networkbench.agent.impl.h.n, JSONException {
		// 请求动态域名服务器
		String addr = "https://redirect.networkbench.com/getMobileRedirectHost";

		String respData = "";
		com.networkbench.agent.impl.h.q mUploadManager = com.networkbench.agent.impl.h.q.a(context);
		respData = mUploadManager.a(context, 1, addr, null);
		JSONObject jsonRedirect = new JSONObject(respData);
		String strStatus = jsonRedirect.getString("status");
		if (strStatus.equals("success")) {
			// Get result
			String redirectHost = jsonRedirect.getString("result");
			com.networkbench.agent.impl.h.q.b_3 = java.text.MessageFormat.format("{0}://{1}",
					com.networkbench.agent.impl.h.q.a() ? "https" : "http", redirectHost);
		}
	}

	/**
	 * Screen diagonal in inches from pixels over dpi on each axis; e.g. 1080 px and 1920 px at 480
	 * dpi give sqrt(2.25² + 4²) ≈ 4.59.
	 */
	private double g() {
		DisplayMetrics dm = r_2.getResources().getDisplayMetrics();

		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		return Math.sqrt(x + y);
	}

	/**
	 * 建立与远程服务器的连接。
	 */
	private void h() throws InterruptedIOException, q,
			m_2, o, b {
		com.networkbench.agent.impl.g.b collector = new com.networkbench.agent.impl.g.b();
		String stringResp = null;

		String pkgName = com.networkbench.agent.impl.h.o.g(r_2.getPackageName());
		SharedPreferences prefs = r_2.getSharedPreferences(pkgName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		try {
			// 校验应用信息与位置信息能否转换为JSON，失败时抛出JSONException
			new JSONArray(Arrays.asList(k(), l().a()));
			collector.a();
			// Collect device info
			JSONObject postBody2 = new JSONObject();

			// When v.o reports true for the cached value an empty string is sent; each successful
			// response caches the id again.
			String str_did = prefs.getString("did", null);
			if (!v.o(str_did)) {
				postBody2.put("did", str_did);
			} else {
				postBody2.put("did", "");
			}

			JSONObject dev_config = new JSONObject();
			h agentSize = q_2.g();
			if (agentSize != null) {
				dev_config.put("size", agentSize.ordinal());
			}

			// Element order here defines the dev array: diagonal, config h() and i(), platform,
			// config j(), agent name, version, then the size object.
			String[] dev_info = new String[] {
					g() + "",
					q_2.h(),
					q_2.i(),
					"Android",
					q_2.j(),
					"agent-android",
					NBSAgent.getVersion() };
			JSONArray dev = new JSONArray(Arrays.asList(dev_info));
			dev.put(dev_config);
			postBody2.put("dev", dev);
			// Application information
			String[] app_info = new String[] { q_2.d(),
					q_2.a(), q_2.c(), q_2.b() };
			JSONArray jsonArray = new JSONArray(Arrays.asList(app_info));
			postBody2.put("app", jsonArray);
			// 获取动态域名
			if (v.o(com.networkbench.agent.impl.h.q.b_3)) {
				a(r_2);
			}

			if (!v.o(com.networkbench.agent.impl.h.q.b_3)) {
				stringResp = com.networkbench.agent.impl.h.q.a(r_2).a(
						r_2,
						com.networkbench.agent.impl.h.q.b.initMobileApp,
						null,
						postBody2.toString());
			}
		} catch (JSONException e) {
			throw new q(e);
		} catch (com.networkbench.agent.impl.h.n e1) {
			e1.printStackTrace();
			stringResp = null;
		} catch (l e2) {
			editor.putString("did", null);
			editor.commit();
			throw new o(e2.getMessage());
		}

		if (stringResp != null) {

			synchronized (this) {
				try {
					long interval = -1;
					long intervalOnIdle = -1;
					long actions = -1;
					long actionAge = -1;
					boolean enableErrTrace = false;
					int errs = -1;
					int errRspSize = -1;
					int stackDepth = -1;
					int urlFilterMode = 0;
					ArrayList<r.b> urlPatterns = null;
					ArrayList<r.a> ignoredErrRules = null;
					String token = null;
					String did = null;

					JSONObject respBody = new JSONObject(stringResp);
					String strStatus = respBody.getString("status");
					// Any status other than success leaves token null, which the check after this
					// block turns into a reset and a q exception.
					if (strStatus.equals("success")) {
						JSONObject result = respBody.getJSONObject("result");
						token = result.getString("token");
						did = result.getString("did");
						editor.putString("did", did);
						editor.commit();
						// 更新开启状态
						int enabled = result.getInt("enabled");
						com.networkbench.agent.impl.h.o.c().a(enabled);

						// When o.c().x() is false after storing the enabled flag, the agent stays
						// off until now plus disabledTimeout minutes, clamped to 0..10080, e.g.
						// 20000 becomes 10080 and -5 becomes 0. Then b is thrown without
						// connecting.
						if (!com.networkbench.agent.impl.h.o.c().x()) {
							// 停止开启
							int disabledTimeout = result
									.getInt("disabledTimeout");

							if (disabledTimeout < 0) {
								disabledTimeout = 0;
							} else if (disabledTimeout > 10080) {
								disabledTimeout = 10080;
							}

							Calendar calendar = Calendar.getInstance();
							calendar.setTime(new Date());
							calendar.add(Calendar.MINUTE, disabledTimeout);

							editor.putLong("disabledTimeout",
									calendar.getTimeInMillis());
							editor.commit();
							throw new b();
						}
						// 获取有效数据
						JSONObject config = result.getJSONObject("cfg");
						interval = config.getLong("interval");
						intervalOnIdle = config.getLong("intervalOnIdle");
						actions = config.getLong("actions");
						actionAge = config.getLong("actionAge");
						enableErrTrace = config.getBoolean("enableErrTrace");
						errs = config.getInt("errs");
						errRspSize = config.getInt("errRspSize");
						stackDepth = config.getInt("stackDepth");
						urlFilterMode = config.getInt("urlFilterMode");
						// URL rules are read only when urlFilterMode is non-zero; with mode 0 or
						// an empty rule array urlPatterns stays null.
						if (urlFilterMode != 0) {
							JSONArray urlPatternsArray = config
									.getJSONArray("urlRules");
							for (int i = 0; i < urlPatternsArray.length(); i++) {
								JSONObject rule = urlPatternsArray
										.getJSONObject(i);
								int matchMode = rule.getInt("matchMode");
								String matchString = rule.getString("rule");
								r.b urlPatternTmp = new r.b();
								urlPatternTmp.a = matchMode;
								urlPatternTmp.b = matchString;

								if (urlPatterns == null) {
									urlPatterns = new ArrayList<r.b>();
								}
								urlPatterns.add(urlPatternTmp);
							}
						}
						// The key is optional; when absent or JSON null, ignoredErrRules stays
						// null rather than an empty list.
						if (config.has("ignoredErrRules")
								&& !config.isNull("ignoredErrRules")) {
							JSONArray ignoredErrJSON = config
									.getJSONArray("ignoredErrRules");
							if (ignoredErrJSON != null) {
								for (int i = 0; i < ignoredErrJSON.length(); i++) {
									JSONObject ignoredErrTmp = (JSONObject) ignoredErrJSON
											.get(i);
									int matchMode = ignoredErrTmp
											.getInt("matchMode");
									String rule = ignoredErrTmp
											.getString("rule");
									String errsCodes = ignoredErrTmp
											.getString("errs");

									r.a ignoredErrCfg = new r.a();
									ignoredErrCfg.a = matchMode;
									ignoredErrCfg.b = rule;
									ignoredErrCfg.c = errsCodes;
									if (ignoredErrRules == null) {
										ignoredErrRules = new ArrayList<r.a>();
									}
									ignoredErrRules.add(ignoredErrCfg);
								}
							}
						}
					}

					// The token is checked first, so a non-success response always resets; a
					// negative actions value is rejected without resetting the state.
					if (token == null) {
						a();
						throw new q("Missing or invalid data token");
					} else if (actions < 0) {
						throw new q(
								"Invalid max transaction count of " + actions);
					}
					// A non-positive or too large action age falls back to 600; e.g. 0 or 900
					// become 600, while 300 is kept.
					if (actionAge <= 0 || actionAge > 600) {
						actionAge = 600;
					}
					// Token and new state are stored before listeners run, so a listener reading
					// the state sees the new session.
					com.networkbench.agent.impl.h.o.c().d(token);
					a(new r(token, did, interval,
							intervalOnIdle, actionAge, actions, stackDepth,
							errRspSize, enableErrTrace, errs, urlFilterMode,
							urlPatterns, ignoredErrRules));

					i.c("Connected, notifying listeners.");

					b(f());
					// Connect time in whole seconds; TimeUnit truncates, so 1500 ms becomes 1.
					long timer = TimeUnit.SECONDS.convert(
							System.currentTimeMillis(), TimeUnit.MILLISECONDS);
					com.networkbench.agent.impl.h.o.c().a(timer);

				} catch (JSONException je) {
					// A malformed field resets the state before rethrowing as q, so a half-read
					// response never leaves a session marked connected.
					a();
					i.d("Error while unpacking JSON response during connect");
					throw new q(je);
				}
			}
		}
	}

	/**
	 * 上传业务数据、错误数据和设备状态。
	 *
	 * @param samplingDelaySet
	 *            是否发送delay
	 */
	private void a(Collection<com.networkbench.agent.impl.api.a.b> transactionData,
			Collection<j> errors, double delay, boolean samplingDelaySet)
			throws InterruptedIOException, q, m_2, o, b, l {
		// The state is read once under the lock for the transaction limit, though the token and
		// interval below are read from m directly.
		r connState = f();
		// connState为空的情况下，直接返回
		if (connState == null) {
			i.d("Connection state is unexpectedly null! Aborting.");
			return;
		}

		// With nothing to send and no sampling delay, an empty JSON object is still posted under
		// the current token before returning.
		if (transactionData.size() == 0 && errors.size() == 0
				&& !samplingDelaySet) {
			JSONObject bodyObj = new JSONObject(); // empty body
			String result = com.networkbench.agent.impl.h.q
					.a(r_2)
					.a(r_2, com.networkbench.agent.impl.h.q.b.uploadMobileData, m.g(), bodyObj.toString());
			if (result != null) {

			}
			return;
		}

		JSONArray actionList = new JSONArray();
		int errCount = 0;
		int httpErrorCount = 0;
		int txnCount = 0;
		// Sorts the caller's collection in place with h.e.a; it must be an ArrayList or the cast
		// throws ClassCastException.
		Collections.sort((ArrayList<com.networkbench.agent.impl.api.a.b>) transactionData,
				com.networkbench.agent.impl.h.e.a);

		for (com.networkbench.agent.impl.api.a.b btd : transactionData) {
			txnCount++;
			// 超过最大业务数的数据放回缓存
			if (txnCount > connState.h()) {
				NBSAgent.addTransactionData(btd);
				continue;
			}
			// 错误数量
			if (btd.e() != 0) {
				errCount++;
			}
			// 统计HttpError
			else if (btd.d() >= 400) {
				httpErrorCount++;
			}

			actionList.put(new JSONArray(btd.j()));
		}

		// 发送错误数据
		JSONArray excArray = new JSONArray();
		for (j te : errors) {
			excArray.put(new JSONArray(te.a()));
		}

		i.c(java.text.MessageFormat.format(
				"Sending {0} transactions ({1} errors, {2} failed calls)",
				actionList.length(), errCount, httpErrorCount));

		i.c(java.text.MessageFormat.format("Sending {0} error traces",
				excArray.length()));

		JSONObject metrics = new JSONObject();// agent 状态信息
		try {
			metrics.put(h,
					com.networkbench.agent.impl.h.k.a(r_2));
			int[] cpuStats = com.networkbench.agent.impl.h.k.b();
			// Null CPU stats send zeros; otherwise cpu is the sum, e.g. user 12 and sys 5 give 15.
			if (cpuStats == null) {
				metrics.put(g, 0);
				metrics.put(f, 0);
				metrics.put(e_2, 0);
			} else {
				metrics.put(g, cpuStats[0]);
				metrics.put(f, cpuStats[1]);
				metrics.put(e_2, (cpuStats[0] + cpuStats[1]));
			}

			// txnsToSend is min(size, limit). Without a sampling delay, sent transactions and
			// errors accumulate in the static o.c. A sampling upload reports that total plus its
			// own transactions as req, then resets it: two uploads of 5 plus 1 error, then one of
			// 3, give req 15.
			long txnsToSend = (transactionData.size() > connState
					.h()) ? connState.h()
					: transactionData.size();
			if (samplingDelaySet) {
				metrics.put(b_3, delay);
				metrics.put("req", txnsToSend + com.networkbench.agent.impl.h.o.c);
				com.networkbench.agent.impl.h.o.c = 0;
			} else {
				com.networkbench.agent.impl.h.o.c = (int) (com.networkbench.agent.impl.h.o.c + txnsToSend + errors.size());
			}

		} catch (JSONException e) {
			throw new q(e);
		}
		JSONArray lastCollect = new JSONArray();
		// The carrier is blank when r.f(r_2) returns 1. The dev array holds carrier, r.f, r.g,
		// latitude, longitude, with 0, 0 when o.c().b() has no location; the o_2 set by
		// a(NBSLocation) is not used here.
		if (com.networkbench.agent.impl.h.r.f(r_2) == 1) {
			String carrier = "";
			lastCollect.put(carrier);
		} else {
			lastCollect.put(NBSAgent.getActiveNetworkCarrier());
		}
		lastCollect.put(com.networkbench.agent.impl.h.r.f(r_2));
		lastCollect.put(com.networkbench.agent.impl.h.r.g(r_2));

		Location loc = com.networkbench.agent.impl.h.o.c().b();
		if (loc != null) {
			try {
				lastCollect.put(loc.getLatitude());
				lastCollect.put(loc.getLongitude());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			lastCollect.put(0);
			lastCollect.put(0);
		}
		JSONObject bodyObject = new JSONObject();
		try {
			bodyObject.put("interval", m.b());

			bodyObject.put("dev", lastCollect);
			bodyObject.put("actions", actionList);
			bodyObject.put("metrics", metrics);
			bodyObject.put("errs", excArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResult = com.networkbench.agent.impl.h.q
				.a(r_2)
				.a(r_2, com.networkbench.agent.impl.h.q.b.uploadMobileData,
						m.g(), bodyObject.toString());
		if (strResult != null) {

		}

	}

	/**
	 * 通知连接监听器连接已建立。
	 */
	private void b(r connState) {
		e event = new e(this, connState);
		for (f listener : j()) {
			listener.a(event);
		}
	}

	/**
	 * 通知连接监听器已断开连接。
	 */
	private void i() {
		e event = new e(this);
		for (f listener : j()) {
			listener.b(event);
		}
	}

	/**
	 * 返回连接侦听器的副本。
	 */
	private List<f> j() {
		// Copied under the list lock so callbacks run without holding it and may add or remove
		// listeners without disturbing the loop.
		synchronized (n) {
			return new ArrayList<f>(n);
		}
	}

	/**
	 * 返回包含应用标识信息的JSONArray。
	 */
	private JSONArray k() {
		return new JSONArray(Arrays.asList(new String[] { j, k_2,
				l }));
	}

	/**
	 * 如果设置了位置，则返回按该位置的国家代码和地区得到的p；否则返回现有的Agent信息。
	 */
	private p l() throws JSONException {
		synchronized (this) {
			if (o_2 != null) {
				return p.a(o_2.getCountryCode(),
						o_2.getRegion());
			} else {
				return p;
			}
		}
	}

	/**
	 * 返回代理的User-Agent标头，包含代理版本和系统版本。
	 */
	private static String m() {
		// Falls back to unknown if reading the platform version throws, for instance while q_2 is
		// still null.
		String platformVersion = "unknown";
		try {
			platformVersion = q_2.j();
		} catch (Exception ex) {
			// safe to ignore
		}

		return java.text.MessageFormat.format(
				"NBS Newlens Agent/{0} ({1} {2})", NBSAgent.getVersion(),
				d_3, platformVersion);
	}
}
