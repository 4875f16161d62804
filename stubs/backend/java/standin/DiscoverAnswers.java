package standin;

import java.util.Map;

import org.json.JSONException;

/**
 * 后台替身里发现、待办、法律援助、绿色家园、新闻、搜索、网页的接口。
 */
class DiscoverAnswers {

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
