/*
 * Holds a schedule window as nullable start and end numbers plus an optional genre filter list.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.ScheduleInfoDto")
data class ScheduleInfoDto(
    val start: Long?,
    val end: Long?,
    val filterGenreList: List<GenreListDto>?
)
