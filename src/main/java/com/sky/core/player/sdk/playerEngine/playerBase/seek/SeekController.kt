/*
 * Declares two seek contracts for a player engine item with parallel operations.
 * PlayerControlSeekController works on PlayerControl, AdBreak and PlaybackState. SeekController
 * works on a nullable HelioVideoEngine, AdBreakData and PlayerState, and adds seekingToInMillis.
 * Both take the player, ad breaks, listeners and state history as arguments on each call and hand
 * effects back through callbacks such as seekAction and lastKnownPlayStateCallback. Queued seeks
 * are pairs of a millisecond position and a flag, and that flag may be null in SeekController.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.seek

import ads.model3.AdBreak
import playback.PlaybackClock
import com.comcast.helio.api.HelioVideoEngine
import com.comcast.helio.subscription.SeekEvent
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.sessionController.StateHistory
import timerange.SeekableTimeRange
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.sessionController.PlaybackStateList
import player.PlayerControl

internal interface PlayerControlSeekController {
    /**
     * The seek is handed to the seekAction callback as a position and flag, not made on a player
     * passed in.
     */
    fun applyAdBreakSeek(adBreak: AdBreak, seekAction: (Long, Boolean) -> Unit)

    fun getLastSeekRequest(): Pair<Long, Boolean>?

    fun getSeekTargetMillis(): Long?

    fun onSeekEvent(
        seekEvent: SeekEvent,
        stateHistory: PlaybackStateList,
        lastKnownPlayState: PlaybackState,
        adBreaks: List<AdBreak>,
        eventConsumer: List<PlayerEventListener>,
        lastKnownPlayheadReset: () -> Unit,
        lastKnownPlayStateCallback: (PlaybackState) -> Unit,
        fireAdhocListenersAction: () -> Unit,
    )

    fun processSeekQueue(
        updateSeekQueue: List<Pair<Long, Boolean>>,
        seekAction: (Long, Boolean) -> Unit
    )

    fun seekPlayerTo(
        player: PlayerControl,
        playerPositionInMillis: Long,
        listenerUpdateAction: () -> Unit,
    )

    /**
     * Unlike seekPlayerTo, this takes a main-content position together with the ad breaks and the
     * current PlaybackClock, and reports state back through the callback and listeners.
     */
    fun seekToMainContent(
        player: PlayerControl,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreak>,
        currentSeekableTimeRange: PlaybackClock,
        lastKnownPlayStateCallback: (PlaybackState) -> Unit,
        eventConsumer: List<PlayerEventListener>,
    )
}

/**
 * Seek handling of the engine item (PlayerEngineItemImpl): queued seeks, seeks across ad breaks
 * and seek event reporting to the item's listeners.
 */
internal interface SeekController {
    /** Where the running seek goes, in player milliseconds; null when no seek is running. */
    var seekingToInMillis: Long?

    fun nextSeekQueueItem(): Pair<Long, Boolean?>?

    fun updateSeekQueueAndExecute(
        updateSeekQueue: List<Pair<Long, Boolean?>>,
        seekAction: (Long, Boolean?) -> Unit,
    )

    fun handleSeekAfterAdBreak(
        adBreak: AdBreakData?,
        seekAction: (Long, Boolean?) -> Unit,
    )

    /**
     * The caller passes three callbacks, so the implementation can reset the playhead, set the
     * last play state and fire ad hoc listeners.
     */
    fun handleSeekEvent(
        seekEvent: SeekEvent,
        stateHistory: StateHistory,
        lastKnownPlayState: PlayerState?,
        adBreaks: List<AdBreakData>,
        eventConsumer: List<PlayerEngineItemListener>,
        lastKnownPlayheadReset: () -> Unit,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        fireAdhocListenersAction: () -> Unit,
    )

    /**
     * player is nullable here and in the two methods below, so implementations must cope with
     * having no engine.
     */
    fun seekWithAdBreaks(
        player: HelioVideoEngine?,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreakData>,
        currentSeekableTimeRange: SeekableTimeRange,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        eventConsumer: List<PlayerEngineItemListener>,
    )

    fun seekToPlaybackStart(
        player: HelioVideoEngine?,
        eventConsumer: List<PlayerEngineItemListener>,
    )

    fun skipAdSeek(
        player: HelioVideoEngine?,
        playerPositionInMillis: Long,
        listenerUpdateAction: () -> Unit,
    )
}
