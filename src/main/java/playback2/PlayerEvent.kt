/*
 * Defines a closed set of player startup and monitoring milestones, each pairing a fixed readable
 * message with an optional duration.
 */
package playback2

/**
 * The duration is open so each subclass can declare it as its own constructor property and pass it
 * back up to the base.
 */
sealed class PlayerEvent(
        val message: String,
        open val duration: Long?
) {

    /**
     * Addons, MonitoringPaused and MonitoringResumed need an explicit duration argument, which may
     * be null, while the other events default it to null.
     */
    data class Addons(override val duration: Long?) : PlayerEvent("Addons initialized", duration)

    data class DRM(override val duration: Long? = null) : PlayerEvent("DRM activated", duration)

    data class Manifest(override val duration: Long? = null) : PlayerEvent("Manifest requested", duration)

    data class InitialBuffer(override val duration: Long? = null) : PlayerEvent("Playback min buffer loaded", duration)

    data class PlayoutRequest(override val duration: Long? = null) : PlayerEvent("Received playout response", duration)

    data class PlayerInitialization(override val duration: Long? = null) : PlayerEvent("Player ready to request content", duration)

    data class AdSession(override val duration: Long? = null) : PlayerEvent("Ad Session initialized", duration)

    data class VAM(override val duration: Long? = null) : PlayerEvent("VAM requested", duration)

    data class Freewheel(override val duration: Long? = null) : PlayerEvent("Freewheel requested", duration)

    data class AdsLoadingStart(override val duration: Long? = null) : PlayerEvent("Ready to request Ads", duration)

    data class SessionPlaying(override val duration: Long? = null) : PlayerEvent("Session Playing", duration)

    /**
     * Data class equality only looks at duration, since the message lives in the base class, so
     * two events of the same type with equal durations compare equal.
     */
    data class MonitoringPaused(override val duration: Long?) : PlayerEvent("Monitoring Paused", duration)

    data class MonitoringResumed(override val duration: Long?) : PlayerEvent("Monitoring Resumed", duration)
}
