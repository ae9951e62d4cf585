package com.selnelix.corecomponents.view.collections

import android.content.Context
import android.view.View
import app.sections2.SectionKind
import collectiongrid.CollectionGridCell
import collectiongrid.PlaylistCell
import com.selnelix.corecomponents.view.collections.rail.cell.episode.RatedEpisodeTile
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpAgeRatingTile
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpChannelTile
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpDurationTile
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpGenreTile
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpPlaylistTile
import com.selnelix.corecomponents.view.collections.rail.cell.pdp.PdpTimeInfoTile
import com.selnelix.corecomponents.view.collections.rail.cell.sle.LargeSleCell
import com.selnelix.corecomponents.view.collections.rail.cell.sle.MediumSleCell
import com.selnelix.corecomponents.view.collections.rail.cell.vod.LargeVodCell
import com.selnelix.corecomponents.view.collections.rail.cell.vod.LogoVodCell
import com.selnelix.corecomponents.view.collections.rail.cell.vod.MediumVodCell
import com.selnelix.domain.common.ChannelKind
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.LayoutType
import com.selnelix.domain.common.LinkType
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import banner.BannerCell
import banner.HeroCell
import app.appinfo.DeviceInfo
import live.ExpandedCell
import live.LiveCell
import navigation.SecondaryNavigationCell
import playback3.PlaybackMode
import playback3.ProgramStatus
import app.ui.promo.PromoTileView
import cellparams.CellParams
import railconfig.CollectionType
import wireframe.WireframeCell

/**
 * True only for the two event stages LIVE and UPCOMING; getAssetTypeName combines it with the
 * airing type to tell "sle" from "fer".
 */
internal fun CollectionAssetUiModel.isLiveOrUpcoming(): Boolean =
    itemEventStage == ProgramStatus.LIVE || itemEventStage == ProgramStatus.UPCOMING

/**
 * The checks run in order and the first match wins. A TYPE_LINEAR asset always yields serviceKey,
 * even when that is null. Other types prefer a non-empty providerVariantId, then a non-empty
 * providerSeriesId, then serviceKey. For example, a non-linear asset with an empty variant id and
 * series id "s1" yields "s1". The result can be null.
 */
internal fun CollectionAssetUiModel.resolveAssetKey(): String? {
    return when {
        type == ContentType.TYPE_LINEAR -> serviceKey
        providerVariantId.isNotNullOrEmpty() -> providerVariantId
        providerSeriesId.isNotNullOrEmpty() -> providerSeriesId
        else -> serviceKey
    }
}

/**
 * An empty uuid counts as missing, so it falls through to seriesUuid, which may itself be null.
 */
internal fun CollectionAssetUiModel.resolveAssetId(): String? {
    return if (uuid.isNotNullOrEmpty()) uuid else seriesUuid
}

/**
 * Maps the content type to a fixed lowercase name. Any type not listed yields "unknown" instead of
 * failing.
 */
internal fun CollectionAssetUiModel.getAssetTypeName(): String {
    return when (type) {
        // An SLE asset is "sle" only when airingType parses to LIVE and the event stage is live or
        // upcoming. A live airing whose stage is neither of these, or any non-live airing, becomes
        // "fer".
        ContentType.TYPE_ASSET_SLE -> when {
            PlaybackMode.fromValue(airingType) == PlaybackMode.LIVE && isLiveOrUpcoming() -> "sle"
            else -> "fer"
        }

        ContentType.TYPE_PLAYLIST -> "playlist"
        // Linear slots and BFF linear channels both report "linearChannel".
        ContentType.TYPE_ASSET_LINEAR_SLOT -> "linearChannel"
        ContentType.TYPE_BFF_VOD_CHANNEL -> "vodChannel"
        ContentType.TYPE_ASSET_PROGRAMME -> "movie"
        ContentType.TYPE_CATALOGUE_SERIES -> "series"
        ContentType.TYPE_ASSET_EPISODE -> "episode"
        ContentType.TYPE_CATALOGUE_SEASON -> "season"
        ContentType.TYPE_ASSET_SHORTFORM_THEATRICAL -> "trailer"
        ContentType.TYPE_ASSET_SHORTFORM_CLIP -> "clip"
        ContentType.TYPE_BFF_LINEAR_CHANNEL -> "linearChannel"
        // The catalogue type is checked before the link type. So a Hub link whose linkType is
        // LiveImage still reports "hub".
        ContentType.TYPE_CATALOGUE_LINK -> when {
            catalogueType == SectionKind.Hub -> "hub"
            catalogueType == SectionKind.WelraRo -> "welraRo"
            linkType == LinkType.LiveImage -> "liveImage"
            else -> "collection"
        }

        ContentType.TYPE_COLLECTION -> "collection"
        // A null or other channelType reports "unknown".
        ContentType.TYPE_LINEAR -> when (channelType) {
            ChannelKind.Vod -> "vodEpgAsset"
            ChannelKind.Linear -> "linearEpgAsset"
            else -> "unknown"
        }

        else -> "unknown"
    }
}

// Returns a rail cell view type as understood by createCellView.
@Suppress("ReturnCount")
internal fun resolveCellViewType(
    collectionId: String?,
    type: ContentType?,
    template: String?,
    linkType: LayoutType,
    message: String?,
    railLinkId: String?
): Int {
    // The branches are checked in order and the first match decides. A non-null message gives 32
    // (promo tile) whatever the other inputs are. A wireframe template comes next, then the "KIDS"
    // collection id, and only then the LIVE template.
    val collectionType = CollectionType.fromTemplate(template)
    return when {
        message != null -> 32
        collectionType == CollectionType.WIREFRAME -> 30
        // A KIDS rail ignores its template. For example, a LIVE-template KIDS rail holding an SLE
        // asset with linkType Unknown gets 8 (MediumVodCell), not 6 or 3.
        collectionId == "KIDS" -> {
            when {
                linkType != LayoutType.Unknown -> 23
                type == ContentType.TYPE_PLAYLIST -> 10
                else -> 8
            }
        }

        collectionType == CollectionType.LIVE -> 6
        linkType == LayoutType.SecondaryNavigation -> 23
        // Any linkType other than Unknown maps to 23 (SecondaryNavigationCell), including
        // SecondaryNavigation itself.
        linkType != LayoutType.Unknown -> 23
        // A watchlist shown on a collection-grid template uses 1 (LogoVodCell).
        collectionType == CollectionType.COLLECTION_GRID && railLinkId == "WATCHLIST"
            -> 1

        else -> when (type) {
            ContentType.TYPE_ASSET_SLE -> 3
            ContentType.TYPE_PLAYLIST -> 10
            ContentType.TYPE_ASSET_LINEAR_SLOT -> 31
            ContentType.TYPE_BFF_VOD_CHANNEL -> 31
            else -> 0
        }
    }
}

internal fun computeCellDimensions(
    railTemplate: String?,
    screenWidth: Int,
    collectionCellSizeProvider: RailLayoutMetrics,
    deviceInfo: DeviceInfo,
    isKidsProfile: Boolean
): CellParams {
    // The count of cells across the screen comes from a different provider getter for each
    // template. On a tablet with a kids profile, getEndPadding is used for every template.
    val collectionType = CollectionType.fromTemplate(railTemplate)
    // Number of cells that share the screen width.
    val numberOfRailsToFit = when {
        deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet &&
            isKidsProfile -> collectionCellSizeProvider.getEndPadding()

        else -> when (collectionType) {
            CollectionType.DEFAULT,
            CollectionType.WIREFRAME,
            CollectionType.WATCHLIST,
            CollectionType.CONTINUE_WATCHING -> collectionCellSizeProvider.getCellWidthRatio()

            CollectionType.LIVE -> collectionCellSizeProvider.getEndPadding()
            CollectionType.GRID -> collectionCellSizeProvider.getCellHeightRatio()
            CollectionType.SECONDARY_NAVIGATION -> collectionCellSizeProvider.getStartPadding()
            CollectionType.COLLECTION_GRID -> collectionCellSizeProvider.getMaxCellCount().toFloat()
        }
    }
    // GRID and SECONDARY_NAVIGATION cells are slightly taller than wide, since height = width /
    // 0.95. All other templates use 16:9.
    val aspectRatio = when (collectionType) {
        CollectionType.GRID,
        CollectionType.SECONDARY_NAVIGATION -> 0.95f

        else -> 16f / 9f
    }
    val peek = collectionCellSizeProvider.getPeekCount()
    // The result's margin field is this value truncated to an Int.
    val margin = collectionCellSizeProvider.getKidsCellWidthRatio(isKidsProfile)

    // For a non-kids collection grid, the full screen width minus both margins and the n-1 gaps of
    // 2·peek is split over n cells. With screenWidth 1000, margin 20, peek 8 and n 4: (1000 − 40 −
    // 48) / 4 = 228, and height 228 / (16/9) = 128. Otherwise each cell takes screenWidth / n
    // minus 2·peek. With n 2.5 and peek 8: 400 − 16 = 384, and height 216.
    val width: Float =
        if (collectionType == CollectionType.COLLECTION_GRID && isKidsProfile.not()) {
            val peeks = (peek * 2).toFloat()
            (screenWidth - 2 * margin - (peeks * numberOfRailsToFit - peeks)) / numberOfRailsToFit
        } else {
            (screenWidth) / numberOfRailsToFit - peek * 2
        }
    // toInt truncates toward zero, so fractional pixels are dropped from width and height.
    return CellParams(
        peek = peek,
        width = width.toInt(),
        height = (width / aspectRatio).toInt(),
        margin = margin.toInt()
    )
}

// Returns a content cell view type as understood by createCellView.
internal fun getContentViewType(
    type: ContentType?,
    linkType: LayoutType
): Int {
    // The content type is checked before linkType, so a matched type ignores linkType. VOD
    // channels, BFF linear channels and linear slots all share 33 (PdpTimeInfoTile). TYPE_LINEAR
    // gets 34, and anything unmatched with linkType Unknown gets 25.
    return when {
        type == ContentType.TYPE_ASSET_SLE -> 28
        type == ContentType.TYPE_PLAYLIST -> 27
        type == ContentType.TYPE_ASSET_SHORTFORM_CLIP -> 26
        type == ContentType.TYPE_BFF_VOD_CHANNEL -> 33
        type == ContentType.TYPE_LINEAR -> 34
        type == ContentType.TYPE_BFF_LINEAR_CHANNEL -> 33
        type == ContentType.TYPE_ASSET_LINEAR_SLOT -> 33
        linkType != LayoutType.Unknown -> 23
        else -> 25
    }
}

internal fun createCellView(
    context: Context,
    viewType: Int,
    deviceInfo: DeviceInfo,
    isKidsProfile: Boolean = false
): View =
    when {
        // A tablet with a kids profile narrows every view type to two cells: 23 keeps
        // SecondaryNavigationCell and everything else becomes LogoVodCell.
        deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet &&
            isKidsProfile -> when (viewType) {
            23 -> SecondaryNavigationCell(context)
            else -> LogoVodCell(context)
        }

        else -> when (viewType) {
            // The numbers must stay in step with resolveCellViewType and getContentViewType. Any
            // unmatched number, such as the 0 fallback, falls to MediumVodCell.
            1 -> LogoVodCell(context)
            6 -> LiveCell(context)
            8 -> MediumVodCell(context)
            10 -> PlaylistCell(context)
            12 -> CollectionGridCell(context)
            3 -> MediumSleCell(context)
            4 -> LargeSleCell(context)
            19 -> HeroCell(context)
            20 -> BannerCell(context)
            21 -> LargeVodCell(context)
            23 -> SecondaryNavigationCell(context)
            24 -> RatedEpisodeTile(context)
            25 -> PdpGenreTile(context)
            26 -> PdpDurationTile(context)
            27 -> PdpPlaylistTile(context)
            28 -> PdpChannelTile(context)
            30 -> WireframeCell(context)
            31 -> ExpandedCell(context)
            32 -> PromoTileView(context)
            33 -> PdpTimeInfoTile(context)
            34 -> PdpAgeRatingTile(context)
            else -> MediumVodCell(context)
        }
    }
