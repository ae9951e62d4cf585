/*
 * Wraps the session events of one session item and forwards each of them to an optional, swappable
 * delegate. Before forwarding, status changes, errors, playout receipt and session retries update
 * the owning playlist controller's per-item PlaylistItemState entries in sessionMap. Because of
 * that order, a delegate always sees the playlist already updated. When the current item first
 * reaches PLAYING, the shared playbackStarted flag flips once and pending items are prepared. A
 * retry undoes that flag and rewinds every item's state. Only onSessionStatusChanged takes
 * playlistController.lock in this class.
 */
package com.sky.core.player.sdk.playlist

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.PinRequiredInfo
import app.player3.PinCallbacks
import app.player3.SessionItemBase
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import app.player3.SessionItemBase as SessionItem
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.sessionController.PlayoutRules
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionStatus
import com.sky.core.player.sdk.time.SeekableTimeRange

internal class ForwardingSessionEventListener(
    private val sessionItem: SessionItem,
    private val playlistController: PlaylistControllerImpl,
) : SessionEventListener {

    /**
     * Tag for this listener's own delegate-related logs; playlist-level messages use
     * playlistController.logTag instead.
     */
    private val logTag: String = resolveTag()

    /**
     * Every callback forwards through a safe call, so while this is null events are dropped after
     * any playlist bookkeeping has been done.
     */
    private var delegate: SessionEventListener? = null

    /**
     * Replaces the delegate at any time; passing null detaches it, and later events then only
     * update playlist state.
     */
    fun setDelegate(delegate: SessionEventListener?) {
        this.delegate = delegate
        CvsdkLog.d(logTag) { "delegate set to $delegate" }
    }

    override fun onSessionStarted() {
        delegate?.onSessionStarted()
    }

    /**
     * Logs the status, applies the playlist bookkeeping under the controller lock, and only then
     * forwards to the delegate.
     */
    override fun onSessionStatusChanged(status: SessionStatus) {
        CvsdkLog.i(playlistController.logTag) {
            "onSessionStatusChanged: " +
                    "status=$status, " +
                    "sessionItem=${sessionItem.describe()} " +
                    "currentIndex=${playlistController.getSequence()}, " +
                    "playlistState=${playlistController.playlistState} "
        }
        synchronized(playlistController.lock) {
            when (status) {
                SessionStatus.BUFFERING -> {
                    CvsdkLog.d(playlistController.logTag) { "onSessionStatusChanged: sessionItem=${sessionItem.describe()}, status=$status" }
                }
                SessionStatus.ERRORED -> {
                    CvsdkLog.e(playlistController.logTag) { "onSessionStatusChanged: sessionItem=${sessionItem.describe()}, status=$status" }
                }
                SessionStatus.PLAYING -> {
                    // With JVM assertions enabled, a PLAYING status for an item that is not
                    // current, or while the playlist is not ACTIVE, throws AssertionError. It is
                    // caught and logged here, so the start handling below still runs.
                    try {
                        assert(
                            playlistController.playlistState == PlaylistState.ACTIVE &&
                                    sessionItem.isCurrentItemIn(playlistController)
                        )
                    } catch (e: AssertionError) {
                        CvsdkLog.e(playlistController.logTag, e) { "Assertion failed!!" }
                    }
                    // We start playback on the currentItem only if not started before
                    if (sessionItem.isCurrentItemIn(playlistController) &&
                        !playlistController.playbackStarted.getAndSet(true)
                    ) {
                        // Marks this item ACTIVE in the session map once its playback has really
                        // begun.
                        playlistController.updateSessionData(
                            playlistController.sessionMap,
                            sessionItem,
                        ) { copy(sessionStateInternal = PlaylistItemState.ACTIVE) }

                        CvsdkLog.d(playlistController.logTag) {
                            playlistController.describeState(
                                "playback started - executing preloading actions",
                                playlistController.sessionMap
                            )
                        }
                        // Pending items are prepared only after the current item has started
                        // playing, so preloading waits for the first PLAYING.
                        playlistController.preparePendingItems(playlistController.sessionMap)
                    }
                }
                // These statuses change no playlist state; they are still forwarded below.
                SessionStatus.READY, SessionStatus.FINISHED, SessionStatus.PAUSED, SessionStatus.PLAYBACK_WILL_END,
                -> {
                }
                // remaining statuses need no playlist handling
                else -> Unit
            }
        }
        // Called after the synchronized block, so the delegate's handler does not run while
        // playlistController.lock is held.
        this.delegate?.onSessionStatusChanged(status)
    }

    override fun onTracksChanged(tracks: List<AudioTrackMetaData>, textTracks: List<TextTrack>) {
        delegate?.onTracksChanged(tracks, textTracks)
    }

    /**
     * Any DRM error marks this item ERRORED before the delegate is told.
     */
    override fun playbackDrmError(playbackDrmError: PlaybackDrmError) {
        CvsdkLog.d(logTag) { "playbackDrmError $playbackDrmError, delegate=$delegate" }
        CvsdkLog.e(playlistController.logTag) {
            "playbackDrmError: " +
                    "${sessionItem.describe()}, " +
                    "error=$playbackDrmError"
        }
        playlistController.updateInternalState(sessionItem, PlaylistItemState.ERRORED)
        delegate?.playbackDrmError(playbackDrmError)
    }

    override fun playbackVideoBitrateChanged(bitrate: Int) {
        delegate?.playbackVideoBitrateChanged(bitrate)
    }

    override fun playbackAudioBitrateChanged(bitrate: Int) {
        delegate?.playbackAudioBitrateChanged(bitrate)
    }

    override fun onSessionMessage(message: String) {
        delegate?.onSessionMessage(message)
    }

    override fun onPlaybackPaused() {
        delegate?.onPlaybackPaused()
    }

    override fun onPlaybackEnded() {
        delegate?.onPlaybackEnded()
    }

    override fun onBufferingProgress(progress: Long) {
        delegate?.onBufferingProgress(progress)
    }

    override fun onDurationChanged(duration: Long) {
        delegate?.onDurationChanged(duration)
    }

    override fun onPlayheadUpdated(playhead: Long) {
        delegate?.onPlayheadUpdated(playhead)
    }

    override fun onSeekableRangeChanged(seekableRange: SeekableTimeRange) {
        delegate?.onSeekableRangeChanged(seekableRange)
    }

    override fun onSeekCompleted(position: Long) {
        delegate?.onSeekCompleted(position)
    }

    override fun onBufferLevelChanged(bufferLevel: Int) {
        delegate?.onBufferLevelChanged(bufferLevel)
    }

    /**
     * Only errors whose failsPlaylist is true affect playlist state. In that case a registered
     * playlist listener receives onPlaylistActivated, and the item is then marked ERRORED. Any
     * other error is only logged and forwarded.
     */
    override fun playbackError(e: PlayerError) {
        CvsdkLog.d(logTag) { "playbackError $e, delegate=$delegate" }
        CvsdkLog.e(playlistController.logTag, e) {
            "playbackError: " +
                    "${sessionItem.describe()}, " +
                    "error=$e"
        }
        if (e.failsPlaylist) {
            val listener = playlistController.listener
            if (listener != null) {
                playlistController.sessionItems.indexOf(sessionItem)
                listener.onPlaylistActivated()
            }
            playlistController.updateInternalState(sessionItem, PlaylistItemState.ERRORED)
        }
        delegate?.playbackError(e)
    }

    /**
     * Every HTTP error status marks this item ERRORED, whatever its code.
     */
    override fun playbackHttpError(httpErrorStatus: Int) {
        CvsdkLog.d(logTag) { "playbackHttpError $httpErrorStatus, delegate=$delegate" }
        CvsdkLog.e(playlistController.logTag) {
            "playbackHttpError: " +
                    "${sessionItem.describe()}, " +
                    "httpErrorStatus=$httpErrorStatus"
        }
        playlistController.updateInternalState(sessionItem, PlaylistItemState.ERRORED)
        delegate?.playbackHttpError(httpErrorStatus)
    }

    override fun onElteRoCompleted() {
        delegate?.onElteRoCompleted()
    }

    override fun onPlaybackSpeedChanged(position: Long, speed: Float) {
        delegate?.onPlaybackSpeedChanged(position, speed)
    }

    override fun onEndOfEventMarkerReceived(position: Long) {
        delegate?.onEndOfEventMarkerReceived(position)
    }

    /**
     * An OVP failure marks this item ERRORED and is then forwarded.
     */
    override fun onOvpError(ovpException: OvpException) {
        CvsdkLog.d(logTag) { "ovpError $ovpException, delegate=$delegate" }
        CvsdkLog.e(playlistController.logTag) {
            "ovpError: " +
                    "${sessionItem.describe()}, " +
                    "error=$ovpException"
        }
        playlistController.updateInternalState(sessionItem, PlaylistItemState.ERRORED)
        delegate?.onOvpError(ovpException)
    }

    override fun onAddonError(e: Throwable) {
        delegate?.onAddonError(e)
    }

    /**
     * Picks this item's state from whether it is current and from the playlist and player flags.
     * The current item of an ACTIVE playlist becomes RECEIVED_CONTENT_ACTIVE, and only that path
     * sets playoutReceived to true. Every other item gets one of the two preload states chosen
     * below.
     */
    override fun onPlayoutReceived(rules: PlayoutRules) {
        if (sessionItem.isCurrentItemIn(playlistController) &&
            playlistController.playlistState == PlaylistState.ACTIVE
        ) {
            val currentPlaylist = playlistController.sessionMap
            playlistController.updateSessionData(currentPlaylist, sessionItem) { copy(playoutReceived = true, sessionStateInternal = PlaylistItemState.RECEIVED_CONTENT_ACTIVE) }
        } else {
            // Worked case: a non-current item's playout arrives while the playlist is ACTIVE,
            // playerCreated is true but playbackStarted is false, so the item gets
            // RESET_TO_RECEIVED_CONTENT_PRELOAD. If both flags are true, or the playlist is not
            // ACTIVE, it gets RECEIVED_CONTENT_PRELOAD.
            val internalState = if (playlistController.playlistState == PlaylistState.ACTIVE) {
                if (playlistController.playerCreated && playlistController.playbackStarted.get()) {
                    PlaylistItemState.RECEIVED_CONTENT_PRELOAD
                } else {
                    PlaylistItemState.RESET_TO_RECEIVED_CONTENT_PRELOAD
                }
            } else {
                PlaylistItemState.RECEIVED_CONTENT_PRELOAD
            }
            val currentPlaylist = playlistController.sessionMap
            playlistController.updateSessionData(
                currentPlaylist,
                sessionItem,
            ) { copy(sessionStateInternal = internalState) }
        }
        // Logs the whole playlist state after the update, so the new state of this item is visible
        // in the log.
        CvsdkLog.d(playlistController.logTag) {
            playlistController.describeState(
                "onSessionItemPlayoutReceived for ${sessionItem.describe()}",
                playlistController.sessionMap
            )
        }
        delegate?.onPlayoutReceived(rules)
    }

    override fun onTimedMetaData(metaData: TimedMetaData) {
        delegate?.onTimedMetaData(metaData)
    }

    override fun playbackBitrateChanged(bitrate: Int) {
        delegate?.playbackBitrateChanged(bitrate)
    }

    override fun onEventDataReceived(eventData: EventData) {
        delegate?.onEventDataReceived(eventData)
    }

    override fun onReadyToPlay() {
        delegate?.onReadyToPlay()
    }

    override fun onTrackingEvent(event: String, diagnostics: Long?) {
        delegate?.onTrackingEvent(event, diagnostics)
    }

    /**
     * Forwards the sessionItem argument given by the caller, which shadows this listener's own
     * constructor field.
     */
    override fun onPinRequired(
        sessionItem: SessionItemBase,
        pinRequiredInfo: PinRequiredInfo,
        pinResponseCompletable: PinCallbacks
    ) {
        delegate?.onPinRequired(sessionItem, pinRequiredInfo, pinResponseCompletable)
    }

    override fun onDeviceHealthChanged(deviceHealth: DeviceHealth) {
        delegate?.onDeviceHealthChanged(deviceHealth)
    }

    override fun frameRateChanged(frameRate: Float) {
        delegate?.frameRateChanged(frameRate)
    }

    /**
     * A retry clears playerCreated and then rewrites the state of every entry in sessionMap, not
     * only this listener's item. The loop variable shadows the sessionItem field.
     */
    override fun onSessionRetryStarted() {
        CvsdkLog.d(playlistController.logTag) { "onSessionRetryStarted: ${sessionItem.describe()}" }
        playlistController.playerCreated = false
        val updatedMap = playlistController.sessionMap
        for ((sessionItem, data) in updatedMap) {
            when (data.sessionStateInternal) {
                // Items that had already received content fall back to WAITING_FOR_CONTENT_ACTIVE.
                // playbackStarted is cleared so that the next PLAYING status re-runs the start
                // handling.
                PlaylistItemState.RECEIVED_CONTENT_ACTIVE,
                PlaylistItemState.RECEIVED_CONTENT_PRELOAD,
                -> {
                    updatedMap[sessionItem] = data.copy(
                        sessionStateInternal = PlaylistItemState.WAITING_FOR_CONTENT_ACTIVE
                    )
                    playlistController.playbackStarted.set(false)
                }
                // Items already waiting or already marked for reset keep their state.
                PlaylistItemState.RESET_TO_RECEIVED_CONTENT_PRELOAD,
                PlaylistItemState.WAITING_FOR_CONTENT_ACTIVE,
                -> null
                // The item that was playing becomes INACTIVE.
                PlaylistItemState.ACTIVE ->
                    updatedMap[sessionItem] = data.copy(sessionStateInternal = PlaylistItemState.INACTIVE)
                // Idle, preloading, preloaded and errored items all become
                // RESET_TO_RECEIVED_CONTENT_PRELOAD. For example, an item in PRELOADED, or one
                // that failed with ERRORED before the retry, ends up in this same state.
                PlaylistItemState.INACTIVE,
                PlaylistItemState.PRELOADING,
                PlaylistItemState.PRELOADED,
                PlaylistItemState.ERRORED,
                ->
                    updatedMap[sessionItem] = data.copy(
                        sessionStateInternal = PlaylistItemState.RESET_TO_RECEIVED_CONTENT_PRELOAD
                    )
                // any other state is left unchanged
                else -> null
            }
        }
        // Forwarded only after every map entry has been rewritten.
        delegate?.onSessionRetryStarted()
    }

    /**
     * If this item is the current one and the playlist is ACTIVE, its entry is restored to active.
     * A missing map entry is skipped rather than created.
     */
    override fun onSessionRetrySucceeded() {
        val updatedMap = playlistController.sessionMap
        CvsdkLog.d(playlistController.logTag) { "onSessionRetrySucceeded: ${sessionItem.describe()}" }
        if (sessionItem.isCurrentItemIn(playlistController) &&
            playlistController.playlistState == PlaylistState.ACTIVE
        ) {
            val data = updatedMap[sessionItem]
            if (data != null) {
                // Fully qualified because the imported SessionStatus is the session-controller
                // type, while this field uses the playlist package's own SessionStatus.
                updatedMap[sessionItem] = data.copy(
                    sessionState = com.sky.core.player.sdk.playlist.SessionStatus.ACTIVE,
                    sessionStateInternal = PlaylistItemState.RECEIVED_CONTENT_ACTIVE
                )
            }
        }
        // onPlaylistPrepared is sent whenever a listener is set, whether or not this item was
        // current.
        val listener = playlistController.listener
        if (listener != null) {
            playlistController.getSequence()
            listener.onPlaylistPrepared()
        }
        delegate?.onSessionRetrySucceeded()
    }
}
