package com.dortano.legacy.watchnow.provider

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.playback2.WatchNow

/**
 * Builds the watch-now entity used by programme-guide items.
 */
interface WatchNowForEpgProvider {
    /**
     * Maps the given asset to a [WatchNow] domain entity.
     *
     * This entity holds the data required by the UI to represent the item.
     *
     * @param asset The [ItemBasicDetails] that will be mapped to a [WatchNow] entity.
     * @return The resulting [WatchNow] object necessary for the UI representation.
     */
    suspend fun getWatchNowForEpg(asset: ItemBasicDetails): WatchNow
}
