/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a string. Every
 * request goes through Open, which escapes the URL, sets 10-second connect and read timeouts and
 * adds the stored session cookie. Form calls then use WriteForm, and all calls end in
 * ReadResponse, which disconnects. doGet and doPost append the login fields from AddLoginInfo,
 * DoLogin instead captures Set-Cookie through SaveSession, and postInfo builds a multipart body
 * without cookie or login fields.
 */
package com.welvozo.shequ.util;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.node.UserLoginNode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * 网络请求：GET、表单 POST、登录 POST（保存会话 cookie）和带文件的 multipart POST。
 * Parameters arrive already joined as k=v&k=v and are sent as they are. Every call returns the
 * body on HTTP 200, else null. A plain HttpURLConnection follows the JVM/system proxy settings.
 * MultiFileFormSubmit.DoPost is the same form POST, but it is an instance method of a class that
 * builds Handlers, which a node's worker thread cannot construct, so it is not called from here.
 */
public class HttpUtil {
	static final int TIMEOUT = 10000;
	static final String ENCODING = "UTF-8";
	static final String BOUNDARY = "---------------------------7db1c523809b2";

	/**
	 * GET url?params，参数后加 ukey 和 checkuid
	 */
	public static String doGet(Context context, String strUrl, String strParams) {
		try {
			// AddLoginInfo calls context.getApplicationContext, so context must not be null here.
			String strQuery = AddLoginInfo(context, strParams);
			if (strQuery.length() > 0) {
				// A URL without '?' gets '?' and then the query; one that already carries a query
				// gets '&', so "x=1" becomes "x=1&ukey=k&checkuid=7".
				strUrl += (strUrl.indexOf('?') < 0 ? "?" : "&") + strQuery;
			}
			HttpURLConnection conn = Open(context, strUrl);
			return ReadResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 表单 POST，参数后加 ukey 和 checkuid
	 */
	public static String doPost(Context context, String strUrl, String strBody) {
		try {
			HttpURLConnection conn = Open(context, strUrl);
			WriteForm(conn, AddLoginInfo(context, strBody));
			return ReadResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 登录类的表单 POST：保存服务器返回的会话 cookie；证书握手失败时返回
	 * "javax.net.ssl.SSLHandshakeException"
	 */
	public static String DoLogin(Context context, String strUrl, String strBody) {
		try {
			HttpURLConnection conn = Open(context, strUrl);
			// Login bodies go out as given, without ukey and checkuid.
			WriteForm(conn, strBody);
			// Headers are read before ReadResponse, which disconnects; the cookie is kept even
			// when the status is not 200.
			SaveSession(context, conn);
			return ReadResponse(conn);
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			return "javax.net.ssl.SSLHandshakeException";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart POST：先是 params 的各字段，再是各文件
	 */
	public static String postInfo(String strUrl, Map<String, String> params, FormFile[] files) {
		try {
			// A null context means no Cookie header, and no login fields are added to params.
			HttpURLConnection conn = Open(null, strUrl);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Each part starts with "--" plus this boundary, and the body ends with the boundary
			// followed by "--".
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
							+ entry.getValue() + "\r\n").getBytes(ENCODING));
				}
			}
			if (files != null) {
				for (FormFile file : files) {
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + file.mstrParameterName
							+ "\"; filename=\"" + file.mstrFileName + "\"\r\n"
							+ "Content-Type: " + file.mstrContentType + "\r\n\r\n").getBytes(ENCODING));
					InputStream in = new FileInputStream(file.mFile);
					try {
						byte[] buf = new byte[8 * 1024];
						int iLen;
						while ((iLen = in.read(buf)) != -1) {
							out.write(buf, 0, iLen);
						}
					} finally {
						in.close();
					}
					// The CRLF after the file bytes ends the part before the next delimiter line.
					out.write("\r\n".getBytes(ENCODING));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(ENCODING));
			out.close();
			return ReadResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 像 MultiFileFormSubmit.DoPost 一样在参数后加 ukey 和 checkuid（没有 id 时为 0）
	 */
	static String AddLoginInfo(Context context, String strParams) {
		if (strParams == null) {
			strParams = "";
		}
		// Outside GlobApplication the parameters go out unchanged. Otherwise "a=1" with ukey "k"
		// and no id gives "a=1&ukey=k&checkuid=0", and empty params give just "ukey=k&checkuid=0".
		if (!(context.getApplicationContext() instanceof GlobApplication)) {
			return strParams;
		}
		UserLoginNode.LoginInfo info = ((GlobApplication) context.getApplicationContext()).GetLoginInfo();
		String strUkey = info.mstrUkey != null ? info.mstrUkey : "";
		String strID = info.strID != null ? info.strID : "0";
		String strLogin = "ukey=" + strUkey + "&checkuid=" + strID;
		return strParams.length() == 0 ? strLogin : strParams + "&" + strLogin;
	}

	/**
	 * 打开连接；有会话 ID 时带上 cookie（context 为 null 时不带）
	 */
	static HttpURLConnection Open(Context context, String strUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(EscapeUrl(strUrl)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (context != null && context.getApplicationContext() instanceof GlobApplication) {
			String strSession = ((GlobApplication) context.getApplicationContext()).GetSessionID();
			if (strSession != null && strSession.length() > 0) {
				conn.setRequestProperty("Cookie", strSession);
			}
		}
		return conn;
	}

	static void WriteForm(HttpURLConnection conn, String strBody) throws IOException {
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(strBody.getBytes(ENCODING));
		out.close();
	}

	/**
	 * 取 Set-Cookie 的 name=value 部分存为会话 ID
	 */
	static void SaveSession(Context context, HttpURLConnection conn) {
		if (!(context.getApplicationContext() instanceof GlobApplication)) {
			return;
		}
		String strSession = "";
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			// getHeaderFields keys the status line under null, so the null check skips it before
			// the case-insensitive compare.
			if (entry.getKey() == null || !entry.getKey().equalsIgnoreCase("Set-Cookie")) {
				continue;
			}
			for (String strCookie : entry.getValue()) {
				// Only the name=value before the first ';' is kept, so "SID=abc; Path=/; HttpOnly"
				// becomes "SID=abc"; several cookies are joined with "; " to form one Cookie
				// header.
				strSession += (strSession.length() > 0 ? "; " : "") + strCookie.split(";")[0].trim();
			}
		}
		// An empty result leaves the earlier session ID in place.
		if (strSession.length() > 0) {
			((GlobApplication) context.getApplicationContext()).SetSessionID(strSession);
		}
	}

	/**
	 * 200 时返回内容（UTF-8），否则 null
	 */
	static String ReadResponse(HttpURLConnection conn) throws IOException {
		try {
			// Any other status, 201 and 204 included, returns null; the finally block still
			// disconnects.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4 * 1024];
			int iLen;
			while ((iLen = in.read(buf)) != -1) {
				out.write(buf, 0, iLen);
			}
			in.close();
			// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
			// across two reads stays whole.
			return new String(out.toByteArray(), ENCODING);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把 URL 里不能直接出现的字符（空格、引号、中文等）按 UTF-8 转成 %XX，和 Android 的
	 * HttpURLConnection 一样；'%'、'&'、'=' 不动，所以已编码的参数不会再编码。
	 */
	static String EscapeUrl(String strUrl) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strUrl.length();) {
			int iCode = strUrl.codePointAt(i);
			int iCount = Character.charCount(iCode);
			// Printable ASCII from '!' to '~' passes through except the listed characters; space,
			// control characters and all non-ASCII characters are encoded.
			if (iCode > ' ' && iCode < 0x7f && "\"<>`{}|\\^".indexOf(iCode) < 0) {
				sb.append((char) iCode);
			} else {
				// codePointAt with charCount keeps a surrogate pair together, so it becomes one
				// 4-byte UTF-8 sequence; a space gives "%20" and "中" gives "%E4%B8%AD".
				for (byte b : strUrl.substring(i, i + iCount).getBytes(ENCODING)) {
					// b & 0xff turns the signed byte into 0-255, so each byte prints as exactly
					// two hex digits.
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
			i += iCount;
		}
		return sb.toString();
	}
}
