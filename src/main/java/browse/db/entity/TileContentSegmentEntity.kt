/*
 * Row holding one indexed string value for a tile.
 */
package browse.db.entity

data class TileContentSegmentEntity(
    val tileId: String,
    val index: Int,
    val value: String
)
