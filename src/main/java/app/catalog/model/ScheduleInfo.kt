/*
 * Holds optional start and end instants plus a non-null genre list.
 */
package app.catalog.model

import java.time.Instant

data class ScheduleInfo(
    val start: Instant?,
    val end: Instant?,
    val filterGenreList: List<GenreList>
)
