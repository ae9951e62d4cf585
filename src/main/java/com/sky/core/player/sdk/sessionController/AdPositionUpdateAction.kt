/*
 * Holds one ad position update until it is invoked. It then passes the stored position, end, ad
 * and ad break to each listener that the controller's forEachAdListener visits.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

internal class AdPositionUpdateAction(
    private val controller: SessionControllerImpl,
    private val positionMs: Long,
    private val endMs: Long,
    private val adData: AdData,
    private val adBreakData: AdBreakData,
) : () -> Unit {
    override fun invoke() {
        controller.forEachAdListener {
            it.onAdPositionUpdate(positionMs, endMs, adData, adBreakData)
        }
    }
}
