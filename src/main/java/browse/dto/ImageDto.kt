package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An image entry of a browse response; only "type" is required, so url and area may be absent.
 */
@Serializable
data class ImageDto(
    @SerialName("type")
    val type: String,
    @SerialName("url")
    val url: String? = null,
    @SerialName("area")
    val area: String? = null,
    @SerialName("areaOption")
    val areaOption: String? = null,
    @SerialName("renderHint")
    val renderHint: ImageSource? = null,
    @SerialName("typesUsed")
    val typesUsed: List<String>? = null,
)
