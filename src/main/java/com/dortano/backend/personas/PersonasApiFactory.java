/*
 * Supplies a PersonasApi from PersonasApiProvider.INSTANCE.createApi. The okhttp3Retrofit
 * parameter is a plain retrofit2.Retrofit, and the result goes through Providers.checkNotNull.
 */
package com.dortano.backend.personas;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Providers;

@Instrumented
public final class PersonasApiFactory implements provision.Provider2<PersonasApi> {

    public static PersonasApi providePersonasApi(Retrofit okhttp3Retrofit) {
        return Providers.checkNotNull(PersonasApiProvider.INSTANCE.createApi(okhttp3Retrofit));
    }
}
