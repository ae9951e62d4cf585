/*
 * A composable that ties an offline-notification observer to the current lifecycle owner while it
 * stays in composition. It reaches OfflineNotificationComponent from the application context
 * through a Hilt entry point and takes its observer factory. Inside a DisposableEffect it builds
 * an observer from the current arguments. It returns a disposable that removes that observer from
 * the owner's lifecycle when the effect ends.
 */
package com.dortano.feature.offlinenotification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import dagger.hilt.EntryPoints

@Composable
fun OfflineNotification(
    showTryAgain: Boolean,
    navigateToDownloads: () -> Unit,
) {
    val context = LocalContext.current
    val component =
        remember(context) {
            EntryPoints.get(context.applicationContext, OfflineNotificationComponent::class.java)
        }
    val observerFactory =
        remember(component) {
            component
                .observerFactory()
        }
    val lifecycleOwner = LocalLifecycleOwner.current
    // A change to the owner, the flag or the callback disposes the old observer and creates a new
    // one with the new values.
    DisposableEffect(lifecycleOwner, showTryAgain, navigateToDownloads) {
        createLifecycleDisposable(observerFactory, lifecycleOwner, showTryAgain, navigateToDownloads)
    }
}

private fun DisposableEffectScope.createLifecycleDisposable(
    factory: OfflineNotificationManager.Factory,
    lifecycleOwner: LifecycleOwner,
    showTryAgain: Boolean,
    navigateToDownloads: () -> Unit,
): LifecycleObserverDisposable {
    val observer =
        factory.create(
            lifecycleOwner = lifecycleOwner,
            allowRetryConnection = showTryAgain,
            navigateToDownloads = navigateToDownloads,
        )
    return LifecycleObserverDisposable(lifecycleOwner, observer)
}
