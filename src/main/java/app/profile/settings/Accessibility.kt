package app.profile.settings

// just a container class
data class Accessibility(
    val language: String?,
    val subtitleLanguage: String?,
    val subtitleDetails: SubtitleDetails?,
    val closedCaptions: Boolean?,
    val audioDescription: Boolean?,
    val audioPreferredLanguages: List<String>?,
    val subtitlesPreferredLanguages: List<String>?
)

/** The name the persona mappers use for [Accessibility]. */
typealias AccessibilitySettings = Accessibility
