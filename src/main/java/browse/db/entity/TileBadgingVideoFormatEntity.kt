/*
 * Holds one optional video format value, keyed to a tile by its id and an index.
 */
package browse.db.entity

data class TileBadgingVideoFormatEntity(
    val tileId: String,
    val index: Int,
    val value: String?
)
