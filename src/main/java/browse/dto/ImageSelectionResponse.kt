package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse tiles response (the kotlinx form of com.dortano.backend.browse.dto.GetTilesResponse):
 * data and its tiles are required; errors may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetTilesResponse")
data class ImageSelectionResponse(
    val data: Data,
    val errors: List<BrowseError>?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.TilesData")
    data class Data(
        val tiles: List<TileDto>,
    )
}
