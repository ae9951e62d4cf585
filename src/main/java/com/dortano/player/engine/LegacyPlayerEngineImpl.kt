/*
 * Bridges player flows for errors, linear playback date-time and session status to registered
 * playback listeners. Listeners are grouped by concrete class in a queue. Adding the first
 * listener of a listener interface launches the matching flow collector in the engine's scope, and
 * later classes of that interface reuse its job. Each collector reads the current queue on every
 * emission and calls the listeners of its interface. stop() cancels the collectors so a later
 * addListeners starts fresh ones, while close() cancels the whole scope.
 */
package com.dortano.player.engine

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.time.ClockSource
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.IsCastingUseCase
import com.dortano.player.usecase.PlaybackOriginUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import time.instant.ObserveLinearPlaybackDateTimeUseCase
import app.playererror.PlayerErrorHandler
import app.playererror.PlayerErrorType
import playback.events.PlaybackListener
import playback.events.PlaybackLifecycleListener
import playback.events.PlaybackProgressListener
import playback.events.PlaybackStateListener
import playback.session2.PlaybackState
import java.io.Closeable
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * This class is intermediate layer to listen on playback changes
 * and notify the [PlaybackListener]s
 */
internal class LegacyPlayerEngineImpl(
    private val deviceClock: ClockSource,
    private val dispatcherProvider: DispatcherProvider,
    private val isNearLiveEdgeUseCase: IsCastingUseCase,
    private val getSessionOriginUseCase: PlaybackOriginUseCase,
    private val observeLinearPlaybackDateTimeUseCase: ObserveLinearPlaybackDateTimeUseCase,
    private val observePlayerErrorUseCase: PlayerErrorHandler,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
) : PlaybackController, Closeable {

    /**
     * The SupervisorJob keeps one failed collector from cancelling the other collectors in this
     * scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())
    /**
     * Set together with origin on the first PLAYING and cleared together after a stop report; null
     * means no session is currently being timed.
     */
    private var playbackStart: Duration? = null
    private var origin: PlaybackOrigin? = null

    override fun stop() {
        // With the jobs cancelled and the queue empty, the next addListeners finds no shared job
        // and launches new collectors in the still-active scope.
        registeredListeners.cancelAllJobs()
    }

    override fun close() {
        // Cancels every collector launched by this engine, including any job not held in the
        // queue.
        scope.cancel()
        registeredListeners.clear()
    }

    // region - [PlaybackListeners] list

    private data class RegisteredListener(
        val type: KClass<*>,
        val job: Job,
        /**
         * This list will allow register multiple same implementation of [PlaybackListener],
         * however unicity on the same implementation will be guaranteed.
         */
        val listeners: List<PlaybackListener>,
    )

    /**
     * Holds one entry per concrete listener class; collectors iterate it on the default dispatcher
     * while addListeners may change it from another thread.
     */
    private val registeredListeners = ConcurrentLinkedQueue<RegisteredListener>()

    /**
     * Matches by interface, not by class, so a second class implementing the same listener
     * interface reuses the running collector instead of launching another.
     */
    private inline fun <reified T : PlaybackListener> sharedJob(): Job? =
        registeredListeners.firstOrNull { route -> route.listeners.any { it is T } }?.job

    private fun ConcurrentLinkedQueue<RegisteredListener>.cancelAllJobs() {
        forEach { it.job.cancel() }
        clear()
    }

    private fun subscribeOnPlaybackErrors() =
        observePlayerErrorUseCase()
            .onEach { playerError ->
                registeredListeners
                    .flatMap { route -> route.listeners }
                    .filterIsInstance<PlaybackLifecycleListener>()
                    .forEach {
                        // A TalviTia error starts lifecycle listeners. Every other error
                        // type stops them.
                        when (playerError.errorType) {
                            PlayerErrorType.TalviTia -> it.onStart()
                            else -> it.onStop()
                        }
                    }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

    /**
     * The second argument is computed only for non-null instants, and execute() runs once per
     * progress listener on every emission.
     */
    private fun subscribeOnLinearPlaybackDateTimeChange() =
        observeLinearPlaybackDateTimeUseCase()
            .onEach { instant ->
                registeredListeners
                    .flatMap { route -> route.listeners }
                    .filterIsInstance<PlaybackProgressListener>()
                    .forEach { it.onProgress(instant, instant?.let { isNearLiveEdgeUseCase.execute() }) }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

    private fun subscribeOnPlaybackStatusChange() =
        observeSessionStatusUseCase()
            .onEach { sessionState ->
                when (sessionState) {
                    // Only the first PLAYING after a reset records the start, so repeated PLAYING
                    // events keep the original start time and origin.
                    PlaybackState.PLAYING -> {
                        if (playbackStart == null) {
                            playbackStart = deviceClock.elapsedRealtime()
                            origin = getSessionOriginUseCase.execute()
                            registeredListeners
                                .flatMap { route -> route.listeners }
                                .filterIsInstance<PlaybackStateListener>()
                                .forEach { it.onEnd() }
                        }
                    }
                    PlaybackState.KILLED,
                    PlaybackState.FINISHED,
                    PlaybackState.ERRORED,
                    -> {
                        // A terminal state with no recorded start is ignored. Example: a start at
                        // 10000 ms of elapsed realtime and a FINISHED event at 70000 ms give a
                        // playbackDuration of 60000 ms.
                        val playbackDuration = deviceClock.elapsedRealtime() - (playbackStart ?: return@onEach)
                        // Suspends this collector until the current-time flow emits its first
                        // value, so later status events wait behind it.
                        val durationOfPlayer = getPlaybackCurrentTimeUseCase().first()

                        // If the player time or the origin is null, the block ends before the
                        // reset below, so playbackStart and origin stay set for the next terminal
                        // state.
                        durationOfPlayer?.milliseconds?.let { playerDuration ->

                            registeredListeners
                                .flatMap { route -> route.listeners }
                                .filterIsInstance<PlaybackStateListener>()
                                .forEach {
                                    // Reports both wall time since PLAYING and the player's own
                                    // time. Example: 60000 ms elapsed and a player value of 58000
                                    // give the arguments 60000 and 58000.
                                    it.onPlaybackStopped(
                                        origin ?: return@let,
                                        playbackDuration.inWholeMilliseconds,
                                        playerDuration.inWholeMilliseconds,
                                        sessionState,
                                    )
                                }
                            playbackStart = null
                            origin = null
                        }
                    }
                    else -> Unit
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)

    /**
     * The first matching branch wins: a listener implementing both progress and state interfaces
     * starts only the progress collector, though it still gets state callbacks if another listener
     * starts that collector.
     */
    override fun addListeners(vararg listeners: PlaybackListener) {
        listeners.forEach { newListener ->
            val existingRoute = registeredListeners
                .firstOrNull { it.type == newListener::class }

            if (existingRoute != null) {
                // The entry is replaced with a copy that has the new listener appended, which
                // moves it to the end of the queue. The same instance added twice is listed twice.
                registeredListeners.remove(existingRoute)
                registeredListeners.add(
                    existingRoute.copy(listeners = existingRoute.listeners + newListener),
                )
            } else {
                // A subscription starts only when the first listener of a new listener type is
                // added; later classes of that type share its job, kept so stop() can cancel it.
                registeredListeners.add(
                    RegisteredListener(
                        newListener::class,
                        when (newListener) {
                            is PlaybackProgressListener ->
                                sharedJob<PlaybackProgressListener>() ?: subscribeOnLinearPlaybackDateTimeChange()
                            is PlaybackLifecycleListener ->
                                sharedJob<PlaybackLifecycleListener>() ?: subscribeOnPlaybackErrors()
                            is PlaybackStateListener ->
                                sharedJob<PlaybackStateListener>() ?: subscribeOnPlaybackStatusChange()
                        },
                    listOf(newListener),
                    ),
                )
            }
        }
    }

    // endregion
}
