package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of a browse page response, in the form of its rails ("railId"/"railInfo") and tiles
 * ("tileId"/"tileInfo"): "pageId" maps to id and "pageInfo" to page; those and refreshPolicy are
 * required.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.PageDto")
data class PageDto(
    @SerialName("pageId")
    val id: String,
    @SerialName("pageInfo")
    val page: AtomDto,
    val refreshPolicy: PlaybackSourceRecord,
    val actions: ActionsDto?,
    val renderHint: ImageSource?,
)
