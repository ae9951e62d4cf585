/*
 * Contract for deciding whether two possibly null assets count as the same asset.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import com.selnelix.domain.pdp.entity.ItemBasicDetails

interface AssetComparator {
    fun isSameAsset(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean
}
