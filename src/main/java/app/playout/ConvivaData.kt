package app.playout

/**
 * The Conviva viewer id the OVP hands out with a playout, for the Conviva analytics session.
 */
data class ConvivaData(val userId: String?)
