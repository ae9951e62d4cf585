/*
 * Asks the add-on manager delegate to stop playback, with a watermark termination reason, when
 * forced termination is allowed; otherwise it only logs a rejection. The delegate is held weakly,
 * so the handler does not keep it alive.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import addon.ads.PlaybackCommand
import app.ads.playout.DisplayThreat
import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference

internal class TerminationRequestHandler(
    private val addonManagerDelegateRef: WeakReference<out AddonManagerDelegate>,
    private val allowForceTerminateSession: Boolean,
    private val analyticsProvider: WatermarkEvents,
    private val log: Logger2
) : TerminationAction {

    override fun invoke() {
        if (!allowForceTerminateSession) {
            log.log("Termination request rejected.")
            return
        }

        // If the weak reference has been cleared, get() yields null and the failure is reported to
        // analytics instead of dispatching.
        addonManagerDelegateRef.get()?.dispatchAction(
            PlaybackCommand.Stop(
                reason = DisplayThreat.WatermarkTerminationRequested
            )
        ) ?: analyticsProvider.onTerminationDelegateFailure()
    }
}
