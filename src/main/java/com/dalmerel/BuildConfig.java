package com.dalmerel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.surveypocket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "surveypocketGeneral";
  public static final int VERSION_CODE = 148;
  public static final String VERSION_NAME = "10.4";
  // Fields from product flavor: surveypocket
  public static final String FLAVOR_app = "surveypocket";
  // Fields from product flavor: general
  public static final String FLAVOR_environment = "general";
}
