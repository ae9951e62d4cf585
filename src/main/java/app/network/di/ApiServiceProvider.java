/*
 * Creates a RenderInstructionsApi from the given Retrofit through
 * RenderInstructionsApiFactory.INSTANCE.createApi, then passes it through Providers.checkNotNull
 * before the static provide method returns it.
 */
package app.network.di;

import retrofit2.Retrofit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ApiServiceProvider implements Provider2<RenderInstructionsApi> {
    public static RenderInstructionsApi provide(Retrofit defaultRetrofit) {
        RenderInstructionsApi instructions = RenderInstructionsApiFactory.INSTANCE.createApi(defaultRetrofit);
        return Providers.checkNotNull(instructions);
    }
}
