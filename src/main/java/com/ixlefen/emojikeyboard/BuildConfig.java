package com.ixlefen.emojikeyboard;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixlefen.emojikeyboard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "canadian";
  public static final int VERSION_CODE = 10911;
  public static final String VERSION_NAME = "1.9.11";
}
