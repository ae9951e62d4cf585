/*
 * Indexed rating row for a tile, in which the source, both scores and the tags may each be null.
 */
package browse.db.entity

data class TileFanCriticRatingEntity(
    val tileId: String,
    val index: Int,
    val source: String?,
    val fanScore: Int?,
    val criticScore: Int?,
    val tags: List<String>?
)
