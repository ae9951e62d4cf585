package app.player3

/**
 * Connection settings for the remote config
 */
data class RemoteConfigSettings(
    val hostname: String,
    val port: Int = 443,
    val scheme: Scheme = Scheme.HTTPS
) {
    /**
     * raw holds the lowercase scheme text, separate from the enum constant name.
     */
    enum class Scheme(val raw: String) {
        HTTP("http"), HTTPS("https")
    }
}
