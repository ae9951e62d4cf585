/*
 * Builds the SearchApi implementation from a caller-supplied Retrofit instance.
 */
package search2

import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Retrofit

@Instrumented
object SearchApiProvider {
    fun createSearchApi(retrofit: Retrofit): SearchApi = retrofit.create(SearchApi::class.java)
}
