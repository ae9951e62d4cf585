/*
 * Resolves an optional sponsor or asset campaign for the channels screen, reports a
 * channel-selection event carrying that campaign's name and tracking id, and then sends the
 * Channels navigation destination. The campaign lookup gets the rail, page and parent page as
 * by-id references, plus one mapper per campaign type so that either kind of result becomes a
 * ChannelCampaign. navigateToMainDestination sends the same destination with no lookup and no
 * event.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog.model.AssetCampaign
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.Sponsor
import app.ui.MainNavigationEventSource
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.feature.channels.repository.SelectChannelEvent
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination

internal class OpenChannelsScreen(
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
    private val selectChannelEventUseCase: SelectChannelEventUseCase,
    private val getCampaignToTrack: RailTileLookup,
) {
    fun navigateToMainDestination() {
        mainNavigationDestinationEvents.send(MainNavigationDestination.Channels)
    }

    suspend fun openChannelsScreen(
        serviceKey: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        parentPageId: String? = null,
    ) {
        // Each null id becomes a null reference rather than being wrapped, and the first argument
        // is always null; the result is null when no campaign is resolved.
        val channelCampaign =
            getCampaignToTrack.invoke(
                null,
                rail = railId?.let { RailTileLookup.RailRef.ById(it) },
                page = pageId?.let { RailTileLookup.PageRef.ById(ContentItem.Id(it)) },
                parentPage = parentPageId?.let { RailTileLookup.PageRef.ById(ContentItem.Id(it)) },
                mapSponsor = { it.toChannelCampaign() },
                mapAssetCampaign = { it.toChannelCampaignFromItem() },
            )
        // With no campaign, sponsorName and campaignTrackingId are both null, while serviceKey is
        // always set; this event is sent before the destination.
        selectChannelEventUseCase.invoke(SelectChannelEventUseCase.Params(
            selectChannelEvent = SelectChannelEvent(
                serviceKey = serviceKey,
                sponsorName = channelCampaign?.name,
                campaignTrackingId = channelCampaign?.campaignTrackingId,
            ),
        ))
        mainNavigationDestinationEvents.send(MainNavigationDestination.Channels)
    }

    private fun Sponsor.toChannelCampaign() = ChannelCampaign(this.name, this.campaignTrackingId)

    private fun AssetCampaign.toChannelCampaignFromItem() =
        ChannelCampaign(this.name, this.campaignTrackingId)

    /**
     * Gives Sponsor and AssetCampaign one shared shape so the event code reads a single type;
     * either field may be null.
     */
    internal data class ChannelCampaign(val name: String?, val campaignTrackingId: String?)
}
