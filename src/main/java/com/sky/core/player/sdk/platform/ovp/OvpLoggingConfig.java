/*
 * Fixes the OkHttp HttpLoggingInterceptor level as a constant, and NONE makes the interceptor log
 * nothing about requests or responses.
 */
package com.sky.core.player.sdk.platform.ovp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import okhttp3.logging.HttpLoggingInterceptor;

@Instrumented
public final class OvpLoggingConfig {

    public static final HttpLoggingInterceptor.Level OKHTTP_LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;
}
