/*
 * Converts a sponsor ad event into a sponsor entity id, then reports either its load failure or
 * its display to the sponsor tracking handler.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.galratec.analytics.sponsortracking.SponsorEntityId
import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId
import com.dortano.feature.browse.ui.sponsor.TileSponsorId
import tiles.ContentId

private suspend fun KidsBrowseViewModel.onAdsEvent(event: CtaSet.SponsorAdEvent) {
    val sponsorId: SponsorEntityId = when (val id = event.id) {
        is ContentId.TileId -> {
            TileSponsorId(id.tileId)
        }

        is ContentId.RailId -> {
            // Rail ids are paired with the selected group id of the current state as page id,
            // which can be null when no group is selected.
            val currentState = awaitState()
            val currentPageType = currentState.group.uiModel?.selectedGroup?.id
            PageSponsorAdId.Curated(
                id = id.railId,
                pageId = currentPageType,
            )
        }

        else -> {
            // don't track anything
            return
        }
    }
    when (event) {
        is CtaSet.SponsorAdEvent.OnSponsorAdFailed -> sponsorTrackingHandler
            .trackSponsorAdLoadFailed(
                sponsorId = sponsorId,
                sponsorAdFailedCode = event.failureCode(),
            )
        is CtaSet.SponsorAdEvent.OnSponsorAdDisplayed -> sponsorTrackingHandler
            .trackSponsorAdDisplay(
                sponsorId = sponsorId,
                sponsorAdSize = event.adSize,
                sponsorAdIndex = event.adIndex.single + 1,
            )
    }
}
