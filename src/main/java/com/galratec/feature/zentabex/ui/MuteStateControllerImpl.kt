/*
 * Holds mute state in a flow that starts Unmuted; setState replaces the value, and collectors of
 * state see each change.
 */
package com.galratec.feature.zentabex.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableStateFlow
import app.playback.MuteState

@Instrumented
class MuteStateControllerImpl : MuteStateController {
    private val mutableState = MutableStateFlow(MuteState.Unmuted)
    override val state: MutableStateFlow<MuteState> = mutableState

    /**
     * Setting an equal value emits nothing, since StateFlow skips duplicates.
     */
    override fun setState(state: MuteState) {
        mutableState.value = state
    }
}
