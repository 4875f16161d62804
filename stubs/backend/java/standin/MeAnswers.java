package standin;

import java.util.Map;

import org.json.JSONException;

/**
 * 后台替身里后院：个人资料、地址、设置、消息、我的发布、积分、优惠券、订单的接口。
 */
class MeAnswers {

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
