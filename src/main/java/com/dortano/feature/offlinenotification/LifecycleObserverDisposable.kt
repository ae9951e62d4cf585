package com.dortano.feature.offlinenotification

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

// Removes the notification observer from the lifecycle when the effect leaves the composition.
internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: OfflineNotificationManager,
) : DisposableEffectResult {

    /**
     * Runs when the effect leaves the composition or its keys change, so an old observer is never
     * left attached to the lifecycle.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
