/*
 * Listens to a debounced network-state flow and forwards each reported loss of connection to
 * BlendedPdpLoadTracker as a LostNetworkConnection event. Collection starts from the lifecycle
 * callback and runs in the injected scope.
 */
package com.galratec.telemetry.blended.pdpload

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
class BlendedPdpLoadNetworkConnectionAppLifecycleObserver(
    private val scope: CoroutineScope,
    private val isNetworkConnectedUseCase: IsNetworkReconnectedDebounceUseCase,
    private val tracker: BlendedPdpLoadTracker,
) : AppLifecycleObserver {
    /** Reports every loss of network connection to the tracker. */
    private fun detectNetworkConnectionLoss() {
        // The coroutine runs until the scope is cancelled or the flow completes. Each call starts
        // another collector.
        scope.launch {
            isNetworkConnectedUseCase().collect {
                // Only false values are forwarded; true values are dropped.
                if (!it) {
                    tracker.handleEvent(BlendedPdpLoadEvent.LostNetworkConnection)
                }
            }
        }
    }

    override fun z(owner: LifecycleOwner) {
        detectNetworkConnectionLoss()
    }
}
