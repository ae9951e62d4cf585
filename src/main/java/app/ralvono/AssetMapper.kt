/*
 * Turns a linked-episodes marker into a ContentArea.Collections whose label comes from the
 * marker's collection PDP type and whose items come from its collection sections. Each section
 * becomes a text key built from its title, paired with a list of tiles. Each content marker in a
 * section is converted according to its concrete type, and markers with no tile form are dropped.
 * Sections whose tile list fails hasAny are left out of the map.
 */
package app.ralvono

import app.content.ui.ContentArea
import app.plans.mapper.collections
import app.plans.mapper.collectionPdpType
import app.tiles2.items
import app.tiles2.title
import app.tiles3.TileUiModel
import app.catalog2.AssetListResponse
import app.catalog2.LinearAsset as ChannelTile
import app.catalog2.CmsImageMaster
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.Link
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.LiveEpg
import app.catalog2.MenuLink
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog.model.RenderHint.Template2
import app.catalog2.Season
import app.catalog2.Section
import app.catalog2.SectionType
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.dortano.core.common.extensions.hasAny
import com.dortano.ui.labels.LabelStringIds
import appconfig.AppConfig

fun mapAsset(
    asset: LinkedEpisodesMarker,
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: AppConfig.TileFallbackBackgroundImage,
): ContentArea.Collections =
    ContentArea.Collections(
        titleLabel = getAssetLabelResId(asset.collectionPdpType()),
        items =
            buildMap<ContentArea.Collections.CollectionKey, List<TileUiModel>> {
                // If the marker has no collections list, the map stays empty, so the result keeps
                // its label but has no items.
                addRailsToMap(
                    map = this,
                    rails = asset.collections(),
                    userContentSegments = userContentSegments,
                    tileFallbackBackgroundImageUrl = tileFallbackBackgroundImageUrl,
                )
            },
    )

/**
 * The when has no else branch, so a new SectionType constant will not compile until it gets a
 * label here.
 */
private fun getAssetLabelResId(pdpType: SectionType?): Int =
    when (pdpType) {
        SectionType.Collections -> LabelStringIds.collectionsLabel
        // A missing PDP type falls back to the extras label.
        SectionType.Extras, null -> LabelStringIds.extrasLabel
        SectionType.Exclusives -> LabelStringIds.exclusivesLabel
    }

private fun addRailsToMap(
    map: MutableMap<ContentArea.Collections.CollectionKey, List<TileUiModel>>,
    rails: List<Section>?,
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: AppConfig.TileFallbackBackgroundImage,
) {
    if (rails != null) {
        // Pairs go into the map in section order, so if two keys compare equal, the later
        // section's tiles replace the earlier ones.
        map.putAll(
            rails
                .map { mapRailHeader(it) to mapRailTiles(it, userContentSegments, tileFallbackBackgroundImageUrl) }
                .filter { it.second.hasAny },
        )
    }
}

/**
 * A section with a null title gets an empty-text key.
 */
private fun mapRailHeader(
    it: Section,
): ContentArea.Collections.CollectionKey.Text {
    return ContentArea.Collections.CollectionKey.Text(
        it.title.orEmpty(),
    )
}

private fun mapRailTiles(
    section: Section,
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: AppConfig.TileFallbackBackgroundImage,
): List<TileUiModel> {
    // mapNotNull drops every marker for which mapTile returns null, so a section can end up with
    // fewer tiles than items.
    return section.items.mapNotNull { item ->
        mapTile(item, userContentSegments, tileFallbackBackgroundImageUrl)
    }
}

/**
 * A rail is featured when its render hint shows it as a highlight; a null hint or template counts
 * as not featured.
 */
private val Rail.isFeatured: Boolean get() = renderHint?.template == Template2.Highlight

/**
 * Each ContentMarker subtype is listed with no else branch, so adding a subtype forces a decision
 * here.
 */
private fun mapTile(
    marker: ContentMarker,
    userContentSegments: List<String>,
    tileFallbackBackgroundImageUrl: AppConfig.TileFallbackBackgroundImage,
): TileUiModel? = when (marker) {
    is Programme -> marker.toCollectionTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is Series -> marker.toSeriesTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is SingleLiveEvent -> marker.toBannerTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is Episode -> marker.toPosterTile(userContentSegments, tileFallbackBackgroundImageUrl)
    is ShortForm -> marker.toTileByType(userContentSegments, tileFallbackBackgroundImageUrl)
    is Rail -> when {
        // A rail becomes an image tile only when it is featured. A rail with any other template,
        // or with no hint, is skipped.
        marker.isFeatured ->
            marker.toImageTile(tileFallbackBackgroundImageUrl)

        else -> null
    }

    is CmsImageMaster, is ChannelTile -> null
    is LinearAsset -> null
    is AssetListResponse, is Link, is LiveEpg, is LinearSlot, is MenuLink, is Season -> null
}
