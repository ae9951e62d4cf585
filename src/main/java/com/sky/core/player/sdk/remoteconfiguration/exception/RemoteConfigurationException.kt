/*
 * Models the sealed set of remote-configuration failures, where each subclass supplies its own
 * error code. Codes take the form CFG, then two category digits, then either the stored HTTP
 * status or 000 when none is known. Subclasses forward source, status, cause and path to the base
 * class. Only the status is exposed, and the cause becomes the Throwable's cause.
 */
package com.sky.core.player.sdk.remoteconfiguration.exception

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration.Source

@Instrumented
sealed class RemoteConfigurationException(
    private val source: Source,
    private val httpStatusCode: Int? = null,
    cause: Throwable? = null,
    private val path: String? = null
) : Throwable(cause) {

    /**
     * Each subclass fixes the two digits after CFG: 01 missing source, 02 HTTP status, 03 network,
     * 04 parse, 05 remote source, 06 validation and 99 unknown.
     */
    abstract fun getErrorCode(): String

    fun getHttpStatusCode(): Int? {
        return httpStatusCode
    }

    @Instrumented
    internal class SourceMissingException(
        source: Source,
        cause: Throwable?,
        path: String?
    ) : RemoteConfigurationException(
        source = source,
        httpStatusCode = null,
        cause = cause,
        path = path
    ) {
        override fun getErrorCode(): String = "CFG01000"
    }

    @Instrumented
    internal class HttpStatusException(
        httpStatusCode: Int,
        path: String?
    ) : RemoteConfigurationException(
        source = Source.REMOTE,
        httpStatusCode = httpStatusCode,
        cause = null,
        path = path
    ) {
        /**
         * The status is non-null here, so 404 always yields CFG02404; the 000 fallback is never
         * reached through this constructor.
         */
        override fun getErrorCode(): String = "CFG02${getHttpStatusCode() ?: MISSING_STATUS_CODE}"
    }

    @Instrumented
    internal class RemoteSourceException(
        cause: Throwable?,
        path: String?
    ) : RemoteConfigurationException(
        source = Source.REMOTE,
        httpStatusCode = null,
        cause = cause,
        path = path
    ) {
        override fun getErrorCode(): String = "CFG05000"
    }

    @Instrumented
    internal open class ParseFailedException(
        source: Source,
        responseCode: Int?,
        cause: Throwable?,
        path: String?
    ) : RemoteConfigurationException(
        source = source,
        httpStatusCode = responseCode,
        cause = cause,
        path = path
    ) {
        /**
         * The class is open, so subclasses inherit this code unless they override it; a null
         * responseCode gives CFG04000.
         */
        override fun getErrorCode(): String = "CFG04${getHttpStatusCode() ?: MISSING_STATUS_CODE}"
    }

    @Instrumented
    internal class UnknownConfigurationException(
        source: Source,
        httpStatusCode: Int?,
        cause: Throwable?,
        path: String?
    ) : RemoteConfigurationException(
        source = source,
        httpStatusCode = httpStatusCode,
        cause = cause,
        path = path
    ) {
        override fun getErrorCode(): String = "CFG99${getHttpStatusCode() ?: MISSING_STATUS_CODE}"
    }

    @Instrumented
    internal class ValidationFailedException(
        source: Source
    ) : RemoteConfigurationException(
        source = source
    ) {
        /**
         * This type takes only a source, so status, cause and path all fall back to null and the
         * code stays fixed.
         */
        override fun getErrorCode(): String = "CFG06000"
    }

    @Instrumented
    internal class NetworkFailedException(
        source: Source,
        httpStatusCode: Int?,
        cause: Throwable?,
        path: String?
    ) : RemoteConfigurationException(
        source = source,
        httpStatusCode = httpStatusCode,
        cause = cause,
        path = path
    ) {
        override fun getErrorCode(): String = "CFG03${getHttpStatusCode() ?: MISSING_STATUS_CODE}"
    }

    @Instrumented
    private companion object {
        // Suffix used in error codes when no HTTP status code is known
        const val MISSING_STATUS_CODE = "000"
    }
}
