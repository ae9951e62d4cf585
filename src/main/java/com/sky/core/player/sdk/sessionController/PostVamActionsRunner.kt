/*
 * Defers the post-VAM actions. It holds the precursor, the ad-break pair and the start-ads flag,
 * and passes them to performPostVAMActions only when invoked.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.sdk.common.ovp.PlayoutResponse

internal class PostVamActionsRunner(
    private val precursor: SessionPrecursorImpl,
    private val adBreakData: Pair<PlayoutResponse, AdBreakDataHolder>,
    private val startAds: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        precursor.performPostVAMActions(adBreakData, startAds)
    }
}
