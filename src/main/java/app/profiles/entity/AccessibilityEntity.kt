/*
 * Accessibility settings for a profile; every field is nullable, so each one may be absent.
 */
package app.profiles.entity

data class AccessibilityEntity(
    val language: String?,
    val subtitleLanguage: String?,
    val subtitleDetails: SubtitleDetailsEntity?,
    val closedCaptions: Boolean?,
    val audioDescription: Boolean?,
    val audioPreferredLanguages: List<String>?,
    val subtitlesPreferredLanguages: List<String>?,
)
