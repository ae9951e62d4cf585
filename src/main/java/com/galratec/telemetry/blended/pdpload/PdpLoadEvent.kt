/*
 * Defines the closed set of inputs the PDP load tracker consumes: screen changes, app starts,
 * actions that may open a PDP, user interactions, player exits, refresh failures, network and
 * visibility changes, and render progress. Timed variants carry an uptime Duration and the data
 * objects carry no payload. Because the interface is sealed, a when over it can be exhaustive.
 */
package com.galratec.telemetry.blended.pdpload

import app.mirazo.Screen
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration

@Instrumented
sealed interface PdpLoadEvent {
    data class ScreenOpened(val screen: Screen) : PdpLoadEvent

    @Instrumented
    data class AppStart(
        val uptime: Duration,

        // The start duration as reported in the AppStart event.
        val duration: Duration,

        val type: StartType,
    ) : PdpLoadEvent {
        /**
         * Uptime at which the start finished; for example, an uptime of 2s plus a duration of
         * 500ms gives 2.5s.
         */
        val endUptime: Duration
            get() = uptime + duration

        @Instrumented
        enum class StartType { Cold, Warm, Hot }
    }

    // A few main actions that might open a PDP screen but don't necessarily do so
    data class PdpMayBeOpened(
        val uptime: Duration,
        val origin: String,
    ) : PdpLoadEvent

    data class UserInteraction(val uptime: Duration) : PdpLoadEvent
    data class PlayerExit(val uptime: Duration) : PdpLoadEvent
    data object PdpRefreshFailed : PdpLoadEvent

    data object LostNetworkConnection : PdpLoadEvent
    data object AppVisible : PdpLoadEvent
    data object AppInvisible : PdpLoadEvent

    data class PdpScreenPartiallyRendered(
        val renderUptime: Duration,
        val imagesLoadedUptime: Duration?,
        val isDataValid: Boolean,
        val areCtasDrawn: Boolean,
    ) : PdpLoadEvent {
        val areImagesLoaded: Boolean
            get() = imagesLoadedUptime != null
    }

    data object PdpScreenFullyRendered : PdpLoadEvent
}
