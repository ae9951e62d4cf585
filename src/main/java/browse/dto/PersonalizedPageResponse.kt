package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the browseViewHistory call: the view history, and the errors the backend reported
 * alongside it.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetViewHistoryResponse")
internal data class PersonalizedPageResponse(
    val data: ViewHistoryDto,
    val errors: List<BrowseError>?,
)
