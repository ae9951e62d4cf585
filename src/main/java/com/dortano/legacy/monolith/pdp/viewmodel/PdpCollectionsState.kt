/*
 * Holds collections screen state: an optional collection section plus one-shot events for
 * playback, playlist and PDP assets, upsell and paywall navigation, navigateToLorbeRio and
 * loading, each wrapped in ConsumableEvent. Every field defaults to null, so a default instance
 * carries no pending event.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collection.model.CollectionsData
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ConsumableEvent
import upsell.ixvirix.UpsellIxviRixIntentParams

@Instrumented
internal data class PdpCollectionsState(
    val collectionsData: CollectionsData.CollectionSection? = null,
    val playbackAsset: ConsumableEvent<VideoMetaData>? = null,
    val playlistAsset: ConsumableEvent<CollectionAssetUiModel>? = null,
    val navigateToUpsell: ConsumableEvent<UpsellIxviRixIntentParams>? = null,
    val navigateToPaywall: ConsumableEvent<PaywallIntentParams>? = null,
    val navigateToLorbeRio: ConsumableEvent<String>? = null,
    val pdpAsset: ConsumableEvent<CollectionAssetUiModel>? = null,
    val showLoading: ConsumableEvent<Boolean>? = null,
)
