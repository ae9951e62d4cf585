/*
 * Plain record of a tile id with optional title, stage, start time and genre list.
 */
package browse.db.entity

public data class TileLookaheadEntity(
    public val id: String,
    public val title: String?,
    public val eventStage: String?,
    public val displayStartTime: Long?,
    public val genreList: List<GenreListEntity>?
)
