/*
 * On every app resume, this launches a coroutine in the given scope. The coroutine collects the
 * reconnection use case's stream and submits LostNetworkConnection to the tracker for each false
 * value.
 */
package com.galratec.telemetry.blended.appload

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
class BlendedAppLoadNetworkConnectionAppLifecycleObserver(
    private val scope: CoroutineScope,
    private val isNetworkConnectedUseCase: IsNetworkReconnectedDebounceUseCase,
    private val tracker: AppLoadTracker
) : AppLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        detectNetworkConnectionLoss()
    }

    private fun detectNetworkConnectionLoss() {
        scope.launch {
            // Only false values produce an event; true values are ignored.
            isNetworkConnectedUseCase().collect { isConnected ->
                if (!isConnected) {
                    tracker.submitEvent(BlendedAppLoadEvent.LostNetworkConnection)
                }
            }
        }
    }
}
