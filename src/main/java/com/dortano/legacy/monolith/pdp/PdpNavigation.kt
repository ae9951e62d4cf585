/*
 * Defines the closed set of PdpNavigation intents, each a NavigationIntent that carries only the
 * data its target needs.
 */
package com.dortano.legacy.monolith.pdp

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.ui.arch.NavigationIntent
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Sealed, so a when over these cases can be exhaustive, and adding a case makes every such when
 * handle it.
 */
internal sealed interface PdpNavigation : NavigationIntent {

    /**
     * Payload-free cases are data objects: one instance each, with readable toString and equality.
     */
    data object OpenFixBilling : PdpNavigation

    data class OpenShareContentSheet(
        val text: String,
    ) : PdpNavigation

    data class OpenPdp(
        val item: ItemBasicDetails,
    ) : PdpNavigation

    /**
     * groupCampaign is nullable, so a playlist can be opened without a campaign.
     */
    data class OpenPlaylist(
        val id: String,
        val groupCampaign: Campaign?,
    ) : PdpNavigation

    data class OpenPlayer(
        val videoMetadata: VideoMetaData,
    ) : PdpNavigation

    data class OpenVelletixLive(
        val tileId: String,
        val providerVariantId: String,
    ) : PdpNavigation

    data class OpenPaywall(
        val params: PaywallIntentParams,
    ) : PdpNavigation

    data class OpenUpsell(
        val params: UpsellIxviRixIntentParams,
    ) : PdpNavigation

    data class OpenChannels(
        val serviceKey: String,
    ) : PdpNavigation

    data object OpenDownloads : PdpNavigation

    data object OpenMyAccount : PdpNavigation
}
