package com.dortano.player.ui.main.view

import com.dortano.core.coroutines.debounceIf
import com.dortano.player.engine.PlayerCommand
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.ui.WindowSizeStore.WindowSizeInfo
import connectivity.ConnectionState
import connectivity.isMobileDataConnected
import fitmode.VideoFitMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import player.model.FitMode
import overlays.toVideoFitMode
import playback.session2.PlaybackState
import kotlin.time.Duration.Companion.milliseconds

class PlayerViewPresenterImpl(
    private val windowSizeStore: WindowSizeStore,
    private val windowSizeManager: WindowSizeManager,
    private val connectivity: ConnectionManager,
    private val coreSessionStatusFlow: Flow<PlaybackState>,
    private val coroutineScope: CoroutineScope,
) {

    private val windowSizeInfoFlow = windowSizeStore.getWindowSizeState()

    private val _windowSizeState = MutableStateFlow(null as Boolean?)

    /**
     * Only emits while mobile data is connected; other connectivity states are dropped.
     */
    private fun listenToNetworkConnectivity(): Flow<ConnectionState> =
        connectivity.getNetworkConnectivityFlow()
            .filter { it.isMobileDataConnected() }

    /**
     * Any window size emission forces FIT_WIDTH, interleaved with mapped fit mode changes in
     * arrival order.
     */
    private fun listenToScaleStatus(fitModeFlow: Flow<FitMode>): Flow<VideoFitMode> = merge(
        fitModeFlow.map { it.toVideoFitMode() },
        windowSizeInfoFlow.map { VideoFitMode.FIT_WIDTH },
    )

    private suspend fun awaitForStatus(coreSessionStatus: PlaybackState) {
        // Suspends until the exact status is seen; never returns if it never arrives.
        coreSessionStatusFlow.first { it == coreSessionStatus }
    }

    /**
     * Gating by _windowSizeState: true drops all window size updates, false debounces them by 1500
     * ms, null passes them through at once. flatMapLatest cancels the old inner flow when the
     * state changes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun listenToWindowSizeChanges(): Flow<WindowSizeInfo> =
        _windowSizeState.flatMapLatest { state ->
            windowSizeInfoFlow
                .filter { state != true }
                .debounceIf(1500.milliseconds) { state == false }
                .onEach { windowSizeInfo ->
                    windowSizeManager.updateWindowSize(
                        windowSizeInfo.smallestWindowSize,
                        windowSizeInfo.windowWidthSize
                    )
                }
        }

    fun handlePlayerAction(playerCommand: PlayerCommand) {
        if (playerCommand is PlayerCommand.StopCommand) {
            coroutineScope.launch {
                // The bookmark save runs before the session end, inside the same launched
                // coroutine.
                if (playerCommand.saveBookmark) {
                    callSaveBookmarkForAsset()
                }
                callEndSession()
            }
        }
    }

    private fun callEndSession() {
        // Resetting to null makes window size updates pass through again without debounce.
        _windowSizeState.value = null
    }
}
