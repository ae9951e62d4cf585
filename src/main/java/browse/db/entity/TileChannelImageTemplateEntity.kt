/*
 * Pairs a tile id and a position index with a nullable type and template.
 */
package browse.db.entity

data class TileChannelImageTemplateEntity(
    val tileId: String,
    val index: Int,
    val type: String?,
    val template: String?
)
