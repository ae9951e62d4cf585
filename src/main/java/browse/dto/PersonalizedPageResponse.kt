package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse view history response: data is required; errors may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.PersonalizedPageResponse")
data class PersonalizedPageResponse(
    val data: ViewHistoryDto,
    val errors: List<BrowseError>?,
)
