/*
 * Ends a lifecycle registration when a Compose DisposableEffect is disposed: it first sends
 * StopPlayback, then detaches the observer so it gets no further lifecycle events.
 */
package dorrilor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import bravilor.TemplateEvent

@Instrumented
internal class DisposableLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val onEvent: State<(TemplateEvent) -> Unit>
) : DisposableEffectResult {
    override fun dispose() {
        // Reading through State invokes the newest callback, not the one captured when the effect
        // began.
        onEvent.value(TemplateEvent.StopPlayback)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
