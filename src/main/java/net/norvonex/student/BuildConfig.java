package net.norvonex.student;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.norvonex.student";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.72";
  public static final int VERSION_CODE = 28;
}
