package com.dortano.feature.channels.ui.player

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import playback.PlaybackState

/**
 * Controller interface for managing channels playback.
 * Provides reactive state management and binding to playback info.
 */
@Instrumented
interface ChannelsPlaybackController {
    /**
     * Current playback state as a StateFlow.
     */
    val state: StateFlow<PlaybackState>
    
    /**
     * Binds the controller to observe visibility and selected channel flows.
     *
     * @param isScreenVisible Flow indicating if the channels screen is currently visible
     * @param selectedChannelFlow Flow providing the currently selected channel for playback
     */
    fun bind(
        isScreenVisible: Flow<Boolean>,
        selectedChannelFlow: Flow<SelectedChannelPlaybackInfo?>,
    )
    
    /**
     * Lifecycle teardown; the shown interface does not define how release differs from clear.
     */
    fun release()
    
    fun clear()
}
