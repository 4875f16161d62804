package standin;

import java.util.Map;

import org.json.JSONException;

/**
 * 后台替身里生活+：商城、特色服务、优惠券、家政、洗车、维修、洗衣、支付的接口。
 */
class ServiceAnswers {

	/**
	 * 按路径回答；null 表示不是本区域的接口
	 */
	static Object Answer(Backend b, String strRoute, Map<String, String> p) throws JSONException {
		switch (strRoute) {
		default:
			return null;
		}
	}
}
