/*
 * Serializable pair of nullable genre and subgenre lists, both made of GenreDto entries.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.GenreListDto")
data class GenreListDto(
    val genre: List<GenreDto>?,
    val subgenre: List<GenreDto>?
)
