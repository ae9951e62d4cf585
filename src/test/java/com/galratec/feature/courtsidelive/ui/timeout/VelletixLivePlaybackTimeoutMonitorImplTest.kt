/*
 * Tests VelletixLivePlaybackTimeoutMonitorImpl with a playbackStartTimeout of 10 on manual timers.
 * startMonitoring begins a timer for a view and an item id, onPlayerStateChanged passes each
 * player's queue state, and fire ends every timer at once. Timeout errors are collected from
 * getTimeoutErrors on an unconfined scope, so each one is in the list as soon as it is emitted.
 * The order of calls matters: all state changes and stops happen before fire, so each timer ends
 * seeing what the monitor learned up to then.
 */
package com.galratec.feature.courtsidelive.ui.timeout

import app.error2.AppError
import app.playback.PlaybackItem
import app.playback.SessionState
import app.provider.Provider2
import appconfig.AppConfig
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.galratec.feature.courtsidelive.ui.timeout.VelletixLivePlaybackTimeoutMonitor.TimeoutError
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test

/** The start timeout: a player still queued or loading when its timer ends is reported; started, errored or stopped ones are not. */
class VelletixLivePlaybackTimeoutMonitorImplTest {

    /** Runs coroutines in place and holds every delay until [fire]. */
    @OptIn(InternalCoroutinesApi::class)
    private class ManualTimers : CoroutineDispatcher(), Delay {
        /**
         * Delayed continuations kept until fire, whatever their delay.
         */
        private val pending = mutableListOf<CancellableContinuation<Unit>>()
        /**
         * Never dispatching keeps every resumed coroutine on the test's thread.
         */
        override fun isDispatchNeeded(context: CoroutineContext) = false
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            pending += continuation
        }
        /**
         * Copying and clearing before resuming means delays started during fire wait for a later
         * fire; cancelled continuations are left alone.
         */
        fun fire() = pending.toList().also { pending.clear() }.forEach { if (it.isActive) it.resume(Unit) }
    }

    /**
     * The name comes back from toString, so "item-$it" gives ids such as item-queued and assertion
     * failures print readably.
     */
    private class View(val name: String) : ViewId {
        override fun toString() = name
    }

    private val timers = ManualTimers()
    private val scope = CoroutineScope(timers)
    private val dispatchers = object : DispatcherProvider {
        override fun main() = timers
        override fun io() = timers
        override fun default() = timers
    }
    private val config = AppConfig(otaPlaybackConfig = AppConfig.OtaPlaybackConfig(AppConfig.OtaPlaybackConfig.Timeouts(playbackStartTimeout = 10)))
    private val monitor = VelletixLivePlaybackTimeoutMonitorImpl(object : Provider2<AppConfig> { override fun get() = config }, scope, dispatchers)
    /**
     * One item is shared by every state, so the views alone tell the players apart.
     */
    private val item = PlaybackItem(PlaybackItem.Identifier.Id("c", null, null))

    /**
     * Wraps the shared item in an Active state at index 0 with the given session status.
     */
    private fun active(status: SessionState.SessionStatus) = QueueState.Active(item, 0, SessionState(sessionStatus = status))

    @Test
    fun onlyPlayersStillWaitingTimeOut() {
        val errors = mutableListOf<TimeoutError>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { monitor.getTimeoutErrors().collect { errors += it } }
        val queued = View("queued")
        val loading = View("loading")
        val playing = View("playing")
        val errored = View("errored")
        val stopped = View("stopped")
        // Five views, each with its own timer and an item id built from its name.
        listOf(queued, loading, playing, errored, stopped).forEach { monitor.startMonitoring(it, "item-$it") }

        monitor.onPlayerStateChanged(queued, QueueState.Queued(item, 0))
        monitor.onPlayerStateChanged(loading, active(SessionState.SessionStatus.Loading))
        monitor.onPlayerStateChanged(playing, active(SessionState.SessionStatus.Playing))
        monitor.onPlayerStateChanged(
            errored,
            QueueState.Errored(item, 0, SessionState(), AppError.HttpError("500"), QueueState.Errored.ErrorMessage(null, "x")),
        )
        monitor.onPlayerStateChanged(stopped, QueueState.Queued(item, 0))
        // stopped is still queued, but once it is no longer monitored its timer ending must report
        // nothing.
        monitor.stopMonitoring(stopped)
        // A started player going back to loading is no longer watched.
        monitor.onPlayerStateChanged(playing, active(SessionState.SessionStatus.Loading))
        // All five timers end here; only queued and loading are expected to be reported, in the
        // order their monitoring began.
        timers.fire()

        assertEquals(listOf("item-queued", "item-loading"), errors.map { it.itemId })
        assertEquals(listOf(queued, loading), errors.map { it.viewId })
        // The error code the monitor is expected to put on a start timeout.
        assertEquals("PLAYBACK_START_TIMEOUT", errors.first().error.code)
        collector.cancel()
        scope.cancel()
    }

    @Test
    fun startingAgainReplacesTheEarlierTimer() {
        val errors = mutableListOf<TimeoutError>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { monitor.getTimeoutErrors().collect { errors += it } }
        val view = View("v")
        monitor.startMonitoring(view, "first")
        // Starting the same view again must leave only one live timer, the one for "second".
        monitor.startMonitoring(view, "second")
        monitor.onPlayerStateChanged(view, QueueState.Queued(item, 0))
        // If the first timer was cancelled, its continuation is no longer active and fire skips
        // it, so only "second" can be reported.
        timers.fire()

        assertEquals(listOf("second"), errors.map { it.itemId })
        collector.cancel()
        scope.cancel()
    }
}
