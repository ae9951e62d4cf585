/*
 * Implements PlayerControl by passing each call on to one collaborator. Core player calls go to
 * PlayerControls, and play, pause, seek and stop go to PlaybackControls. Volume reads and writes
 * go to VolumeControl, and track choices go to TrackSelectionController. Subtitle styling and
 * subtitle offset reach the player only when it also implements ExtendedPlayerControls. Otherwise
 * they are dropped without error. Releasing runs the onRelease callback first, then releases the
 * player, then the event subscriptions.
 */
package player

import app.drm.DrmSessionConfig
import app.position.PositionSource
import app.track.Track
import app.track.TrackCollection
import app.track.TrackSelectionController
import com.comcast.helio.performance.PerformanceMetricsCollector
import com.comcast.helio.subscription.EventSubscriptionManager
import com.newrelic.agent.android.instrumentation.Instrumented
import playerengine.ExtendedPlayerControls
import playerengine.PlayerControls
import playercontrols.PlaybackControls
import playercontrols.VolumeControl

@Instrumented
class DefaultPlayerControl(
    private val player: PlayerControls,
    private val trackWrapper: TrackSelectionController,
    private val playbackController : PlaybackControls,
    private val volumeController : VolumeControl,
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val performanceMetricsCollector : PerformanceMetricsCollector,
    private val onRelease: () -> Unit
) : PlayerControl {

    /**
     * This is cast again on every access. It is null when the player lacks the extended interface,
     * which turns the subtitle calls below into no-ops.
     */
    private val extendedPlayer : ExtendedPlayerControls?
        get() = player as? ExtendedPlayerControls

    /**
     * Read once at construction, so getTrack always returns this same collection object.
     */
    private val trackSelection = trackWrapper.trackCollection

    override fun getVolumeLevel() = player.getVolumeLevel()
    fun setPlayWhenReady(playWhenReady: Boolean) = player.setPlayWhenReady(playWhenReady)

    /**
     * Unlike getVolumeLevel, which asks the player, this reads from the volume controller.
     */
    override fun getVolume() = volumeController.getVolume()

    override fun setVolume(volume: Float) {
        volumeController.setVolume(volume)
    }
    override fun retry() = player.retry()

    override fun prepare() = player.prepare()

    override fun play() = playbackController.play()

    override fun pause() {
        playbackController.pause()
    }

    override fun seekTo(timeMs: Long, exact: Boolean?) {
        playbackController.seekTo(timeMs, exact)
    }

    override fun getPosition(): Long = player.getPosition()

    override fun setTrackDisabled(isDisabled: Boolean) {
        // Only sets the text-disabled flag on the track controller; the player is not called here.
        trackWrapper.isTextDisabled = isDisabled
    }

    override fun setLanguage(language: String?) {
        trackWrapper.setPreferredTextLanguage(language)
    }

    override fun setMaxAudioChannels(maxAudioChannelCount: Int) {
        trackWrapper.setMaxAudioChannels(maxAudioChannelCount)
    }

    override fun selectTrack(track: Track) {
        trackWrapper.selectTrack(track)
    }

    override fun setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle: Boolean) {
        extendedPlayer?.setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle)
    }

    override fun setSubtitleAppearance(style: s6.a_2, textSize: Float?, textSizeUnit: Int) {
        extendedPlayer?.setSubtitleAppearance(style, textSize, textSizeUnit)
    }

    override fun getDuration() = player.getDuration()

    override fun getStatus() = player.getStatus()

    override fun setPreferredLanguages(languages: List<String>) {
        trackWrapper.setPreferredLanguages(languages)
    }

    override fun setSubtitleOffset(offset: Int) {
        extendedPlayer?.setSubtitleOffset(offset)
    }

    override fun getBufferedPosition(): Long = player.getBufferedPosition()

    override fun release() {
        // The callback runs before the player is released and before the event subscriptions are
        // dropped.
        onRelease()
        player.release()
        eventSubscriptionManager.release()
    }

    override fun preload(media: PositionSource, preloadDuration: Long) {
        player.preload(media, preloadDuration)
    }

    override fun stop() {
        playbackController.stop()
    }

    override fun getTrack(): TrackCollection {
        return trackSelection
    }

    override fun unselectTrack(track: Track) {
        // Unselecting goes through selectTrackOverride with the given track rather than through a
        // separate removal call.
        trackWrapper.selectTrackOverride(track)
    }

    override fun reset(reset: Boolean) {
        player.reset(reset)
    }

    override fun isMediaLoaded(media: PositionSource): Boolean {
        return player.isMediaLoaded(media)
    }
    override fun load(
        media: PositionSource,
        resumePositionMs: Long,
        shouldAutoPlay: Boolean,
        drmConfig: DrmSessionConfig?
    ) {
        // The interface takes the resume position before the autoplay flag, but the player takes
        // them the other way round, so the arguments are reordered here.
        player.load(media, shouldAutoPlay, resumePositionMs, drmConfig)
    }

    override fun getCurrentPosition(): Long {
        return player.getCurrentPosition()
    }

}
