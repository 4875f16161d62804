/*
 * Holds process-wide state for the app: login info, session, location, order counts, dialog flags
 * and a list of open activities that screens are closed through. Login state lives in three places
 * that SetLoginInfo keeps in step: the cached mLoginInfo, a serialized file at
 * Constants.SD_DBUSERINFO, and shared preferences holding the account, the password and a status
 * code. GetLoginInfo reloads the cache from the file on demand, while the status helpers read only
 * preferences, so isLogin reflects the last SetLoginInfo call even after a restart. Values passed
 * between screens go through a serialized RefreshUtil file rather than memory.
 */
package com.welvozo.shequ.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.RefreshUtil;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("static-access")
public class GlobApplication extends Application {

	boolean mGuide = false;

	/** 定位 经纬度 */
	Location mLocation;
	/**
	 * Starts as empty rather than null, so callers can compare it before any session is set.
	 */
	String mstrSessionID = "";
	/** 当前网络类型 */
	String mstrNetWorkName = "";
	/** 选择小区后跳转的列表页面选择 */
	String strMapID;
	/** 是否弹出图片更新对话框 */
	boolean isShowPopWin = true;
	/** 是否弹出app更新对话框 */
	boolean isShowUpSplash = false;
	/** 用户信息 */
	UserLoginNode.LoginInfo mLoginInfo;
	HouYuanNewMessageNode.HouYuanNews mHouYuanNews;
	/** 推送服务器的IP */
	public String mstrNotifyServerIP = "";
	/** activity需要刷新项 */
	public Map<String, Object> mActivityRefreshMap = new HashMap<String, Object>();
	final LogConfigurator mLogConfigurator = new LogConfigurator();
	public final Logger mLogger = Logger.getLogger(mLogConfigurator.getClass());
	/**
	 * Open activities in the order they were added; RemoveActivity, RemoveAllActivity and
	 * PrintActivityName walk it by index.
	 */
	public List<Activity> mActivityList = new LinkedList<Activity>();

	/**
	 * Order counts per service kind; each stays 0 until its setter is called.
	 */
	int miOrdersZJZ;
	int miOrdersYXC;
	/** 家政服务数量 */
	int miOrdersJXFW;
	/** 商品订单 */
	int miOrdersForGoods;
	/** 便利送 */
	int miOrdersWash;
	/** 外内修 */
	int miOrdersWNX;
	/** 启动引导页面类型 默认0 */
	int miType;
	/** 是否是第一次登录 */
	boolean mFristLogin = false;

	public String getMapID() {
		return strMapID;
	}

	public void setMapID(String strMapID) {
		this.strMapID = strMapID;
	}

	public boolean isGuide() {
		return mGuide;
	}

	public void setGuide(boolean guide) {
		this.mGuide = guide;
	}

	public boolean isShowUpSplash() {
		return isShowUpSplash;
	}

	public void setShowUpSplash(boolean showUpSplash) {
		isShowUpSplash = showUpSplash;
	}

	public boolean isShowPopWin() {
		return isShowPopWin;
	}

	public void setShowPopWin(boolean showPopWin) {
		isShowPopWin = showPopWin;
	}

	public int getType() {
		return miType;
	}

	public void setType(int type) {
		this.miType = type;
	}

	public void setFristLogin(boolean fristLogin) {
		this.mFristLogin = fristLogin;
	}

	public boolean getFristLogin() {
		return this.mFristLogin;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 构造 CrashHandler 为捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// Debug mode is set before init, so init already runs with it off.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public void RemoveActivity(String strActivityName) {
		if (mActivityList.size() == 0) {
			Tools.Logger(BaseActivity.class, "activity 0");
		} else {
			// Compares against the fully qualified class name from getComponentName, so the
			// argument must be the full name and not the simple one.
			for (int i = 0; i < mActivityList.size(); i++) {
				Activity activity = mActivityList.get(i);
				if (activity.getComponentName().getClassName().equals(strActivityName)) {
					mActivityList.remove(i);
					// Stepping the index back after remove keeps the element that shifted into
					// slot i from being skipped. With [A,B,B] and name B: B at 1 is removed,
					// giving [A,B]; i returns to 0, then 1, and the second B is removed too. Every
					// instance of the class is closed, not only the first.
					i--;
					activity.finish();
				}
			}
		}
	}

	public void RemoveAllActivity() {
		if (mActivityList.size() == 0) {
			Tools.Logger(BaseActivity.class, "activity 0");
		} else {
			for (int i = 0; i < mActivityList.size(); i++) {
				Activity activity = mActivityList.get(i);
				// Finishes each tracked activity in insertion order.
				activity.finish();
			}
		}
	}

	public String PrintActivityName() {
		String str = "";
		if (mActivityList.size() == 0) {
			Tools.Logger(BaseActivity.class, "activity 0");
		} else {
			for (int i = 0; i < mActivityList.size(); i++) {
				Activity activity = mActivityList.get(i);
				// One class name per line, each ending in a newline; an empty list gives "".
				str = str + String.format("%s\n", activity.getComponentName().getClassName());
			}
		}
		return str;
	}

	public int getOrdersZJZ() {
		return miOrdersZJZ;
	}

	public void setOrdersZJZ(int mOrdersZJZ) {
		this.miOrdersZJZ = mOrdersZJZ;
	}

	public int getOrdersYXC() {
		return miOrdersYXC;
	}

	public void setOrdersYXC(int mOrdersYXC) {
		this.miOrdersYXC = mOrdersYXC;
	}

	public int getOrdersJXFW() {
		return miOrdersJXFW;
	}

	public void setOrdersJXFW(int iordersJXFW) {
		this.miOrdersJXFW = iordersJXFW;
	}

	public int getOrdersForGoods() {
		return miOrdersForGoods;
	}

	public void setOrdersForGoods(int miOrdersForGoods) {
		this.miOrdersForGoods = miOrdersForGoods;
	}

	public int getOrdersWash() {
		return miOrdersWash;
	}

	public void setOrdersWash(int miOrdersWash) {
		this.miOrdersWash = miOrdersWash;
	}

	public int getOrdersWNX() {
		return miOrdersWNX;
	}

	public void setOrdersWNX(int miOrdersWNX) {
		this.miOrdersWNX = miOrdersWNX;
	}

	public HouYuanNewMessageNode.HouYuanNews getHouYuanNews() {
		return mHouYuanNews;
	}

	public void setHouYuanNews(HouYuanNewMessageNode.HouYuanNews mHouYuanNews) {
		this.mHouYuanNews = mHouYuanNews;
	}

	public String GetSessionID() {
		return mstrSessionID;
	}

	public void SetSessionID(String mstrSessionID) {
		this.mstrSessionID = mstrSessionID;
	}

	/**
	 * Status codes written here are the ones isLogin (1) and IsSuiBianKanKan (2) test. A non-empty
	 * account gives 1, an empty account gives 2 (the guest "随便看看" state), and null gives 0.
	 */
	public void SetLoginInfo(UserLoginNode.LoginInfo LoginInfo) {
		mLoginInfo = LoginInfo;
		if (LoginInfo != null) {
			FileUtil.WriteObject(Constants.SD_DBUSERINFO, LoginInfo);
			SharedPreferencesUtil.SetShareString(getApplicationContext(),
					SharedPreferencesUtil.SHAREPREFERENCE_PHONE, LoginInfo.strAccount);
			// The password is stored only while the remember-password preference is on; otherwise
			// it is blanked, so a password remembered earlier does not stay behind.
			if (isJiZhuMiMa()) {
				SharedPreferencesUtil.SetShareString(getApplicationContext(), SharedPreferencesUtil.SHAREPREFERENCE_PWD,
						LoginInfo.strPwd);
			} else {
				SharedPreferencesUtil.SetShareString(getApplicationContext(), SharedPreferencesUtil.SHAREPREFERENCE_PWD,
						"");
			}
			if (mLoginInfo.strAccount.length() > 0) {
				mLogger.debug("登录状态");
				SharedPreferencesUtil.SetShareInt(getApplicationContext(),
						SharedPreferencesUtil.SHAREPREFERENCE_USERSTATUS, 1);
			} else {
				mLogger.debug("随便看看");
				SharedPreferencesUtil.SetShareInt(getApplicationContext(),
						SharedPreferencesUtil.SHAREPREFERENCE_USERSTATUS, 2);
			}

		} else {
			// Null resets the status to 0, blanks the password and deletes the serialized file,
			// but leaves the saved account string in preferences.
			mLogger.debug("清除用户状态");
			SharedPreferencesUtil.SetShareInt(getApplicationContext(), SharedPreferencesUtil.SHAREPREFERENCE_USERSTATUS,
					0);
			SharedPreferencesUtil.SetShareString(getApplicationContext(), SharedPreferencesUtil.SHAREPREFERENCE_PWD, "");
			File file = new File(Constants.SD_DBUSERINFO);
			file.delete();

		}

	}

	public UserLoginNode.LoginInfo GetLoginInfo() {
		// Lazy load: first the cache, then the file, then an empty LoginInfo, so this never
		// returns null. The node.new form is required because LoginInfo is an inner class of
		// UserLoginNode.
		if (mLoginInfo == null) {
			mLoginInfo = (UserLoginNode.LoginInfo) FileUtil.ReadObject(Constants.SD_DBUSERINFO);
			if (mLoginInfo == null) {
				UserLoginNode node = new UserLoginNode();
				mLoginInfo = node.new LoginInfo();
			}

		}
		return mLoginInfo;
	}

	public boolean isLogin() {
		return 1 == GetUserStatus();
	}

	/**
	 * 是否选择小区
	 * 
	 */
	public boolean isSelectXiaoQu() {
		return !"".equals(mLoginInfo.mtrCodes);
	}

	public String GetBigPicUrl(String strUrl) {
		String strPicName = "";
		String strNewUrl = "";
		if (strUrl == null) {
			return "";
		}
		String[] strUrls = strUrl.split("/");
		strPicName = strUrls[strUrls.length - 1];
		strNewUrl = "big" + strPicName;
		return strNewUrl;
	}

	public String GetCodesXiaoqu() {
		// These getters read only the in-memory cache and return "" when it is null; unlike
		// GetLoginInfo they never reload from the file.
		return mLoginInfo == null ? "" : mLoginInfo.mtrCodes;
	}

	public String GetUserId() {
		return mLoginInfo == null ? "" : mLoginInfo.strID;
	}

	public String GetUserNanme() {
		return mLoginInfo == null ? "" : mLoginInfo.strNickName;
	}

	public String GetUserAccount() {
		return mLoginInfo == null ? "" : mLoginInfo.strAccount;
	}

	public String GetUserPsw() {
		return mLoginInfo.strPwd;
	}

	public String GetNetWorkName() {
		return mstrNetWorkName;
	}

	public void SetNetWorkName(String mstrNetWorkName) {
		this.mstrNetWorkName = mstrNetWorkName;
	}

	public void SetLocation(Location location) {
		this.mLocation = location;
	}

	public Location GetLocation() {
		return mLocation;
	}

	public void SetActivityIntent(String strKey, Object obj) {
		// Read-modify-write of the whole RefreshUtil file. Each call loads it, sets one key and
		// rewrites it, so keys set by earlier calls are kept.
		RefreshUtil refreshUtil = (RefreshUtil) FileUtil.ReadObject(Constants.SD_DBINTENT);
		if (refreshUtil == null) {
			refreshUtil = new RefreshUtil();
		}
		refreshUtil.SetRefresh(strKey, obj);
		FileUtil.WriteObject(Constants.SD_DBINTENT, refreshUtil);
	}

	public Object GetActivityIntent(String strKey) {
		RefreshUtil refreshUtil = (RefreshUtil) FileUtil.ReadObject(Constants.SD_DBINTENT);
		if (refreshUtil == null) {
			return null;
		}
		Object obj = refreshUtil.GetRefresh(strKey);
		// The container is written back after the lookup, so any change GetRefresh makes to it
		// persists. Returns null when no file exists yet.
		FileUtil.WriteObject(Constants.SD_DBINTENT, refreshUtil);
		return obj;
	}

	public String GetXiaoQuName() {
		String strName = "";
		// Maps the strAcode of the login info to a district name. Null, empty and unknown codes
		// all fall to the generic 区县新闻 label. Each branch calls GetLoginInfo again, which returns
		// the cached object after the first call.
		if ("QHQ".equals(GetLoginInfo().strAcode)) {
			strName = "秦淮区";
		} else if ("GLQ".equals(GetLoginInfo().strAcode)) {
			strName = "鼓楼区";
		} else if ("JYQ".equals(GetLoginInfo().strAcode)) {
			strName = "建邺区";
		} else if ("XWQ".equals(GetLoginInfo().strAcode)) {
			strName = "玄武区";
		} else if ("JNQ".equals(GetLoginInfo().strAcode)) {
			strName = "江宁区";
		} else if ("QXQ".equals(GetLoginInfo().strAcode)) {
			strName = "栖霞区";
		} else if ("YHTQ".equals(GetLoginInfo().strAcode)) {
			strName = "雨花台区";
		} else if ("PKQ".equals(GetLoginInfo().strAcode)) {
			strName = "浦口区";
		} else if ("LHQ".equals(GetLoginInfo().strAcode)) {
			strName = "六合区";
		} else if ("GCQ".equals(GetLoginInfo().strAcode)) {
			strName = "高淳区";
		} else if ("LSQ".equals(GetLoginInfo().strAcode)) {
			strName = "溧水区";
		} else if (GetLoginInfo().strAcode == null || "".equals(GetLoginInfo().strAcode)) {
			strName = "区县新闻";
		} else {
			strName = "区县新闻";
		}
		return strName;
	}

	public void SetJiZhuMiMa(boolean jiZhuMiMa) {
		SharedPreferencesUtil.SetShareBoolean(getApplicationContext(), SharedPreferencesUtil.SHAREPREFERENCE_JIZHUMIMA,
				jiZhuMiMa);
	}

	public boolean isJiZhuMiMa() {
		return SharedPreferencesUtil.GetShareBoolean(getApplicationContext(),
				SharedPreferencesUtil.SHAREPREFERENCE_JIZHUMIMA);
	}

	/**
	 * Reads the status written by SetLoginInfo or RemoveUserStatus; the value for an unset key
	 * comes from SharedPreferencesUtil.
	 */
	public int GetUserStatus() {
		return SharedPreferencesUtil.GetShareInt(getApplicationContext(),
				SharedPreferencesUtil.SHAREPREFERENCE_USERSTATUS);
	}

	public boolean IsSuiBianKanKan() {
		boolean bFlag = false;
		bFlag = (2 == GetUserStatus());
		return bFlag;
	}

	/**
	 * Resets only the stored status to 0; the cached mLoginInfo and the serialized file are left
	 * as they are.
	 */
	public void RemoveUserStatus() {
		SharedPreferencesUtil.SetShareInt(getApplicationContext(), SharedPreferencesUtil.SHAREPREFERENCE_USERSTATUS, 0);
	}

	/**
	 * Reads one manifest meta-data entry as a string. Returns null if the package lookup fails, or
	 * if meta-data or the key is absent, because the resulting exception is caught and printed.
	 */
	public String getHaiwanVersion(Context context, String metaKey) {
  
        String metaData = null;
  
        try {
  
            ApplicationInfo appInfo = context.getPackageManager()
  
                .getApplicationInfo(context.getPackageName(),
  
            PackageManager.GET_META_DATA);
  
            metaData = appInfo.metaData.get(metaKey).toString();
  
        } catch (Exception e) {
  
            e.printStackTrace();
  
        }
  
        return metaData;
  
    }
	
	
	
	 /**
	  * Returns the manifest versionCode, or 0 if the package lookup throws.
	  */
	 public int getVersion() {  
         int versionCode = 0;
         try {  
             //获取软件版本号，对应AndroidManifest.xml下android:versionCode  
        	 PackageManager packageManger = getPackageManager();
              PackageInfo packageInfo = packageManger.getPackageInfo(getPackageName(), 0);  
             versionCode = packageInfo.versionCode;  
         } catch (Exception e) {  
             e.printStackTrace();  
         }  
         return versionCode;  
     }  
}
