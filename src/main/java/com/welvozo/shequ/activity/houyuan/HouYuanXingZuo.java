/*
 * Checks which of twelve codes the logged-in user's strXingz value holds, with one static method
 * per code from "1" to "12". Each method takes any Context, casts its application context to
 * GlobApplication, stores it in the shared static MAPP and compares the login info's strXingz with
 * its own literal. Calls need no set order, since each method assigns MAPP before reading it.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;

/**
 * 
 * 功能：猴园查找星座
 *
 */
public class HouYuanXingZuo {
	/**
	 * Overwritten on every call by whichever method ran last; no method reads it before assigning
	 * it.
	 */
	static GlobApplication MAPP;
	/**
	 * Putting the literal first makes equals return false, not throw, when strXingz is null; the
	 * cast assumes the application object is a GlobApplication.
	 */
	public static Boolean One_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("1".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Twoo_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("2".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}

	public static Boolean Three_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("3".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	

	public static Boolean Four_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("4".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Five_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("5".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Six_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("6".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Seven_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("7".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Eight_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("8".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Nine_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("9".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Ten_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		// The match is exact, so for example "010" or " 10" returns false here.
		if("10".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	public static Boolean Eleven_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("11".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}
	
	/**
	 * Same check as the others but with "12"; for any one strXingz value, at most one of the
	 * twelve methods returns true.
	 */
	public static Boolean Twelve_Mth(Context context){
		MAPP = (GlobApplication) context.getApplicationContext();
		if("12".equals(MAPP.GetLoginInfo().strXingz))
			return true;
		else
			return false;
	}

}
