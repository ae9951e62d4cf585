/*
 * Advisory record without Serializable that carries tileId and index, with every advisory detail,
 * including terms, nullable.
 */
package browse.db.entity

data class TileAdvisoryEntity(
    val tileId: String,
    val index: Int,
    val id: String?,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?,
    val terms: List<TileAdvisoryTermsEntity>?,
)
