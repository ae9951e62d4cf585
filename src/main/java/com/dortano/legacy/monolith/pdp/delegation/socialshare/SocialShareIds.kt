/*
 * Maps PDP item details and PdpType to a provider id and a ContentIdType; Epg yields null from
 * both.
 */
package com.dortano.legacy.monolith.pdp.delegation.socialshare

import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.content.ContentIdType
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent

/**
 * Only CollectionAssetUiModel consults pdpType; any other unmatched type yields null.
 */
internal fun ItemBasicDetails.providerIdFor(pdpType: PdpType): String? = when (this) {
    is CollectionAssetUiModel -> providerIdForCollectionAsset(pdpType)
    is Programme -> providerVariantId
    is Series -> providerSeriesId
    is SingleLiveEvent -> providerVariantId
    else -> null
}

/**
 * Collection assets carry both ids: Series picks providerSeriesId, while Programme and Sle pick
 * providerVariantId.
 */
private fun CollectionAssetUiModel.providerIdForCollectionAsset(
    pdpType: PdpType,
): String? = when (pdpType) {
    PdpType.Programme -> providerVariantId
    PdpType.Series -> providerSeriesId
    PdpType.Sle -> providerVariantId
    PdpType.Epg -> null
}

/**
 * There is no else branch, so a new PdpType value will not compile until it is handled here.
 */
internal fun PdpType.toContentType(): ContentIdType? = when (this) {
    PdpType.Programme -> ContentIdType.Programme
    PdpType.Series -> ContentIdType.Series
    PdpType.Sle -> ContentIdType.SingleLiveEvent
    PdpType.Epg -> null
}
