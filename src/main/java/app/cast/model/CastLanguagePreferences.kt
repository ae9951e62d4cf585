package app.cast.model

/**
 * Stores the preferred audio and subtitle language codes for Chromecast playback.
 */
data class CastLanguagePreferences(
    private val audioLanguageCodes: List<String>,
    private val subtitleLanguageCodes: List<String>,
)
