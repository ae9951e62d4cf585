/*
 * Groups subtitle appearance options, all nullable strings, that are serialized nested inside
 * AccessibilityDto.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing here validates values, so colours, sizes and opacities stay as whatever strings were
 * decoded or set.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.SubtitleDetailsDto")
data class SubtitleDetailsDto (
    val characterColour: String?,
    val characterSize: String?,
    val fontStyle: String?,
    val characterOpacity: String?,
    val characterEdgeAttributes: String?,
    val characterEdgeColour: String?,
    val backgroundColour: String?,
    val backgroundOpacity: String?,
    val windowColour: String?,
    val windowOpacity: String?,
)
