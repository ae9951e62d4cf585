package browse.dto

import dto.TileLookaheadDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the schedule calls: one rail with its tiles and schedule entries, and the errors the
 * backend reported alongside them.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetScheduleResponse")
internal data class ScheduleResponse(
    val data: ScheduleData,
    val errors: List<BrowseError>?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.ScheduleData")
    internal data class ScheduleData(
        val rail: BrowseRail,
        val tiles: List<TileDto>?,
        val entries: List<TileLookaheadDto>?,
    )
}
