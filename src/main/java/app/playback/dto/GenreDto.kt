/*
 * Describes one genre entry for kotlinx serialization; every field is nullable with a null
 * default, so input lacking any of these keys still decodes.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.common.GenreDto")
data class GenreDto(
    val code: String? = null,
    val id: String? = null,
    val primary: Boolean? = null,
    val title: String? = null,
)
