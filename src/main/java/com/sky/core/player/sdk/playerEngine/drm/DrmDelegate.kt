/*
 * Describes how a DRM key request is carried out: a URL and byte payload go in, and headers and a
 * byte payload come back. Both holders redefine equality over the array contents, because Kotlin
 * arrays otherwise compare by identity.
 */
package com.sky.core.player.sdk.playerEngine.drm

interface DrmDelegate {

    data class DrmKeyRequest(
        val url: String,
        val data: ByteArray,
    ) {
        // The byte array is compared by content.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DrmKeyRequest

            if (url != other.url) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            // Uses the usual 31 multiplier over the content hash, so requests that are equal
            // always hash equally.
            result = 31 * result + data.contentHashCode()
            return result
        }
    }

    data class DrmKeyResponse(
        val headers: Map<String, String>,
        val data: ByteArray,
    ) {
        // The byte array is compared by content.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DrmKeyResponse

            if (headers != other.headers) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            // Map hashing ignores entry order, so the same headers in any order give the same
            // hash.
            var result = headers.hashCode()
            result = 31 * result + data.contentHashCode()
            return result
        }
    }

    /**
     * Suspends the calling coroutine until the implementation returns a response for the request.
     */
    suspend fun executeKeyRequest(
        keyRequest: DrmKeyRequest,
    ): DrmKeyResponse
}
