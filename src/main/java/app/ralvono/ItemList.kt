/*
 * Builds the "more like this" recommendations area from a list of content markers. Each marker is
 * mapped to a tile by its concrete type, and markers that give no tile are dropped.
 */
package app.ralvono

import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import appconfig.AppConfig.TileFallbackBackgroundImage
import app.content.ui.ContentArea
import app.tiles3.TileUiModel
import com.dortano.ui.labels.LabelStringIds

fun List<ContentMarker>.toItemList(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): ContentArea.Recommendations = ContentArea.Recommendations(
    titleLabel = LabelStringIds.moreLikeThisTitle,
    items = mapNotNull { it.toTile(userContentSegments, tileFallbackBackgroundImageUrl) }
)

/**
 * Branches are checked from top to bottom, so an object that matches several types takes the
 * first. LinearAsset and unmatched types give null, which mapNotNull removes, so the items list
 * can be shorter than the input or empty.
 */
private fun ContentMarker.toTile(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
) : TileUiModel? = when(this) {
    is Programme -> toCollectionTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is Series -> toSeriesTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is SingleLiveEvent -> toBannerTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is LinearAsset -> null // ContentArea models don't provide tiles for LinearAssets
    is Episode -> toPosterTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is ShortForm -> toTileByType(userContentSegments, tileFallbackBackgroundImageUrl)
    else -> null
}
