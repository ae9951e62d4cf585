/*
 * Builds the OAuth2 token API from a given Retrofit instance through
 * Oauth2TokenApiFactory.INSTANCE, and Dagger's provides-check throws if that factory returns null.
 */
package app.di.network;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import zm0.c_2;

@Instrumented
public final class RetrofitServiceFactory implements c_2<Oauth2TokenApi> {
    public static Oauth2TokenApi createService(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(Oauth2TokenApiFactory.INSTANCE.createApi(retrofit));
    }
}
