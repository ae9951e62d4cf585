package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the page calls (browsePages and the persona url): the pages with their rails and
 * tiles, and the errors the backend reported alongside them.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetPageResponse")
internal data class BrowsePageResponse(
    val data: PageData,
    val errors: List<BrowseError>?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.PageData")
    internal data class PageData(
        val pages: List<PageDto>,
        val rails: List<BrowseRail>,
        val tiles: List<TileDto>?,
    )
}
