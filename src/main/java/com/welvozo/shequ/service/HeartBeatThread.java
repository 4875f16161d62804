/*
 * Runs one loop that does four jobs on each pass. It reconnects when the socket is gone, and
 * Connect then identifies the device. It starts a login report when the phone number is new. Every
 * HEARTBEAT_TIME it sends a heartbeat and fetches the message counts. It then waits up to
 * READ_TIME for pushed messages, which go from Receive to OnMessage and out as broadcasts. Any
 * exception closes the socket, counts a failure and sleeps RETRY_TIME, and a full pass without
 * error resets the count. The statics mAppContext and mRunning are shared by every instance.
 */
package com.welvozo.shequ.service;

import android.content.Context;
import android.content.Intent;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 推送心跳线程：连上推送服务器（push.notify.example）并标识本机，定时发心跳，
 * 知道手机号后启动 LoginToNotificationThread 上报登录，收到的推送转成 "NOTIFICATIONRECEIVER" 广播；
 * 同时定时取我的消息数（HouYuanNewMessageNode），发 "org.crazyit.action.CRAZY_BROADCAST"。
 * A daemon thread; only one runs at a time, and it ends after MAX_FAIL connection failures in a row.
 */
public class HeartBeatThread extends Thread {
	/** 心跳和取消息数的间隔 */
	static final int HEARTBEAT_TIME = 30 * 1000;
	/** 每次等待推送消息的时间 */
	static final int READ_TIME = 10 * 1000;
	/** 连接失败后等待的时间 */
	static final int RETRY_TIME = 10 * 1000;
	/** 连续失败这么多次后线程结束 */
	static final int MAX_FAIL = 5;

	/** 服务保存的 Context，供无参构造使用 */
	static Context mAppContext;
	/** 正在运行的心跳线程 */
	static HeartBeatThread mRunning;

	Context mContext;
	Socket mSocket;
	InputStream mIn;
	OutputStream mOut;
	/** 已上报登录的手机号 */
	String mstrLoginPhone = "";

	public HeartBeatThread(Context context) {
		mContext = context.getApplicationContext();
		// Saved so that a later HeartBeatThread() with no arguments has a context. Before the
		// first call of this constructor, that form gets null and run returns at once.
		mAppContext = mContext;
		setDaemon(true);
	}

	public HeartBeatThread() {
		mContext = mAppContext;
		setDaemon(true);
	}

	@Override
	public void run() {
		if (mContext == null || !SetRunning()) {
			return;
		}
		// The application context must be a GlobApplication, otherwise this cast throws before the
		// loop starts.
		GlobApplication App = (GlobApplication) mContext;
		long lLastBeat = 0;
		int iFail = 0;
		// Five failures in a row, each followed by a 10 s sleep, end the thread after roughly 50 s
		// plus the connect attempts.
		while (iFail < MAX_FAIL) {
			try {
				if (mSocket == null) {
					Connect(App);
				}
				StartLogin(App);
				// lLastBeat starts at 0, so the first pass sends a heartbeat immediately. After
				// that, quiet passes of about 10 s each send one every third pass.
				if (System.currentTimeMillis() - lLastBeat >= HEARTBEAT_TIME) {
					lLastBeat = System.currentTimeMillis();
					Send(String.format("{\"type\":%d}", ServiceMessage.MSGTYPE_HEARTBEAT));
					RequestNews(App);
				}
				Receive();
				iFail = 0;
			} catch (Exception e) {
				e.printStackTrace();
				Close();
				iFail++;
				// the message counts do not depend on the socket
				if (System.currentTimeMillis() - lLastBeat >= HEARTBEAT_TIME) {
					lLastBeat = System.currentTimeMillis();
					RequestNews(App);
				}
				try {
					sleep(RETRY_TIME);
				} catch (InterruptedException e1) {
					break;
				}
			}
		}
		Close();
		Tools.Logger(HeartBeatThread.class, "心跳线程结束");
	}

	/**
	 * 另一个心跳线程还在运行时返回 false
	 */
	boolean SetRunning() {
		synchronized (HeartBeatThread.class) {
			// Synchronized on the class so that two threads starting together cannot both take the
			// slot. A dead earlier thread, or this thread itself, gives way.
			if (mRunning != null && mRunning != this && mRunning.isAlive()) {
				return false;
			}
			mRunning = this;
			return true;
		}
	}

	/**
	 * 解析推送服务器地址，连接并发送标识消息
	 */
	void Connect(GlobApplication App) throws IOException {
		// The resolved address is kept in the application. This method resolves the name only
		// while that field is empty, so reconnects skip the DNS lookup.
		if (App.mstrNotifyServerIP.length() == 0) {
			App.mstrNotifyServerIP = InetAddress.getByName("push.notify.example").getHostAddress();
		}
		int iPort = Constants.NOTIFICATION_SERVER_PORT;
		HouYuanNewMessageNode.HouYuanNews news = App.getHouYuanNews();
		// The port from the last fetched message counts replaces the default only when it is
		// positive.
		if (news != null && news.miNotifyPort > 0) {
			iPort = news.miNotifyPort;
		}
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(App.mstrNotifyServerIP, iPort), READ_TIME);
		// The 10 s read timeout makes read in Receive end with SocketTimeoutException, which
		// Receive treats as a normal, quiet pass.
		socket.setSoTimeout(READ_TIME);
		mSocket = socket;
		mIn = socket.getInputStream();
		mOut = socket.getOutputStream();
		// The identify message is always the first thing sent on a new connection.
		Send(String.format("{\"type\":%d,\"id\":\"%s\"}", ServiceMessage.MSGTYPE_INDENTIFY,
				Tools.GetID(mContext)));
	}

	/**
	 * 登录用户的手机号变了时启动一次登录上报
	 */
	void StartLogin(GlobApplication App) {
		String strPhone = App.GetLoginInfo().strAccount;
		if (!App.isLogin() || strPhone == null || strPhone.length() == 0
				|| strPhone.equals(mstrLoginPhone)) {
			return;
		}
		// Recorded before the report starts, so each phone change is reported once whatever the
		// outcome. Logging in again with the same phone does not report again.
		mstrLoginPhone = strPhone;
		LoginToNotificationThread thread = new LoginToNotificationThread(mContext, strPhone,
				Tools.GetID(mContext));
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 等待推送消息，超时正常返回；连接关闭时抛出异常
	 */
	void Receive() throws IOException {
		byte[] buf = new byte[4 * 1024];
		int iLen;
		try {
			iLen = mIn.read(buf);
		} catch (SocketTimeoutException e) {
			return;
		}
		// -1 means the server closed the connection. The exception sends the loop into its failure
		// and reconnect path.
		if (iLen == -1) {
			throw new IOException("push connection closed");
		}
		// several messages may arrive together, with no separator between them
		JSONTokener tokener = new JSONTokener(new String(buf, 0, iLen, "UTF-8").trim());
		try {
			while (tokener.more()) {
				Object obj = tokener.nextValue();
				if (obj instanceof JSONObject) {
					OnMessage((JSONObject) obj);
				}
			}
		} catch (JSONException e) {
			// a broken or split message: the rest of this read is dropped
			Tools.Logger(HeartBeatThread.class, "推送消息解析失败: " + e.getMessage());
		}
	}

	void OnMessage(JSONObject json) throws IOException {
		// A message without a type falls to the default branch and is ignored.
		int iType = json.optInt("type", ServiceMessage.MSGTYPE_DECODEERROR);
		switch (iType) {
		case ServiceMessage.MSGTYPE_NOTIFYTOCLIENT:
		case ServiceMessage.MSGTYPE_NOTIFYTIMERTOCLIENT:
		case ServiceMessage.MSGTYPE_NOTIFYLOSTTOCLIENT:
		case ServiceMessage.MSGTYPE_BROADCASTCLIENT:
			// The ack is the received type plus one, for example a push of type N is answered with
			// {"type":N+1}. It is sent before the broadcast.
			Send(String.format("{\"type\":%d}", iType + 1));
			Intent intent = new Intent(NotificationReceiver.NOTIFICATIONRECEIVER);
			// explicit to this app, so the receiver declared in the manifest gets it
			intent.setPackage(mContext.getPackageName());
			// optString gives "" for missing fields, so the receiver always gets three strings.
			intent.putExtra("title", json.optString("title"));
			intent.putExtra("msg", json.optString("msg"));
			intent.putExtra("msgtype", json.optString("msgtype"));
			mContext.sendBroadcast(intent);
			break;
		default:
			// acks (heartbeat, identify) need nothing
			break;
		}
	}

	/**
	 * 取我的消息数（只对登录用户），成功后通知页面刷新消息图标
	 */
	void RequestNews(GlobApplication App) {
		if (!App.isLogin()) {
			return;
		}
		UserLoginNode.LoginInfo info = App.GetLoginInfo();
		String strRet = HouYuanNewMessageNode.Request(mContext, info.strCodea, info.strCodes,
				info.strCodec, info.strCodew, info.strID);
		// A failed request leaves the stored counts unchanged and sends no broadcast.
		if (strRet == null) {
			return;
		}
		HouYuanNewMessageNode node = new HouYuanNewMessageNode();
		if (node.DecodeJson(strRet)) {
			App.setHouYuanNews(node.mNewsNode);
			Intent intent = new Intent("org.crazyit.action.CRAZY_BROADCAST");
			intent.putExtra("operatortype", 0);
			mContext.sendBroadcast(intent);
		}
	}

	void Send(String strMsg) throws IOException {
		// Messages go out as bare JSON with no separator, the same framing that Receive expects
		// from the server.
		mOut.write(strMsg.getBytes("UTF-8"));
		mOut.flush();
	}

	void Close() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Clearing the fields makes the next pass reconnect through the mSocket == null check.
		mSocket = null;
		mIn = null;
		mOut = null;
	}
}
