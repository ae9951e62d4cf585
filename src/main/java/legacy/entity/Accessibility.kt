/*
 * Defines a serializable record of accessibility preferences in which every field is nullable; the
 * explicit SerialName fixes the serialized type name, whatever this class's package or name.
 */
package legacy.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.profiles.legacy.entity.LegacyAccessibilityEntity")
public data class LegacyAccessibilityEntity(
    val language: String?,
    val subtitleLanguage: String?,
    val subtitleDetails: LegacySubtitleDetailsEntity?,
    val closedCaptions: Boolean?,
    val audioDescription: Boolean?,
    val audioPreferredLanguages: List<String>?,
    val subtitlesPreferredLanguages: List<String>?,
)
