/*
 * A deferred action that builds an AdEndedNotification when invoked. It passes that notification
 * to the controller's forEachAdListener so every registered listener is notified.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

internal class AdEndedNotifier(
    private val impl: SessionControllerImpl,
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : () -> Unit {
    override fun invoke() = impl.forEachAdListener(AdEndedNotification(adData, adBreak))
}
