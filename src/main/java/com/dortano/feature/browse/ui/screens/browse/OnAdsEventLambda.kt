/*
 * Reports sponsor-ad display or load-failure tracking for a browse event. The event's content id
 * chooses the sponsor entity. A rail id becomes a curated page sponsor id tagged with the current
 * page id, which is read after awaiting the view model's state. A tile id becomes a tile sponsor
 * id. Any other content id returns before any tracking is done.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.tiles3.ContentId
import com.galratec.analytics.sponsortracking.SponsorEntityId
import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId
import com.dortano.feature.browse.ui.sponsor.TileSponsorAdId

private class OnAdsEventLambda(
    private val event: BrowseAction.BrowseEvent,
    private val viewModel: BrowseViewModel
) {
    suspend operator fun invoke() {
        val contentId: ContentId = event.id
        val entityId: SponsorEntityId = when (contentId) {
            is ContentId.RailId -> {
                val railId = contentId.railId
                val state = viewModel.awaitState()
                val group2: BrowseUiState.GroupState? = state.group.value
                val pageId = group2?.uiModel?.id
                PageSponsorAdId.Curated(id = railId, pageId = pageId)
            }
            is ContentId.TileId -> TileSponsorAdId(tileId = contentId.tileId)
            else -> return
        }
        // Event kinds other than these two track nothing, even though the entity id has already
        // been built.
        when (event) {
            is BrowseAction.BrowseEvent.OnSponsorAdDisplayed -> viewModel.sponsorTrackingHandler.trackSponsorAdDisplay(
                sponsorEntityId = entityId,
                pageType = event.pageType,
                positionOnPage = event.railIndex.value + 1
            )
            is BrowseAction.BrowseEvent.OnSponsorAdFailed -> viewModel.sponsorTrackingHandler.trackSponsorAdLoadFailed(
                sponsorEntityId = entityId,
                pageType = event.pageType
            )
        }
    }
}
