package com.brivivel.android.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.brivivel.conf3uz3m8";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "builderAppProductionProd";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "v2.7.6.0";
    public static final String PERSONAL_CALENDAR_URL = "https://calendars.example";
    public static final String SERVER_URL = "https://api.example/v4/";
    public static final boolean IS_STUDIO = false;
    public static final String FLAVOR_appType = "builderApp";
    public static final String FLAVOR_endpoint = "production";
    public static final String FLAVOR_buildType = "prod";
}
