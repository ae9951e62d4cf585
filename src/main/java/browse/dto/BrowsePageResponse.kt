package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse page response (the kotlinx form of com.dortano.backend.browse.dto.GetPageResponse):
 * data is required; errors may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetPageResponse")
data class BrowsePageResponse(
    val data: Data,
    val errors: List<BrowseError>?,
) {
    /**
     * The pages with their rails; tiles may be absent or null.
     */
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.PageData")
    data class Data(
        val pages: List<PageDto>,
        val rails: List<BrowseRail>,
        val tiles: List<TileDto>?,
    )
}
