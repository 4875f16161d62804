package com.welvozo.shequ;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wz66.wzplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "2.1.2";
  public static final String SERVER_URLLONGHU = "http://community.example/";
  public static final String SERVER_SHAREURLLONGHU = "http://community.example/";
  public static final String SERVER_URLWEBVIEW = "http://community.example/shequ/index.php";
}
