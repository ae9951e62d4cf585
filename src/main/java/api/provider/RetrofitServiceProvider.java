/*
 * Produces a ResetPasswordApi from a given Retrofit instance by delegating to the
 * ResetPasswordApiFactory singleton; the class keeps no fields.
 */
package api.provider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import zm0.c_2;

@Instrumented
public final class RetrofitServiceProvider implements c_2<ResetPasswordApi> {

	public static ResetPasswordApi get(Retrofit retrofit) {
		ResetPasswordApiFactory api = ResetPasswordApiFactory.INSTANCE;
		ResetPasswordApi provide = api.createApi(retrofit);
		// The created API passes through Preconditions.checkNotNullFromProvides before it is returned.
		ResetPasswordApi dict = Preconditions.checkNotNullFromProvides(provide);
		// Only non-null values reach this return; a null throws above.
		return dict;
	}
}
