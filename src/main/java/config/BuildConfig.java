package config;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Build configuration of the SPS client library: the OkHttp log level its network module uses.
 */
public final class BuildConfig {

    /**
     * NONE disables OkHttp request and response logging in release builds.
     */
    public static final HttpLoggingInterceptor.Level OKHTTP_LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;
}
