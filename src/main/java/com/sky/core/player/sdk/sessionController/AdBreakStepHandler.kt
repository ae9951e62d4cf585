/*
 * Handles the ad-break data from the VAM prefetch step. It pauses the precursor for a technical
 * reason when post-VAM actions should not proceed. It still finishes the VAM step either way,
 * passing a runner that performs those actions.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.prefetch.PrefetchStep

internal class AdBreakStepHandler(
    private val precursor: SessionPrecursorImpl,
    private val startAds: Boolean,
) : (Pair<PlayoutResponse, AdBreakDataHolder>) -> Unit {

    override fun invoke(adBreakData: Pair<PlayoutResponse, AdBreakDataHolder>) {
        if (!precursor.shouldProceedWithPostVAMActions()) {
            precursor.pause(SessionPrecursorImpl.PauseReason.Technical)
        }

        precursor.finishStep(
            PrefetchStep.VAM,
            PostVamActionsRunner(
                precursor,
                adBreakData,
                startAds,
            )
        )
    }
}
