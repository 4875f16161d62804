/*
 * Maps a numeric type code to a drawable resource id for its icon, with GetNormalPic giving the
 * plain icon and GetSelectPic the focused variant of the same type.
 */
package com.welvozo.shequ.util;

import com.welvozo.shequ.R;

public class DaiBanJiaShiUtil {
	public static int GetNormalPic(int Type)
	{
		int icon;
		switch(Type)
		{
		case 1:
			icon = R.drawable.daibanshi_yiban;
			break;
		case 2:
			icon = R.drawable.daibanshi_shenghuoyongpin;
			break;
		case 3:
			icon = R.drawable.daibanshi_jiadianweixiu;
			break;
		case 4:
			icon = R.drawable.daibanshi_xiaohaishixiang;
			break;
		case 5:
			icon = R.drawable.daibanshi_kanbingmaiyao;
			break;
		case 6:
			icon = R.drawable.daibanshi_jiaofeitixing;
			break;
		case 7:
			icon = R.drawable.daibanshi_jierixiangguan;
			break;
		// Any code outside 1 to 7, including 0 or negatives, falls back to the default icon.
		default:
			icon = R.drawable.daibanshi_zidingyi;
			break;
		}
		return icon;
	}
	/**
	 * Mirrors GetNormalPic case for case; a type added to one switch needs the matching case here
	 * or the two icons will disagree.
	 */
	public static int GetSelectPic(int Type)
	{
		int icon;
		switch(Type)
		{
		case 1:
			icon = R.drawable.daibanshi_yiban_focus;
			break;
		case 2:
			icon = R.drawable.daibanshi_shenghuoyongpin_focus;
			break;
		case 3:
			icon = R.drawable.daibanshi_jiadianweixiu_focus;
			break;
		case 4:
			icon = R.drawable.daibanshi_xiaohaishixiang_focus;
			break;
		case 5:
			icon = R.drawable.daibanshi_kanbingmaiyao_focus;
			break;
		case 6:
			icon = R.drawable.daibanshi_jiaofeitixing_focus;
			break;
		case 7:
			icon = R.drawable.daibanshi_jierixiangguan_focus;
			break;
		default:
			icon = R.drawable.daibanshi_zidingyi_focus;
			break;
		}
		return icon;
	}

}
