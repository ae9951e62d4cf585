/*
 * Classifies an ItemBasicDetails by its runtime subtype and fields: whether it can open details,
 * whether it can play, which provider series id it has, and whether its asset type fits an
 * AssetId's kind. All of these are stateless reads of the item.
 */
package app.pdp2

import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.EmptyAsset
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import myTv.MyTvItem
import pdp.series.Episode
import pdp.series.Series
import pdp.series.SeriesItem

/**
 * False for null, for EmptyAsset, or for an SLE-typed CollectionAssetUiModel; any other item
 * depends on hasMinimalDetails().
 */
val ItemBasicDetails?.isEligibleForDetails: Boolean
    get() = this != null &&
        this !is EmptyAsset &&
        !(this is CollectionAssetUiModel && type == ContentType.TYPE_ASSET_SLE) &&
        hasMinimalDetails()

/**
 * && binds tighter than ||, so this reads (!isSle && !isUpcoming) || (isUpcoming && trailer
 * present). A non-upcoming SLE item is therefore not playable, and an upcoming item plays only
 * when it has a trailer item.
 */
val ItemBasicDetails.isPlayable: Boolean
    get() = !isSle && !isUpcoming || isUpcoming && itemTrailerItem != null

val ItemBasicDetails.seriesId: String?
    get() = when (this) {
        is CollectionAssetUiModel -> providerSeriesId
        is Series -> providerSeriesId
        is SeriesItem -> providerSeriesId
        is EmptyAsset -> providerSeriesId
        is MyTvItem -> providerSeriesId
        is Episode -> providerSeriesId
        else -> null
    }

/**
 * Checks whether the item's asset type is the content type that belongs to the kind of [assetId].
 * A missing or blank asset type never matches.
 */
fun ItemBasicDetails?.matchesAssetType(assetId: AssetId): Boolean {
    val currentAssetType = this?.itemAssetType
    if (currentAssetType.isNullOrBlank()) return false

    return when (assetId) {
        is AssetId.ContentAssetId -> currentAssetType == ContentType.TYPE_ASSET_PROGRAMME.value
        is AssetId.ChannelAssetId -> currentAssetType == ContentType.TYPE_CATALOGUE_SERIES.value
        is NodeIdRequest -> currentAssetType == ContentType.TYPE_ASSET_SLE.value
        is EmptyAssetIdentifier -> currentAssetType == ContentType.TYPE_LINEAR.value
        else -> false
    }
}
