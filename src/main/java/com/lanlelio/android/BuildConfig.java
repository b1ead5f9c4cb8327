package com.lanlelio.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanlelio.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ide";
  public static final int VERSION_CODE = 9990;
  public static final String VERSION_NAME = "7.6.0";
}
