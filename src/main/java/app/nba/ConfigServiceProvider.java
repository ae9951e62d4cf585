/*
 * Static helper that builds a NextActionApi from a Retrofit instance through
 * NextActionApiFactory.INSTANCE and returns it after passing it through Providers.checkNotNull.
 */
package app.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import inject.Provider;
import app.talvitia.Providers;

@Instrumented
public final class ConfigServiceProvider implements Provider<NextActionApi>
{
    public static NextActionApi get(final Retrofit retrofit)
    {
        return Providers.checkNotNull(NextActionApiFactory.INSTANCE.createApi(retrofit));
    }
}
