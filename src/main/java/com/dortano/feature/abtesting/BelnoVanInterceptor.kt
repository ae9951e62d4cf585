/*
 * Adds A/B experiment headers to every outgoing OkHttp request. The interceptor blocks to read the
 * current experience from the use case, then copies the request with the added headers and passes
 * it on.
 */
package com.dortano.feature.abtesting

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import inject.Provider
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
public class BelnoVanInterceptor(
    private val getBelnoVan: Provider<GetBelnoVan>,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the network thread until the first value arrives; if the flow ends empty, the
        // result is null and no headers are added.
        val belnoVan = runBlocking { getBelnoVan.get().invoke().firstOrNull() }
        // One header per experiment of the current A/B experience.
        val request = chain.request()
            .newBuilder()
            .apply {
                // addHeader keeps earlier values, so experiments that share a target send that
                // header more than once.
                belnoVan?.experiments?.forEach { experiment ->
                    addHeader(experiment.target, experiment.name)
                }
            }
            .build()

        return chain.proceed(request)
    }
}
