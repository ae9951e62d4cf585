package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse schedule response (the kotlinx form of
 * com.dortano.backend.browse.dto.GetScheduleResponse): the rail, its tiles and the lookahead
 * entries; data is required, errors may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetScheduleResponse")
data class ScheduleResponse(
    val data: Data,
    val errors: List<BrowseError>?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.ScheduleData")
    data class Data(
        val rail: BrowseRail,
        val tiles: List<TileDto>?,
        val entries: List<TileLookaheadDto>?,
    )
}
