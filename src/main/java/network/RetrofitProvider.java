/*
 * Supplies a Retrofit that NetworkModule builds from the OkHttpClient, the call adapter and
 * converter factory sets, and the Json serializer. The result passes through
 * Providers.checkNotNull.
 */
package network;

import com.newrelic.agent.android.instrumentation.Instrumented;

import serialization.Json;

import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class RetrofitProvider implements Provider2<Retrofit> {

    public static Retrofit a(OkHttpClient okHttpClient, Set<CallAdapter.Factory> set, Set<Converter.Factory> set2, Json json) {
        return Providers.checkNotNull(NetworkModule.instance.createRetrofit(okHttpClient, set, set2, json));
    }
}
