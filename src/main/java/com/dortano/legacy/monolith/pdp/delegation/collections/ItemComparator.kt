/*
 * Contract for deciding whether two optional item details share a provider variant.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections

import com.selnelix.domain.pdp.entity.ItemBasicDetails

interface ItemComparator {
    fun isSameProviderVariant(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean
}
