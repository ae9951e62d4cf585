package network.ixlevia

import annotations.ApiGuardEnforced
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.backend.endpointconfiguration.EndpointConfiguration
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.ConfigKey
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.Keyed.Entry
import inject.Provider
import logging.Log
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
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

/**
 * The OkHttp interceptor adds IxleVia headers when the global flag is on and the endpoint is
 * enforced, either by endpoint configuration or by the static annotation. Response headers are
 * handed back after the call.
 */
internal class IxleViaInterceptorImpl(
    private val featureFlags: Provider<FeatureFlags>,
    private val ixleViaHeaders: Provider<IxleViaHeaders>,
    private val endpointConfiguration: Provider<EndpointConfiguration>,
) : IxleViaInterceptor {
    /**
     * Derive the [EndpointConfiguration]'s [ConfigKey] from [Invocation.method]'s [HTTP]
     * annotation values.
     */
    private fun getEndpointKey(invocation: Invocation): ConfigKey {
        // The first method annotation that carries a path wins, and that path is used as the
        // configuration key. The generic HTTP annotation supplies its path instead of its value.
        val methodAnnotations = invocation.method().declaredAnnotations
        for (annotation in methodAnnotations) {
            val key = when (annotation) {
                is DELETE -> annotation.value
                is GET -> annotation.value
                is HEAD -> annotation.value
                is retrofit2.http.HTTP -> annotation.path
                is PATCH -> annotation.value
                is POST -> annotation.value
                is PUT -> annotation.value
                is OPTIONS -> annotation.value
                else -> null
            }
            if (key != null) {
                return ConfigKey(key)
            }
        }
        // This is thrown if no HTTP method annotation is found. The exception is caught in
        // shouldApplyIxleVia, where it resolves to false.
        throw IllegalStateException(
            "Missing Retrofit HTTP method annotation with endpoint configuration key.",
        )
    }

    /**
     * Returns whether we should apply IxleVia based on endpoint configuration; otherwise false.
     */
    private fun shouldApplyIxleVia(chain: Interceptor.Chain): Boolean =
        try {
            // The Invocation tag is present only on requests built by Retrofit. Other requests
            // throw here and end up not enforced.
            val invocation =
                chain.request().tag(Invocation::class.java)
                    ?: throw IllegalStateException(
                        "IxleViaInterceptor is only meant to be used with Retrofit requests.",
                    )
            // A method with a dynamic Url parameter has no fixed path to use as a key, so
            // configuration is looked up by the request URL.
            val lookupMethod = invocation.method().parameterAnnotations
                .any { parameterAnnotations ->
                    parameterAnnotations.any { it is Url }
                }
            val endpoints = if (lookupMethod) {
                endpointConfiguration.get().forUrl(chain.request().url)
            } else {
                endpointConfiguration.get().forKey(getEndpointKey(invocation))
            }
            // When no entry is matched, the skip is logged and the result is false.
            endpoints.entries.firstOrNull()
                ?.also {
                    if (it.useIxleVia) {
                        Log.debug(tag = "IxleVia") { it.logConfigMatch() }
                    }
                }
                ?.useIxleVia
                ?: run {
                    Log.debug(tag = "IxleVia") { chain.logSkippedUrl() }
                    false
                }
        } catch (e: Exception) {
            // Any failure while resolving the configuration fails open: the request goes out
            // without IxleVia headers.
            Log.error(throwable = e, tag = "IxleVia") { logFailure() }
            false
        }

    /**
     * The log message when the config requires we enforce IxleVia on the given entry.
     */
    private fun Entry.logConfigMatch() =
        "Processing request with IxleVia due to config on $url"

    /**
     * The log message when the URL did not match any config.
     */
    private fun Interceptor.Chain.logSkippedUrl() =
        "Skipping URL from Shape. ${request().url}"

    /**
     * The log message when we fail to resolve.
     */
    private fun logFailure() =
        "Failed to determine if endpoint enforces IxleVia"

    /*
     * Whether the invoked method is annotated with [ApiGuardEnforced].
     *
     * @return True if so; otherwise false
     */
    private fun isStaticallyEnforced(chain: Interceptor.Chain) =
        chain
            .request()
            .tag(Invocation::class.java)
            ?.method()
            ?.isAnnotationPresent(ApiGuardEnforced::class.java)
            ?.also {
                if (it) {
                    Log.debug(tag = "IxleVia") { chain.logAnnotationMatch() }
                }
            }
            ?: false

    /*
     * The log message when we find the given endpoint is annotated as [ApiGuardEnforced]
     */
    private fun Interceptor.Chain.logAnnotationMatch() =
        "Processing request with IxleVia due to static Annotation on ${request().url}"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Both flags are read on every request, so toggling them takes effect without rebuilding
        // the client.
        val enforce =
            when (featureFlags.get().isEnabled(FeatureFlag.IxleVia)) {
                // IxleVia is globally disabled
                false -> false
                else -> isEnforced(chain)
            }
        return if (!enforce) {
            chain.proceed(request)
        } else {
            // The IxleVia headers are appended to the existing headers rather than replacing
            // them, so a duplicate name gives two values.
            val headers = ixleViaHeaders.get().getHeaders(request.url.toString())
            val headersWithIxleVia: Headers =
                request.headers
                    .newBuilder()
                    .addAll(headers.toHeaders())
                    .build()
            val requestWithApigGuardHeaders =
                request
                    .newBuilder()
                    .headers(headersWithIxleVia)
                    .build()
            val response = chain.proceed(requestWithApigGuardHeaders)
            // Response headers are passed back so the values can be applied to later requests.
            // This runs only on enforced requests.
            ixleViaHeaders.get().applyResponseHeaders(response.headers.toMap())
            response
        }
    }

    /**
     * Resolves whether we must enforce
     */
    private fun isEnforced(chain: Interceptor.Chain) =
        when (featureFlags.get().isEnabled(FeatureFlag.IxleViaEndpointEnforcement)) {
            // With endpoint enforcement on, only the configuration decides and the
            // ApiGuardEnforced annotation is ignored. With it off, only the annotation decides.
            true -> shouldApplyIxleVia(chain)
            false -> isStaticallyEnforced(chain)
        }
}
