/*
 * Turns a Retrofit instance into a SectionsApi through the shared SectionsApiFactory.INSTANCE in
 * one static call.
 */
package api.creator;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import zm0.c_2;

@Instrumented
public final class RetrofitServiceCreator implements c_2<SectionsApi> {

	/**
	 * Same pattern for SectionsApi, result passed through Preconditions.checkNotNullFromProvides.
	 */
	public static SectionsApi get(Retrofit retrofit) {
		// A null from createApi makes this throw instead of returning.
		return Preconditions.checkNotNullFromProvides(SectionsApiFactory.INSTANCE.createApi(retrofit));
	}
}
