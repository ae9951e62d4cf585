/*
 * Exception for failed license requests, carrying transport, timeout, HTTP status, error code and
 * retry flags.
 */
package app.drm

class LicenseException(

    val isTransportError: Boolean = false,

    val isTimeout: Boolean = false,

    val httpStatusCode: Int? = null,

    val errorCode: String? = null,

    /** A hint for manager for when license retry policy needs to be enforced */
    val mustNotBeRetried: Boolean = false,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {
    /**
     * Appends every flag to the base message, using a placeholder when none was given, e.g. "timed
     * out (isTransportError=false, isTimeout=true, httpStatusCode=null, ...)".
     */
    override val message: String
        get() = (
            super.message
                ?: "<no message provided>"
            ) +
            " (isTransportError=$isTransportError" +
            ", isTimeout=$isTimeout, httpStatusCode=$httpStatusCode" +
            ", errorCode=$errorCode, mustNotBeRetried=$mustNotBeRetried" +
            ")"
}
