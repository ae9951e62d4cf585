package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.catalog.model.RailDefinition

/**
 * Returns basic details for one asset as shown within a given rail and page.
 */
interface GetItemBasicDetailsUseCase2 {
    /**
     * Rail, page, variant and parent page may be unknown (null); the asset id is required.
     */
    suspend fun getItemBasicDetails(
        assetId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        providerVariantId: String?,
        showTrailer: Boolean,
        parentPageId: String?,
    ): ItemBasicDetails?
}
