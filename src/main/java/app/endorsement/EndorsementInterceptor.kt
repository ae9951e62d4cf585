/*
 * Adds an endorsement header to outgoing requests whose Retrofit service method carries the
 * Endorsement annotation. intercept passes each request through addEndorsementHeaders and forwards
 * the result. Each provider from the feature-flag-backed set contributes at most one entry, and
 * the entries are comma-joined into a single header value.
 */
package app.endorsement

import app.network.Endorsement
import app.providers.FeatureFlagProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

/**
 * Interceptor responsible for loading headers in a network call if the [Endorsement] annotation has been added
 * to the service call
 *
 */
@Instrumented
class EndorsementInterceptor(
    private val endorsementProviders: FeatureFlagProvider<Set<EndorsementProvider>>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val updatedRequest: Request = addEndorsementHeaders(request)
        return chain.proceed(updatedRequest)
    }

    private fun addEndorsementHeaders(request: Request): Request {
        // Requests with no Retrofit Invocation tag, or whose method lacks the annotation, go out
        // unchanged; the header name comes from the annotation's header().
        val endorsementHeaderKey: String = request.tag(Invocation::class.java)?.let { invocation ->
            invocation.method().getAnnotation(Endorsement::class.java)?.header()
        } ?: return request

        val headerList = endorsementProviders.get()
            .mapNotNull { provider ->
                val endorsement = provider()
                // mapNotNull drops providers that return null. Example: key fooKey with caps [a,
                // b] yields fooKey; caps="a,b", while null or empty caps yield just fooKey.
                endorsement?.let {
                    val caps = it.second?.toList()?.joinToString(",")
                    val capabilities =
                        if (!caps.isNullOrEmpty()) """; caps="$caps"""" else ""
                    "${it.first.value}$capabilities"
                }
            }
        val headers = headerList.joinToString(",")
        // When the set is empty or every provider returned null, no header is added rather than an
        // empty one.
        return if (headers.isNotEmpty()) {
            request.newBuilder()
                .addHeader(endorsementHeaderKey, headers)
                .build()
        } else {
            request
        }
    }
}
