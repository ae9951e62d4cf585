/*
 * Assembles the related-content areas for an item with linked episodes and wraps them in one
 * model. A Series gets a season section first, then every item gets a recommendations section and
 * an asset section, in that order. Each section is added only when its own list is non-empty, and
 * the whole group becomes null when the wrapped model's items are empty.
 */
package app.ralvono

import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Series
import appconfig.AppConfig.TileFallbackBackgroundImage
import app.content.ui.ContentArea
import app.content.ui.RelatedContentAreaUiModel
import app.plans.mapper.recommendationTiles

fun LinkedEpisodesMarker.toSectionGroup(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): RelatedContentAreaUiModel? {
    val sections = when (this) {
        is Series -> buildSeriesSections(userContentSegments, tileFallbackBackgroundImageUrl)
        else -> buildSections(userContentSegments, tileFallbackBackgroundImageUrl)
    }
    // takeIf returns null for an empty items list, so callers get either null or a model with at
    // least one item.
    return RelatedContentAreaUiModel(sections).takeIf { it.items.isNotEmpty() }
}

private fun Series.buildSeriesSections(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): List<ContentArea> = buildList {
    addSeriesSection(this@buildSeriesSections)
    addAll(this@buildSeriesSections.buildSections(userContentSegments, tileFallbackBackgroundImageUrl))
}

private fun LinkedEpisodesMarker.buildSections(
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
): List<ContentArea> = buildList {
    addAssetListSection(this@buildSections, userContentSegments, tileFallbackBackgroundImageUrl)
    addAssetSection(this@buildSections, userContentSegments, tileFallbackBackgroundImageUrl)
}

private fun MutableList<ContentArea>.addSeriesSection(series: Series) {
    // The season section is kept only when its episodes list is non-empty; having seasons alone is
    // not enough.
    series.toSeasonSection()
    .let { if (it.episodes.isNotEmpty()) it else null }
    ?.let(::add)
}

private fun MutableList<ContentArea>.addAssetListSection(
    asset: LinkedEpisodesMarker,
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
) {
    // If mapNotNull drops every marker, for example when all of them are LinearAssets, no
    // recommendations section is added.
    asset.recommendationTiles()
    .toItemList(userContentSegments, tileFallbackBackgroundImageUrl)
    .let { if (it.items.isNotEmpty()) it else null }
    ?.let(::add)
}

private fun MutableList<ContentArea>.addAssetSection(
    asset: LinkedEpisodesMarker,
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: TileFallbackBackgroundImage
) {
    mapAsset(asset, userContentSegments, tileFallbackBackgroundImageUrl)
    .let { if (it.items.isNotEmpty()) it else null }
    ?.let(::add)
}
