package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lighter tile form of a schedule response, holding only the id and a reduced info object (the
 * kotlinx form of com.dortano.backend.browse.dto.TileLookaheadDto). "tileId" maps to id.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.TileLookaheadDto")
data class TileLookaheadDto(
    @SerialName("tileId")
    val id: String,
    val tileInfo: TileLookaheadInfoDto,
) {
    /**
     * All four fields are optional.
     */
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.TileLookaheadInfoDto")
    data class TileLookaheadInfoDto(
        val title: String?,
        val genreList: List<GenreListDto>?,
        val eventStage: String?,
        val displayStartTime: Long?,
    )
}
