/*
 * Pays one order through WeChat Pay or Alipay and reports to a ZhiFuResultListerner on the main
 * thread. For WeChat, WeiXinZhiFu signs the order with WXSign, posts it as XML with PostXml and
 * reads the prepay id with DecodeXml. It then sends WeChat a second signed request, whose answer
 * comes later through WXPayEntryActivity into OnWXPayResp; the static msWXListerner links the two.
 * For Alipay, ZhiFuBaoZhiFu signs an order string with RSA and runs the SDK's blocking pay on a
 * worker thread. Call SetResultListerner before either payment, because PostResult and the WeChat
 * hand-off both read mListerner.
 */
package com.welvozo.shequ.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Xml;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 支付：pays one order through WeChat Pay (WeiXinZhiFu, amount in fen) or Alipay (ZhiFuBaoZhiFu,
 * amount in yuan) and reports the result to the ZhiFuResultListerner on the UI thread.
 * WeChat answers through WXPayEntryActivity, which hands the answer back here.
 */
public class ZhiFuUtil {
	/** What a payment ended with; called on the UI thread. */
	public interface ZhiFuResultListerner {
		void OnZhiFuSuccess(String strOrderNum);

		void OnZhiFuFail(String strInfo);
	}

	/** What is being paid. */
	public enum PayType {
		GOODS
	}

	public static PayType payType;

	// Merchant settings. The WeChat ones are placeholders like the app id in PayActivity. The
	// Alipay key is a throwaway RSA key made for this build (the Alipay stand-in checks no
	// signature): put the merchant's PKCS#8 private key here.
	static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	static final String WX_MCH_ID = "YOUR_WECHAT_MCH_ID";
	static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";
	static final String WX_UNIFIEDORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	/** Build.PAY_SUPPORTED_SDK_INT of the WeChat SDK: the lowest WeChat that can pay. */
	static final int WX_PAY_SUPPORTED_SDK_INT = 0x22000001;
	static final String ZFB_PARTNER = "YOUR_ALIPAY_PARTNER";
	static final String ZFB_SELLER = "YOUR_ALIPAY_SELLER";
	/**
	 * Base64 text of a PKCS#8 RSA private key, decoded in ZhiFuBaoZhiFu. A value in any other
	 * format makes signing throw, which reports 支付宝订单签名失败.
	 */
	static final String ZFB_RSA_PRIVATE = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgWQFoHIOF/QehfyUU2WS0Pysr6mUbSnMOjAHlfUTY6HQIQJOCI+P/ZthS/gWiDoHO07jSag9M+KyrCC5oaoUYn4n6jeGl+zzbTOwpC5OSD970YFTxl+qDwRZWJUhijsR+BzOP8X2iqE1WkROCmaEYKde+ObluoGjXa9elod4souGAqOkP6JNmTWYSEMsDFLuaYMXgO6/brQ2re6ciy/wRaaJRTTqsqSyqKJAX6/+YdXpYOEduR9yeQ2EebIzRdiKJJKq74ipTyvPvekFFjfnBdZ8jYQRPUUg0r0/tRJ1+amTrVGucAf/T4aO4kPEBdzX+A9XAU7tb70IzFBVlbzcrWCoroWlpPD6hMZ/33UBUJRTYHbWPSI+U1y1jva6/HLKCwR/peD6yHTRvhRoAJ9p4GNTO2b4rC0Pd8NqrGDAEdbp+jyrWc54hql4Ii3qKYqKQUcBgKK5mSSIdABInM2de/GjMd8vUj8spoKbyFIzd4NteINr6LXGlN6iVpeAj62KOeKvFwjAMFWvejbXwyjORNcIWPyIgYJSIvm56gOc2fibi2Fmn1fTRHVAeGbUe7x37cImzzVXY23HdS6he3WeujNK1rxRS20BBdEi7WbgESxE3o7HfYQqBJAJRXKHRetuNjH4NYR0Jo2PMXOAkdExlJjPpN+wuTM/l8PD/fGsaRP3RmA7ezTON41hPZLNImnCF4xz1V0qEl0fn/MLpK3iGOvhYOKtcVvH4OwxmguQ0lWLIMhxt1w6XZMLOfpi3Rk7B5B0DrZ+GNpJMQEDk5jZJhVEIuRB129WFA7b7Z4";

	/** The listener of the WeChat payment under way: WeChat answers WXPayEntryActivity, not this object. */
	static ZhiFuResultListerner msWXListerner;

	/**
	 * Read when a result is posted, not when the payment starts, so replacing it while a payment
	 * runs redirects that payment's result.
	 */
	ZhiFuResultListerner mListerner;
	/**
	 * Bound to the main looper, so results posted from the worker threads reach the listener on
	 * the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public void SetResultListerner(ZhiFuResultListerner listerner) {
		mListerner = listerner;
	}

	/** A new order number: the time to the second and four random digits, e.g. "201501021530451234". */
	public static String genOutTradNo() {
		// Fourteen date digits plus four zero-padded random digits make 18 characters. The date
		// uses the device's default time zone, and numbers made in the same second differ only in
		// the random part.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", new Random().nextInt(10000));
	}

	/**
	 * WeChat Pay: asks WeChat's unified order for a prepay id (body, fee in fen, order number,
	 * notify URL, and the coupon flag as attach), then hands the signed PayReq to WeChat.
	 * Returns false, and reports a failure, when WeChat is missing or too old to pay.
	 */
	public boolean WeiXinZhiFu(final String strBody, final String strTotalFee, final String strOrderNum,
			final String strNotifyUrl, final String strYouHuiQuan, Activity parent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(parent, WX_APP_ID);
		// A value of 0 is reported as WeChat not installed, and any other value below the
		// threshold as too old. In both cases no thread starts.
		if (api.getWXAppSupportAPI() < WX_PAY_SUPPORTED_SDK_INT) {
			PostResult(false, api.getWXAppSupportAPI() == 0 ? "没有安装微信" : "微信版本不支持支付");
			return false;
		}
		api.registerApp(WX_APP_ID);
		// The network work runs off the calling thread, and the method returns true as soon as it
		// starts, so every later failure arrives only through the listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// TreeMap keeps the keys in alphabetical order. WXSign depends on that order, and
				// it also fixes the order of the XML elements.
				TreeMap<String, String> order = new TreeMap<String, String>();
				order.put("appid", WX_APP_ID);
				order.put("attach", strYouHuiQuan);
				order.put("body", strBody);
				order.put("mch_id", WX_MCH_ID);
				// The nonce is the MD5 of a random long: 32 lowercase hex characters.
				order.put("nonce_str", MD5(String.valueOf(new Random().nextLong())));
				order.put("notify_url", strNotifyUrl);
				order.put("out_trade_no", strOrderNum);
				order.put("spbill_create_ip", "127.0.0.1");
				order.put("total_fee", strTotalFee);
				order.put("trade_type", "APP");
				// sign is added after WXSign has run, so it is never part of its own input.
				order.put("sign", WXSign(order));
				StringBuilder xml = new StringBuilder("<xml>");
				for (Map.Entry<String, String> e : order.entrySet()) {
					// CDATA lets values such as the body hold characters like < and & without XML
					// escaping.
					xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue())
							.append("]]></").append(e.getKey()).append('>');
				}
				xml.append("</xml>");

				// On any network failure PostXml returns null, and DecodeXml turns that into an
				// empty map. The check below therefore catches it too and falls back to the
				// default message.
				Map<String, String> answer = DecodeXml(PostXml(WX_UNIFIEDORDER_URL, xml.toString()));
				String strPrepayId = answer.get("prepay_id");
				if (!"SUCCESS".equals(answer.get("return_code")) || !"SUCCESS".equals(answer.get("result_code"))
						|| strPrepayId == null || strPrepayId.length() == 0) {
					// WeChat's err_code_des is preferred over return_msg when both are present.
					String strInfo = answer.get("err_code_des") != null ? answer.get("err_code_des") : answer.get("return_msg");
					PostResult(false, strInfo != null ? strInfo : "获取微信预支付订单失败");
					return;
				}

				PayReq req = new PayReq();
				req.appId = WX_APP_ID;
				req.partnerId = WX_MCH_ID;
				req.prepayId = strPrepayId;
				req.packageValue = "Sign=WXPay";
				req.nonceStr = MD5(String.valueOf(new Random().nextLong()));
				// The timestamp is whole seconds since the epoch, for example 1420212345.
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				// WeChat returns extData in PayResp, so WXPayEntryActivity can hand this order
				// number back as the success info.
				req.extData = strOrderNum;
				// The second signature uses WeChat's lowercase field names (noncestr, partnerid,
				// prepayid), not the PayReq field names. The keys must be spelled exactly as
				// shown.
				TreeMap<String, String> pay = new TreeMap<String, String>();
				pay.put("appid", req.appId);
				pay.put("noncestr", req.nonceStr);
				pay.put("package", req.packageValue);
				pay.put("partnerid", req.partnerId);
				pay.put("prepayid", req.prepayId);
				pay.put("timestamp", req.timeStamp);
				req.sign = WXSign(pay);

				// Stored before sendReq so the answer arriving in WXPayEntryActivity finds it.
				// Only one WeChat payment can be pending, and a new one replaces the old listener.
				msWXListerner = mListerner;
				if (!api.sendReq(req)) {
					// Cleared again so that no later stray answer reaches a payment that was
					// reported as failed.
					msWXListerner = null;
					PostResult(false, "调起微信支付失败");
				}
			}
		}).start();
		return true;
	}

	/**
	 * Alipay: builds the order (subject, price in yuan, order number, notify URL), signs it with
	 * RSA and pays it with the Alipay SDK on a worker thread.
	 */
	public void ZhiFuBaoZhiFu(String strSubject, String strPrice, final String strOrderNum, String strNotifyUrl,
			final Activity parent) {
		// Every value is in double quotes and the fields are joined with &. The RSA signature
		// below covers exactly this text, and the subject is sent as body too.
		String strOrderInfo = "partner=\"" + ZFB_PARTNER + "\"" + "&seller_id=\"" + ZFB_SELLER + "\""
				+ "&out_trade_no=\"" + strOrderNum + "\"" + "&subject=\"" + strSubject + "\""
				+ "&body=\"" + strSubject + "\"" + "&total_fee=\"" + strPrice + "\""
				+ "&notify_url=\"" + strNotifyUrl + "\"" + "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
		final String strPayInfo;
		try {
			// A failure while decoding the key, building it or signing posts a failure and returns
			// before any thread is started.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(ZFB_RSA_PRIVATE, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(strOrderInfo.getBytes("UTF-8"));
			String strSign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			// NO_WRAP keeps the signature on one line, and URL-encoding then turns characters such
			// as + / = into %2B %2F %3D inside the quotes.
			strPayInfo = strOrderInfo + "&sign=\"" + URLEncoder.encode(strSign, "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			e.printStackTrace();
			PostResult(false, "支付宝订单签名失败");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs on this
				// thread.
				String strResult = new PayTask(parent).pay(strPayInfo, true);
				String strStatus = "";
				String strMemo = "";
				// For example, "resultStatus={9000};memo={};result={...}" gives status "9000" and
				// an empty memo. All other parts are ignored.
				for (String strPart : strResult.split(";")) {
					if (strPart.startsWith("resultStatus={")) {
						strStatus = strPart.substring("resultStatus={".length(), strPart.lastIndexOf('}'));
					} else if (strPart.startsWith("memo={")) {
						strMemo = strPart.substring("memo={".length(), strPart.lastIndexOf('}'));
					}
				}
				if ("9000".equals(strStatus)) {
					PostResult(true, strOrderNum);
				} else if ("8000".equals(strStatus)) {
					PostResult(false, "支付结果确认中");
				} else {
					PostResult(false, strMemo.length() > 0 ? strMemo : "支付失败");
				}
			}
		}).start();
	}

	/** WeChat's answer to the payment under way, from WXPayEntryActivity (UI thread). */
	static void OnWXPayResp(BaseResp resp, String strOrderNum) {
		// The listener is taken and cleared first, so each pending payment is answered at most
		// once and a duplicate or late answer is dropped.
		ZhiFuResultListerner listerner = msWXListerner;
		msWXListerner = null;
		if (listerner == null) {
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			listerner.OnZhiFuSuccess(strOrderNum);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			listerner.OnZhiFuFail("用户取消支付");
		} else {
			// Other codes are shown with their number, for example "微信支付失败：-1".
			listerner.OnZhiFuFail("微信支付失败：" + resp.errCode);
		}
	}

	/** Hands the result to the listener on the UI thread. */
	void PostResult(final boolean bSuccess, final String strInfo) {
		// Captured now, so the queued Runnable reports to the listener that was set when the
		// result was produced.
		final ZhiFuResultListerner listerner = mListerner;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bSuccess) {
					listerner.OnZhiFuSuccess(strInfo);
				} else {
					listerner.OnZhiFuFail(strInfo);
				}
			}
		});
	}

	/** WeChat's signature: the non-empty parameters sorted by name, "&key=" API key, MD5 in capitals. */
	static String WXSign(TreeMap<String, String> params) {
		// For example, {appid=a, body=, mch_id=m} gives "appid=a&mch_id=m&key=" followed by the
		// API key; entries that are empty or null are skipped.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(WX_API_KEY);
		return MD5(sb.toString()).toUpperCase();
	}

	static String MD5(String strText) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(strText.getBytes("UTF-8"))) {
				// b & 0xff turns the signed byte into 0-255 so that %02x always gives two digits,
				// for example -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this path is not expected to
			// run.
			throw new RuntimeException(e);
		}
	}

	/** POSTs the XML and returns the answer, or null when the request fails. */
	static String PostXml(String strUrl, String strXml) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
			// The connect phase and the read phase each wait at most 6 seconds before an exception
			// ends the request with null.
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(strXml.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int iLen;
			while ((iLen = in.read(bytes)) != -1) {
				buf.write(bytes, 0, iLen);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The child elements of WeChat's <xml> answer as name → text (empty for no or bad XML). */
	static Map<String, String> DecodeXml(String strXml) {
		Map<String, String> map = new HashMap<String, String>();
		if (strXml == null) {
			return map;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(strXml));
			int iEvent = parser.getEventType();
			while (iEvent != XmlPullParser.END_DOCUMENT) {
				// Every start tag except the root maps its name to its text, and nextText also
				// returns CDATA content. A repeated name keeps the last value. A nested element
				// makes nextText throw, which ends the parse but keeps the entries read so far.
				if (iEvent == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					map.put(parser.getName(), parser.nextText());
				}
				// After nextText the parser sits on the end tag, so next() moves past it.
				iEvent = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
