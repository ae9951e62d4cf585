package subtitles

/**
 * STATIC: the app's subtitle style is used as given (unless the system captioning is on).
 * DYNAMIC: the system captioning style is used, with the app's values as fallbacks.
 */
enum class SubtitleAppearanceMode {
    STATIC,
    DYNAMIC,
}
