/*
 * Maps a detail item to the identifier used to look up its availability. The identifier kind is
 * chosen by the item's concrete type, or by the content type for collection models.
 */
package com.dortano.feature.pdp.ui.domain

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.LinearChannelEvent
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent
import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest

/**
 * Returns null only for unmatched types or content types. A missing id still produces an
 * identifier, built with an empty fallback.
 */
internal fun ItemBasicDetails.toAssetId(): AssetId? = when (this) {
    is Series -> AssetId.ChannelAssetId(providerSeriesIdIfAvailable ?: "")
    is Programme -> AssetId.ContentAssetId(itemProviderVariantId ?: "")
    is SingleLiveEvent -> NodeIdRequest(id ?: "")
    is LinearChannelEvent -> EmptyAssetIdentifier(contentId)
    is CollectionAssetUiModel -> when (this.type) {
        ContentType.TYPE_ASSET_PROGRAMME -> AssetId.ContentAssetId(itemProviderVariantId ?: "")
        ContentType.TYPE_CATALOGUE_SERIES -> AssetId.ChannelAssetId(providerSeriesIdIfAvailable ?: "")
        ContentType.TYPE_ASSET_SLE -> NodeIdRequest(id() ?: "")
        // This branch can fall back to nodeId, unlike the LinearChannelEvent branch, which passes
        // contentId directly.
        ContentType.TYPE_LINEAR -> EmptyAssetIdentifier(id() ?: nodeId)
        else -> null
    }

    else -> null
}
