package com.sky.core.player.addon.common.factory

/**
 * What the addons know of the app that hosts the player: whether it is a debug build, the client
 * name it reports, its brand (territory) and the player service name, and the proposition it
 * belongs to.
 */
data class AppConfiguration(
    val isDebug: Boolean,
    val appName: String,
    val brand: String,
    val playerService: String?,
    val proposition: Proposition,
) {
    /** The client name the addons report, the app name. */
    val clientName: String get() = appName

    /** The territory the app runs in, its brand. */
    val territory: String get() = brand

    /** Event logging is for debug builds only. */
    fun isEventLoggingEnabled(): Boolean = isDebug

    /** The propositions (product lines) an app can belong to. */
    enum class Proposition {
        Peacock,
        Nowtv,
        OneApp,
        SkyShowtime,
        ShowMax,
    }
}
