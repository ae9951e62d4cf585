/*
 * Contract for pushing a visibility state and observing the stream of states as a Flow.
 */
package app.torvivik

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.flow.Flow

@Instrumented
interface TorviVikStateHolder {
    fun updateState(torviVikVisibilityState: TorviVikVisibilityState)
    fun observeState(): Flow<TorviVikVisibilityState>
}
