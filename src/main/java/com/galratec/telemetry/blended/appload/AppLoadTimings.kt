/*
 * Collects uptime marks from the app-load state machine into one mutable State and turns them into
 * a StartupTiming journey. Each record method overwrites only its own fields, so the latest call
 * wins. getJourney tries five builders in a fixed order and returns the first that matches. Every
 * builder needs a code start time, a known cold or warm flag, and a main-section user event from
 * resolveInteractionTime.
 */
package com.galratec.telemetry.blended.appload

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration

@Instrumented
class AppLoadTimings {

    /**
     * Fields start null or false and are filled in place by the record methods; the Duration
     * fields hold the uptimes that callers pass in.
     */
    @Instrumented
    data class State(
        var appStartType: AppLoadState.AppStart.StartType? = null,
        var isColdStart: Boolean? = null,
        var invalidMainSectionDrawnBefore: Boolean = false,
        var codeStartTime: Duration? = null,
        var firstAppScreenTime: Duration? = null,
        var userInteractionTime: Duration? = null,
        var mainSectionInteractTime: Duration? = null,
        var mainSectionRenderTime: Duration? = null,
        var mainSectionImagesLoadedTime: Duration? = null,
        var mainSectionInvalidDataRenderTime: Duration? = null,
        var mainSectionInvalidDataImagesLoadedTime: Duration? = null,
    )

    val state = State()

    fun recordAppStart(uptime: Duration, type: AppLoadState.AppStart.StartType, isCold: Boolean) {
        state.codeStartTime = uptime
        state.appStartType = type
        state.isColdStart = isCold
    }

    fun recordMainSectionRender(renderUptime: Duration, imagesLoadedUptime: Duration?, isDataValid: Boolean) {
        if (isDataValid) {
            state.mainSectionRenderTime = renderUptime
            state.mainSectionImagesLoadedTime = imagesLoadedUptime
        } else {
            // This flag is never reset within an instance, so a later valid render still leaves it
            // true, which steers warm starts to the invalid journey. No builder reads the
            // invalid-data times.
            state.invalidMainSectionDrawnBefore = true
            state.mainSectionInvalidDataRenderTime = renderUptime
            state.mainSectionInvalidDataImagesLoadedTime = imagesLoadedUptime
        }
    }

    fun recordMainSectionInteract(uptime: Duration) {
        state.mainSectionInteractTime = uptime
    }

    fun recordUserInteraction(uptime: Duration) {
        state.userInteractionTime = uptime
    }

    fun recordFirstAppScreen(uptime: Duration) {
        state.firstAppScreenTime = uptime
    }

    fun getJourney(): StartupTiming? {
        // The order matters because the full cold builder must run before the pending cold one,
        // which matches any cold start that has a start time and a user event. The warm invalid
        // and warm pending builders exclude each other through invalidMainSectionDrawnBefore. A
        // warm start with exactly one of the first-screen and user-interaction times matches no
        // builder and yields null.
        return buildColdStartJourney()
            ?: buildColdStartPendingJourney()
            ?: buildWarmStartJourney()
            ?: buildWarmStartInvalidJourney()
            ?: buildWarmStartPendingJourney()
    }

    private fun buildWarmStartJourney(): StartupTiming.FrozenStartWithProfiles? {
        return with(state) {
            val start = codeStartTime ?: return null
            val firstScreen = firstAppScreenTime ?: return null
            val user = userInteractionTime ?: return null
            val app = resolveInteractionTime() ?: return null

            val isColdStart = isColdStart ?: return null
            // A null isColdStart means recordAppStart has not run, so no journey is built.
            if (isColdStart) return null

            StartupTiming.FrozenStartWithProfiles(
                start,
                firstScreen,
                user,
                app
            )
        }
    }

    /**
     * Only full cold start
     */
    private fun buildColdStartPendingJourney(): StartupTiming.FullColdStart? {
        return with(state) {
            val start = codeStartTime ?: return null
            val app = resolveInteractionTime() ?: return null

            val isColdStart = isColdStart ?: return null
            // This is reached only after the full cold builder failed, so the first-screen or
            // user-interaction time is missing here.
            if (!isColdStart) return null

            StartupTiming.FullColdStart(
                start,
                app
            )
        }
    }

    private fun buildColdStartJourney(): StartupTiming.FullColdStartWithProfiles? {
        return with(state) {
            val start = codeStartTime ?: return null
            val firstScreen = firstAppScreenTime ?: return null
            val user = userInteractionTime ?: return null
            val app = resolveInteractionTime() ?: return null

            val isColdStart = isColdStart ?: return null
            if (!isColdStart) return null

            StartupTiming.FullColdStartWithProfiles(
                start,
                firstScreen,
                user,
                app
            )
        }
    }

    private fun buildWarmStartPendingJourney(): StartupTiming.HotStart? {
        return with(state) {
            val start = codeStartTime ?: return null
            val firstScreen = firstAppScreenTime
            val user = userInteractionTime
            val app = resolveInteractionTime() ?: return null

            val isColdStart = isColdStart ?: return null
            if (isColdStart) return null
            // A hot start needs a warm start with no invalid draw and neither a first-screen nor a
            // user-interaction time.
            if (invalidMainSectionDrawnBefore) return null
            if (firstScreen != null) return null
            if (user != null) return null

            StartupTiming.HotStart(
                start,
                app
            )
        }
    }

    private fun buildWarmStartInvalidJourney(): StartupTiming.WarmStart? {
        return with(state) {
            val start = codeStartTime ?: return null
            val firstScreen = firstAppScreenTime
            val user = userInteractionTime
            val app = resolveInteractionTime() ?: return null

            val isColdStart = isColdStart ?: return null
            if (isColdStart) return null
            // The conditions match the hot start, except that invalid data must have been drawn.
            if (!invalidMainSectionDrawnBefore) return null
            if (firstScreen != null) return null
            if (user != null) return null

            StartupTiming.WarmStart(
                start,
                app
            )
        }
    }

    // The main section counts as drawn only once both render and images-loaded times are known;
    // the earlier of draw and interaction wins.
    private fun resolveInteractionTime(): StartupTiming.UserEvent? {
        val interact = state.mainSectionInteractTime
        val render = state.mainSectionRenderTime
        val imagesLoaded = state.mainSectionImagesLoadedTime
        // The draw time is the later of render and images loaded. For example, a render at 1.2s
        // and images at 1.5s give a draw at 1.5s. A render recorded with no images-loaded time
        // gives no draw.
        val draw = if (render != null && imagesLoaded != null) maxOf(render, imagesLoaded) else null

        return when {
            // A tie goes to the interaction. With a draw at 1.5s, an interaction at 1.4s or 1.5s
            // gives Interact, while an interaction at 1.6s gives Draw(1.5s).
            draw != null && interact != null && draw < interact -> StartupTiming.UserEvent.Draw(draw)
            draw != null && interact != null -> StartupTiming.UserEvent.Interact(interact)
            draw != null -> StartupTiming.UserEvent.Draw(draw)
            interact != null -> StartupTiming.UserEvent.Interact(interact)
            else -> null
        }
    }
}
