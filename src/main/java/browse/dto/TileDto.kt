/*
 * Serializable description of one tile, where only id, refreshPolicy and tileInfo must be
 * non-null.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.browse.tileoverlay.TileOverlayDto

@Serializable
@SerialName("com.dortano.backend.browse.dto.TileDto")
data class TileDto(
    @SerialName("tileId")
    val id: String,
    val refreshPolicy: PlaybackSourceRecord,
    val actions: ActionsDto?,
    val tileInfo: CatalogueItem,
    val tellaVanId: String?,
    val renderHint: ImageSource?,
    val tileOverlay: TileOverlayDto?,
    val tileType: String?,
)
