/*
 * Builds the ConcurrencyErrorApi implementation from a caller-supplied Retrofit instance, which
 * holds the base URL and converters.
 */
package app.concurrency2

import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Retrofit

@Instrumented
object ConcurrencyErrorServiceFactory {
    fun createConcurrencyErrorApi(retrofit: Retrofit): ConcurrencyErrorApi {
        return retrofit.create(ConcurrencyErrorApi::class.java)
    }
}
