package app.mirazo

/**
 * A registry for mapping destinations to screens.
 */
interface DestinationScreenMapper {
    /**
     * Maps a [DestinationClass] to a [ScreenMapping].
     */
    fun mapDestination(destinationClass: DestinationClass): ScreenMapping

    /**
     * A mapping of a destination class to a screen.
     */
    sealed interface ScreenMapping {
        /**
         * A valid mapping of a destination class to a screen.
         */
        data class ValidScreen(val screen: Screen) : ScreenMapping

        /**
         * A mapping that should be ignored.
         */
        data object Ignore : ScreenMapping

        /**
         * A mapping that should be considered a container and we should transition to another destination to get a screen.
         */
        data object Container : ScreenMapping
    }
}
