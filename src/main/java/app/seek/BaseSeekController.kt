/*
 * Holds the seek logic shared by seek controllers: a queue of pending seek requests, the target
 * position of the seek in flight, and a rolling window of five content positions updated on every
 * handled seek event. Subclasses compute a player position and call seekPlayer, which records the
 * target and notifies listeners. onSeekEvent later clears the target when the player reports the
 * seek processed, and may replay the prior play state when the seek changed nothing. lastSeekEvent
 * carries each event to the next call, so a processed event can be compared with the started one.
 */
package app.seek

import ads.model3.AdBreak
import com.comcast.helio.subscription.SeekEvent
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.seek.PlayerControlSeekController
import com.sky.core.player.sdk.sessionController.PlaybackStateList
import logging.Logger
import logging.logTag
import org.kodein.di.DI
import org.kodein.di.instance
import player.PlayerControl
import playercontrols.seek
import position.ContentPosition
import position.ContentPositionMapper
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

internal abstract class BaseSeekController(kodein: DI) : PlayerControlSeekController {

    /**
     * Pending requests as position and exact-flag pairs, taken from the DI container rather than
     * created here.
     */
    private val seekQueue: Queue<Pair<Long, Boolean>> by kodein.instance()

    private var lastSeekEvent: SeekEvent? = null
    private var lastPlayheadPosition: Long? = null

    /**
     * Starts with five entries and every remove is followed by an offer, so remove never finds it
     * empty while that pairing holds.
     */
    protected val seekStateQueue: Queue<ContentPosition> = ConcurrentLinkedQueue<ContentPosition>().apply {
        repeat(5) {
            offer(ContentPosition())
        }
    }

    override fun getSeekTargetMillis() = lastPlayheadPosition

    override fun processSeekQueue(
        updateSeekQueue: List<Pair<Long, Boolean>>,
        seekAction: (Long, Boolean) -> Unit,
    ) {
        // Replaces all pending requests with the update, runs the first one at once and leaves the
        // rest for getLastSeekRequest or applyAdBreakSeek.
        seekQueue.apply {
            clear()
            addAll(updateSeekQueue)
            poll()?.apply { seekAction(first, second) }
        }
    }

    override fun getLastSeekRequest(): Pair<Long, Boolean>? = seekQueue.poll()

    override fun applyAdBreakSeek(adBreak: AdBreak, seekAction: (Long, Boolean) -> Unit) {
        // The request is removed even when skipped: one whose position equals the ad break's
        // startTime is dropped, and any other is run.
        seekQueue.poll()
            ?.takeUnless { adBreak != null && it.first == adBreak.startTime }
            ?.run { seekAction(first, second) }
    }

    override fun onSeekEvent(
        seekEvent: SeekEvent,
        stateHistory: PlaybackStateList,
        lastKnownPlayState: PlaybackState,
        adBreaks: List<AdBreak>,
        eventConsumer: List<PlayerEventListener>,
        lastKnownPlayheadReset: () -> Unit,
        lastKnownPlayStateCallback: (PlaybackState) -> Unit,
        fireAdhocListenersAction: () -> Unit,
    ) {
        // While LOADING no positions or listeners are updated, but the event is still stored below
        // as lastSeekEvent.
        if (lastKnownPlayState != PlaybackState.LOADING) {
            fireAdhocListenersAction()

            // A missing or negative buffered duration counts as 0.
            val bufferLength = maxOf(0L, seekEvent.eventTime?.totalBufferedDurationMs ?: 0L)

            val contentTimeUpdate = ContentPositionMapper.update(seekStateQueue.remove(), adBreaks, bufferLength)
            seekStateQueue.offer(contentTimeUpdate)

            val contentTime = maxOf(0L, contentTimeUpdate.contentTime)

            when (seekEvent.state) {
                SeekEvent.SeekState.STARTED -> {
                    lastKnownPlayheadReset()

                    eventConsumer.forEach {
                        it.onSeekPositionsChanged(contentTime, bufferLength)
                    }
                }

                SeekEvent.SeekState.PROCESSED -> {
                    // When seek is complete we reset back to null so that our content position can update again.
                    setLastPlayheadPosition(null)

                    emitNoOpPlayState(
                        seekEvent,
                        stateHistory,
                        lastKnownPlayState,
                        eventConsumer,
                        lastKnownPlayStateCallback,
                    )

                    eventConsumer.forEach {
                        it.onSeekPositionChanged(contentTime)
                    }
                }
            }
        }

        // Stored after emitNoOpPlayState so that call compares the current event with the previous
        // one.
        lastSeekEvent = seekEvent
    }

    /**
     * Re-emits the previous play state when a seek is processed at the same position as the last started seek,
     * so that listeners see the seek end.
     */
    private fun emitNoOpPlayState(
        seekEvent: SeekEvent,
        stateHistory: PlaybackStateList,
        lastKnownPlayState: PlaybackState,
        eventConsumer: List<PlayerEventListener>,
        lastKnownPlayStateCallback: (PlaybackState) -> Unit,
    ) {
        val lastSeek = lastSeekEvent

        // The match uses totalBufferedDurationMs of both events, so a STARTED then PROCESSED pair
        // with equal values, while SEEKING and with PAUSED or PLAYING as secondState, counts as a
        // no-op.
        val isSeekEmpty = lastSeek != null &&
            lastSeek.state == SeekEvent.SeekState.STARTED &&
            seekEvent.eventTime?.totalBufferedDurationMs == lastSeek.eventTime?.totalBufferedDurationMs &&
            lastKnownPlayState == PlaybackState.SEEKING &&
            (stateHistory.secondState == PlaybackState.PAUSED || stateHistory.secondState == PlaybackState.PLAYING)

        if (isSeekEmpty) {
            val previousState = stateHistory.secondState
            if (previousState != null) {
                Logger.d(previousState.logTag()) { "Emitting fake ${previousState.name} event because of no-op seeking" }

                eventConsumer.forEach {
                    it.onPlayerStateChanged(previousState)
                }

                lastKnownPlayStateCallback(previousState)
            }
        }
    }

    fun seekPlayer(player: PlayerControl?, playerPositionInMillis: Long, exact: Boolean, eventConsumer: List<PlayerEventListener>) {
        // The target is set before seeking so getSeekTargetMillis reports it during the seek; with
        // a null player the target is still recorded and listeners still get SEEKING.
        setLastPlayheadPosition(playerPositionInMillis)
        player?.seekTo(playerPositionInMillis, exact)

        eventConsumer.forEach {
            it.onPlayerStateChanged(PlaybackState.SEEKING)
        }
    }

    override fun seekPlayerTo(player: PlayerControl, playerPositionInMillis: Long, listenerUpdateAction: () -> Unit) {
        player?.seek(playerPositionInMillis)
        listenerUpdateAction()
    }

    /**
     * Sets the position reported while a seek is in progress; it is reset to null once the seek is processed.
     */
    open fun setLastPlayheadPosition(playheadPosition: Long?) {
        lastPlayheadPosition = playheadPosition
    }

    companion object
}
