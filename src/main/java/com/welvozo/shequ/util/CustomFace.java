/*
 * Turns text containing parenthesized emoticon tokens into styled text in which each known token
 * is drawn as an image. A single shared instance, created on first use by getInstance, holds the
 * map from token text to drawable resource id, and GetDrawableID and GetName look it up in either
 * direction. Decode scans a message with the EMOTION_URL pattern and looks each match up through
 * the shared instance. For each hit it decodes the drawable into a bitmap and covers the token's
 * characters with an image span, while unknown tokens stay as plain text.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.welvozo.shequ.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomFace
{
	static CustomFace mInstance;
	/**
	 * Creates the instance on the first call and returns that same one afterwards, so the map is
	 * built once.
	 */
	public static CustomFace getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new CustomFace();
		}
		return mInstance;
	}
	
	/**
	 * Keys include the surrounding parentheses exactly as they appear in text, e.g. "(微笑)",
	 * because Decode looks up the whole match including them.
	 */
	public Map<String, Integer> mFaceMap = new HashMap<String, Integer>();
	public CustomFace()
	{
		mFaceMap.put("(呲牙)", R.drawable.f000);
		mFaceMap.put("(调皮)", R.drawable.f001);
		mFaceMap.put("(流汗)", R.drawable.f002);
		mFaceMap.put("(偷笑)", R.drawable.f003);
		mFaceMap.put("(再见)", R.drawable.f004);
		mFaceMap.put("(敲打)", R.drawable.f005);
		mFaceMap.put("(擦汗)", R.drawable.f006);
		mFaceMap.put("(猪头)", R.drawable.f007);
		mFaceMap.put("(玫瑰)", R.drawable.f008);
		mFaceMap.put("(流泪)", R.drawable.f009);
		mFaceMap.put("(大哭)", R.drawable.f010);
		mFaceMap.put("(嘘)", R.drawable.f011);
		mFaceMap.put("(酷)", R.drawable.f012);
		mFaceMap.put("(抓狂)", R.drawable.f013);
		mFaceMap.put("(委屈)", R.drawable.f014);
		mFaceMap.put("(便便)", R.drawable.f015);
		mFaceMap.put("(炸弹)", R.drawable.f016);
		mFaceMap.put("(菜刀)", R.drawable.f017);
		mFaceMap.put("(可爱)", R.drawable.f018);
		mFaceMap.put("(色)", R.drawable.f019);
		mFaceMap.put("(害羞)", R.drawable.f020);
		mFaceMap.put("(得意)", R.drawable.f021);
		mFaceMap.put("(吐)", R.drawable.f022);
		mFaceMap.put("(微笑)", R.drawable.f023);
		mFaceMap.put("(发怒)", R.drawable.f024);
		mFaceMap.put("(尴尬)", R.drawable.f025);
		mFaceMap.put("(惊恐)", R.drawable.f026);
		mFaceMap.put("(冷汗)", R.drawable.f027);
		mFaceMap.put("(爱心)", R.drawable.f028);
		mFaceMap.put("(示爱)", R.drawable.f029);
		mFaceMap.put("(白眼)", R.drawable.f030);
		mFaceMap.put("(傲慢)", R.drawable.f031);
		mFaceMap.put("(难过)", R.drawable.f032);
		mFaceMap.put("(惊讶)", R.drawable.f033);
		mFaceMap.put("(疑问)", R.drawable.f034);
		mFaceMap.put("(睡)", R.drawable.f035);
		mFaceMap.put("(亲亲)", R.drawable.f036);
		mFaceMap.put("(憨笑)", R.drawable.f037);
		mFaceMap.put("(爱情)", R.drawable.f038);
		mFaceMap.put("(衰)", R.drawable.f039);
		mFaceMap.put("(撇嘴)", R.drawable.f040);
		mFaceMap.put("(阴险)", R.drawable.f041);
		mFaceMap.put("(奋斗)", R.drawable.f042);
		mFaceMap.put("(发呆)", R.drawable.f043);
		mFaceMap.put("(右哼哼)", R.drawable.f044);
		mFaceMap.put("(拥抱)", R.drawable.f045);
		mFaceMap.put("(坏笑)", R.drawable.f046);
		mFaceMap.put("(飞吻)", R.drawable.f047);
		mFaceMap.put("(鄙视)", R.drawable.f048);
		mFaceMap.put("(晕)", R.drawable.f049);
		mFaceMap.put("(大兵)", R.drawable.f050);
		mFaceMap.put("(可怜)", R.drawable.f051);
		mFaceMap.put("(强)", R.drawable.f052);
		mFaceMap.put("(弱)", R.drawable.f053);
		mFaceMap.put("(握手)", R.drawable.f054);
		mFaceMap.put("(胜利)", R.drawable.f055);
		mFaceMap.put("(抱拳)", R.drawable.f056);
		mFaceMap.put("(凋谢)", R.drawable.f057);
		mFaceMap.put("(饭)", R.drawable.f058);
		mFaceMap.put("(蛋糕)", R.drawable.f059);
		mFaceMap.put("(西瓜)", R.drawable.f060);
		mFaceMap.put("(啤酒)", R.drawable.f061);
		mFaceMap.put("(飘虫)", R.drawable.f062);
		mFaceMap.put("(勾引)", R.drawable.f063);
		mFaceMap.put("(OK)", R.drawable.f064);
		mFaceMap.put("(爱你)", R.drawable.f065);
		mFaceMap.put("(咖啡)", R.drawable.f066);
		mFaceMap.put("(钱)", R.drawable.f067);
		mFaceMap.put("(月亮)", R.drawable.f068);
		mFaceMap.put("(美女)", R.drawable.f069);
		mFaceMap.put("(刀)", R.drawable.f070);
		mFaceMap.put("(发抖)", R.drawable.f071);
		mFaceMap.put("(差劲)", R.drawable.f072);
		mFaceMap.put("(拳头)", R.drawable.f073);
		mFaceMap.put("(心碎)", R.drawable.f074);
		mFaceMap.put("(太阳)", R.drawable.f075);
		mFaceMap.put("(礼物)", R.drawable.f076);
		mFaceMap.put("(足球)", R.drawable.f077);
		mFaceMap.put("(骷髅)", R.drawable.f078);
		mFaceMap.put("(挥手)", R.drawable.f079);
		mFaceMap.put("(闪电)", R.drawable.f080);
		mFaceMap.put("(饥饿)", R.drawable.f081);
		mFaceMap.put("(困)", R.drawable.f082);
		mFaceMap.put("(咒骂)", R.drawable.f083);
		mFaceMap.put("(折磨)", R.drawable.f084);
		mFaceMap.put("(抠鼻)", R.drawable.f085);
		mFaceMap.put("(鼓掌)", R.drawable.f086);
		mFaceMap.put("(糗大了)", R.drawable.f087);
		mFaceMap.put("(左哼哼)", R.drawable.f088);
		mFaceMap.put("(哈欠)", R.drawable.f089);
		mFaceMap.put("(快哭了)", R.drawable.f090);
		mFaceMap.put("(吓)", R.drawable.f091);
		mFaceMap.put("(篮球)", R.drawable.f092);
		mFaceMap.put("(乒乓球)", R.drawable.f093);
		mFaceMap.put("(NO)", R.drawable.f094);
		mFaceMap.put("(跳跳)", R.drawable.f095);
		mFaceMap.put("(怄火)", R.drawable.f096);
		mFaceMap.put("(转圈)", R.drawable.f097);
		mFaceMap.put("(磕头)", R.drawable.f098);
		mFaceMap.put("(回头)", R.drawable.f099);
		mFaceMap.put("(跳绳)", R.drawable.f100);
		mFaceMap.put("(激动)", R.drawable.f101);
		mFaceMap.put("(街舞)", R.drawable.f102);
		mFaceMap.put("(献吻)", R.drawable.f103);
		mFaceMap.put("(左太极)", R.drawable.f104);
		mFaceMap.put("(右太极)", R.drawable.f105);
		mFaceMap.put("(闭嘴)", R.drawable.f106);
	}
	/**
	 * Returns -1 when the token is not a key; callers test for a positive id to tell a hit from a
	 * miss.
	 */
	public int GetDrawableID(String text)
	{
		if (mFaceMap.get(text) == null)
			return -1;
		return mFaceMap.get(text);
	}
	
	/**
	 * Reverse lookup by a linear scan over the entries; returns the key of the first entry found
	 * with that id, or an empty string when none matches.
	 */
	public String GetName(int drawableID)
	{
		for(Map.Entry<String, Integer> entry: mFaceMap.entrySet())
		{
		    if (entry.getValue().intValue() == drawableID)
		    {
		    	return entry.getKey();
		    }
		}
		
		return "";
	}
	
	/**
	 * Matches an opening parenthesis, the shortest run of one or more non-space characters, then a
	 * closing one, so "(强)(弱)" yields two matches rather than one; group 0 keeps the parentheses
	 * so it can be compared with the map keys directly.
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\((\\S+?)\\)");
	public static CharSequence Decode(Context context, String message)
	{

		// When the whole message is wrapped in parentheses, e.g. "(微笑)", a space is appended so
		// the text continues after the last token's span.
		if ((message.startsWith("(")) && (message.endsWith(")")))
		{
			message = message + " ";
		}

		SpannableString value = SpannableString.valueOf(message);
		
		// 通过匹配得到的字符串来生成图片资源id

		Matcher localMatcher = EMOTION_URL.matcher(value);
		while (localMatcher.find())
		{
			String tempText = localMatcher.group(0);
			int start = localMatcher.start();
			int end = localMatcher.end();
			// Only matches shorter than 8 characters are looked up; keys such as "(乒乓球)" are 5
			// characters, so longer bracketed text is skipped before any lookup.
			if ((end - start) < 8)
			{
				// A miss returns -1, so this test leaves unknown tokens like "(hello)" as plain
				// text.
				if (getInstance().GetDrawableID(tempText) > 0)
				{
					
					int id = getInstance().GetDrawableID(tempText);
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
					// If decoding fails, the token stays as text instead of aborting the rest of
					// the message.
					if ((bitmap != null))
					{
						ImageSpan localImageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
						// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the token out
						// of the image span.
						value.setSpan(localImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		
		// Returned even when nothing matched, in which case it carries the text with no spans.
		return value;
	}
}
