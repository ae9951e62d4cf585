/*
 * Collects the timing markers of one PDP load journey in a single mutable State and classifies
 * them into a PdpLaunch on demand. onCodeStart, onAppStart and onPdpOpen each begin a journey:
 * they set codeStartTime, clear earlier markers and fix the origin and start type that decide the
 * launch kind. onPdpInteract and onPdpRendered then record the events that can end the journey,
 * and currentLoad reads them.
 */
package com.galratec.telemetry.blended.pdpload

import com.galratec.telemetry.blended.pdpload.PdpLoadEvent.AppStart.StartType
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration

@Instrumented
class PdpLoadTracker {

    @Instrumented
    data class State(
        var pdpOpenOrigin: String? = null,
        var appStartType: StartType? = null,
        var invalidPdpDrawnBefore: Boolean = false,
        var isDorveNia: Boolean = false,
        var codeStartTime: Duration? = null,
        var pdpInteractTime: Duration? = null,
        var pdpRenderTime: Duration? = null,
        var pdpImagesLoadedTime: Duration? = null,
        var pdpInvalidDataRenderTime: Duration? = null,
        var pdpInvalidDataImagesLoadedTime: Duration? = null
    )

    /**
     * The only State instance; getState hands out this same object, so changes made through it
     * affect currentLoad directly.
     */
    private val state = State()

    fun getState() = state

    /**
     * The five builders' conditions exclude each other, so at most one returns non-null and the
     * chain order does not change the result. It is null without a start time or a PDP event, or
     * when isDorveNia is true without an origin or alongside a start type.
     */
    val currentLoad: PdpLaunch?
        get() {
            return createNavigateFromBrowse()
                ?: createNavigateFromPlayer()
                ?: createHotForeground()
                ?: createWarmForeground()
                ?: createOpenMiniOrDrawer()
        }

    /**
     * Requires an origin from onPdpOpen and isDorveNia false; the same state with isDorveNia true
     * yields OpenMiniOrDrawer.
     */
    private fun createNavigateFromBrowse(): PdpLaunch.NavigateFromBrowse? {
        val codeStartTime = state.codeStartTime ?: return null
        val pdpEvent = resolvePdpEvent() ?: return null
        val pdpOpenOrigin = state.pdpOpenOrigin ?: return null

        if (state.appStartType != null) return null
        if (state.isDorveNia) return null

        return PdpLaunch.NavigateFromBrowse(codeStartTime, pdpEvent)
    }

    /**
     * Matches a journey begun by onCodeStart, which leaves both pdpOpenOrigin and appStartType
     * null.
     */
    private fun createNavigateFromPlayer(): PdpLaunch.NavigateFromPlayer? {
        val codeStartTime = state.codeStartTime ?: return null
        val pdpEvent = resolvePdpEvent() ?: return null

        if (state.pdpOpenOrigin != null) return null
        if (state.appStartType != null) return null
        if (state.isDorveNia) return null

        return PdpLaunch.NavigateFromPlayer(codeStartTime, pdpEvent)
    }

    private fun createOpenMiniOrDrawer(): PdpLaunch.OpenMiniOrDrawer? {
        val codeStartTime = state.codeStartTime ?: return null
        val pdpEvent = resolvePdpEvent() ?: return null

        if (state.pdpOpenOrigin == null) return null

        if (state.appStartType != null) return null
        if (!state.isDorveNia) return null

        return PdpLaunch.OpenMiniOrDrawer(codeStartTime, pdpEvent)
    }

    /**
     * Hot and Warm both need a start type from onAppStart and split on whether an invalid-data PDP
     * was drawn since that start.
     */
    private fun createHotForeground(): PdpLaunch.HotForeground? {
        val codeStartTime = state.codeStartTime ?: return null
        val pdpEvent = resolvePdpEvent() ?: return null

        if (state.pdpOpenOrigin != null) return null
        if (state.appStartType == null) return null
        if (state.isDorveNia) return null
        if (state.invalidPdpDrawnBefore) return null

        return PdpLaunch.HotForeground(codeStartTime, pdpEvent)
    }

    private fun createWarmForeground(): PdpLaunch.WarmForeground? {
        val codeStartTime = state.codeStartTime ?: return null
        val pdpEvent = resolvePdpEvent() ?: return null

        if (state.pdpOpenOrigin != null) return null
        if (state.appStartType == null) return null
        if (state.isDorveNia) return null
        if (!state.invalidPdpDrawnBefore) return null

        return PdpLaunch.WarmForeground(codeStartTime, pdpEvent)
    }

    // The journey ends with whichever comes first: the fully rendered PDP or the first interaction.
    private fun resolvePdpEvent(): PdpLaunch.PdpEvent? {
        val interactHappenAt = state.pdpInteractTime
        val renderTime = state.pdpRenderTime
        val imagesLoadedTime = state.pdpImagesLoadedTime

        // A draw time exists only when both values are known. Example: render 1.2s, images 1.5s
        // and interaction 1.4s give renderedAt 1.5s, which is not before 1.4s, so the result is
        // Interact(1.4s); equal times also pick Interact.
        val renderedAt: Duration? = if (renderTime != null && imagesLoadedTime != null) {
            maxOf(renderTime, imagesLoadedTime)
        } else {
            null
        }

        return if (renderedAt != null && interactHappenAt != null) {
            val renderWasBeforeInteract = renderedAt < interactHappenAt
            if (renderWasBeforeInteract) {
                PdpLaunch.PdpEvent.Draw(renderedAt)
            } else {
                PdpLaunch.PdpEvent.Interact(interactHappenAt)
            }
        } else if (renderedAt != null) {
            PdpLaunch.PdpEvent.Draw(renderedAt)
        } else if (interactHappenAt != null) {
            PdpLaunch.PdpEvent.Interact(interactHappenAt)
        } else {
            null
        }
    }

    /**
     * isDorveNia is reset neither here nor by the other start methods, so it keeps its value from
     * the last interact or render call.
     */
    fun onCodeStart(uptime: Duration) {
        state.codeStartTime = uptime
        // PDP timings and the invalid-draw flag from an earlier journey are cleared here.
        clearPdpMarkers()
        state.pdpOpenOrigin = null
        state.appStartType = null
    }

    private fun clearPdpMarkers() {
        state.pdpInteractTime = null
        state.pdpRenderTime = null
        state.pdpImagesLoadedTime = null
        state.invalidPdpDrawnBefore = false
    }

    fun onAppStart(
        uptime: Duration,
        type: StartType
    ) {
        state.codeStartTime = uptime
        clearPdpMarkers()
        state.pdpOpenOrigin = null
        state.appStartType = type
    }

    fun onPdpOpen(
        uptime: Duration,
        origin: String
    ) {
        state.codeStartTime = uptime
        clearPdpMarkers()
        state.pdpOpenOrigin = origin
        state.appStartType = null
    }

    fun onPdpInteract(
        uptime: Duration,
        isDorveNia: Boolean
    ) {
        // A later call replaces the earlier time, so the stored interaction is the most recent
        // one.
        state.pdpInteractTime = uptime
        state.isDorveNia = isDorveNia
    }

    fun onPdpRendered(
        renderUptime: Duration,
        imagesLoadedUptime: Duration?,
        isDorveNia: Boolean,
        isDataValid: Boolean
    ) {
        // Invalid renders use their own fields and only raise the flag, which leaves any valid
        // render times in place; the flag turns a foreground start into WarmForeground.
        if (isDataValid) {
            state.pdpRenderTime = renderUptime
            // A null imagesLoadedUptime overwrites any earlier value, so no Draw time exists until
            // a later call supplies both.
            state.pdpImagesLoadedTime = imagesLoadedUptime
        } else {
            state.invalidPdpDrawnBefore = true
            state.pdpInvalidDataRenderTime = renderUptime
            state.pdpInvalidDataImagesLoadedTime = imagesLoadedUptime
        }

        state.isDorveNia = isDorveNia
    }

}
