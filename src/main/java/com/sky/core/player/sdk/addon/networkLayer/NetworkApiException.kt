package com.sky.core.player.sdk.addon.networkLayer

/**
 * Generic API exception for encapsulating network errors.
 * @property responseMessage response message indicating the source of the error.
 * @property statusCode response status code.
 */
open class NetworkApiException(
    val responseMessage: String,
    val statusCode: Int?
) : Exception() {

    override val message: String
        get() = buildString {
            append(responseMessage)
            if (statusCode != null) {
                // The separator is added only when the message is non-blank, giving "Not found,
                // status code: 404" or just "status code: 404".
                if (isNotBlank()){
                    append(", ")
                }
                append("status code: $statusCode")
            }
        }
}
