package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One error of a browse API response (the kotlinx form of com.dortano.backend.browse.dto.ErrorDto):
 * its code and message, and the details ("detail"), which may be absent.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.ErrorDto")
data class BrowseError(
    val code: String,
    val message: String,
    @SerialName("detail")
    val details: List<Detail>? = null,
) {
    /**
     * One detail of an error (the kotlinx form of ErrorDto.DetailDto): its code ("code", read as
     * name), the ids it targets ("target") and their type ("targetType"); the last two may be absent.
     */
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.ErrorDto.DetailDto")
    data class Detail(
        @SerialName("code")
        val name: String,
        @SerialName("target")
        val ids: List<String>? = null,
        @SerialName("targetType")
        val type: String? = null,
    )
}
