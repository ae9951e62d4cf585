package com.dortano.legacy.monolith.collection.clickhandler

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * Decides which [ClickAction] to take when an asset is clicked.
 */
interface AssetClickHandler {

    /**
     * Returns the [ClickAction] for the clicked asset.
     */
    suspend fun onAssetClicked(
        asset: CollectionAssetUiModel,
        collectionTemplate: String? = null,
        goToPdp: Boolean = false,
    ): ClickAction
}
