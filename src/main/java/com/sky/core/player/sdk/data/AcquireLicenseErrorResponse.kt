package com.sky.core.player.sdk.data

import streams.decodeFromStream
import kotlinx.serialization.Serializable
import format.SdkDependencyRc
import java.io.ByteArrayInputStream

/**
 * The body of an error response to a license acquisition.
 */
@Serializable
data class AcquireLicenseErrorResponse(
    /**
     * The code representing the reason for the error.
     */
    val errorCode: String,
    /**
     * A description of the error.
     */
    val description: String,
) {
    companion object {
        /** Parses the error body, returning null if it cannot be parsed. */
        fun fromByteArray(bytes: ByteArray, json: SdkDependencyRc): AcquireLicenseErrorResponse? = runCatching {
            // The stream is closed by use even when decoding throws.
            ByteArrayInputStream(bytes).use { stream ->
                json.decodeFromStream(serializer(), stream)
            }
        }.getOrNull()
    }
}
