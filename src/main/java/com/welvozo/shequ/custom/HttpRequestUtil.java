/*
 * Sends a POST request with UTF-8 form-encoded parameters through Apache HttpClient and returns
 * the response body as a string. Only status 200 yields a body, and any other status or any
 * exception yields null.
 */
package com.welvozo.shequ.custom;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 用于网络访问
 * 
 */
public class HttpRequestUtil {
	/**
	 * 通过http POST访问链接获取返回的String字符串
	 * 
	 * @param url
	 *            网络访问资源
	 * @param paramMap
	 *            访问资源所需的参数
	 * @return 访问后返回string字符串
	 */
	public static String getSourceResult(String url,
			Map<String, String> paramMap, Context mContext) {
		String result = null;
		String key,value;
		try {
			// 1.建立HttpPost对象
			HttpPost httpPostRequest = new HttpPost(url);
			// 2.建立NameValuePair列表，用于存储需要传递的参数
			List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
			// A null or empty map sends a POST with no entity.
			if (null != paramMap && !paramMap.isEmpty()) {
				Iterator<Map.Entry<String, String>> it = paramMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					key = entry.getKey();
					value = entry.getValue();
					httpParams.add(new BasicNameValuePair(key, value));
				}
				// 3.添加请求参数到请求对象
				httpPostRequest.setEntity(new UrlEncodedFormEntity(httpParams,
						"UTF-8"));
			}
			// 4.发送请求，并取得返回值
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			// When IntentUtil.getNetType reports "CMWAP", the request goes through a fixed proxy
			// host on port 80.
			if (IntentUtil.getNetType(mContext).equals("CMWAP")) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				defaultHttpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			// 请求超时
			defaultHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			// 读取超时
			defaultHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 6000);
			HttpResponse httpResponse = defaultHttpClient
					.execute(httpPostRequest);
			// 状态码为200时取得返回值
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// EntityUtils.toString decodes with the charset from the response's Content-Type,
				// or ISO-8859-1 when none is given.
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// Failures return null just as a non-200 status does, so callers cannot tell the two
			// apart.
			e.printStackTrace();
			return null;
		}
		return result;
	}

 
}
