package jp.co.caltarex.base_appliance_app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final boolean APP_IS_OVERSEAS = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.co.caltarex.base_appliance_app";
}
