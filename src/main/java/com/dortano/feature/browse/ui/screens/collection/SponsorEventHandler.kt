/*
 * Routes a sponsor ad display or load-failure event to the view model's sponsor tracking handler,
 * building the ad id from the top bar's sponsor kind and the args id.
 */
package com.dortano.feature.browse.ui.screens.collection

import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId

internal suspend fun SponsorEventHandler(
    state: CollectionDetailUiState,
    viewModel: CollectionDetailViewModel,
    event: CollectionAction.CollectionDetailEvent,
) {
    // Only Curated and OnPlatformPromotion sponsors are tracked; any other sponsor returns before
    // the event is examined, and pageId is left null.
    val id = when (state.topBar.sponsor) {
        is TopBar.Sponsor.Curated ->
            PageSponsorAdId.Curated(
                id = viewModel.args.id.value,
                pageId = null,
            )

        is TopBar.Sponsor.OnPlatformPromotion ->
            PageSponsorAdId.OnPlatformPromotion(
                id = viewModel.args.id.value,
                pageId = null,
            )

        else -> return
    }
    // For display events, a vertical position of 0 is reported as 1.
    when (event) {
        is CollectionAction.CollectionDetailEvent.OnSponsorAdDisplayed -> {
            // Positions are reported 1-based.
            viewModel.sponsorTrackingHandler.trackSponsorAdDisplay(
                id,
                event.placement,
                event.viewportPosition.vertical.position + 1,
            )
        }
        is CollectionAction.CollectionDetailEvent.OnSponsorAdFailed -> {
            viewModel.sponsorTrackingHandler.trackSponsorAdLoadFailed(
                id,
                event.placement,
            )
        }
    }
}
