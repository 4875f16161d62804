package com.welvozo.shequ.util;

import org.apache.log4j.Level;

/**
 * 常量：SD 卡上的文件路径、推送端口、日志级别和监控 SDK 的 key。
 * All paths lie under SD_ROOT, which Tools.getRoot puts on the SD card (or the system root
 * when there is none); FileUtil.CreateFold makes the sub folders.
 */
public class Constants {
	/** 应用根目录 */
	public static final String SD_ROOT = Tools.getRoot("/wzplus");
	/** 升级时根目录改名到这里再删除 */
	public static final String SD_ROOT_OLD = SD_ROOT + "_old";
	/** 日志目录，以 "/" 结尾 */
	public static final String SD_LOGROOT = SD_ROOT + "/log/";
	/** 数据库目录（shequ.db 在其中） */
	public static final String SD_DBROOT = SD_ROOT + "/db";
	/** 登录用户信息 */
	public static final String SD_DBUSERINFO = SD_DBROOT + "/userinfo.dat";
	/** 页面间传递的刷新项 */
	public static final String SD_DBINTENT = SD_DBROOT + "/intent.dat";
	/** 开机广告信息 */
	public static final String SD_DBSPLASHINFO = SD_DBROOT + "/splash.dat";
	/** 临时文件目录 */
	public static final String SD_TEMPROOT = SD_ROOT + "/temp";
	/** 开机广告图片 */
	public static final String SD_TEMPSPLASH = SD_TEMPROOT + "/splash.jpg";
	/** 拍照、裁剪、上传用的临时图片 */
	public static final String SD_TEMPIMG = SD_TEMPROOT + "/temp.jpg";
	/** 下载的升级安装包 */
	public static final String SD_TEMPAPK = SD_TEMPROOT + "/update.apk";

	/** 推送服务器端口 */
	public static final int NOTIFICATION_SERVER_PORT = 9090;
	/** 日志级别 */
	public static final Level LOG_LEVEL = Level.DEBUG;
	/** 监控 SDK 的 key（占位） */
	public static final String NBSKey = "NBS-PLACEHOLDER-KEY";
}
