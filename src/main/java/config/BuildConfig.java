package config;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The build's constants for the SPS network layer.
 */
public final class BuildConfig {

    /**
     * NONE disables OkHttp request and response logging for the SPS clients.
     */
    public static final HttpLoggingInterceptor.Level OKHTTP_LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;

    private BuildConfig() {
    }
}
