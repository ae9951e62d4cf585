/*
 * Plain tag record for a tile at a given index; value and primary are optional.
 */
package browse.db.entity

public data class TilePlacementTagEntity(
    val tileId: String,
    val index: Int,
    val value: String?,
    val primary: Boolean?
)
