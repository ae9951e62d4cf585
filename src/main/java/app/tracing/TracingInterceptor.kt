/*
 * Adds a W3C traceparent header to outgoing OkHttp requests while the RequestTracing flag is on;
 * otherwise it passes each request through unchanged. The flag provider is read again on every
 * call, so a change to the flag applies from the next request onward. The trailing flags field of
 * the header shows whether TelemetryReporting is enabled.
 */
package app.tracing

import app.features.FeatureFlag
import app.features.FeatureFlagProvider
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Interceptor
import okhttp3.Response
import support.core.RandomBytesProvider

@Instrumented
class TracingInterceptor(private val featureFlags: FeatureFlagProvider<FeatureFlags>) : Interceptor {
    // Draws random bytes until at least one of them is non-zero, then renders them as lowercase hex.
    private fun Int.randomHex(): String =
        generateSequence {
            RandomBytesProvider.nextBytes(this)
        }.first { it.any { it.toInt() != 0 } }
            .joinToString("") { "%02x".format(it) }

    private fun telemetryFlag(): String =
        if (featureFlags.get().isEnabled(FeatureFlag.TelemetryReporting)) "01" else "00"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (!featureFlags.get().isEnabled(FeatureFlag.RequestTracing)) {
            return chain.proceed(request)
        }

        // version-traceId-spanId-flags
        val traceparent = "00-${16.randomHex()}-${8.randomHex()}-${telemetryFlag()}"
        // Sixteen bytes render as 32 hex characters for the trace id and eight bytes as 16 for the
        // span id. addHeader appends to, rather than replaces, any traceparent the request already
        // carries.
        val newRequest = request.newBuilder().addHeader("traceparent", traceparent).build()

        return chain.proceed(newRequest)
    }
}
