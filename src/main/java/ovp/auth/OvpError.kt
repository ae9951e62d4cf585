/*
 * Defines a closed set of throwable OVP failures: one wrapping another throwable, one with a
 * free-form message, and retrieval failures keyed by an error code. The companion factory chooses
 * which retrieval failure to build from a code string.
 */
package ovp.auth

public sealed class OvpError(
    message: String?,
    cause: Throwable?,
) : Throwable(message, cause) {

    public class Wrapped(cause: Throwable) : OvpError(message = cause.message, cause = cause)
    /**
     * If no message is given, the cause's message is used, so the message can still be null.
     */
    public class Other(message: String? = null, cause: Throwable? = null) : OvpError(message = message ?: cause?.message, cause = cause)

    /**
     * Codes it does not recognise produce UnknownFailure instead of throwing.
     */
    companion object OvpErrorFactory {
        // Maps an OVP error code to the matching retrieval failure.
        fun create(errorCode: String): OvpError = when (errorCode) {
            "OVP_00038" -> RetrievalFailed.Code00038Failure(errorCode)
            "OVP_00200" -> RetrievalFailed.Code00200Failure(errorCode)
            else -> RetrievalFailed.UnknownFailure(errorCode)
        }
    }

    /**
     * The message embeds the code, so "OVP_00200" gives "Failed to retrieve OvpToken: OVP_00200",
     * and there is never a cause.
     */
    public sealed class RetrievalFailed(public val errorCode: String) : OvpError(
            message = "Failed to retrieve OvpToken: $errorCode",
            cause = null
    ) {
        public class UnknownFailure(errorCode: String) : RetrievalFailed(errorCode)
        public class Code00200Failure(errorCode: String) : RetrievalFailed(errorCode)
        public class Code00038Failure(errorCode: String) : RetrievalFailed(errorCode)
    }
}
