/*
 * Holds the seek logic shared by the live and VOD controllers: a queue of pending seeks provided
 * by DI, a pool of reusable stitched-timeline entries, and the target of the seek in flight.
 * internalSeek records seekingToInMillis before calling the player, so the STARTED and PROCESSED
 * events that follow resolve to that target. PROCESSED clears the target and tells listeners the
 * seek is done. Pending seeks run one at a time: updateSeekQueueAndExecute runs the first, and
 * nextSeekQueueItem or handleSeekAfterAdBreak take the rest.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.seek

import com.sky.core.player.sdk.sessionController.StateHistory
import com.comcast.helio.api.HelioVideoEngine
import timeline.StitchedTimelineEntry
import timeline.resolveStitchedTimelineEntry
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.comcast.helio.subscription.SeekEvent
import logging.Log2
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import org.kodein.di.DI
import org.kodein.di.instance

internal abstract class SeekControllerImpl(kodein: DI) : SeekController {

    companion object {
        private fun fakeEventMessage(state: PlayerState) =
            "Emitting fake ${state.name} event because of no-op seeking"

        private const val STITCHED_TIMELINE_POOL_SIZE = 5
    }

    /**
     * Five entries are built once, then borrowed with remove and returned with offer around each
     * timeline resolution, so no entry is allocated per call; remove throws if all are out.
     */
    val stitchedTimelinePool: Queue<StitchedTimelineEntry> =
        ConcurrentLinkedQueue<StitchedTimelineEntry>().apply {
            (1..STITCHED_TIMELINE_POOL_SIZE).forEach { offer(StitchedTimelineEntry()) }
        }

    /**
     * Set by internalSeek and cleared on PROCESSED; while set, it overrides the event position in
     * targetPositionInMillis.
     */
    override var seekingToInMillis: Long? = null

    private val seekQueue: Queue<Pair<Long, Boolean?>> by kodein.instance()

    /**
     * Holds the previous event handled, including events ignored while loading; PROCESSED compares
     * against it to detect a no-op seek.
     */
    private var lastKnownSeekEvent: SeekEvent? = null

    /** Where this seek goes: the running seek's target, else the event's playback position. */
    private val SeekEvent.targetPositionInMillis: Long
        get() = seekingToInMillis ?: eventTime?.eventPlaybackPositionMs ?: 0L
    private val tag = "SeekControllerImpl"

    override fun nextSeekQueueItem() = seekQueue.poll()

    override fun updateSeekQueueAndExecute(
        updateSeekQueue: List<Pair<Long, Boolean?>>,
        seekAction: (Long, Boolean?) -> Unit,
    ) {
        // Pending seeks are replaced, not merged: the head is polled and run at once while the
        // rest wait. An empty list just clears the queue.
        seekQueue.run {
            clear()
            addAll(updateSeekQueue)
            poll()?.let { seekAction(it.first, it.second) }
        }
    }

    override fun handleSeekAfterAdBreak(
        adBreak: AdBreakData?,
        seekAction: (Long, Boolean?) -> Unit,
    ) {
        val item = seekQueue.poll()
        // A queued seek to the start of the given ad break is dropped
        val seekItem = if (item != null && item.first == adBreak?.startTime) null else item
        seekItem?.let {
            seekAction(it.first, it.second)
        }
    }

    override fun handleSeekEvent(
        seekEvent: SeekEvent,
        stateHistory: StateHistory,
        lastKnownPlayState: PlayerState?,
        adBreaks: List<AdBreakData>,
        eventConsumer: List<PlayerEngineItemListener>,
        lastKnownPlayheadReset: () -> Unit,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        fireAdhocListenersAction: () -> Unit,
    ) {
        // Events that arrive while loading are not reported, but they still become
        // lastKnownSeekEvent below.
        if (lastKnownPlayState != PlayerState.LOADING) {
            fireAdhocListenersAction()
            // This is read before PROCESSED clears seekingToInMillis, so an in-flight seek reports
            // its requested target rather than the event's playback position; negative values are
            // raised to zero.
            val position = seekEvent.targetPositionInMillis.coerceAtLeast(0)
            val stitchedTimelineEntry = stitchedTimelinePool.remove()
            resolveStitchedTimelineEntry(
                stitchedTimelineEntry = stitchedTimelineEntry,
                adBreaks = adBreaks,
                positionInMillis = position,
                false,
            )
            stitchedTimelinePool.offer(stitchedTimelineEntry)
            // Listeners get both the stitched position and the main-content position resolved from
            // it.
            val resolvedPosition = stitchedTimelineEntry.mainContentPositionInMillis.coerceAtLeast(0)
            when (seekEvent.state) {
                SeekEvent.SeekState.STARTED -> {
                    lastKnownPlayheadReset()
                    eventConsumer.forEach {
                        it.playbackSeekStarted(
                            seekPositionMainContentInMilliseconds = resolvedPosition,
                            seekPositionInMilliseconds = position,
                        )
                    }
                }
                SeekEvent.SeekState.PROCESSED -> {
                    // Cleared before the no-op check, so that check compares the plain event
                    // positions of this event and the previous one.
                    seekingToInMillis = null
                    emitFakedPauseOrPlayingEventIfNeeded(
                        seekEvent = seekEvent,
                        stateHistory = stateHistory,
                        lastKnownPlayState = lastKnownPlayState,
                        eventConsumer = eventConsumer,
                        lastKnownPlayStateCallback = lastKnownPlayStateCallback,
                    )
                    eventConsumer.forEach {
                        it.playerDidSeek(resolvedPosition)
                    }
                }
            }
        }
        lastKnownSeekEvent = seekEvent
    }

    /**
     * When a seek finishes at the same position as the previous seek start while the player was
     * seeking from a PAUSED or PLAYING state, the seek was a no-op: the previous state is emitted
     * again so listeners leave the SEEKING state.
     */
    private fun emitFakedPauseOrPlayingEventIfNeeded(
        seekEvent: SeekEvent,
        stateHistory: StateHistory,
        lastKnownPlayState: PlayerState?,
        eventConsumer: List<PlayerEngineItemListener>,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
    ) {
        // False when there is no earlier event; all three conditions must hold.
        val shouldEmitFakeEvent = this.lastKnownSeekEvent?.let { currentSeekEvent ->
            val lastSeekEventWasStartEvent = currentSeekEvent.state == SeekEvent.SeekState.STARTED
            val seekingToSameDestination = seekEvent.targetPositionInMillis == currentSeekEvent.targetPositionInMillis
            val isSeekingOverPausedOrPlayingState =
                lastKnownPlayState == PlayerState.SEEKING && (
                    stateHistory.penultimate() == PlayerState.PAUSED ||
                        stateHistory.penultimate() == PlayerState.PLAYING
                    )
            lastSeekEventWasStartEvent && seekingToSameDestination && isSeekingOverPausedOrPlayingState
        } ?: false
        if (shouldEmitFakeEvent) {
            // Nothing is emitted when the history has no penultimate state.
            stateHistory.penultimate()?.let { stateToReemit ->
                Log2.e(tag) { fakeEventMessage(stateToReemit) }
                eventConsumer.forEach {
                    it.playbackStateChanged(stateToReemit)
                }
                lastKnownPlayStateCallback(stateToReemit)
            }
        }
    }

    @Suppress("LongParameterList")
    fun internalSeek(
        player: HelioVideoEngine?,
        playerPositionInMillis: Long,
        exact: Boolean,
        eventConsumer: List<PlayerEngineItemListener>,
    ) {
        // Stored before the player call, so the seek events that follow resolve to this target.
        seekingToInMillis = playerPositionInMillis
        player?.seek(positionInMillis = playerPositionInMillis, exact = exact)
        eventConsumer.forEach {
            it.playbackStateChanged(PlayerState.SEEKING)
        }
    }

    override fun seekToPlaybackStart(
        player: HelioVideoEngine?,
        eventConsumer: List<PlayerEngineItemListener>,
    ) {
        // Cleared first so that no pending seek runs after the jump to zero.
        seekQueue.clear()
        internalSeek(
            player = player,
            playerPositionInMillis = 0,
            exact = true,
            eventConsumer = eventConsumer,
        )
    }

    override fun skipAdSeek(
        player: HelioVideoEngine?,
        playerPositionInMillis: Long,
        listenerUpdateAction: () -> Unit,
    ) {
        // Unlike internalSeek, this neither sets seekingToInMillis nor emits SEEKING; exact is
        // left null, and listener updates are left to the caller's action.
        player?.seek(
            positionInMillis = playerPositionInMillis,
            exact = null,
        )
        listenerUpdateAction()
    }
}
