package com.dortano.feature.channels.ui.player

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.WindowSizeChecker
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for managing channels player.
 *
 * Provides:
 * - Reactive state via StateFlow (observables)
 * - Fullscreen mode control (toggle, exit)
 */
@Instrumented
interface ChannelsPlayerManager {
    /**
     * Reactive state of the player.
     * For compose: collectAsState()
     */
    val state: StateFlow<ChannelsPlayerState>

    /**
     * Window size checker for determining if fullscreen should use portrait orientation.
     */
    val windowSizeHelper: WindowSizeChecker

    /**
     * Toggles fullscreen mode.
     */
    fun toggleFullscreen()

    /**
     * Exits fullscreen mode.
     */
    fun exitFullscreen()

    /**
     * Releases all subscriptions.
     */
    fun clear()
}
