/*
 * Serializable advisory term whose abbreviation and description both default to null when missing
 * from input.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.common.AdvisoryTermDto")
data class AdvisoryTermDto(
    val abbreviation: String? = null,
    val description: String? = null,
)
