/*
 * Builds the OnboardingApi implementation from the supplied Retrofit instance through the reified
 * create extension.
 */
package app.retrofit

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit
import retrofit2.create

@Instrumented
internal object OnboardingApiFactory {

    fun createApi(retrofit: Retrofit): OnboardingApi = retrofit.create()
}
