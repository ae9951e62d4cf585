/*
 * Maps catalogue Content values into tile UI models for several rail styles: standard, numbered,
 * CTA-set, carousel hero and vertical video placeholder tiles. Each builder first derives inputs
 * shared by all subtypes from the tile's own render hint and the rail and page hints passed in.
 * These inputs are context-menu availability, an image area option and, for the CTA builders, one
 * resolved and validated CTA set. The builder then branches on the concrete subtype and hands
 * those inputs to a per-type mapper. CTA errors return through the caller's callback with a fixed
 * context, and the OrNull functions cover only a few subtypes.
 */
package app.content.mapper

import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.Image
import app.catalog.model.LinearChannel
import app.catalog.model.PlaybackType2
import app.catalog.model.Programme
import app.catalog.model.RenderHint
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.TileOverlay
import app.collections.ui.PlaybackPreviewDataUiModel
import app.catalog.model.VodChannel
import app.catalog.model.images
import app.catalog.model.imagesByArea
import app.content.mapper2.mapFeatureTile
import app.content.mapper2.mapHubTile
import app.content.mapper2.mapItemTile
import app.content.mapper2.mapLinearVodTile
import app.content.mapper2.toTile as toChannelItem
import app.content.mapper2.toEpisodeItem
import app.content.mapper2.toExtraItem
import app.content.mapper2.toMovieItem
import app.content.mapper2.toSeriesItem
import app.content.mapper2.toShowItem
import app.tile.toTileModel as toCollectionHeroTile
import app.tile.toTileModel as toEpgHeroTile
import app.tile.toTileModel as toEpisodeHeroTile
import app.tile.toTileModel as toHeroTile
import app.tile.toTileModel as toLinearChannelHeroTile
import app.tile.toTileModel as toProgrammeHeroTile
import app.tile.toTile as toSeriesHeroTile
import app.tile.toTile as toShortFormHeroTile
import app.tile.toTile as toSingleLiveEventHeroTile
import app.tile.toTile as toVodChannelHeroTile
import app.collections.ui.CollectionMeta.LinkKind
import app.tiles3.DefaultVerticalVideoTileUiModel
import app.tiles3.GameTileUiModel
import app.tiles3.GenreTileUiModel
import app.tiles3.ImageTileUiModel
import app.tiles3.WelraRoTileUiModel
import app.tiles3.LiveEventTileUiModel
import app.tiles3.LiveStoriesTileUiModel
import app.tiles3.NumberedTileUiModel
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.ShowcaseTileUiModel2
import app.tiles3.TileUiModel
import com.dortano.feature.ctasets.hasContextMenuOptions
import com.dortano.feature.ctasets.resolveCtaSets
import com.dortano.feature.ctasets.toCtaSetModel
import com.dortano.feature.ctasets.validateCtaSet
import app.cta.CallToAction
import app.cta.CtaSetContext
import app.cta.CtaSetError
import tile.mapping.toTileState

/**
 * Builds the standard tile for any Content subtype. The caller's showMoreOptions flag is not
 * forwarded as given; it is first combined with the overlay's CTA sets and the three hint keys,
 * and each mapper receives that combined result instead. The when has no else branch, so it must
 * cover every Content subtype, and adding a subtype stops this from compiling until a branch is
 * added.
 */
fun Content.buildTile(
    linkId: LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    railRenderHint: RenderHint?,
    pageRenderHint: RenderHint?,
    isOverrideTileImageEnabled: Boolean,
): TileUiModel {
    // The tile-level hint sits alongside the rail and page hints from the caller, so all three
    // levels can name a context-menu CTA set; a null hint contributes a null key.
    val tileRenderHint = this.metadata.renderHint
    // Only this builder passes isRemoveFromContinueWatchingEnabled into the availability check;
    // buildTileContent and buildCtaSetTile call it without that argument. The overlay's CTA sets
    // are first turned into a map with nullable String keys, and the lookup runs on that map.
    val availableContextMenuOptions =
        this.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().hasContextMenuOptions(
            isShowMoreOptionsEnabled = showMoreOptions,
            isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
            tileContextMenuCtaSetKey = tileRenderHint?.contextMenuCtaSet,
            railContextMenuCtaSetKey = railRenderHint?.contextMenuCtaSet,
            pageContextMenuCtaSetKey = pageRenderHint?.contextMenuCtaSet,
        )
    // A missing rail hint or template becomes an empty string through orEmpty, so fromValue always
    // gets a non-null value. The result is used only by the Episode and Programme branches.
    val imageTemplate =
        Image.ImageAreaOption.fromValue(value = railRenderHint?.imageTemplate?.value.orEmpty())

    // Every branch gets the same ratio flag and fallback URL. Only Episode, Programme and
    // SingleLiveEvent receive linkId, and only Episode and Programme receive the override flag and
    // the image area option.
    return when (this) {
        is CatalogueLink -> this.toCard(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )

        is Collection2 -> this.toContentCard(
            showMoreOptions = availableContextMenuOptions,
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )

        is Episode -> {
            this.toTileUiModel(
                linkId = linkId,
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = availableContextMenuOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                isOverrideTileImageEnabled = isOverrideTileImageEnabled,
                areaOption = imageTemplate,
            )
        }

        is LinearChannel -> this.mapTile(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            showMoreOptions = availableContextMenuOptions,
        )

        is Programme -> {
            this.mapForLink(
                linkId = linkId,
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = availableContextMenuOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                isOverrideTileImageEnabled = isOverrideTileImageEnabled,
                areaOption = imageTemplate,
            )
        }

        is Series -> {
            this.mapPortraitTile(
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = availableContextMenuOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            )
        }

        is ShortForm -> {
            this.mapTileItem(
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = availableContextMenuOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            )
        }

        is SingleLiveEvent -> {
            // SingleLiveEvent takes linkId but neither the override flag nor the image area
            // option.
            this.toItem(
                linkId = linkId,
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = availableContextMenuOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            )
        }

        is VodChannel -> {
            this.toTile(
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                showMoreOptions = availableContextMenuOptions,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl
            )
        }

        is Epg -> {
            // Epg gets only the ratio flag and the fallback URL, so the context-menu result
            // computed above has no effect on this branch.
            this.toTileByRatio(
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                fallbackBackgroundImageUrl = fallbackBackgroundImageUrl
            )
        }
    }
}

/**
 * Returns a game tile only for CatalogueLink. Every other subtype, including any added later,
 * falls into the else branch and yields null, so callers must handle null.
 */
fun Content.toSceneOrNull(): GameTileUiModel? {
    return when (this) {
        is CatalogueLink -> this.toTileCard()
        else -> null
    }
}

/**
 * Works like toSceneOrNull but covers two subtypes, each with its own converter; all other content
 * yields null.
 */
fun Content.toDetailsOrNull(): GenreTileUiModel? {
    return when (this) {
        is CatalogueLink -> this.toConnectCard()
        is Collection2 -> this.toConnectTile()
        else -> null
    }
}

/**
 * Only SingleLiveEvent produces a tile here. All arguments, including the rail hint and the error
 * callback, are passed through unchanged. Unlike buildCtaSetTile, this function reads no tile or
 * page hint and runs no availability check.
 */
fun Content.toCtaSetOrNull(
    showMoreOptions: Boolean,
    isCtaSetRenderHintReportEnabled: Boolean,
    fenleViaImageUrl: String,
    railRenderHint: RenderHint?,
    onReportCtaSetError: (tileId: String, error: CtaSetError) -> Unit,
): WelraRoTileUiModel? {
    return when (this) {
        is SingleLiveEvent -> {
            this.toCtaSetItem(
                showMoreOptions = showMoreOptions,
                isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
                fenleViaImageUrl = fenleViaImageUrl,
                railRenderHint = railRenderHint,
                onReportCtaSetError = onReportCtaSetError,
            )
        }

        else -> null
    }
}

/**
 * CatalogueLink uses only showMoreOptions, while Collection2 also gets the fallback URL and the
 * ads flag. The caller's showMoreOptions is passed as given, without the hint-based check the
 * builders apply, and other subtypes return null.
 */
fun Content.toBadgeOrNull(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
    showAds: Boolean,
): ImageTileUiModel? {
    return when (this) {
        is CatalogueLink -> this.toSceneCard(showMoreOptions = showMoreOptions)

        is Collection2 -> this.toCuratedItem(
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            showMoreOptions = showMoreOptions,
            showAds = showAds,
        )

        else -> null
    }
}

/**
 * Numbered-tile counterpart of buildTile, with the same context-menu and image-area derivation but
 * two fallback URLs: one for portrait tiles and one for landscape scenes. Every branch calls a
 * function named toTileState imported from tile.mapping. Which overload runs depends on the
 * receiver type that each is-branch smart-casts to.
 */
fun Content.buildTileContent(
    linkId: LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    railRenderHint: RenderHint?,
    pageRenderHint: RenderHint?,
    isOverrideTileImageEnabled: Boolean,
): NumberedTileUiModel {
    val tileRenderHint = this.metadata.renderHint

    // No continue-watching removal flag is passed here, so that part of the check runs with
    // whatever the parameter defaults to.
    val availableContextMenuOptions =
        this.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().hasContextMenuOptions(
            isShowMoreOptionsEnabled = showMoreOptions,
            tileContextMenuCtaSetKey = tileRenderHint?.contextMenuCtaSet,
            railContextMenuCtaSetKey = railRenderHint?.contextMenuCtaSet,
            pageContextMenuCtaSetKey = pageRenderHint?.contextMenuCtaSet,
        )
    // Feeds only the Episode and Programme branches.
    val imageArea =
        Image.ImageAreaOption.fromValue(value = railRenderHint?.imageTemplate?.value.orEmpty())

    // Epg receives no context menu options.
    return when (this) {
        is CatalogueLink -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is Collection2 -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is Episode -> this.toTileState(
            linkId = linkId,
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            areaOption = imageArea,
        )

        is LinearChannel -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is Programme -> this.toTileState(
            linkId = linkId,
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            areaOption = imageArea,
        )

        is Series -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is ShortForm -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is SingleLiveEvent -> this.toTileState(
            linkId = linkId,
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is VodChannel -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = availableContextMenuOptions,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )

        is Epg -> this.toTileState(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeSceneFallbackImageUrl = landscapeSceneFallbackImageUrl,
        )
    }
}

/**
 * Builds a tile that carries one call-to-action set. The steps run in a fixed order: check
 * context-menu availability, resolve candidate sets from the tile, rail and page ctaSet keys, pick
 * one, validate it, then branch on subtype. Validation needs the picked set, so resolution must
 * come first. The two fallback URLs may be null here and are passed to every branch as given.
 */
fun Content.buildCtaSetTile(
    isCtaSetRenderHintReportEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    pageRenderHint: RenderHint?,
    railRenderHint: RenderHint?,
    isOverrideTileImageEnabled: Boolean,
    onReportCtaSetError: (channelName: String, error: CtaSetError, context: CtaSetContext) -> Unit,
): LiveEventTileUiModel {
    val tileRenderHint = this.metadata.renderHint

    // The same availability check as in buildTileContent uses the hints' contextMenuCtaSet keys.
    // The resolution below uses the separate ctaSet keys of the same hints.
    val availableContextMenuOptions =
        this.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().hasContextMenuOptions(
            isShowMoreOptionsEnabled = showMoreOptions,
            tileContextMenuCtaSetKey = tileRenderHint?.contextMenuCtaSet,
            railContextMenuCtaSetKey = railRenderHint?.contextMenuCtaSet,
            pageContextMenuCtaSetKey = pageRenderHint?.contextMenuCtaSet,
        )

    // resolveCtaSets reports an error with only a tile id and the error. This adapter adds
    // CtaSetContext.BrowseSC, which lets the caller tell these reports from the BrowseSR ones sent
    // by buildCarouselTile.
    fun reportTileError(tileId: String, ctaSetError: CtaSetError) {
        onReportCtaSetError(tileId, ctaSetError, CtaSetContext.BrowseSC)
    }

    // The map is built again from the overlay here, not reused from the availability check above.
    val resolvedCtaSets =
        this.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().resolveCtaSets(
            tileId = this.id.value,
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            tileCtaSetKey = tileRenderHint?.ctaSet,
            railCtaSetKey = railRenderHint?.ctaSet,
            pageCtaSetKey = pageRenderHint?.ctaSet,
            onReportCtaSetError = ::reportTileError,
        )
    // Prefer the flagged CTA set, otherwise take the first one
    val ctaSet =
        (resolvedCtaSets.find { it.selected } ?: resolvedCtaSets.firstOrNull())
            ?.toCtaSetModel()

    // validateCtaSet's callback gets only the error, so this adapter supplies the content id
    // itself, with the same BrowseSC context.
    fun reportCtaError(error: CtaSetError) {
        onReportCtaSetError(id.value, error, CtaSetContext.BrowseSC)
    }

    // ctaSet is null when resolution returns an empty list. validateCtaSet is still called because
    // its receiver accepts a nullable value. Its result, not ctaSet, is what every branch
    // receives.
    val contentCtaSet =
        ctaSet.validateCtaSet(
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            tileCtaSetKey = tileRenderHint?.ctaSet,
            railCtaSetKey = railRenderHint?.ctaSet,
            pageCtaSetKey = pageRenderHint?.ctaSet,
            onReportCtaSetError = ::reportCtaError,
        )

    // Used only by the Episode branch; Programme here gets the override flag but no area option.
    val imageTemplate =
        Image.ImageAreaOption.fromValue(value = railRenderHint?.imageTemplate?.value.orEmpty())

    // Epg is the only branch without showMoreOptions. toChannelItem is an import alias of
    // app.content.mapper2.toTile, so renaming the alias does not change which function runs.
    return when (this) {
        is CatalogueLink -> this.mapHubTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions
        )

        is Collection2 -> this.mapItemTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions
        )

        is Episode -> this.mapFeatureTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            areaOption = imageTemplate
        )

        is LinearChannel -> this.toShowItem(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
        )

        is Programme -> this.toSeriesItem(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        )

        is Series -> this.toMovieItem(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
        )

        is ShortForm -> this.toExtraItem(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
        )

        is SingleLiveEvent -> this.toEpisodeItem(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
        )

        is VodChannel -> this.toChannelItem(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
            showMoreOptions = availableContextMenuOptions,
        )

        is Epg -> this.mapLinearVodTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )
    }
}

/**
 * Carousel hero variant of buildCtaSetTile. It uses the same resolve, pick and validate sequence
 * but has no availability check, no override flag and no image area. Errors are tagged
 * CtaSetContext.BrowseSR instead of BrowseSC.
 */
fun Content.buildCarouselTile(
    isCtaSetRenderHintReportEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    pageRenderHint: RenderHint?,
    railRenderHint: RenderHint?,
    onReportCtaSetError: (channelName: String, error: CtaSetError, context: CtaSetContext) -> Unit,
): ShowcaseTileUiModel {
    val tileRenderHint = this.metadata.renderHint

    // Adapts resolveCtaSets' two-argument callback to the caller's three-argument one with the
    // BrowseSR context.
    fun reportTileError(tileId: String, ctaSetError: CtaSetError) {
        onReportCtaSetError(tileId, ctaSetError, CtaSetContext.BrowseSR)
    }

    val resolvedCtaSets =
        this.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().resolveCtaSets(
            tileId = this.id.value,
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            tileCtaSetKey = tileRenderHint?.ctaSet,
            railCtaSetKey = railRenderHint?.ctaSet,
            pageCtaSetKey = pageRenderHint?.ctaSet,
            onReportCtaSetError = ::reportTileError,
        )
    // Prefer the flagged CTA set, otherwise take the first one
    val ctaSet =
        (resolvedCtaSets.find { it.selected } ?: resolvedCtaSets.firstOrNull())
            ?.toCtaSetModel()

    // validateCtaSet supplies no id, so the content id is added here along with BrowseSR.
    fun reportCtaError(error: CtaSetError) {
        onReportCtaSetError(id.value, error, CtaSetContext.BrowseSR)
    }

    // As in buildCtaSetTile, ctaSet is null when no set was resolved, and the validated result is
    // what every branch receives.
    val contentCtaSet =
        ctaSet.validateCtaSet(
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            tileCtaSetKey = tileRenderHint?.ctaSet,
            railCtaSetKey = railRenderHint?.ctaSet,
            pageCtaSetKey = pageRenderHint?.ctaSet,
            onReportCtaSetError = ::reportCtaError,
        )

    // Every branch gets the same three arguments. The ten hero-tile names are aliases of two
    // imported functions. app.tile.toTileModel serves CatalogueLink, Collection2, Episode,
    // LinearChannel, Programme and Epg, and app.tile.toTile serves Series, ShortForm,
    // SingleLiveEvent and VodChannel. The receiver type picks the overload.
    return when (this) {
        is CatalogueLink -> this.toHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is Collection2 -> this.toCollectionHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is Episode -> this.toEpisodeHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is LinearChannel -> this.toLinearChannelHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is Programme -> this.toProgrammeHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is Series -> this.toSeriesHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is ShortForm -> this.toShortFormHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is SingleLiveEvent -> this.toSingleLiveEventHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is VodChannel -> this.toVodChannelHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )

        is Epg -> this.toEpgHeroTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = contentCtaSet,
        )
    }
}

/**
 * Chooses between two vertical-video tile shapes, both returned as ShowcaseTileUiModel2. Only a
 * Collection2 whose own render hint has subTemplate LiveStory gets the live-stories tile. Any
 * other content gets the default tile, including a Collection2 with no render hint or another
 * sub-template.
 */
fun Content.buildPlaceholderTile(portraitTileFallbackBackgroundImageUrl: String?): ShowcaseTileUiModel2 {
    return when {
        // The is check on the left smart-casts the right side. A null renderHint makes the
        // comparison false, so that case falls through to the default tile.
        this is Collection2 && this.metadata.renderHint?.subTemplate == RenderHint.SubTemplate.LiveStory -> {
            buildStreamTile(this, portraitTileFallbackBackgroundImageUrl)
        }
        else -> {
            buildStandardTile(this, portraitTileFallbackBackgroundImageUrl)
        }
    }
}

// Looks up the image by area first and falls back to the image of the given type
private fun findImageUrl(content: Content, area: Image.ImageArea, type: Image.ImageType): String? {
    val areaImage: Image? = content.imagesByArea()[area]
    // Example: if the area image exists but its url is empty, orEmpty gives an empty string, and
    // ifEmpty returns the Background-type image url, which may itself be null. An area image with
    // a non-empty url is returned as is.
    return areaImage?.url.orEmpty().ifEmpty {
        content.images()[type]?.url
    }
}

// Looks up the images by area first and falls back to the images of the given type
private fun findImageUrls(content: Content, area: Image.ImageArea, type: Image.ImageType): List<String> {
    val areaImage: Image? = content.imagesByArea()[area]
    // Example: if the area image has an empty or null typesUsed list, the type image's list is
    // used instead. If there is no type image, the null from the ifEmpty block becomes an empty
    // list through the Elvis, so the result is never null.
    return (areaImage?.typesUsed ?: emptyList()).ifEmpty {
        content.images()[type]?.typesUsed
    } ?: emptyList()
}

/**
 * Each count and time field has a default. itemsCount is 0 for non-collections and for a
 * Collection2 with a null count, and lastAddedTime is null for non-collections. placeholderImage
 * falls back from area to Background type. metadataImage reads only the VerticalVideoMetadata area
 * and becomes an empty string when it is absent. fallbackUrls is empty when backgroundImageUrl is
 * null and has one entry otherwise.
 */
private fun buildStandardTile(content: Content, backgroundImageUrl: String?): DefaultVerticalVideoTileUiModel {
    return DefaultVerticalVideoTileUiModel(
        id = content.id.value.toUi(),
        trackingMetadata = content.trackingMetadata.toTypeUsage(
            findImageUrls(content, Image.ImageArea.VerticalVideoPlaceholder, Image.ImageType.Background)
        ),
        railAtomId = content.atomId.value.orEmpty(),
        title = content.title,
        itemsCount = if (content is Collection2) content.itemsCount ?: 0 else 0,
        backgroundImageUrl =
            ShowcaseTileUiModel2.BackgroundImageUrl(
                placeholderImage = findImageUrl(content, Image.ImageArea.VerticalVideoPlaceholder, Image.ImageType.Background),
                metadataImage = content.imagesByArea()[Image.ImageArea.VerticalVideoMetadata]?.url.orEmpty(),
                fallbackUrls = listOfNotNull(backgroundImageUrl),
            ),
        lastAddedTime = if (content is Collection2) content.lastItemAddedTs else null,
        playbackPreviewData = content.metadata.tileOverlay.preview?.toPlaybackPreviewData(),
    )
}

/**
 * Fills the same fields as buildStandardTile plus a type taken from the collection's playback
 * state. Keep shared fields in step between the two builders when changing either.
 */
private fun buildStreamTile(content: Content, backgroundImageUrl: String?): LiveStoriesTileUiModel {
    // The safe cast yields null for non-collection content, which maps to None.
    val state = when (val collection = (content as? Collection2)) {
        null -> LiveStoriesTileUiModel.LiveStoriesType.None
        else -> when (collection.state) {
            // hasNewUnseenItems is always false from this mapping. The inner when has no else, so
            // it covers every PlaybackType2 value, and adding a value stops this from compiling
            // until a branch is added.
            PlaybackType2.Live -> LiveStoriesTileUiModel.LiveStoriesType.Live(hasNewUnseenItems = false)
            PlaybackType2.Replay -> LiveStoriesTileUiModel.LiveStoriesType.Replay
            // Unknown playback state gets the same None type as non-collection content.
            PlaybackType2.Unknown -> LiveStoriesTileUiModel.LiveStoriesType.None
        }
    }

    return LiveStoriesTileUiModel(
        id = content.id.value.toUi(),
        trackingMetadata = content.trackingMetadata.toTypeUsage(
            findImageUrls(content, Image.ImageArea.VerticalVideoPlaceholder, Image.ImageType.Background)
        ),
        railAtomId = content.atomId.value.orEmpty(),
        title = content.title,
        itemsCount = if (content is Collection2) content.itemsCount ?: 0 else 0,
        backgroundImageUrl =
            ShowcaseTileUiModel2.BackgroundImageUrl(
                placeholderImage = findImageUrl(content, Image.ImageArea.VerticalVideoPlaceholder, Image.ImageType.Background),
                metadataImage = content.imagesByArea()[Image.ImageArea.VerticalVideoMetadata]?.url.orEmpty(),
                fallbackUrls = listOfNotNull(backgroundImageUrl),
            ),
        lastAddedTime = if (content is Collection2) content.lastItemAddedTs else null,
        playbackPreviewData = content.metadata.tileOverlay.preview?.toPlaybackPreviewData(),
        type = state,
    )
}

// The tile overlay preview carries the same three fields the preview model shows.
private fun TileOverlay.Preview.toPlaybackPreviewData(): PlaybackPreviewDataUiModel =
    PlaybackPreviewDataUiModel(providerVariantId, type, ageRating?.toImageDetails())
