/*
 * When the app lifecycle callback z fires, it launches a coroutine in the given scope that has
 * ScreenRenderingCompletionTracker follow the browse screen's rendering, and passes every event it
 * emits to AppLoadTracker.handleEvent. A BrowseScreenRendered event becomes a partially-rendered
 * app-load event carrying the render time, the interactive time and the data-valid flag, while
 * defaultEvent supplies the fully-rendered event. Each call to z starts its own collection.
 */
package com.galratec.telemetry.blended.appload

import androidx.lifecycle.LifecycleOwner
import app.events.BrowseScreenRendered
import app.mirazo.Screen
import com.galratec.telemetry.blended.ScreenRenderingCompletionTracker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import com.dortano.core.tracing.Tracer
import com.dortano.core.tracing.TraceEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
internal class BlendedAppLoadScreenRenderedAppLifecycleObserver(
    private val scope: CoroutineScope,
    private val screenRenderingCompletionTracker: ScreenRenderingCompletionTracker,
    private val tracker: AppLoadTracker,
) : AppLifecycleObserver {

    override fun z(owner: LifecycleOwner) = detectBrowseScreenRendering()

    private fun detectBrowseScreenRendering() {
        // collect suspends until the flow completes, so this job runs as long as the flow or the
        // scope does.
        scope.launch {
            screenRenderingCompletionTracker.renderScreen(
                screen = Screen.BrowseScreen,
                screenRenderedEvent = BrowseScreenRendered::class,
                createEvent = { screenRenderedEvent, screenRenderedOnceTime, screenInteractiveOnceTime ->
                    BlendedAppLoadEvent.BrowseScreenPartiallyRendered(
                        screenRenderedOnceTime,
                        screenInteractiveOnceTime,
                        screenRenderedEvent.dataValid,
                    )
                },
                defaultEvent = { BlendedAppLoadEvent.BrowseScreenFullyRendered },
                startRenderingTrace = { Tracer.start(TraceEvent.Kpis.AppStart.FullAppStart) },
            ).collect(tracker::handleEvent)
        }
    }
}
