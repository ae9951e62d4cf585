/*
 * Static provider that builds the binge-item use case from a given Retrofit through
 * AdBreakListener.factory, then passes the result through Providers.checkNotNull.
 */
package app.retrofit;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class RetrofitServiceFactory implements Provider2<FetchNextBingeItemUseCase> {
    public static FetchNextBingeItemUseCase createService(Retrofit retrofit) {
        return Providers.checkNotNull(AdBreakListener.factory.create(retrofit));
    }
}
