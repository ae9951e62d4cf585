/*
 * Runs one playback-start timer per view. startMonitoring replaces any earlier entry, stores a
 * MonitoredPlayer and launches a delay on the main dispatcher. onPlayerStateChanged records each
 * QueueState and ends monitoring once isLoading or isRetryable holds. If the delay ends while the
 * stored state still satisfies isStarted, a TimeoutError is emitted on the shared flow and the
 * entry is dropped.
 */
package com.galratec.feature.courtsidelive.ui.timeout

import app.error2.AppError
import app.playback.SessionState
import app.provider.Provider2
import appconfig.AppConfig
import com.galratec.feature.courtsidelive.ui.timeout.VelletixLivePlaybackTimeoutMonitor.TimeoutError
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.Log2

class VelletixLivePlaybackTimeoutMonitorImpl(
    private val configs: Provider2<AppConfig>,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) : VelletixLivePlaybackTimeoutMonitor {
    
    private data class MonitoredPlayer(
        val itemId: String,
        val timeoutJob: Job?,
        val currentState: QueueState
    )

    /**
     * Holds at most one entry per view, and removing an entry is what ends monitoring for that
     * view.
     */
    private val monitors = ConcurrentHashMap<ViewId, MonitoredPlayer>()
    /**
     * Up to 10 errors can wait for slow collectors before emit suspends. There is no replay, so a
     * collector that subscribes later misses earlier errors.
     */
    private val mutableErrors = MutableSharedFlow<TimeoutError>(extraBufferCapacity = 10)
    private val errors: Flow<TimeoutError> = mutableErrors.asSharedFlow()

    companion object
    
    // Read once from config on first use
    private val timeoutSeconds: Long by lazy {
        // The value is used as seconds, so 15 gives a delay of 15_000 ms.
        configs.get().otaPlaybackConfig().timeouts().playbackStartTimeout()
    }

    override fun cancelAll() {
        monitors.values.forEach { player ->
            player.timeoutJob?.cancel()
        }
        monitors.clear()
    }

    override fun onPlayerStateChanged(viewId: ViewId, state: QueueState) {
        // Updates for views that are not being monitored are ignored.
        val player = monitors[viewId] ?: return

        // The timer reads this stored state when its delay ends.
        monitors[viewId] = player.copy(currentState = state)

        when {
            // Errored ends monitoring here without emitting a timeout error.
            state.isLoading() -> {
                // Player errored during loading 
                Log2.error(tag = "VelletixLive-Timeout") {
                    "CSL Timeout: Player $viewId errored (handled by normal flow)"
                }
                
                // just stop monitoring
                stopMonitoring(viewId)
            }
            // Any state that matches neither branch keeps the timer running.
            state.isRetryable() -> {
                // Player started successfully, stop timeout monitoring
                stopMonitoring(viewId)
            }
        }
    }

    override fun getTimeoutErrors(): Flow<TimeoutError> = errors

    override fun startMonitoring(viewId: ViewId, itemId: String) {
        // The entry starts as Stopped, which isStarted rejects, so a view that never reports a
        // state emits no error when the delay ends.
        val player = MonitoredPlayer(
            itemId = itemId, 
            timeoutJob = null, 
            currentState = QueueState.Stopped(item = null, queuePosition = 0, sessionState = SessionState())
        )

        // Cancel any existing monitoring for this player
        stopMonitoring(viewId)

        monitors[viewId] = player

        // Start timeout timer
        val timeoutJob = scope.launch(dispatcherProvider.main()) {
            delay(timeoutSeconds * 1_000)

            // Check if player is still not Started
            val currentPlayer = monitors[viewId]
            // For example, Active with Loading at expiry emits an error, while Playing would
            // already have removed the entry.
            if (currentPlayer != null && currentPlayer.currentState.isStarted()) {
                // Player timed out - emit error
                val error = AppError.CommonError(
                    code = "PLAYBACK_START_TIMEOUT",
                    cause = PlayerStartTimeoutException("Player failed to start within $timeoutSeconds seconds")
                )
                mutableErrors.emit(TimeoutError(viewId, itemId, error))

                // Clean up
                monitors.remove(viewId)
            }
        }

        // Storing the job lets stopMonitoring and cancelAll cancel the pending delay.
        monitors[viewId] = player.copy(timeoutJob = timeoutJob)
    }

    override fun stopMonitoring(viewId: ViewId) {
        // An unknown view gives null, so nothing is cancelled.
        val player = monitors.remove(viewId)
        player?.timeoutJob?.cancel()
    }
}
