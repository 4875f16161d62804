/*
 * Pages through convenience-service entries filtered by two region codes, each entry holding an
 * id, title and thumbnail. Request asks for pages of ten. DecodeJson rebuilds ServicebmList from
 * the reply.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BianMinFuNode {

	public class ServicebmNode{
		public String strId;
		public String strTitle;
		public String strPiclittle;
	}

	/**便民服务接口访问的链接后缀*/
    private static String SERVICEBMURL = "servicebm/servicebmpagejson";

	/**创建便民服务列表*/
	public List<ServicebmNode> ServicebmList = new ArrayList<BianMinFuNode.ServicebmNode>();
	
	public boolean DecodeJson(String strDate)
	{
		JSONObject RootJson;
		try {
			RootJson = new JSONObject(strDate);
		

		int iErrorCode = RootJson.getInt("errorCode");
		// The clear runs before the errorCode check, so an error reply empties the list and then
		// returns false.
		ServicebmList.clear();
		if (iErrorCode !=0)
			return false;
		if(RootJson.has("servicebm")==true)
		{
			JSONArray arry = RootJson.getJSONArray("servicebm");
			for (int i = 0;i<arry.length();++i)
			{
				ServicebmNode node = new ServicebmNode();
				JSONObject json = arry.getJSONObject(i);
				// These fields are optional. Missing ones stay null, and the node is still added.
				if (json.has("id")==true)
					node.strId = json.getString("id");//	编号
				if (json.has("title") == true)
					node.strTitle = json.getString("title");//		标题
				if (json.has("piclittle") ==true)
					node.strPiclittle = json.getString("piclittle");//	缩略图
				ServicebmList.add(node);
			}
		}
		}
		catch (Exception e )
		{
			// After logging, control falls through to return true, keeping any nodes added before
			// the error.
			e.printStackTrace();
		}
		return true;
	}

	/**便民服务列表请求接口*/
    public static String Request(Context context, int iCurrent, String strCodew, String strCodec )
    {
        // Sent as dataSize. For example, page 3 with codes "w" and "c" gives
        // "currPage=3&dataSize=10&codew=w&codec=c".
        final int iPrePageCount = 10;
        String strRequest = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s",iCurrent,iPrePageCount,strCodew,strCodec);
        String strFullUrl = "http://community.example/public/"+ SERVICEBMURL;
        return HttpUtil.doGet(context, strFullUrl, strRequest);
    }
}
