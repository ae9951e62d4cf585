package app.report

import logging.AttributedMarker

/**
 * Logging marker that asks for a log entry to be reported as an error: the reporting sink
 * (di.LogReporting) only forwards INFO, WARN and ERROR entries that carry an ErrorReport, with the
 * attributes of every attributed marker on the entry.
 *
 * The failing [dependency] and the [errorType] become the "dependency" and "errorType" attributes;
 * key-value markers attached with [attach] add theirs. Null fields are left out, so
 * `ErrorReport()` alone has no attributes.
 */
class ErrorReport private constructor(
    val dependency: Dependency?,
    val errorType: ErrorType?,
    private val extraAttributes: Map<String, Any>,
) : AttributedMarker {

    constructor(dependency: Dependency? = null, errorType: ErrorType? = null) :
        this(dependency, errorType, emptyMap())

    /**
     * Attached attributes come first; the report's own dependency and error type are put last, so
     * an attached pair with the same key does not change them.
     */
    override val attributes: Map<String, Any>
        get() = buildMap {
            putAll(extraAttributes)
            dependency?.let { put("dependency", it.value) }
            errorType?.let { put("errorType", it.value) }
        }

    /**
     * Returns a new report, still an ErrorReport, that also carries the attributes of [marker]
     * (read now). With a repeated key, the later attached value wins; this report is not changed.
     */
    fun attach(marker: AttributedMarker): ErrorReport =
        ErrorReport(dependency, errorType, extraAttributes + marker.attributes)

    /** Same as [attach]. */
    fun attribute(marker: AttributedMarker): ErrorReport = attach(marker)

    /** Same as [attach]. */
    fun withAttributes(marker: AttributedMarker): ErrorReport = attach(marker)

    /** Same as [attach]. */
    fun withMarker(marker: AttributedMarker): ErrorReport = attach(marker)

    /** Same as [attach]. */
    fun marker(marker: AttributedMarker): ErrorReport = attach(marker)

    override fun toString(): String = "ErrorReport($attributes)"

    /**
     * Whether the failure came from the network (connectivity, timeouts, gateway errors) or from
     * the service answering with an error.
     */
    enum class ErrorType(val value: String) {
        Network("Network"),
        Service("Service"),
    }

    /**
     * The outside system or SDK whose failure is reported.
     */
    sealed class Dependency(open val value: String) {
        /** The image service that serves tile and background images. */
        data object Clip : Dependency("clip")

        /** The MQTT broker of async notifications. */
        data object MqttDependency : Dependency("mqtt")

        /** The player SDK. */
        data object CvSdk : Dependency("cvsdk")

        /** The consent management SDK. */
        data object OneTrustDependency : Dependency("onetrust")

        /** A deeplink provider, named by the caller (e.g. "branch"). */
        data class DeeplinkDependency(override val value: String) : Dependency(value)

        /** Any other dependency, e.g. the host a failed request went to. */
        data class CustomDependency(val interestingName: String) : Dependency(interestingName)
    }
}
