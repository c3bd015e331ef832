package com.weltano.pxlm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weltano.pxlm.hykb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hykbNotDebugResource";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "0.2.6";
  // Fields from product flavor: hykb
  public static final String FLAVOR_channel = "hykb";
  // Fields from product flavor: notDebugResource
  public static final String FLAVOR_debugResource = "notDebugResource";
  public static final boolean DebugResource = false;
}
