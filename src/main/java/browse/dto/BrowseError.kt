package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One error of a browse API response (the kotlinx form of com.dortano.backend.browse.dto.ErrorDto):
 * its code, message and details.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.ErrorDto")
data class BrowseError(
    val code: String,
    val message: String,
    @SerialName("detail")
    val details: List<Detail>? = null,
) {
    /** One detail of an error: its code (name), the ids it targets and their type. */
    @Serializable
    data class Detail(
        @SerialName("code")
        val name: String,
        @SerialName("target")
        val ids: List<String>? = null,
        @SerialName("targetType")
        val type: String? = null,
    )
}
