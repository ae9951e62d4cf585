package browse.dto

import kotlinx.serialization.Serializable

/**
 * The info object of a browse tile (the kotlinx form of info.TileInfo): one of the tile kinds the
 * browse API sends, chosen by its "type" value, which each subtype names as its SerialName and
 * also keeps as [type].
 */
@Serializable
sealed interface CatalogueItem {
    val atomId: String
    val type: String
}
