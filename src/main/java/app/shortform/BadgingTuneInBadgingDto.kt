/*
 * Serializable tune-in badge carrying a message, a value and a render hint, any of which may be
 * null.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.BadgingTuneInBadgingDto")
data class BadgingTuneInBadgingDto(
    val message: String?,
    val value: String?,
    val renderHint: RenderHint?
)
