package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One rail of a browse response (the kotlinx form of com.dortano.backend.browse.dto.RailDto).
 * "railId" maps to id; railId and railInfo are required.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RailDto")
data class BrowseRail(
    @SerialName("railId")
    val id: String,
    val railInfo: RailInfoDto,
    val refreshPolicy: PlaybackSourceRecord?,
    val actions: ActionsDto?,
    val renderHint: ImageSource?,
)
