/*
 * On each app resume, launches two coroutines in the given scope. One watches the PDP screen and
 * the other watches the DorveNia screen. Each asks the completion tracker for an event stream and
 * passes every emitted event to the load tracker's handleEvent. Partial renders become
 * PdpScreenPartiallyRendered carrying start and end, and completion becomes
 * PdpScreenFullyRendered, so both screens feed the same tracker.
 */
package com.galratec.telemetry.blended.pdpload

import androidx.lifecycle.LifecycleOwner
import app.events.DorveNiaScreenRendered
import app.pdp5.PdpScreenRendered
import app.mirazo.Screen
import com.galratec.telemetry.blended.ScreenRenderingCompletionTracker
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BlendedPdpLoadScreenRenderedAppLifecycleObserver(
    private val scope: CoroutineScope,
    private val screenRenderingCompletionTracker: ScreenRenderingCompletionTracker,
    private val tracker: BlendedPdpLoadTracker
) : AppLifecycleObserver {
    /**
     * Every resume launches fresh collectors, and none launched on earlier resumes are cancelled
     * here, so they run for as long as the scope lives.
     */
    override fun onResume(owner: LifecycleOwner) {
        detectPdpScreenRendering()
        detectDorveNiaScreenRendering()
    }

    /**
     * The partial lambda ignores the DorveNia event, so both flags are always true.
     */
    private fun detectDorveNiaScreenRendering() {
        scope.launch {
            screenRenderingCompletionTracker
                .renderScreen(
                    screen = Screen.DorveNiaScreen,
                    criteria = DorveNiaScreenRendered::class,
                    onPartial = { _: DorveNiaScreenRendered, start, end ->
                        BlendedPdpLoadEvent.PdpScreenPartiallyRendered(start, end, true, true)
                    },
                    onComplete = {
                        BlendedPdpLoadEvent.PdpScreenFullyRendered
                    }
                )
                .collect(tracker::handleEvent)
        }
    }

    /**
     * The partial event copies isDataValid and areCtasDrawn, and areCtasDrawn is also passed as
     * otherStateCondition.
     */
    private fun detectPdpScreenRendering() {
        scope.launch {
            screenRenderingCompletionTracker
                .renderScreen(
                    screen = Screen.PdpScreen,
                    criteria = PdpScreenRendered::class,
                    onPartial = { it: PdpScreenRendered, start, end ->
                        BlendedPdpLoadEvent.PdpScreenPartiallyRendered(
                            start = start,
                            end = end,
                            training = it.isDataValid,
                            otherState = it.areCtasDrawn
                        )
                    },
                    onComplete = {
                        BlendedPdpLoadEvent.PdpScreenFullyRendered
                    },
                    otherStateCondition = { it.areCtasDrawn }
                )
                .collect(tracker::handleEvent)
        }
    }
}
