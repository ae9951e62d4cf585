package api.factory;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import zm0.c_2;
import zm0.f_2;

@Instrumented
public final class RetrofitServiceFactory implements c_2<LabelsApi> {

	/**
	 * Builds LabelsApi from the supplied Retrofit via the shared factory INSTANCE.
	 */
	public static LabelsApi get(Retrofit retrofit) {
		LabelsApiFactory api = LabelsApiFactory.INSTANCE;
		LabelsApi provide = api.createApi(retrofit);
		LabelsApi dict = f_2.d(provide);
		return dict;
	}
}
