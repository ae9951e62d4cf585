/*
 * Intercepts Retrofit calls and picks their target from endpoint configuration. The Retrofit
 * Invocation tag decides the route. A method with an @Url parameter uses the absolute-URL settings
 * and keeps its own URL. Any other method uses its HTTP annotation value as the configuration key.
 * Keyed results go to RetryHandler with one chosen entry, or to MultiCdnExecutor with all entries
 * when client backend switching is on.
 */
package com.dortano.backend.endpointconfiguration

import com.dortano.backend.endpointconfiguration.multicdn.MultiCdnExecutor
import features.FeatureFlag
import app.features.FeatureFlags
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.OPTIONS
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

internal class RetrofitEndpointInterceptor(
    private val endpointConfiguration: EndpointConfiguration,
    private val performMultiCdnRequest: MultiCdnExecutor,
    private val performRequest: RetryHandler,
    private val featureFlags: FeatureFlags,
) : EndpointInterceptor {

    private fun proceedAbsolute(
        chain: Interceptor.Chain,
        configuration: EndpointConfiguration.AbsoluteUrl,
    ): Response = performRequest.intercept(
        chain,
        RetryHandler.RequestUrl.Factory.absolute(chain.request().url),
        configuration.attempts,
    )

    private fun proceedKeyed(
        chain: Interceptor.Chain,
        configuration: EndpointConfiguration.Keyed,
        key: EndpointConfiguration.ConfigKey,
    ): Response {
        // With no entries, the request is sent as built, with no retry handling or URL rewriting.
        if (configuration.entries.isEmpty()) return chain.proceed(chain.request())

        // Switching off: only one entry is used, with that entry's own timeouts and backoffs.
        return if (!featureFlags.isEnabled(FeatureFlag.ClientBackendSwitchingEnabled)) {
            val entry = pickEntry(configuration.entries)
            performRequest.intercept(
                chain,
                RetryHandler.RequestUrl.Factory.configured(entry.url),
                entry.attempts,
            )
        } else {
            performMultiCdnRequest.executeRequest(chain, configuration.entries, key)
        }
    }

    private fun Invocation.urlKey(): EndpointConfiguration.ConfigKey {
        // Only the first recognised annotation counts, and its value is used as a config key. For
        // example, @GET("items") yields ConfigKey("items").
        val httpRequestValue: String? = method().declaredAnnotations.firstNotNullOfOrNull { annotation ->
            when (annotation) {
                is DELETE -> annotation.value
                is GET -> annotation.value
                is HEAD -> annotation.value
                is PATCH -> annotation.value
                is POST -> annotation.value
                is PUT -> annotation.value
                is OPTIONS -> annotation.value
                is HTTP -> annotation.path
                else -> null
            }
        }

        return httpRequestValue
            ?.let { EndpointConfiguration.ConfigKey(it) }
            ?: error("Missing Retrofit HTTP method annotation with endpoint configuration key.")
    }

    /**
     * Under consolidated config, this prefers the entry whose cdn is "default" and falls back to
     * the first entry. Otherwise it always takes the first entry. entries must not be empty, which
     * proceedKeyed checks before calling.
     */
    private fun pickEntry(
        entries: List<EndpointConfiguration.Keyed.Entry>,
    ) = if (featureFlags.isEnabled(FeatureFlag.ConsolidatedBackendConfig)) {
        entries.find { it.cdn == EndpointConfiguration.EndpointKey.DEFAULT } ?: entries.first()
    } else {
        entries.first()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Requests not created by Retrofit have no Invocation tag and fail here with
        // IllegalStateException.
        val invocation = chain
            .request()
            .tag(Invocation::class.java)
            ?: error("${EndpointInterceptor::class.simpleName} is only meant to be used with Retrofit requests.")

        // An @Url annotation on any parameter selects the absolute route, and the method
        // annotation is then never read as a key.
        if (invocation.method().parameterAnnotations.any { annotations -> annotations.any { it is Url } }) {
            return proceedAbsolute(
                chain,
                endpointConfiguration.absoluteUrl(),
            )
        }

        // Under consolidated config, forKey throws for an unknown key or one with no URLs, so the
        // call fails before any request is sent.
        return invocation.urlKey().let { key ->
            proceedKeyed(
                chain,
                endpointConfiguration.forKey(key),
                key,
            )
        }
    }
}
