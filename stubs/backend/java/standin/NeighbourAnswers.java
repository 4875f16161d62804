package standin;

import java.util.Map;

import org.json.JSONException;

/**
 * 后台替身里邻里圈、一起玩、太空种子、投票的接口。
 */
class NeighbourAnswers {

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
