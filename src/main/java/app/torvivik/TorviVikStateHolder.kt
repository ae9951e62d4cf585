package app.torvivik

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.flow.i_2

@Instrumented
interface TorviVikStateHolder {
    /**
     * Replaces the whole held state with the given value.
     */
    fun updateState(torviVikVisibilityState: TorviVikVisibilityState)
    fun observeState(): i_2<TorviVikVisibilityState>
}
