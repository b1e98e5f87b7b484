package com.dalnetra.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalnetra.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 166;
  public static final String VERSION_NAME = "3.21.9";
  public static final String BASE_URL = "https://app.shop.example/";
  public static final boolean IS_FORMAL = true;
  public static final boolean LOG_DEBUG = false;
  public static final boolean IS_HUAWEI_FIRST = false;
}
