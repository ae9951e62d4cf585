/*
 * Decides whether two collection assets refer to the same item by comparing identifiers in a fixed
 * priority order.
 */
package com.dortano.legacy.collectionadapter.adapter

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

fun CollectionAssetUiModel.isSameAsset(
    other: CollectionAssetUiModel,
): Boolean {
    // The first identifier that passes isNotNullOrBlank on both sides decides the result. A blank
    // id on one side but equal providerVariantId values give true. With no identifier present on
    // both sides the result is false, so assets without ids never match.
    return if (this.id.isNotNullOrBlank() && other.id.isNotNullOrBlank()) {
        this.id == other.id
    } else if (this.providerVariantId.isNotNullOrBlank() && other.providerVariantId.isNotNullOrBlank()) {
        this.providerVariantId == other.providerVariantId
    } else if (this.contentId.isNotNullOrBlank() && other.contentId.isNotNullOrBlank()) {
        this.contentId == other.contentId
    } else if (this.uuid.isNotNullOrBlank() && other.uuid.isNotNullOrBlank()) {
        this.uuid == other.uuid
    } else {
        false
    }
}
