package com.sky.core.player.sdk.sessionController

import app.ads.playout.DeviceHealth
import app.ads.playout.TimedMetaData
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player3.PinCallbacks
import app.player3.SessionItemBase
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.data.PinRequiredInfo
import playback.PlaybackClock
import com.sky.core.player.addon.common.playout.DeviceHealth as AddonDeviceHealth
import com.sky.core.player.addon.common.playout.TimedMetaData as AddonTimedMetaData
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.exception.OvpException as SdkOvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError as SdkPlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError as SdkPlayerError
import com.sky.core.player.sdk.time.SeekableTimeRange

/**
 * interface representing api's that are triggered off the playback
 */
interface SessionEventListener {

    /**
     * indicates that the player is ready for playback
     */
    fun onPlaybackReady() {
        // NOOP
    }

    /**
     * provides the load duration
     */
    fun onLoadDuration(loadDurationMs: Long) {
        // NOOP
    }

    /**
     * called on drm error
     */
    fun onPlayerError(error: PlaybackDrmError) {
        // NOOP
    }

    /**
     * indicates that the player is starting to seek to a new position
     */
    fun onSeek(seekPositionInMilliseconds:Long){
        // NOOP
    }

    /**
     *  monitors the current position
     */
    fun onPlayheadUpdate(currentTimeInMillis: Long) {
        // NOOP
    }

    /**
     * called when play has started
     */
    fun onPlayStarted() {
        // NOOP
    }

    /**
     * called when there is an OVP error
     */
    fun onOvpError(error: OvpException) {
        // NOOP
    }

    /**
     * called for every non linear ad event
     */
    fun onNonLinearAdEvent(nonLinearAdEvent: AdEventCallbacks) {
        // NOOP
    }

    /**
     * called on milestone reached
     */
    fun onMilestone(milestoneName: String, durationMs: Long?) {
        // NOOP
    }

    /**
     * called when the player reached the end of the playback
     */
    fun onPlaybackComplete() {
        // NOOP
    }

    /**
     * called when player resumed
     */
    fun onResumed() {
        // NOOP
    }

    /**
     * called when the state changed
     */
    fun onStatusChanged(status: PlaybackState) {
        // NOOP
    }

    /**
     * provides the information about available seek using #PlaybackClock
     */
    fun onSeekableRangeChanged(seekableTimeRange: PlaybackClock) {
        // NOOP
    }

    /**
     * called when there is an http error
     */
    fun onHttpError(httpErrorStatus: Int) {
        // NOOP
    }

    /**
     * provides the dropped frame count information
     */
    fun onDroppedFrames(droppedFrames: Int) {
        // NOOP
    }

    /**
     * called when bitrate set
     */
    fun onBitrateChanged(bitrateBps: Int) {
        // NOOP
    }

    /**
     * provides device health information
     */
    fun onDeviceHealth(deviceHealth: DeviceHealth) {
        // NOOP
    }

    /**
     * provides the time delta
     */
    fun onTimeDelta(delta: Long) {
        // NOOP
    }

    /**
     * called if there are any non fatal error occurred
     */
    fun onNonFatalError(nonFatalError: Throwable) {
        // NOOP
    }

    /**
     * called when there is an unrecoverable error occurred during playback
     */
    fun onSessionError(error: PlayerError) {
        // NOOP
    }

    /**
     * called when a bitrate has been selected
     */
    fun onBitrateSelected(bitrateBps: Int) {
        // NOOP
    }

    /**
     * provides the initial bitrate if available
     */
    fun onBitrateAvailable(bitrateBps: Int) {
        // NOOP
    }

    /**
     * provides info about the playback time lapse and the playback speed
     */
    fun onPlaybackProgress(
        realtimeMs: Long,
        playbackSpeed: Float
    ) {
        // NOOP
    }

    /**
     * passes the current timed meta data value
     */
    fun onTimedMetaData(timedMetadata: TimedMetaData){
        // NOOP
    }

    /**
     * provides the info about the available audio and text tracks
     */
    fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        textTracks: List<TextTrack>
    ){

    }

    /**
     * called when a pin is required
     */
    fun onPinRequired(
        sessionItem: SessionItemBase,
        info: PinRequiredInfo,
        callback: PinCallbacks
    ){}

    /**
     * invoked when playhead is stopped
     */
    fun onStopped(){

    }

    /**
     * invoked when player seek is complete
     * @see [onSeek] - aka seek start event
     */
    fun onSeekComplete(){

    }

    /**
     * invoked when the media has been loaded
     */
    fun onMediaLoaded(){}

    /**
     * provides the current active cdn url
     */
    fun onCdnChanged(cdnUrl:String){

    }

    /**
     * provides the current playout rules
     */
    fun onPlayoutRulesChanged(playoutRules: PlayoutRules){

    }

    /**
     * provides the current frame rate
     */
    fun frameRateChanged(framesPerSec: Float){

    }

    /**
     * provides the marker position at which the event stream has reached the end of the event
     */
    fun onEndOfEventMarkerReceived(markerPositionInMillis: Long){

    }

    // Session and playlist lifecycle events; ForwardingSessionEventListener forwards them per item.
    fun onSessionStarted() {}
    fun onSessionStatusChanged(status: SessionStatus) {}
    fun playbackDrmError(playbackDrmError: SdkPlaybackDrmError) {}
    fun playbackVideoBitrateChanged(bitrate: Int) {}
    fun playbackAudioBitrateChanged(bitrate: Int) {}
    fun playbackBitrateChanged(bitrate: Int) {}
    fun onSessionMessage(message: String) {}
    fun onPlaybackPaused() {}
    fun onPlaybackEnded() {}
    fun onBufferingProgress(progress: Long) {}
    fun onDurationChanged(duration: Long) {}
    fun onPlayheadUpdated(playhead: Long) {}
    fun onSeekableRangeChanged(seekableRange: SeekableTimeRange) {}
    fun onSeekCompleted(position: Long) {}
    fun onBufferLevelChanged(bufferLevel: Int) {}
    fun playbackError(e: SdkPlayerError) {}
    fun playbackHttpError(httpErrorStatus: Int) {}
    fun onElteRoCompleted() {}
    fun onPlaybackSpeedChanged(position: Long, speed: Float) {}
    fun onOvpError(ovpException: SdkOvpException) {}
    fun onAddonError(e: Throwable) {}
    fun onPlayoutReceived(rules: PlayoutRules) {}
    fun onTimedMetaData(metaData: AddonTimedMetaData) {}
    fun onEventDataReceived(eventData: EventData) {}
    fun onReadyToPlay() {}
    fun onTrackingEvent(event: String, diagnostics: Long?) {}
    fun onDeviceHealthChanged(deviceHealth: AddonDeviceHealth) {}
    fun onSessionRetryStarted() {}
    fun onSessionRetrySucceeded() {}
}
