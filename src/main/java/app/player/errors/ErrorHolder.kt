package app.player.errors

/**
 * The theme is a PlayerError carrying the code given at construction.
 */
class ErrorHolder(private val code: String) : ThemeProvider {

    var retries: Int = 0
        private set

    override val theme: PlayerError get() {
        return PlayerError(
            code
        )
    }
}
