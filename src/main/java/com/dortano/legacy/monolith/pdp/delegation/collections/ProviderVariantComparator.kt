/*
 * Compares two optional item details by provider variant id, treating a null item or a null id as
 * empty.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections

import com.selnelix.domain.pdp.entity.ItemBasicDetails

class ProviderVariantComparator : ItemComparator {

    override fun isSameProviderVariant(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean {
        val assetProviderVariantId = asset1?.itemProviderVariantId ?: ""
        val upNextProviderVariantId = asset2?.itemProviderVariantId ?: ""
        // Empty ids never match, so two items that both lack an id give false.
        return assetProviderVariantId.isNotEmpty() && assetProviderVariantId == upNextProviderVariantId
    }
}
