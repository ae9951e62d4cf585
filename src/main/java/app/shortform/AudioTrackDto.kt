/*
 * Serializable audio track record holding an optional language and an optional list of formats.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.AudioTrackDto")
data class AudioTrackDto(
    val language: String?,
    val formats: List<String>?,
)
