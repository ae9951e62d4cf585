/*
 * Delivers an end-of-event marker to the addon manager first, then to the active player engine.
 */
package com.sky.core.player.sdk.sessionController

internal class EndOfEventMarkerNotifier(private val controller: SessionControllerImpl, private val marker: Long) : () -> Unit? {
    override fun invoke(): Unit? {
        controller.getAddonManager().onEndOfEventMarkerReceived(marker)
        // The result is null when no player engine is active, but the addon manager has still been
        // notified.
        return controller.activePlayerEngine?.onEndOfEventMarkerReceived(marker)
    }
}
