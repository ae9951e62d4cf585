/*
 * Holds an optional genre and subgenre pair for kotlinx serialization, each defaulting to null so
 * either may be missing when decoded.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.common.GenreDataDto")
data class GenreDataDto(
    val genre: GenreDto? = null,
    val subgenre: GenreDto? = null,
)
