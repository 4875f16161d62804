package standin;

import java.util.Map;

import org.json.JSONException;

/**
 * 后台替身里我家、公告、社区页面、我的小区的接口。
 */
class HomeAnswers {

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
