/*
 * Converts a group-detail ad event into a sponsor ad id and hands it to the view model's sponsor
 * tracking handler. The id type follows the kind of content id in the event, and the event subtype
 * decides which tracking call is made.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId
import com.dortano.feature.browse.ui.sponsor.RailSponsorAdId
import com.dortano.feature.browse.ui.sponsor.TileSponsorAdId
import app.tiles3.ContentId

@Instrumented
internal class AdsEventHandler(
    private val viewModel: GroupDetailViewModel,
    private val event: GroupDetailEvent.Ads,
) {
    suspend operator fun invoke() {
        // Rail ids become curated ids that also carry the current group's page id, read after
        // awaiting the state; that page id is null when no group ui model is loaded.
        val id = when (val eventId = event.id) {
            is ContentId.PageId -> PageSponsorAdId(pageId = eventId.pageId)
            is ContentId.TileId -> TileSponsorAdId(tileId = eventId.tileId)
            is ContentId.RailId -> RailSponsorAdId.Curated(
                railId = eventId.railId,
                curatedApiPageId = viewModel.awaitState().group.value?.uiModel?.id,
            )
        }
        val sponsorTrackingHandler = viewModel.getSponsorTrackingHandler()

        when (event) {
            is GroupDetailEvent.Ads.Impression -> sponsorTrackingHandler.trackSponsorAdDisplay(
                adId = id,
                pageType = event.pageType,
                position = event.index.value + 1,
            )

            is GroupDetailEvent.Ads.Click -> sponsorTrackingHandler.trackSponsorAdLoadFailed(
                adId = id,
                pageType = event.pageType,
            )
        }
    }
}
