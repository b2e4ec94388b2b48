package au.gov.belleren.vicroads.victraffic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "au.gov.belleren.vicroads.victraffic";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "3.2.2";

  public static final int VERSION_CODE = 130;

  public static final String VERSION_NAME_SUFF = "";
}
