/*
 * Forwards every screen emitted by the current-screen source to the BlendedPdpLoadTracker as a
 * ScreenOpened event. When onCreate fires, a coroutine in the injected scope collects the screen
 * flow, after passing it through G, using a private collector that reaches the tracker through its
 * outer observer.
 */
package com.galratec.telemetry.blended.pdpload

import androidx.lifecycle.LifecycleOwner
import app.mirazo.CurrentScreenSource
import app.mirazo.Screen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.G
import kotlinx.coroutines.launch

/**
 * Drives the [BlendedPdpLoadTracker] with [screen changes][PdpLoadEvent.ScreenOpened].
 */
@Instrumented
class BlendedPdpLoadCurrentScreenObserver(
    private val scope: CoroutineScope,
    private val currentScreenTracker: CurrentScreenSource,
    private val journeyTracker: BlendedPdpLoadTracker,
) : AppLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // Collection lasts until the scope is cancelled, and each further onCreate call starts
        // another independent collector on the same flow.
        scope.launch {
            currentScreenTracker.screenFlow
                .G()
                .collect(ScreenStateCollector(this@BlendedPdpLoadCurrentScreenObserver))
        }
    }

    @Instrumented
    private class ScreenStateCollector(
        private val observer: BlendedPdpLoadCurrentScreenObserver
    ) : FlowCollector<Screen> {
        override suspend fun emit(value: Screen) {
            handleScreen(value)
        }

        private fun handleScreen(screen: Screen) {
            observer.journeyTracker.handleEvent(
                PdpLoadEvent.ScreenOpened(screen = screen)
            )
        }
    }
}
