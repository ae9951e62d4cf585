package com.dortano.feature.browse.ui.screens.collection

import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId

/**
 * Reports sponsor impressions for the collection page. Nothing is tracked unless the top bar
 * carries a curated or on-platform-promotion sponsor.
 */
internal suspend fun SponsorEventHandler(
    state: CollectionDetailUiState,
    viewModel: CollectionDetailViewModel,
    event: Fact.CollectionDetailEvent,
) {
    // Both sponsor kinds are keyed by this collection's id with no rail, because the sponsor
    // belongs to the page, not to a rail.
    val id = when (state.topBar.sponsor) {
        is TopBar.Sponsor.CuratedSponsor ->
            PageSponsorAdId.Curated(
                collectionId = viewModel.args.id.value,
                railId = null,
            )

        is TopBar.Sponsor.PlatformPromotionSponsor ->
            PageSponsorAdId.OnPlatformPromotion(
                collectionId = viewModel.args.id.value,
                railId = null,
            )

        else -> return
    }
    // An impression passes the position shifted by one, so index 0 is reported as position 1.
    when (event) {
        is Fact.CollectionDetailEvent.ImpressionEvent -> {
            // Positions are reported 1-based.
            viewModel.sponsorTrackingHandler.trackSponsorAdDisplay(
                id,
                event.pageType,
                event.position.index + 1,
            )
        }
        is Fact.CollectionDetailEvent.TapEvent -> {
            viewModel.sponsorTrackingHandler.trackSponsorAdLoadFailed(
                id,
                event.pageType,
            )
        }
    }
}
