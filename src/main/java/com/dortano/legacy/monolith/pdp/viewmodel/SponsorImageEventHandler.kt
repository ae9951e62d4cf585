/*
 * Stores the sponsor image load result in isLoaded and reports a display or a load failure for the
 * Pdp page.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import pagetype.PageType

/** Handles sponsor image load tracking for PdpViewModel. */
internal class SponsorImageEventHandler(
    private val loadedWithSuccess: Boolean,
    private val viewModel: PdpViewModel,
) {

    suspend operator fun invoke() {
        if (loadedWithSuccess) {
            viewModel.isLoaded = true
            // isLoaded is set before the campaignInfo check, so a null campaign skips tracking but
            // still updates the flag.
            viewModel.sponsorTrackingHandler.trackSponsorAdDisplay(viewModel.campaignInfo ?: return, PageType.Pdp, 1)
        } else {
            viewModel.isLoaded = false
            viewModel.sponsorTrackingHandler.trackSponsorAdLoadFailed(viewModel.campaignInfo ?: return, PageType.Pdp)
        }
    }
}
