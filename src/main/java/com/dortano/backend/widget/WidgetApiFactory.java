/*
 * Supplies a WidgetApi that WidgetApiProvider.INSTANCE.createApi builds from the given Retrofit,
 * returned through Providers.checkNotNull.
 */
package com.dortano.backend.widget;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Providers;

@Instrumented
public final class WidgetApiFactory implements provision.Provider2<WidgetApi> {

    public static WidgetApi provideWidgetApi(Retrofit retrofit) {
        return Providers.checkNotNull(WidgetApiProvider.INSTANCE.createApi(retrofit));
    }
}
