/*
 * Answers whether the logged-in user lists a given hobby. Each static method reads strHobby from
 * the login info held by GlobApplication and splits it on commas, or takes it whole when it has no
 * comma. The method returns true at the first item that exactly equals its own label, and false
 * otherwise. Matching is space-sensitive, so an item " 阅读" with a leading space does not match,
 * and an empty hobby string yields one empty item and so false. The context's application object
 * must be a GlobApplication, or the cast throws.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;

/**
 * 判断登录用户的爱好
 *
 */
public class HouYuanHobbyActivity
{
	/**
	 * True when any item equals 爬山 (climbing); for example, "阅读,爬山" splits into two items and the
	 * second one matches.
	 */
	public static Boolean PaShan(Context mContext)//爬山
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		// The no-comma branch builds the same one-item array that split would, so a lone "爬山" is
		// still checked.
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			// split drops trailing empty items, so "爬山," gives just ["爬山"]; a leading comma leaves
			// an empty first item, which never matches.
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("爬山".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 阅读 (reading); the parsing is the same as in PaShan.
	 */
	public static Boolean YueDu(Context mContext)//阅读
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("阅读".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 音乐 (music); 唱歌 is a separate label and does not count here.
	 */
	public static Boolean YinYue(Context mContext)//音乐
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("音乐".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 运动 (sports); a longer item such as 运动会 fails because equality is
	 * used, not contains.
	 */
	public static Boolean YunDong(Context mContext)//运动
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("运动".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 舞蹈 (dance).
	 */
	public static Boolean WuDao(Context mContext)//舞蹈
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("舞蹈".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 游戏 (games).
	 */
	public static Boolean YouXi(Context mContext)//游戏
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("游戏".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 旅游 (travel).
	 */
	public static Boolean LvYou(Context mContext)//旅游
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("旅游".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 逛街 (shopping).
	 */
	public static Boolean GuangJie(Context mContext)//逛街
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("逛街".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 电影 (movies).
	 */
	public static Boolean DianYing(Context mContext) //电影
	{

		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("电影".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals 唱歌 (singing); a user who lists only 音乐 gets false here.
	 */
	public static Boolean ChangGe(Context mContext) //唱歌
	{

		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("唱歌".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when an item equals the whole three-character label 看小说 (reading novels); 阅读 alone does
	 * not count.
	 */
	public static Boolean KanXiaoShuo(Context mContext) //看小说
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("看小说".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * True only for the literal item 其他 (other), not for arbitrary labels outside this set.
	 */
	public static Boolean QiTa(Context mContext) //其他
	{
		String[] strText;
		GlobApplication App = (GlobApplication) mContext.getApplicationContext();
		String []ss=new String[App.GetLoginInfo().strHobby.length()];
		if (App.GetLoginInfo().strHobby.contains(","))
		{
			strText=App.GetLoginInfo().strHobby.split(",");
		}else
		{
			strText=new String[1];
			strText[0]=App.GetLoginInfo().strHobby;
		}
		for (int i = 0; i < strText.length; i++)
		{
			if ("其他".equals(strText[i]))
			{
				return true;
			}
		}
		return false;
	}

}
