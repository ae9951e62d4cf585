/*
 * Holds the player's mute state in one flow, starting Muted; setState replaces it.
 */
package app.player2

import app.playback.MuteState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementation of [StateHolder] that holds the [MuteState]
 *
 */
@Instrumented
public class StateHolderImpl : StateHolder {
    private val stateFlow: MutableStateFlow<MuteState>;

    /**
     * Runs before the state initializer below, which would otherwise read an unset field.
     */
    init {
        stateFlow = MutableStateFlow(defaultVolume);
    }

    override val state: MutableStateFlow<MuteState> = this.stateFlow

    override fun setState(state: MuteState) {
        this.stateFlow.value = state;
    }
}
