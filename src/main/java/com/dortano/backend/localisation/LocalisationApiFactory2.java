/*
 * Supplies a LocalisationApi that LocalisationApiFactory.INSTANCE.createLocalisationApi builds
 * from the given Retrofit, with the result passed through Providers.checkNotNull.
 */
package com.dortano.backend.localisation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Providers;

@Instrumented
public final class LocalisationApiFactory2 implements provision.Provider2<LocalisationApi> {

    public static LocalisationApi provideLocalisationApi(Retrofit retrofit) {
        return Providers.checkNotNull(LocalisationApiFactory.INSTANCE.createLocalisationApi(retrofit));
    }
}
