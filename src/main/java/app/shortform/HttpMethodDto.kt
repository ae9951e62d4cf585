package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The HTTP method of a hypermedia link, as the wire spells it.
 */
@Serializable
enum class HttpMethodDto {
    @SerialName("GET")
    Get,

    @SerialName("POST")
    Post,

    @SerialName("PUT")
    Put,

    @SerialName("DELETE")
    Delete,

    @SerialName("PATCH")
    Patch,
}
