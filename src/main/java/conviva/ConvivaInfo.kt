package conviva

/**
 * The app's Conviva account: the customer key and gateway the Conviva addons report to, and the
 * player name the app reports under (also the player SDK's client name, read through
 * ConvivaValueProvider).
 */
data class ConvivaInfo(
    val customerKey: String,
    val gatewayUrl: String,
    val info: String,
)
