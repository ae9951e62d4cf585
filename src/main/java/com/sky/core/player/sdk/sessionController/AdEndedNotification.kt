/*
 * Holds one ad and its break, so that a listener loop can call onAdEnded with that same pair on
 * each AdListener it is applied to.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener

internal class AdEndedNotification(
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : (AdListener) -> Unit {
    override fun invoke(listener: AdListener) = listener.onAdEnded(adData, adBreak)
}
