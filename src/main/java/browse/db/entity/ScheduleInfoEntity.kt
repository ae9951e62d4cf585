/*
 * Serializable schedule window with optional Long start and end bounds and an optional genre
 * filter list.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleInfoEntity(
    val start: Long?,
    val end: Long?,
    val filterGenreList: List<GenreListEntity>?,
)
