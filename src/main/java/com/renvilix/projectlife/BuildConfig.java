package com.renvilix.projectlife;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renvilix.projectlife";
  public static final String BUILD_TYPE = "release";
  public static final int EXPANSIONCODE = 0x90;
  public static final long EXPANSIONSIZE = 0xae2b6dL;
  public static final int VERSION_CODE = 0x140;
  public static final String VERSION_NAME = "3.7.4";
}
