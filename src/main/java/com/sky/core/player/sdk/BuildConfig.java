package com.sky.core.player.sdk;

public final class BuildConfig {
    public static final Boolean VERBOSE_LOGS;
    public static final Boolean timelineEnabled;
    public static final String LIBRARY_PACKAGE_NAME = "com.sky.core.player.sdk";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "helioPlayer";
    public static final String VERSION_NAME = "38.0.4.0";
    public static final String advertStrategy = "AutomaticCSAI";
    public static final String drm = "Widevine";
    public static final String playerVersionString = "2.17.0";
    public static final String preferredMediaType = "application/dash+xml";

    static {
        timelineEnabled = Boolean.FALSE;
        VERBOSE_LOGS = Boolean.FALSE;
    }
}
