/*
 * Relays the session callbacks of one bound session item to a delegate listener that can be
 * swapped or cleared at any time through setDelegate. Seek completion, playback completion, status
 * changes, playout rules and the DRM, session, HTTP and OVP errors are first reported to the
 * internal listener together with the bound item, then forwarded. Every other callback goes only
 * to the delegate. The internal listener is called unconditionally, so those notifications still
 * happen while no delegate is set, whereas delegate-only events are then dropped rather than
 * queued.
 */
package com.sky.core.player.sdk.playlist

import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player3.PinCallbacks
import app.player3.SessionItemBase
import app.logging3.Log
import app.logging3.LogTag
import app.ads.playout.DeviceHealth
import app.ads.playout.TimedMetaData
import app.time2.PlaybackClock
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.sessionController.AdEventCallbacks
import com.sky.core.player.sdk.sessionController.PlayoutRules
import com.sky.core.player.sdk.sessionController.PlaybackState
import com.sky.core.player.sdk.sessionController.SessionEventListener

/**
 * Adapter that forwards every [SessionEventListener] callback of one session item to [delegate].
 *
 * Lifecycle and error events are reported to the [InternalPlaylistEventListener] first,
 * together with the [sessionItem] they belong to.
 *
 * @param sessionItem the [SessionItemBase] this forwarder is attached to.
 * @param internalPlaylistEventListener internal receiver for lifecycle/error events.
 */
@Instrumented
internal class PlaylistEventForwarder(
    private val sessionItem: SessionItemBase,
    private val internalPlaylistEventListener: InternalPlaylistEventListener,
) : SessionEventListener {

    /**
     * Starts as null and is only changed by setDelegate; each callback reads it at call time, so a
     * swap applies from the next event onward.
     */
    private var delegate: SessionEventListener? = null

    /**
     * Resolved once from this instance and reused by every debug log below.
     */
    private val logTag = LogTag.resolveLogTag(this)

    override fun onMediaLoaded() {
        delegate?.onMediaLoaded()
    }

    /**
     * Fired when the item finishes seeking.
     * Notifies [InternalPlaylistEventListener.onItemStarted] before forwarding.
     */
    override fun onSeekComplete() {
        // Item start is signalled on seek completion, not in onPlayStarted, which only forwards;
        // the internal listener runs before the delegate, so if it throws the delegate never sees
        // the event.
        internalPlaylistEventListener.onItemStarted(sessionItem)
        delegate?.onSeekComplete()
    }

    override fun onPlayStarted() {
        delegate?.onPlayStarted()
    }

    override fun onResumed() {
        delegate?.onResumed()
    }

    override fun onPlaybackReady() {
        delegate?.onPlaybackReady()
    }

    override fun onStopped() {
        delegate?.onStopped()
    }

    override fun onPlaybackProgress(realtimeMs: Long, playbackSpeed: Float) {
        delegate?.onPlaybackProgress(realtimeMs, playbackSpeed)
    }

    /**
     * Fired when playback of the item completes.
     * Notifies [InternalPlaylistEventListener.onItemCompleted] before forwarding.
     */
    override fun onPlaybackComplete() {
        // Completion reaches the internal listener with the bound item before the delegate; with a
        // null delegate only this call happens.
        internalPlaylistEventListener.onItemCompleted(sessionItem)
        delegate?.onPlaybackComplete()
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        delegate?.onEndOfEventMarkerReceived(markerPositionInMillis)
    }

    /**
     * Fired on a DRM error.
     * Forwarded to [InternalPlaylistEventListener.onPlaybackDrmError] first.
     */
    override fun onPlayerError(error: PlaybackDrmError) {
        // The log records the delegate at the time of the error, showing whether a listener
        // besides the internal one received it.
        Log.d(logTag) { "playbackDrmError $error, delegate=$delegate" }
        // Passing the bound item lets the internal listener tell which playlist item failed; the
        // session, HTTP and OVP errors below follow the same pattern.
        internalPlaylistEventListener.onPlaybackDrmError(sessionItem, error)
        delegate?.onPlayerError(error)
    }

    /**
     * Fired on a playback error.
     * Forwarded to [InternalPlaylistEventListener.onPlaybackError] first.
     */
    override fun onSessionError(error: PlayerError) {
        Log.d(logTag) { "playbackError $error, delegate=$delegate" }
        internalPlaylistEventListener.onPlaybackError(sessionItem, error)
        delegate?.onSessionError(error)
    }

    /**
     * Fired when an HTTP error is received.
     * Forwarded to [InternalPlaylistEventListener.onHttpError] first.
     */
    override fun onHttpError(httpErrorStatus: Int) {
        Log.d(logTag) { "playbackHttpError $httpErrorStatus, delegate=$delegate" }
        // The raw status code, such as 403 or 500, is passed unchanged to both listeners.
        internalPlaylistEventListener.onHttpError(sessionItem, httpErrorStatus)
        delegate?.onHttpError(httpErrorStatus)
    }

    /**
     * Fired on an OVP error.
     * Forwarded to [InternalPlaylistEventListener.onOvpError] first.
     */
    override fun onOvpError(error: OvpException) {
        Log.d(logTag) { "ovpError $error, delegate=$delegate" }
        internalPlaylistEventListener.onOvpError(sessionItem, error)
        delegate?.onOvpError(error)
    }

    override fun onNonFatalError(nonFatalError: Throwable) {
        // Non-fatal errors bypass the internal listener and go only to the delegate.
        delegate?.onNonFatalError(nonFatalError)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        delegate?.onDroppedFrames(droppedFrames)
    }

    /**
     * Fired when the session transitions to a new [PlaybackState].
     * Forwarded to [InternalPlaylistEventListener.onStatusChanged] first.
     */
    override fun onStatusChanged(status: PlaybackState) {
        // The internal listener sees the transition before the delegate reacts to it.
        internalPlaylistEventListener.onStatusChanged(sessionItem, status)
        delegate?.onStatusChanged(status)
    }

    override fun onBitrateSelected(bitrateBps: Int) {
        delegate?.onBitrateSelected(bitrateBps)
    }

    override fun onBitrateAvailable(bitrateBps: Int) {
        delegate?.onBitrateAvailable(bitrateBps)
    }

    override fun onBitrateChanged(bitrateBps: Int) {
        delegate?.onBitrateChanged(bitrateBps)
    }

    override fun frameRateChanged(framesPerSec: Float) {
        delegate?.frameRateChanged(framesPerSec)
    }

    /**
     * Fired when new [PlayoutRules] are received.
     * Notifies [InternalPlaylistEventListener.onPlayoutRulesReceived] before forwarding.
     */
    override fun onPlayoutRulesChanged(playoutRules: PlayoutRules) {
        // Only the item is reported internally; the rules object itself reaches the delegate
        // alone.
        internalPlaylistEventListener.onPlayoutRulesReceived(sessionItem)
        delegate?.onPlayoutRulesChanged(playoutRules)
    }

    /**
     * Fired when PIN authentication is required.
     */
    override fun onPinRequired(
        sessionItem: SessionItemBase,
        info: PinRequiredInfo,
        callback: PinCallbacks,
    ) {
        // Here the sessionItem parameter shadows the constructor property, so the delegate
        // receives the caller's item, and the internal listener is not called.
        delegate?.onPinRequired(sessionItem, info, callback)
    }

    override fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        delegate?.onSeekableRangeChanged(seekableTimeRange)
    }

    override fun onSeek(seekPositionInMilliseconds: Long) {
        delegate?.onSeek(seekPositionInMilliseconds)
    }

    override fun onTimeDelta(delta: Long) {
        delegate?.onTimeDelta(delta)
    }

    override fun onTimedMetaData(timedMetadata: TimedMetaData) {
        delegate?.onTimedMetaData(timedMetadata)
    }

    override fun onMilestone(milestoneName: String, durationMs: Long?) {
        // A null duration is passed through as is.
        delegate?.onMilestone(milestoneName, durationMs)
    }

    override fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        textTracks: List<TextTrack>,
    ) {
        delegate?.onTracksChanged(audioTracks, textTracks)
    }

    override fun onPlayheadUpdate(currentTimeInMillis: Long) {
        delegate?.onPlayheadUpdate(currentTimeInMillis)
    }

    override fun onLoadDuration(loadDurationMs: Long) {
        delegate?.onLoadDuration(loadDurationMs)
    }

    override fun onDeviceHealth(deviceHealth: DeviceHealth) {
        delegate?.onDeviceHealth(deviceHealth)
    }

    override fun onNonLinearAdEvent(nonLinearAdEvent: AdEventCallbacks) {
        delegate?.onNonLinearAdEvent(nonLinearAdEvent)
    }

    override fun onCdnChanged(cdnUrl: String) {
        // The CDN URL string is forwarded unchanged; nothing here parses or checks it.
        delegate?.onCdnChanged(cdnUrl)
    }

    fun setDelegate(value: SessionEventListener?) {
        // Accepts null to stop delegate forwarding; the internal listener keeps receiving its
        // events regardless.
        this.delegate = value
        Log.d(logTag) { "delegate set to $value" }
    }
}
