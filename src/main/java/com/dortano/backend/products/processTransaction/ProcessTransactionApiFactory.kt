/*
 * Builds the ProcessTransactionApi implementation from the caller's Retrofit instance, which
 * supplies the base URL and converters.
 */
package com.dortano.backend.products.processTransaction

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
internal object ProcessTransactionApiFactory {

    fun createApi(retrofit: Retrofit): ProcessTransactionApi =
        retrofit.create(ProcessTransactionApi::class.java)
}
