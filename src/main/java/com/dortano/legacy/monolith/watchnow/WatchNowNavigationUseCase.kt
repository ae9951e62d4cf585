/*
 * Declares the watch-now navigation contract. Callers pass the asset, its optional watch-next
 * episode, privacy restrictions, group campaign and an entitlement-refresh flag, and get back a
 * single NavigationEvent naming the destination.
 */
package com.dortano.legacy.monolith.watchnow

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import app.watchnext.WatchNext
import core.usecase.SuspendUseCaseWithParams
import pdp.series.Episode
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Determines the correct navigation path to take
 */
interface WatchNowNavigationUseCase :
    SuspendUseCaseWithParams<WatchNowNavigationUseCase.NavigationEvent, WatchNowNavigationUseCase.Params> {

    /**
     * Only the asset and the refresh flag are non-null; watch-next, privacy restrictions and
     * campaign may all be absent.
     */
    data class Params(
        val asset: ItemBasicDetails,
        val watchNext: WatchNext<Episode>?,
        val privacyRestriction: ArrayList<String>?,
        val groupCampaign: Campaign?,
        val shouldRefreshEntitlementsForPlayout: Boolean,
    )

    /**
     * Because the class is sealed, a when over the result must cover every case. Three variants
     * carry data for playback, paywall or upsell, and the object cases name a destination or
     * report that no valid episode was found.
     */
    sealed class NavigationEvent {
        data class VideoMetadata(val value: VideoMetaData) : NavigationEvent()
        data class NavigateToPaywall(val paywallParams: PaywallIntentParams) : NavigationEvent()
        data class NavigateToUpsell(val upsellPaywallParams: UpsellIxviRixIntentParams) : NavigationEvent()
        data object NavigateToChannel : NavigationEvent()
        data object NavigateToPdp : NavigationEvent()
        data object ValidEpisodeNotFound : NavigationEvent()
        data object NavigateToFixBillingPage : NavigationEvent()
        data object NavigateToMyAccount : NavigationEvent()
    }
}
