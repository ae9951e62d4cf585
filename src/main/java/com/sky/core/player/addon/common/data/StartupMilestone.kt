/*
 * Defines a closed set of player startup stages, each pairing a fixed human-readable message with
 * an optional duration. Callers choose the stage by subtype. Receivers can read message and
 * duration through the base type or match every stage exhaustively with when.
 */
package com.sky.core.player.addon.common.data

/**
 * duration stays null unless a subtype is built with one, and message is fixed per subtype, so
 * callers cannot set it.
 */
sealed class StartupMilestone(val message: String, open val duration: Long? = null) {
    /**
     * Each stage is a data class whose equality and copy cover only duration:
     * PlayerInitialization(100) equals PlayerInitialization(100), but not VAM(100).
     */
    data class PlayerInitialization(override val duration: Long? = null) : StartupMilestone("Player ready to request content",duration)
    data class VAM(override val duration: Long? = null) : StartupMilestone("VAM requested",duration)
    data class PlayoutRequest(override val duration: Long? = null) : StartupMilestone("Received playout response",duration)
    data class Manifest(override val duration: Long? = null) : StartupMilestone("Manifest requested",duration)
    data class MonitoringResumed(override val duration: Long? = null) : StartupMilestone("Monitoring Resumed",duration)
    data class MonitoringPaused(override val duration: Long? = null) : StartupMilestone("Monitoring Paused",duration)
    data class Addons(override val duration: Long? = null) : StartupMilestone("Addons initialized",duration)
    data class AdSession(override val duration: Long? = null) : StartupMilestone("Ad Session initialized",duration)
    data class Freewheel(override val duration: Long? = null) : StartupMilestone("Freewheel requested",duration)
    data class DRM(override val duration: Long? = null) : StartupMilestone("DRM activated",duration)
    data class InitialBuffer(override val duration: Long? = null) : StartupMilestone("Playback min buffer loaded",duration)
    data class SessionAdsReady(override val duration: Long? = null): StartupMilestone("Session Advertising Ready",duration)
    data class SessionPlaying(override val duration: Long? = null): StartupMilestone("Session Playing",duration)
    data class AdsLoadingStart(override val duration: Long? = null) : StartupMilestone("Ready to request Ads",duration)
}
