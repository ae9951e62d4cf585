/*
 * Static helper that asks NotifyApiFactory.INSTANCE to build a NotifyApi from a Retrofit instance
 * and returns the result through Providers.checkNotNull.
 */
package app.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import inject.Provider;
import app.talvitia.Providers;

@Instrumented
public final class ApiServiceProvider implements Provider<NotifyApi>
{
    public static NotifyApi get(final Retrofit retrofit)
    {
        return Providers.checkNotNull(NotifyApiFactory.INSTANCE.createApi(retrofit));
    }
}
