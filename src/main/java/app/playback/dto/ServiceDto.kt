/*
 * Serializable link to a backend service: target, relation, media type and HTTP method, each
 * optional and null when absent.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.galratec.backend.playback.dto.common.ServiceDto")
data class ServiceDto(
    val href: String? = null,
    val method: Method? = null,
    val rel: String? = null,
    val templated: Boolean? = null,
    val type: String? = null
) {
    @Serializable
    @SerialName(value = "com.galratec.backend.playback.dto.common.ServiceDto.Method")
    enum class Method {
        /**
         * Each SerialName maps a constant to its uppercase wire text, so "GET" decodes to Get; by
         * default any other string fails decoding.
         */
        @SerialName(value = "GET")
        Get,
        @SerialName(value = "PUT")
        Put,
        @SerialName(value = "DELETE")
        Delete,
        @SerialName(value = "PATCH")
        Patch
    }
}
