/*
 * Declares the suspend call that trades a DRM key request for a response, with value types that
 * compare byte payloads by content.
 */
package drm

interface DrmDelegate {
    suspend fun requestKey(keyRequest: DrmKeyRequest): DrmKeyResponse

    data class DrmKeyRequest(
        val url: String,
        val data: ByteArray
    ) {
        /**
         * Generated data class equality would compare arrays by reference, so contentEquals makes
         * requests with the same url and equal bytes equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DrmKeyRequest

            if (url != other.url) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        /**
         * Kept in step with equals so equal payloads hash alike, combined as 31 * url.hashCode() +
         * data.contentHashCode().
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + data.contentHashCode()
            return result
        }
    }

    data class DrmKeyResponse(
        val headers: Map<String, String>,
        val data: ByteArray
    ) {
        /**
         * Same content rule as the request, and the headers compare as maps, so entry order is
         * ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DrmKeyResponse

            if (headers != other.headers) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = headers.hashCode()
            result = 31 * result + data.contentHashCode()
            return result
        }
    }
}
