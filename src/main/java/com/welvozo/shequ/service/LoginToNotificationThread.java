/*
 * Registers this device with the notification server in a one-shot TCP exchange and retries until
 * the server answers. Each pass fills the application's shared server address by resolving the
 * host if the address is empty. It then opens a socket, writes one JSON login built from the
 * phone, the MAC and four login codes, and waits for a reply. Any reply ends the thread.
 */
package com.welvozo.shequ.service;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.Tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class LoginToNotificationThread extends Thread {
	String mstrPhone;
	InputStream mIn;
	OutputStream mOut;
	Socket mSocket;
	Context mContext;
	String mstrMac;

	LoginToNotificationThread(Context context, String strPhone, String strMac) {
		mstrPhone = strPhone;
		mstrMac = strMac;
		mContext = context;
	}

	@Override
	public void run() {
		super.run();
		while (true) {
			try {
				GlobApplication App = (GlobApplication) mContext
						.getApplicationContext();
				if (App.mstrNotifyServerIP.length() == 0) {
					InetAddress ipaddress = InetAddress
							.getByName("push.notify.example");
					App.mstrNotifyServerIP = ipaddress.getHostAddress();
					// the login is sent on the next pass, once the address is known
					continue;
				}

				String strIde1=App.GetLoginInfo().strWcode;
				String strIde2=App.GetLoginInfo().strCCode;
				String strIde3=App.GetLoginInfo().strScode;
				String strIde4=App.GetLoginInfo().strAcode;

				mSocket = new Socket();
				mSocket=new Socket(App.mstrNotifyServerIP,Constants.NOTIFICATION_SERVER_PORT);

				mIn = mSocket.getInputStream();
				mOut = mSocket.getOutputStream();

				// The type is MSGTYPE_NOTIFYLOGIN (11), so the payload reads
				// {"type":11,"id":phone,"ide":mac,"ide1".."ide4":codes}, with every value in
				// quotes.
				String strMsg = String
						.format("{\"type\":%d,\"id\":\"%s\",\"ide\":\"%s\",\"ide1\":\"%s\",\"ide2\":\"%s\",\"ide3\":\"%s\",\"ide4\":\"%s\"}",
								ServiceMessage.MSGTYPE_NOTIFYLOGIN, mstrPhone,
								mstrMac,strIde1,strIde2,strIde3,strIde4);

				Tools.Logger(mContext.getClass(), strMsg);

				mOut.write(strMsg.getBytes());

				byte[] receiveBuf = new byte[100];
				// Reads at most 100 bytes. A result of -1 means the server closed without
				// answering, so the loop makes another pass at once, as it also does after any
				// exception.
				int iLen = mIn.read(receiveBuf);
				if (iLen != -1) {
					Tools.Logger(LoginToNotificationThread.class, "上报登录信息成功了");
					Tools.Logger(LoginToNotificationThread.class, new String(
							receiveBuf, 0, iLen));
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This also runs after the return, so the socket is closed on success as well. The
				// fields are nulled so a later pass never closes stale streams a second time.
				try {
					if (mIn != null) {
						mIn.close();
						mIn = null;
					}
					if (mOut != null) {
						mOut.close();
						mOut = null;
					}
					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
