package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Represents the [OvpException] class, which represents errors related to Ovp.
 *
 * @param statusCode Status code of the Ovp error.
 * @param description Description of the Ovp error.
 * @param httpErrorCode Http error code of the Ovp error.
 *
 */
data class OvpException(
    val statusCode: String?,
    val description: String? = null,
    val httpErrorCode: Int? = null,
) : Exception(getDetailedMessage(statusCode, description, httpErrorCode)), SessionError {
    /**
     * Unlike the message, errorCode keeps the raw status code without the ":OEC" suffix.
     */
    override val errorCode: String
        get() = statusCode ?: OVP_UNKNOWN_ERROR

    /**
     * Converts this exception into a [CommonPlayerError].
     */
    internal fun toCommon(): CommonPlayerError =
        CommonPlayerError(
            getStringFromStatusCode(statusCode),
            getStringFromDescription(description) + getStringFromHttpErrorCode(httpErrorCode),
            true,
        )

    companion object {
        const val OVP_INVALID_RESPONSE = "OVP_INVALID_RESPONSE"
        const val OVP_UNKNOWN_ERROR = "Unknown OVP Error"

        // Status codes without "OVP_" gain the ":OEC" suffix, so "403" becomes "403:OEC" while
        // "OVP_INVALID_RESPONSE" stays unchanged; a null code becomes OVP_UNKNOWN_ERROR.
        private fun getStringFromStatusCode(statusCode: String?) = statusCode?.let { if (!it.contains("OVP_")) "$it:OEC" else it } ?: OVP_UNKNOWN_ERROR

        // Null parts contribute empty strings, so the message never contains "null".
        private fun getStringFromDescription(description: String?) = description?.let { " - $it" } ?: ""

        private fun getStringFromHttpErrorCode(httpErrorCode: Int?) = httpErrorCode?.let { " ($it)" } ?: ""

        // Example: statusCode "403", description "Forbidden", httpErrorCode 403 gives "403:OEC -
        // Forbidden (403)".
        private fun getDetailedMessage(statusCode: String?, description: String? = null, httpErrorCode: Int? = null): String = "${getStringFromStatusCode(statusCode)}${getStringFromDescription(description)}${getStringFromHttpErrorCode(httpErrorCode)}"
    }
}
