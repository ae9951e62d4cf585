/*
 * Converts a catalog CollectionRail into one of several rail UI models, with one builder for each
 * layout: highlight, grid, CTA-set carousel, showcase, vertical, poster, gaming, connect and
 * medal. Most builders first drop tiles that are LazyItem.ErrorItem and return null when none
 * remain. They then copy the shared rail fields (id, atomId, template, link kind, render hint and,
 * except for the showcase builder, sponsor) and pass each remaining Content to a private tile
 * helper for that layout, which forwards to a builder in app.content.mapper. Tile helpers that
 * take render hints get the rail's own hint next to any page-level hint. Small mappers at the end
 * translate catalog link types, templates and metadata-area sizes into CollectionMeta values.
 */
package app.rail.mapping

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Image
import app.catalog.model.LinkType
import app.catalog.model.RenderHint
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.collections.ui.GamesCollectionUiModel
import app.collections.ui.GenreCollectionUiModel
import app.collections.ui.WelraRoCollectionUiModel
import app.collections.ui.LiveImagesCollectionUiModel
import app.collections.ui.NumberedCollectionUiModel
import app.collections.ui.ShowcaseCarouselCollection
import app.collections.ui.ShowcaseCollection
import app.collections.ui.VerticalCollectionUiModel
import app.tiles3.GameTileUiModel
import app.tiles3.GenreTileUiModel
import app.tiles3.WelraRoTileUiModel
import app.tiles3.LiveEventTileUiModel
import app.tiles3.NumberedTileUiModel
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseTileUiModel2
import app.tiles3.TileUiModel
import app.content.mapper.buildCarouselTile
import app.content.mapper.buildCtaSetTile
import app.content.mapper.buildPlaceholderTile
import app.content.mapper.buildTile
import app.content.mapper.buildTileContent
import app.content.mapper.toBadgeOrNull
import app.content.mapper.toCtaSetOrNull
import app.content.mapper.toDetailsOrNull
import app.content.mapper.toImageRef
import app.content.mapper.toLogo
import app.content.mapper.toSceneOrNull
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.filter
import com.dortano.core.lazyload.mapLoaded
import com.dortano.core.lazyload.mapValues
import app.cta.CtaSetContext
import app.cta.CtaSetError

/**
 * Builds the highlight rail from its loaded tiles, turning each one into a badge tile through
 * toBadgeOrNull with the single fallback background URL. The nullable name of toBadgeOrNull means
 * a tile may produce no badge.
 */
internal fun CollectionRail.toHighlightRail(
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): LiveImagesCollectionUiModel? {
    // Only ErrorItem is rejected, so any other LazyItem state stays in the list and reaches
    // mapLoaded.
    val loadedTiles = this.tiles.filter { tile ->
        when (tile) {
            is LazyItem.ErrorItem -> false
            else -> true
        }
    }
    // If a rail has three tiles and all three failed, nothing is left here and no highlight rail
    // is produced.
    if (loadedTiles.isEmpty()) return null
    // The title is dropped only when the rail's render hint sets hideLogo to true. A missing
    // render hint keeps the title. showAds is not a parameter here, so the sponsor depends on
    // state resolved outside this function.
    return LiveImagesCollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(showAds),
        tiles = loadedTiles.mapLoaded { tile ->
            tile.toBadgeOrNull(fallbackBackgroundImageUrl, showMoreOptions, showAds)
        },
        title = if (metadata.renderHint?.hideLogo == true) null else title,
        railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url,
    )
}

/**
 * Builds the numbered grid rail. It passes both fallback URLs and both render hints (page and
 * rail) to every tile.
 */
internal fun CollectionRail.toGridRail(
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    pageRenderHint: RenderHint?,
    isOverrideTileImageEnabled: Boolean,
): NumberedCollectionUiModel? {
    // Unlike the other builders, this one tests the unfiltered tiles. ErrorItem entries are
    // therefore kept, and a rail whose only tiles are errors still produces a model.
    if (tiles.isEmpty()) return null
    // A null maxItems becomes 0. tileMetadataArea goes through toRailSize, so only a Large area is
    // kept. railThemeUrl is looked up by image type, while railIconUrl is looked up by image area.
    return NumberedCollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(showAds),
        tiles = tiles.mapValues { tile ->
            tile.toGridTile(
                showMoreOptions = showMoreOptions,
                portraitFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
                landscapeFallbackBackgroundImageUrl = landscapeSceneFallbackImageUrl,
                kind = linkId?.toContentType(),
                renderHint = pageRenderHint,
                collectionRenderHint = metadata.renderHint,
                overrideTileImageEnabled = isOverrideTileImageEnabled,
            )
        },
        title = if (metadata.renderHint?.hideLogo == true) null else title,
        maxItems = maxItems ?: 0,
        railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url,
        railThemeUrl = images[Image.ImageType.RailTheme]?.url,
        tileMetadataArea = metadata.renderHint?.tileMetadataArea.toRailSize(),
    )
}

/**
 * Always passes isPortraitTileRatioEnabled = true to buildTileContent, so grid tiles cannot opt
 * out of the portrait ratio. The other arguments are only renamed: kind becomes linkId, and
 * renderHint becomes pageRenderHint.
 */
private fun Content.toGridTile(
    showMoreOptions: Boolean,
    portraitFallbackBackgroundImageUrl: String,
    landscapeFallbackBackgroundImageUrl: String,
    kind: CollectionMeta.LinkKind?,
    renderHint: RenderHint?,
    collectionRenderHint: RenderHint?,
    overrideTileImageEnabled: Boolean,
): NumberedTileUiModel = buildTileContent(
    showMoreOptions = showMoreOptions,
    portraitTileFallbackBackgroundImageUrl = portraitFallbackBackgroundImageUrl,
    landscapeSceneFallbackImageUrl = landscapeFallbackBackgroundImageUrl,
    isPortraitTileRatioEnabled = true,
    linkId = kind,
    railRenderHint = collectionRenderHint,
    pageRenderHint = renderHint,
    isOverrideTileImageEnabled = overrideTileImageEnabled,
)

/**
 * Builds the CTA-set carousel. Both fallback URLs may be null here. The three-argument error
 * callback is passed unchanged to every tile, so buildCtaSetTile reports its errors to the caller.
 */
internal fun CollectionRail.toCtaSetRail(
    isCtaSetRenderHintReportEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    pageRenderHint: RenderHint?,
    showMoreOptions: Boolean,
    isOverrideTileImageEnabled: Boolean,
    onReportCtaSetError: (String, CtaSetError, CtaSetContext) -> Unit,
): ShowcaseCarouselCollection? {
    // Drops failed tiles before the emptiness check, so a rail made only of ErrorItem entries
    // returns null.
    val loadedTiles = tiles
        .filter { tile ->
            when (tile) {
                is LazyItem.ErrorItem -> false
                else -> true
            }
        }

    if (loadedTiles.isEmpty()) {
        return null
    }

    // This model has no title field. Instead it takes three brand images looked up by area:
    // background, 3:4 background and logo. Each one is null when its area is missing from
    // imagesByArea. shouldShowBrandAnimation is copied straight from the rail.
    return ShowcaseCarouselCollection(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(showAds),
        tiles = loadedTiles.mapValues { tile ->
            tile.toCtaSetTile(
                isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
                showMoreOptions = showMoreOptions,
                portraitFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
                landscapeFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
                renderHint = pageRenderHint,
                collectionRenderHint = metadata.renderHint,
                overrideTileImageEnabled = isOverrideTileImageEnabled,
                reportCtaSetError = onReportCtaSetError,
            )
        },
        brandImageBackgroundUrl = imagesByArea[Image.ImageArea.BrandBackground]?.url,
        brandImageBackground34Url = imagesByArea[Image.ImageArea.BrandBackground34]?.url,
        brandImageLogoUrl = imagesByArea[Image.ImageArea.BrandLogo]?.url,
        shouldShowBrandAnimation = shouldShowBrandAnimation,
    )
}

/**
 * Renames the rail builder's arguments to the parameter names of buildCtaSetTile: renderHint
 * becomes pageRenderHint, and collectionRenderHint becomes railRenderHint.
 */
private fun Content.toCtaSetTile(
    isCtaSetRenderHintReportEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitFallbackBackgroundImageUrl: String?,
    landscapeFallbackBackgroundImageUrl: String?,
    renderHint: RenderHint?,
    collectionRenderHint: RenderHint?,
    overrideTileImageEnabled: Boolean,
    reportCtaSetError: (String, CtaSetError, CtaSetContext) -> Unit,
): LiveEventTileUiModel = buildCtaSetTile(
    isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
    showMoreOptions = showMoreOptions,
    portraitTileFallbackBackgroundImageUrl = portraitFallbackBackgroundImageUrl,
    landscapeTileFallbackBackgroundImageUrl = landscapeFallbackBackgroundImageUrl,
    pageRenderHint = renderHint,
    railRenderHint = collectionRenderHint,
    isOverrideTileImageEnabled = overrideTileImageEnabled,
    onReportCtaSetError = reportCtaSetError,
)

/**
 * Builds the showcase rail. Unlike toCtaSetRail, it takes no showMoreOptions and no override-image
 * flag, so buildCarouselTile never receives either.
 */
internal fun CollectionRail.toShowcaseRail(
    isCtaSetRenderHintReportEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    pageRenderHint: RenderHint?,
    onReportCtaSetError: (String, CtaSetError, CtaSetContext) -> Unit
): ShowcaseCollection? {
    // Same ErrorItem filter as the other builders. A rail with no loaded tiles returns null at the
    // next check.
    val loadedTiles = tiles
        .filter { tile ->
            when (tile) {
                is LazyItem.ErrorItem -> false
                else -> true
            }
        }

    if (loadedTiles.isEmpty()) return null

    // Unlike toCtaSetRail, this model carries a title, which hideLogo == true suppresses, and no
    // brand images.
    return ShowcaseCollection(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        title = if (metadata.renderHint?.hideLogo == true) null else title,
        sponsor = sponsors.toAdsRail(showAds),
        tiles = loadedTiles.mapValues { tile ->
            tile.toShowcaseTile(
                isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
                portraitFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
                landscapeFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
                renderHint = pageRenderHint,
                collectionRenderHint = metadata.renderHint,
                reportCtaSetError = onReportCtaSetError

            )
        },
    )
}

/**
 * Forwards to buildCarouselTile. The page hint becomes pageRenderHint and the rail hint becomes
 * railRenderHint.
 */
private fun Content.toShowcaseTile(
    isCtaSetRenderHintReportEnabled: Boolean,
    portraitFallbackBackgroundImageUrl: String?,
    landscapeFallbackBackgroundImageUrl: String?,
    renderHint: RenderHint?,
    collectionRenderHint: RenderHint?,
    reportCtaSetError: (String, CtaSetError, CtaSetContext) -> Unit
): ShowcaseTileUiModel = buildCarouselTile(
    isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
    portraitTileFallbackBackgroundImageUrl = portraitFallbackBackgroundImageUrl,
    landscapeTileFallbackBackgroundImageUrl = landscapeFallbackBackgroundImageUrl,
    pageRenderHint = renderHint,
    railRenderHint = collectionRenderHint,
    onReportCtaSetError = reportCtaSetError,
)

/**
 * Builds the general vertical rail. This is the only builder that can return a model with no
 * tiles, and only when supportsEmptyCollection is true. That parameter defaults to false, so
 * existing callers keep the drop-when-empty behaviour.
 */
internal fun CollectionRail.toVerticalRail(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    pageRenderHint: RenderHint?,
    isRemoveFromContinueWatchingEnabled: Boolean,
    isOverrideTileImageEnabled: Boolean,
    supportsEmptyCollection: Boolean = false
): CollectionUiModel? {
    val loadedTiles = tiles.filter { tile ->
        when (tile) {
            is LazyItem.ErrorItem -> false
            else -> true
        }
    }
    // With supportsEmptyCollection false and every tile failed, the result is null. With it true,
    // the same rail yields a CollectionUiModel whose tile list is empty.
    if (!supportsEmptyCollection && loadedTiles.isEmpty()) return null

    // showViewAll is true only when the rail's render hint exists and sets viewAll to true.
    // requiredAccountSegments is always null here, while requiredContentSegments is copied from
    // the rail. The asset campaign is built with isValidPlacement fixed to true.
    return CollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(showAds),
        title = if (metadata.renderHint?.hideLogo == true) null else title,
        tiles = loadedTiles.mapValues { tile ->
            tile.toVerticalTile(
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = showMoreOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                kind = linkId?.toContentType(),
                collectionRenderHint = metadata.renderHint,
                pageRenderHint = pageRenderHint,
                overrideTileImageEnabled = isOverrideTileImageEnabled,
                isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
            )
        },
        showViewAll = metadata.renderHint?.viewAll == true,
        tileMetadataArea = metadata.renderHint?.tileMetadataArea.toRailSize(),
        scheduleInfo = scheduleInfo?.toPageWindow(),
        requiredContentSegments = contentSegments,
        requiredAccountSegments = null,
        assetCampaign = assetCampaign?.toLogo(
            isValidPlacement = true,
            sectionNavigation = sectionNavigation
        ),
        railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url,
    )
}

/**
 * Passes the continue-watching removal flag and the portrait-ratio flag on to buildTile. The
 * portrait-ratio flag is left to the caller here; the grid helper hard-codes it.
 */
private fun Content.toVerticalTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    kind: CollectionMeta.LinkKind?,
    collectionRenderHint: RenderHint?,
    pageRenderHint: RenderHint?,
    isRemoveFromContinueWatchingEnabled: Boolean,
    overrideTileImageEnabled: Boolean,
): TileUiModel = buildTile(
    isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
    showMoreOptions = showMoreOptions,
    fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
    linkId = kind,
    railRenderHint = collectionRenderHint,
    pageRenderHint = pageRenderHint,
    isOverrideTileImageEnabled = overrideTileImageEnabled,
    isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled
)

/**
 * Public, unlike the rail builders. Game and GameV2 both map to Games, so the UI cannot tell them
 * apart. An unknown link type keeps its raw value inside LinkKind.Unknown.
 */
fun LinkType.toContentType(): CollectionMeta.LinkKind = when (this) {
    LinkType.Live -> CollectionMeta.LinkKind.Live
    LinkType.ContinueWatching -> CollectionMeta.LinkKind.ContinueWatching
    LinkType.Game -> CollectionMeta.LinkKind.Games
    LinkType.GameV2 -> CollectionMeta.LinkKind.Games
    LinkType.LiveImage -> CollectionMeta.LinkKind.LiveImage
    LinkType.Watchlist -> CollectionMeta.LinkKind.Watchlist
    is LinkType.Unknown -> CollectionMeta.LinkKind.Unknown(value)
}

/**
 * Maps each catalog template to the UI template of the same name. The when has no else branch, so
 * a new RenderHint.Template2 case stops this from compiling until it is mapped.
 */
private fun RenderHint.Template2.toRailLayout(): CollectionMeta.Template2 = when (this) {
    RenderHint.Template2.Highlight -> CollectionMeta.Template2.Highlight
    RenderHint.Template2.Grid -> CollectionMeta.Template2.Grid
    RenderHint.Template2.LiveTiles -> CollectionMeta.Template2.LiveTiles
    RenderHint.Template2.Showcase -> CollectionMeta.Template2.Showcase
    RenderHint.Template2.Vertical -> CollectionMeta.Template2.Vertical
    RenderHint.Template2.Games -> CollectionMeta.Template2.Games
}

/**
 * Has a nullable receiver, so callers can chain it after a safe call. Only Large maps to
 * Sponsor.Large; null and every other area map to Sponsor.None.
 */
private fun RenderHint.TileMetadataArea?.toRailSize() = when (this) {
    RenderHint.TileMetadataArea.Large -> CollectionMeta.Sponsor.Large
    else -> CollectionMeta.Sponsor.None
}

/**
 * Builds the poster rail. It takes only a portrait fallback URL and ignores ads and render hints
 * at tile level.
 */
internal fun CollectionRail.toPosterRail(portraitTileFallbackBackgroundImageUrl: String?): VerticalCollectionUiModel? {
    val loadedTiles = tiles
        .filter { tile ->
            when (tile) {
                is LazyItem.ErrorItem -> false
                else -> true
            }
        }

    // A rail made only of ErrorItem entries yields null here.
    if (loadedTiles.isEmpty()) return null

    // The sponsor is always null and the title is never hidden by hideLogo. The icon comes from
    // the RailIcon area first and then from the Icon image type. For example, a rail with only an
    // Icon image still gets an icon.
    return VerticalCollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = null,
        tiles = loadedTiles.mapLoaded { tile ->
            tile.toPosterTile(
                portraitFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
            )
        },
        title = title,
        railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url
            ?: images[Image.ImageType.Icon]?.url,
    )
}

/**
 * Every poster tile is built by buildPlaceholderTile with nothing but the fallback URL as an
 * argument.
 */
private fun Content.toPosterTile(portraitFallbackBackgroundImageUrl: String?): ShowcaseTileUiModel2 =
    buildPlaceholderTile(
        portraitTileFallbackBackgroundImageUrl = portraitFallbackBackgroundImageUrl
    )


/**
 * Builds the gaming rail when the isGamingEnabled flag is on.
 */
internal fun CollectionRail.toGamingRail(isGamingEnabled: Boolean): GamesCollectionUiModel? {
    val loadedTiles = tiles.filter { tile ->
        when (tile) {
            is LazyItem.ErrorItem -> false
            else -> true
        }
    }
    // When the flag is false the result is null even if every tile loaded, so disabling gaming
    // hides the whole rail.
    if (loadedTiles.isEmpty() || !isGamingEnabled) return null

    // Calls toAdsRail with true instead of showAds, so this rail does not use the showAds switch
    // the other builders pass.
    return GamesCollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(true),
        tiles = loadedTiles.mapLoaded { tile ->
            tile.toGamingTile()
        },
        title = title,
        railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url,
    )
}

/**
 * Has a nullable result, so a Content that toSceneOrNull cannot convert gives no game tile.
 */
private fun Content.toGamingTile(): GameTileUiModel? = this.toSceneOrNull()

/**
 * Builds the connect rail from the rail's loaded tiles, its focus and unfocus images and its short
 * description.
 */
internal fun CollectionRail.toConnectRail(): GenreCollectionUiModel? {
    val loadedTiles = tiles
        .filter { tile ->
            when (tile) {
                is LazyItem.ErrorItem -> false
                else -> true
            }
        }

    // A connect rail whose tiles all failed yields null.
    if (loadedTiles.isEmpty()) return null

    // A missing ConnectUnfocus or ConnectFocus image gives an empty string instead of null. The
    // rail's shortDescription is copied as is, and showViewAll is true only for an explicit
    // viewAll == true.
    return GenreCollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(true),
        tiles = loadedTiles.mapLoaded { tile ->
            tile.toConnectTile()
        },
        title = title,
        showViewAll = metadata.renderHint?.viewAll == true,
        connectUnfocusUrl = images[Image.ImageType.ConnectUnfocus]?.url ?: "",
        connectFocusUrl = images[Image.ImageType.ConnectFocus]?.url ?: "",
        shortDescription = shortDescription,
        railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url,
    )
}

/**
 * Has a nullable result, so Content that toDetailsOrNull rejects gives no genre tile.
 */
private fun Content.toConnectTile(): GenreTileUiModel? = this.toDetailsOrNull()

/**
 * Builds the medal rail. Its error callback takes two arguments, unlike the three-argument
 * callbacks of the CTA-set and showcase builders, so a caller cannot reuse one lambda for both.
 */
internal fun CollectionRail.toMedalRail(
    showMoreOptions: Boolean,
    isCtaSetRenderHintReportEnabled: Boolean,
    fenleViaImageUrl: String,
    onReportCtaSetError: (String, CtaSetError) -> Unit,
): WelraRoCollectionUiModel? {
    // A tile is kept unless it is an ErrorItem.
    val loadedTiles = tiles.filter { tile ->
        when (tile) {
            is LazyItem.ErrorItem -> {
                false
            }

            else -> {
                true
            }
        }
    }
    // A rail without tiles is kept; one whose tiles all failed is dropped.
    if (loadedTiles.isEmpty() && tiles.isNotEmpty()) return null

    // The schedule window is set only when the rail has scheduleInfo. The title is hidden when
    // hideLogo is true.
    return WelraRoCollectionUiModel(
        id = id.toUiLabel(),
        atomId = atomId.value.toUiText(),
        template = metadata.renderHint?.template?.toRailLayout(),
        linkId = linkId?.toContentType(),
        renderHint = metadata.renderHint?.toImageRef(),
        sponsor = sponsors.toAdsRail(showAds),
        title = if (metadata.renderHint?.hideLogo == true) null else title,
        tiles = loadedTiles.mapLoaded { tile ->
            tile.toMedalTile(
                showMoreOptions = showMoreOptions,
                isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
                fenleViaImageUrl = fenleViaImageUrl,
                collectionRenderHint = metadata.renderHint,
                onReportCtaSetError = onReportCtaSetError,
            )
        },
        scheduleInfo = scheduleInfo?.toPageWindow()
    )
}

/**
 * Forwards to toCtaSetOrNull, which gets fenleViaImageUrl and only the rail's render hint, with no
 * page hint. The nullable result allows a tile to be left out.
 */
private fun Content.toMedalTile(
    showMoreOptions: Boolean,
    isCtaSetRenderHintReportEnabled: Boolean,
    fenleViaImageUrl: String,
    collectionRenderHint: RenderHint?,
    onReportCtaSetError: (String, CtaSetError) -> Unit,
): WelraRoTileUiModel? = this.toCtaSetOrNull(
    showMoreOptions = showMoreOptions,
    isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
    fenleViaImageUrl = fenleViaImageUrl,
    railRenderHint = collectionRenderHint,
    onReportCtaSetError = onReportCtaSetError,
)
