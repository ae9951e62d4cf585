/*
 * Wraps a lifecycle observer as a DisposableEffect result, so disposing the effect removes the
 * observer from its owner's lifecycle.
 */
package auth.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverHandle(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer = observer)
    }
}
