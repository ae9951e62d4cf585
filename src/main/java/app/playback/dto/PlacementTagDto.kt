/*
 * Serializable placement tag with an optional primary flag and value, each null when absent.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.common.PlacementTagDto")
data class PlacementTagDto(
    val primary: Boolean? = null,
    val value: String? = null,
)
