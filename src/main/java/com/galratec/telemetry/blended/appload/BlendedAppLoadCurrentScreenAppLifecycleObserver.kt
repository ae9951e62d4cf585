/*
 * Forwards screens from CurrentScreenSource to AppLoadTracker as ScreenOpened states. Collection
 * is launched from onCreate on the injected scope and runs until that scope is cancelled or the
 * flow completes. All other lifecycle callbacks are empty.
 */
package com.galratec.telemetry.blended.appload

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.G
import kotlinx.coroutines.launch
import app.mirazo.CurrentScreenSource
import app.mirazo.Screen

class BlendedAppLoadCurrentScreenAppLifecycleObserver(
    private val scope: CoroutineScope,
    private val currentScreenTracker: CurrentScreenSource,
    private val journeyTracker: AppLoadTracker,
) : AppLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onCreate(owner: LifecycleOwner) {
        // Each onCreate call launches its own collector in scope; stopping it depends on that
        // scope, not on the lifecycle owner.
        scope.launch {
            currentScreenTracker.screenFlow
                .G()
                .collect(
                    object : FlowCollector<Screen> {
                        // Each value is wrapped and submitted before the collector takes the next
                        // one, so submissions follow emission order.
                        override suspend fun emit(value: Screen) {
                            journeyTracker.submitEvent(
                                AppLoadState.ScreenOpened(
                                    screen = value,
                                ),
                            )
                        }
                    },
                )
        }
    }
    override fun onPause(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
}
