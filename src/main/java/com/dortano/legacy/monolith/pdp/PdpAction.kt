/*
 * Closed set of navigation requests, each a NavigationIntent, that this code can emit as
 * PdpAction. Each case is an immutable data class that carries only the arguments for its
 * destination, and because the interface is sealed, a when over it can be exhaustive.
 */
package com.dortano.legacy.monolith.pdp

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.ui.arch.NavigationIntent
import upsell.ixvirix.UpsellIxviRixIntentParams

sealed interface PdpAction : NavigationIntent {
    data class OpenPaywall(val params: PaywallIntentParams) : PdpAction

    data class OpenUpsell(val params: UpsellIxviRixIntentParams) : PdpAction

    data class OpenPlaylist(val id: String, val groupCampaign: Campaign?) : PdpAction

    data class OpenPdp(val item: ItemBasicDetails) : PdpAction

    data class OpenPlayer(val videoMetadata: VideoMetaData, val collectionName: String) : PdpAction

    data class OpenChannels(val serviceKey: String) : PdpAction
}
