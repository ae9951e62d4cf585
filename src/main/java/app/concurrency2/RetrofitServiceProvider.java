/*
 * Supplies a ConcurrencyErrorApi, built by ConcurrencyErrorServiceFactory from a Retrofit instance
 * that the caller passes in, through one static method.
 */
package app.concurrency2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class RetrofitServiceProvider implements Provider2<ConcurrencyErrorApi>
{
	/**
	 * The Retrofit argument goes to the factory unchanged, and the factory's result passes through
	 * Providers.checkNotNull before it is returned.
	 */
	public static ConcurrencyErrorApi provideConcurrencyErrorApi(final Retrofit retrofit) {
		return Providers.checkNotNull(ConcurrencyErrorServiceFactory.INSTANCE.createConcurrencyErrorApi(retrofit));
	}
}
