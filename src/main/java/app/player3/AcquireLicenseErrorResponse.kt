/*
 * Parses a license error body from raw bytes into an error code and a description, giving null
 * when parsing fails.
 */
package app.player3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

@Serializable
@SerialName("com.sky.core.player.sdk.data.AcquireLicenseErrorResponse")
data class AcquireLicenseErrorResponse(
    val errorCode: String,
    val description: String,
) {
    companion object {
        /**
         * runCatching turns any decoding exception, such as a missing field, into null.
         */
        fun decodeFromBytes(bytes: ByteArray, json: Json) = runCatching {
            bytes.inputStream().use {
                json.decodeFromStream<AcquireLicenseErrorResponse>(it)
            }
        }.getOrNull()
    }
}
