/*
 * Calls onAdBreakStarted with the captured break on whichever AdListener it is applied to.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdListener

internal class BreakStartedNotification(
    private val adBreak: AdBreakData,
) : (AdListener) -> Unit {
    override fun invoke(listener: AdListener) = listener.onAdBreakStarted(adBreak)
}
