package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.SingleLiveEvent as CatalogSingleLiveEvent
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import pdp.series.SingleLiveEvent

/**
 * Turns a catalog single live event into the details-page event (in no file; written from
 * CompositeItemBasicDetailsAdapter's call, with the fields both models name alike).
 */
internal class SingleLiveEventAdapter {

    fun toItemBasicDetails(event: CatalogSingleLiveEvent): ItemBasicDetails = SingleLiveEvent(
        contentId = event.id,
        providerVariantId = event.providerVariantId,
        id = event.id,
        assetContentSegments = event.contentSegments,
    )
}
