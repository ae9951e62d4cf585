/*
 * Starts the ad-started fan-out by handing the controller's forEachAdListener an AdStartedNotifier
 * that carries this ad and its ad break.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import kotlin.Unit

class NotifyAdStarted(
    private val controller: SessionControllerImpl,
    private val adData: AdData,
    private val adBreakData: AdBreakData
) : () -> Unit {
    override fun invoke() {
        controller.forEachAdListener(AdStartedNotifier(adData, adBreakData))
    }
}
