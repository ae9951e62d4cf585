package logofallback

/**
 * The logo drawn on each screen when no app logo can be fetched, as a drawable resource id: the
 * browse screen's for phones and tablets, then one for each other screen.
 */
interface AppLogoFallbackProvider {
    fun browsePhone(): Int

    fun browseTablet(): Int

    fun browseNav20(): Int

    fun immersive(): Int

    fun jumbotron(): Int

    fun upsellPage(): Int

    fun authJourney(): Int

    fun kids(): Int

    fun whosWatching(): Int
}
