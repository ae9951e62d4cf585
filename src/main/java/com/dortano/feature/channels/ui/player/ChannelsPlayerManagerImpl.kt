/*
 * Keeps a ChannelsPlayerState in sync with two observed flows, fullscreen and picture-in-picture,
 * and forwards fullscreen requests to SetFullscreenUseCase. Both flows are collected in a scope
 * launched from init, so updates begin as soon as the object is built. Requests never write the
 * local state; a new fullscreen value reaches it only when the observed flow emits. Cancelling the
 * scope through clear or close ends both collectors for good, since the scope is never recreated.
 */
package com.dortano.feature.channels.ui.player

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import logging.Log2

/**
 * Implementation of [ChannelsPlayerManager].
 *
 * Provides:
 * - Reactive state via StateFlow
 * - Fullscreen mode control via [SetFullscreenUseCase]
 *
 * **Scope lifecycle:** This class owns a [CoroutineScope].
 * Call [close] to cancel the scope.
 */

class ChannelsPlayerManagerImpl(
    private val isPlayerFullscreenUseCase: ObserveHudVisibilityUseCase,
    private val setPlayerFullscreenUseCase: SetFullscreenUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    override val windowSizeHelper: WindowSizeChecker,
    dispatcherProvider: DispatcherProvider,
) : ChannelsPlayerManager, Closeable {

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other; both run on the
     * main dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    private val mutableState = MutableStateFlow(ChannelsPlayerState.DEFAULT)
    override val state: StateFlow<ChannelsPlayerState> = mutableState

    /**
     * Runs after scope and mutableState are initialised above; moving init earlier would launch
     * collectors against uninitialised properties.
     */
    init {
        observeFullscreenState()
        observePipState()
    }

    /**
     * Observes fullscreen state to keep local state in sync.
     */
    private fun observeFullscreenState() {
        // update applies copy atomically, so the fullscreen and PiP collectors cannot overwrite
        // each other's field.
        isPlayerFullscreenUseCase()
            .onEach { isFullscreen ->
                mutableState.update { currentState ->
                    currentState.copy(isFullscreen = isFullscreen)
                }
                Log2.debug(tag = TAG) { "Fullscreen state: $isFullscreen" }
            }
            .launchIn(scope)
    }

    /**
     * Observes PiP state to keep [ChannelsPlayerState.isInPictureInPicture] in sync.
     */
    private fun observePipState() {
        observeIsDeviceInPictureInPictureModeUseCase()
            .onEach { isInPictureInPicture ->
                mutableState.update { currentState ->
                    currentState.copy(isInPictureInPicture = isInPictureInPicture)
                }
                Log2.debug(tag = TAG) { "PiP state: $isInPictureInPicture" }
            }
            .launchIn(scope)
    }

    override fun toggleFullscreen() {
        // Reads the last value the fullscreen flow delivered; for example, a state of false
        // requests true. Two quick toggles before the flow emits both request the same value.
        val newFullscreenState = !mutableState.value.isFullscreen
        setPlayerFullscreenUseCase(SetFullscreenUseCase.Params(newFullscreenState))
        Log2.debug(tag = TAG) { "Fullscreen toggled: $newFullscreenState" }
    }

    override fun exitFullscreen() {
        setPlayerFullscreenUseCase(SetFullscreenUseCase.Params(false))
    }

    override fun clear() {
        scope.cancel()
    }

    override fun close() {
        clear()
        Log2.debug(tag = TAG) { "ChannelsPlayerManager closed - scope cancelled" }
    }

    companion object {
        private const val TAG = "ChannelsPlayerManager"
    }
}
