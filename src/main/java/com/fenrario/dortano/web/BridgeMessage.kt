/*
 * Messages exchanged over the JavaScript bridge, mapped to JSON by Gson: a request names an action
 * with data, a response returns data, and an error response carries a message.
 */
package com.fenrario.dortano.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
sealed class BridgeMessage() {
    /**
     * Serialized as "bridgeRequestId" in every subclass, so a reply carries the same id as the
     * request it answers; it may be null.
     */
    abstract val id: Int?

    @Keep
    data class Request(
        @SerializedName("bridgeRequestId") override val id: Int?,
        @SerializedName("action") val action: String,
        @SerializedName("data") val data: Any?
    ): BridgeMessage()

    @Keep
    data class Response(
        @SerializedName("bridgeRequestId") override val id: Int?,
        @SerializedName("data") val data: Any?
    ): BridgeMessage()

    @Keep
    data class ErrorResponse(
        @SerializedName("bridgeRequestId") override val id: Int?,
        @SerializedName("data") val data: Error?
    ): BridgeMessage() {
        @Keep
        data class Error(
            @SerializedName("errorMessage") val message: String
        )
    }
}
