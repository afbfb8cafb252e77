package com.jaltatix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jaltatix.toooair";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Toooair";
  public static final int VERSION_CODE = 100105;
  public static final String VERSION_NAME = "10.1.5";
  public static final Integer ChildVersionType = 0;
  public static final Boolean IsCN = true;
  public static final Boolean SupportCar = false;
  public static final Integer VersionType = 27;
}
