/*
 * Holds the navigation requests for the product detail screen. Each field is one destination: its
 * payload is wrapped in a ConsumableEvent, and null means nothing is pending there. Callers copy
 * this state with a single field set to ask for that destination.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ConsumableEvent
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Every field defaults to null, so a bare PdpNavigationState() asks for no navigation; channels
 * tab and share sheet take a plain String payload.
 */
data class PdpNavigationState(
    val playbackAsset: ConsumableEvent<VideoMetaData>? = null,
    val playlistAsset: ConsumableEvent<CollectionAssetUiModel>? = null,
    val navigateToUpsell: ConsumableEvent<UpsellIxviRixIntentParams>? = null,
    val navigateMyAccount: ConsumableEvent<Unit>? = null,
    val navigateToFixBillingPage: ConsumableEvent<Unit>? = null,
    val navigateToPaywall: ConsumableEvent<PaywallIntentParams>? = null,
    val pdpAsset: ConsumableEvent<CollectionAssetUiModel>? = null,
    val navigateToDownloadsTab: ConsumableEvent<Unit>? = null,
    val navigateToChannelsTab: ConsumableEvent<String>? = null,
    val openShareSheet: ConsumableEvent<String>? = null,
    val navigateToPdp: ConsumableEvent<ItemBasicDetails>? = null,
    val navigateToVelletixLive: ConsumableEvent<VelletixLiveNavigationParams>? = null,
)
