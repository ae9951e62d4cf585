/*
 * Wraps one ad and its ad break into a listener callback, so a single instance can be applied to
 * each AdListener in turn.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener
import kotlin.Unit

class AdStartedNotifier(private val adData: AdData, private val adBreakData: AdBreakData) :
    (AdListener) -> Unit {

    override fun invoke(listener: AdListener) {
        listener.onAdStarted(adData, adBreakData)
    }
}
