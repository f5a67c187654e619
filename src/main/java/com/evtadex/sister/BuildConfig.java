package com.evtadex.sister;

/**
 * Build constants, written by hand as the Maven build has no Android Gradle plugin to generate them.
 * The "dev" flavor is the one that shows the debug options and uses the test billing products.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.evtadex.sister";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
