/*
 * Treats two assets as the same when both carry the same non-empty series id.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import app.pdp2.seriesId
import com.selnelix.domain.pdp.entity.ItemBasicDetails

class AssetTitleComparator : AssetComparator {
    override fun isSameAsset(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean {
        val seriesIdAsset1 = asset1?.seriesId.orEmpty()
        val seriesIdAsset2 = asset2?.seriesId.orEmpty()

        // Null assets or missing ids become empty strings, so two such assets never match.
        return seriesIdAsset1.isNotEmpty() && seriesIdAsset1 == seriesIdAsset2
    }
}
