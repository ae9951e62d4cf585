package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A tile refresh response (the kotlinx form of com.dortano.backend.browse.dto.RefreshTileResponse):
 * data and its tiles are required; errors may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RefreshTileResponse")
data class CarouselResponse(
    val data: Data,
    val errors: List<BrowseError>?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.RefreshTileData")
    data class Data(
        val tiles: List<TileDto>,
    )
}
