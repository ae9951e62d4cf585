package api.creator;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import zm0.c_2;
import zm0.f_2;

@Instrumented
public final class RetrofitServiceCreator implements c_2<SectionsApi> {

	/**
	 * Same pattern for SectionsApi, result passed through f_2.d.
	 */
	public static SectionsApi get(Retrofit retrofit) {
		return f_2.d(SectionsApiFactory.INSTANCE.createApi(retrofit));
	}
}
