package app.accessibility

/**
 * Provides formatted accessibility labels for episodes and series
 */
internal interface AccessibilityLabels {

    /**
     * @param title asset title
     * @param seasonNumber season number
     * @param episodeNumber episode number
     * @param isBinge is this playing in binge mode?
     */
    fun accessibilityLabel(
        title: String?,
        seasonNumber: Int,
        episodeNumber: Int,
        isBinge: Boolean = false
    ): String

    /**
     * Formats the series label with the series name as its title.
     */
    fun seriesLabel(
        seriesName: String,
        seasonNumber: Int,
        episodeNumber: Int
    ): String

    /**
     * Formats the episode label with season and episode numbers only, passing an empty title.
     */
    fun episodeLabel(
        seasonNumber: Int,
        episodeNumber: Int
    ): String
}
