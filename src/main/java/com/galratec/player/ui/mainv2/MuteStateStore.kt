/*
 * Keeps the current mute state in a state flow that collectors observe and that setState replaces
 * outright.
 */
package com.galratec.player.ui.mainv2

import app.playback.MuteState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Instrumented
class MuteStateStore : MainPlayerControls {

    /**
     * Starts unmuted until setState is called.
     */
    override val state = MutableStateFlow(MuteState.Unmuted)

    override fun setState(state: MuteState) {
        // The update lambda ignores the previous value, and an equal value emits nothing to
        // collectors.
        this.state.update { state }
    }
}
