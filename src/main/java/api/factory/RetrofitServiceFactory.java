/*
 * Creates a LabelsApi from a Retrofit instance using the LabelsApiFactory singleton.
 */
package api.factory;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import zm0.c_2;

@Instrumented
public final class RetrofitServiceFactory implements c_2<LabelsApi> {

	public static LabelsApi get(Retrofit retrofit) {
		LabelsApiFactory api = LabelsApiFactory.INSTANCE;
		LabelsApi provide = api.createApi(retrofit);
		// Throws if createApi returned null, so get never yields null.
		LabelsApi dict = Preconditions.checkNotNullFromProvides(provide);
		return dict;
	}
}
