/*
 * Turns the ad lookup result into a success response, records that ad initialisation completed,
 * and hands the post-ad-init work to the session precursor as the closing action of the Ads
 * prefetch step.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchStep

class AdsResponseHandler(
    private val impl: SessionPrecursorImpl
) : (Pair<
        PlayoutResponse,
        AdBreakDataHolder
        >) -> Unit {
    override fun invoke(adsResponse: Pair<
            PlayoutResponse,
            AdBreakDataHolder
            >
    ) {
        // The playout response is swapped for the result of appendAdditionalParams before
        // wrapping, so later actions see that version rather than the raw one.
        val successWithLicence = PrecursorSessionResponse.Success(
            playoutResponse = impl.appendAdditionalParams(adsResponse.first),
            adBreakDataHolder = adsResponse.second
        )
        impl.precursorResponseDispatcher.recordAnalyticsStage(
            stage = PrefetchStage.AdInitialisationComplete
        )
        // Post-ad-init actions are not run here; they go to finishStep as the action tied to the
        // Ads step.
        impl.finishStep(
            prefetchStep = PrefetchStep.Ads,
            prefetchAction = PostAdInitActionsRunner(impl, successWithLicence)
        )
    }
}
