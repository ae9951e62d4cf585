/*
 * Declares watch-now refreshing, where callers pass the provider, a suspend resolver for an asset
 * and a retry callback, plus an asset comparison.
 */
package com.dortano.legacy.monolith.pdp.delegation.details

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.watchnow.provider.WatchNowProvider

interface PdpWatchNowDelegate {
    fun refreshWatchNow(
        isEntitlementRefresh: Boolean,
        watchNowProvider: WatchNowProvider,
        resolveWatchNow: suspend (ItemBasicDetails) -> Unit,
        retryFetchAsset: (Boolean) -> Unit,
    )

    fun isSameAsset(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean
}
