package browse.db.entity

/**
 * Every field is nullable, so a schedule may carry no bounds and no genre filter.
 */
data class ScheduleInfoEntity(
    val start: Long?,
    val end: Long?,
    val filterGenreList: List<GenreListEntity>?,
)
