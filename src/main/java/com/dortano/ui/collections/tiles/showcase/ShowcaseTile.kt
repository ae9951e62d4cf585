package com.dortano.ui.collections.tiles.showcase

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.placeholder.ShowcasePlaceholderTile
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.TrackableItem
import collections.cta.CollectionsCtaSetUiModel
import collections.cta.CtaPriority
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.core.compose.AspectRatio
import responsive.responsiveValue
import kotlin.time.Duration

/**
 * Easing of the showcase trailer: its fade in and out, and the transitions the tile runs when
 * playback starts or stops.
 */
val showcaseTrailerEasing: Easing = FastOutSlowInEasing

/** Time the tile waits after playback starts before it hides the tile metadata. */
private const val METADATA_DELAY_MILLIS = 400L

/** Time the player takes to grow to the expanded size on larger screens. */
private const val PLAYER_SIZE_ANIMATION_DURATION_MILLIS = 600L

/** Time the content padding takes to shrink back when the tile leaves the compact layout. */
private const val PADDING_COLLAPSE_DURATION_MILLIS = 300

/**
 * Width over height of the showcase tile: three by four on compact screens, sixteen by nine on
 * larger ones.
 */
val tileAspectRatio: Float
    @Composable get() = responsiveValue(AspectRatio.ThreeByFour, AspectRatio.SixteenByNine).ratio

/** The synopsis is kept as wide as the title logo above it. */
internal val synopsisMaxWidth: Dp
    @Composable get() = titleLogoMaxWidthIn

/**
 * Duration of the content padding animation: entering the compact layout follows the player
 * growing, leaving it is quicker.
 */
internal fun paddingAnimationDurationMillis(isCompactLayout: Boolean): Int =
    if (isCompactLayout) PLAYER_SIZE_ANIMATION_DURATION_MILLIS.toInt() else PADDING_COLLAPSE_DURATION_MILLIS

/** The showcase tile's single CTA is always drawn as the primary button. */
internal fun CollectionsCtaSetUiModel.getCtaOverrideStyle(): CtaPriority = CtaPriority.Primary

/** Applies the alpha computed by [computeAlpha] in the layer, so a change only redraws. */
internal fun Modifier.tileAlpha(computeAlpha: () -> Float): Modifier =
    graphicsLayer { alpha = computeAlpha() }

/**
 * The showcase tile: its background image, the trailer player drawn by [player] and the metadata
 * (compact or medium layout). A tile that is loading or failed shows the placeholder.
 *
 * @param scale alpha of the metadata, from the rail's scroll position.
 * @param duration delay between hiding the tile metadata and expanding the trailer.
 */
@Composable
fun ShowcaseTile(
    playable: LazyItem<ShowcaseTileUiModel>,
    scale: () -> Float,
    onTileClick: (ShowcaseTileUiModel) -> Unit,
    onCtaClick: (ShowcaseTileUiModel, CollectionsCtaSetUiModel.Type) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    player: @Composable ShowcaseTilePlayerArgs.() -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    isContentPaused: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
    duration: Duration = Duration.ZERO,
) {
    Box(modifier = modifier.aspectRatio(tileAspectRatio)) {
        when (playable) {
            is LazyItem.LoadedItem -> LoadedShowcaseTile(
                tile = playable.value,
                computeAlpha = scale,
                onTileClick = onTileClick,
                onCtaClick = onCtaClick,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                player = player,
                hasActivePlayback = hasActivePlayback,
                isContentPaused = isContentPaused,
                duration = duration,
            )

            is LazyItem.LoadingItem, is LazyItem.ErrorItem -> ShowcasePlaceholderTile()
        }
    }
}

@Composable
private fun LoadedShowcaseTile(
    tile: ShowcaseTileUiModel,
    computeAlpha: () -> Float,
    onTileClick: (ShowcaseTileUiModel) -> Unit,
    onCtaClick: (ShowcaseTileUiModel, CollectionsCtaSetUiModel.Type) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    player: @Composable ShowcaseTilePlayerArgs.() -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    isContentPaused: (TrackableItem.Id) -> Boolean,
    duration: Duration,
) {
    // The animation state belongs to one tile: a new tile starts with its metadata shown.
    var showTileMetadata by remember(tile.id) { mutableStateOf(true) }
    var showExpandedMetadata by remember(tile.id) { mutableStateOf(false) }
    var isExpanded by remember(tile.id) { mutableStateOf(false) }
    var isExpanding by remember(tile.id) { mutableStateOf(false) }
    var showButton by remember(tile.id) { mutableStateOf(false) }
    val isPlaying = hasActivePlayback(tile.id)
    val isCompact = responsiveValue(true, false)
    val trailerFadeMillis = responsiveValue(400, 800)

    HandlePlayerAnimationsState(
        isPlayerVisible = isPlaying,
        isContentPaused = { isContentPaused(tile.id) },
        metadataDelayMillis = METADATA_DELAY_MILLIS,
        trailerExpandDelay = duration,
        tileMetadataToggle = { showTileMetadata = it },
        expandedMetadataToggle = { showExpandedMetadata = it },
        expandedToggle = { isExpanded = it },
        isExpandingToggle = { isExpanding = it },
        buttonAnimationToggle = { showButton = it },
        // On compact screens the player keeps the tile's size, so there is no size animation.
        playerSizeAnimationDurationMillis = if (isCompact) 0L else PLAYER_SIZE_ANIMATION_DURATION_MILLIS,
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onTileClick(tile) },
    ) {
        ShowcaseTileImage(item = tile, modifier = Modifier.fillMaxSize())
        ShowcaseTilePlayerArgs(
            tileId = tile.id,
            hasActivePlayback = isPlaying,
            isExpanded = isExpanded,
            isExpanding = isExpanding,
            visibilityAnimation = tween(durationMillis = trailerFadeMillis, easing = showcaseTrailerEasing),
            hasTrailer = tile.hasTrailer,
        ).player()
        if (isCompact) {
            CompactGradient()
            ShowcaseTileCompact(
                item = tile,
                computeAlpha = computeAlpha,
                onClick = { ctaType -> onCtaClick(tile, ctaType) },
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                hasActivePlayback = { isPlaying },
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            Gradients(
                hasTrailer = tile.hasTrailer,
                isPlaying = isPlaying,
                isFocused = isExpanded,
                durationMillis = trailerFadeMillis,
            )
            // Before playback the title block shows; once the trailer is expanded, the synopsis and
            // sponsor ad move to the top and the content padding grows.
            ShowcaseTileMedium(
                item = tile,
                computeAlpha = computeAlpha,
                onClick = { ctaType -> onCtaClick(tile, ctaType) },
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                modifier = Modifier.fillMaxSize(),
                isSponsorAdShown = { showExpandedMetadata },
                isTitleShown = { showTileMetadata },
                isCompactLayout = { isExpanded },
                isInteractionEnabled = { showButton },
            )
        }
    }
}
