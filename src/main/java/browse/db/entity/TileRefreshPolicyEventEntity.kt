/*
 * Plain record that pairs a required value string with a tileId and an index.
 */
package browse.db.entity

data class TileRefreshPolicyEventEntity(
    val tileId: String,
    val index: Int,
    val value: String,
)
