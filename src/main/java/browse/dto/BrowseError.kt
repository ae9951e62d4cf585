package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One error of a browse API response (the kotlinx form of com.dortano.backend.browse.dto.ErrorDto):
 * its code and message.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.ErrorDto")
data class BrowseError(
    val code: String,
    val message: String,
)
