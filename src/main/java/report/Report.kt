/*
 * Turns an optional dependency and error type into logging attributes. Report implements
 * AttributedMarker, and its attributes getter builds a new map on each read, adding a key only for
 * the fields that are set. Dependencies are a closed set of fixed names plus Custom and Deeplink,
 * which carry caller-supplied values.
 */
package report

import com.newrelic.agent.android.instrumentation.Instrumented
import logging.AttributedMarker

@Instrumented
data class Report constructor(
    private val dependency: Dependency? = null,
    private val errorType: ErrorType? = null
) : AttributedMarker {

    override val attributes: Map<String, Any>
        get() = buildMap {
            // Example: Report(errorType = ErrorType.Network) yields {errorType=Network}, and
            // Report() yields an empty map.
            dependency?.let { put("dependency", it.value) }
            errorType?.let { put("errorType", it.value) }
        }

    @Instrumented
    enum class ErrorType(val value: String) {
        Network("Network"),
        Service("Service");
    }

    @Instrumented
    sealed class Dependency constructor(open val value: String) {
        @Instrumented
        data object Crypto : Dependency("crypto")

        @Instrumented
        data object Mqtt : Dependency("mqtt")

        @Instrumented
        data object DnsProvider : Dependency("dnsprovider")

        @Instrumented
        data object OneTrust : Dependency("onetrust")

        @Instrumented
        data object CVSDK : Dependency("cvsdk")

        @Instrumented
        data object Clip : Dependency("clip")

        @Instrumented
        data class Custom(override val value: String) : Dependency(value)

        @Instrumented
        data object Shape : Dependency("shape")

        @Instrumented
        data class Deeplink(override val value: String) : Dependency(value)
    }
}
