package app.player.errors

/**
 * Reading the theme before code is assigned throws, because code is lateinit.
 */
class ErrorHolder : ThemeProvider {

    private lateinit var code: String
    var retries: Int = 0
        private set

    override val theme: PlayerError get() {
        return PlayerError(
            code
        )
    }
}
