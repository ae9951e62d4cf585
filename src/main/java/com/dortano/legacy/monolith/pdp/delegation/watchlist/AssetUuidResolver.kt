/*
 * Maps a details-page asset of any supported type to the UUID used for it, returning null for
 * unrecognised types or missing values.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.trailers.TrailerItem
import pdp.series.Episode
import pdp.series.Programme
import pdp.series.Recommendation
import pdp.series.Series
import pdp.series.Shortform
import pdp.series.SingleLiveEvent

class AssetUuidResolver {
    fun resolveUuid(asset: Any): String? {
        return when (asset) {
            is Programme -> asset.programUuid
            is TrailerItem -> asset.mainTitleInfo.uuid
            is Series -> asset.seriesUuid
            is SingleLiveEvent -> asset.uuid ?: asset.programme?.programUuid
            is Episode -> asset.programmeUuid
            is CollectionAssetUiModel -> asset.uuid
            is Shortform -> asset.uuid
            is Recommendation -> asset.uuid
            else -> null
        }
    }
}
