/*
 * Renders one showcase carousel entry from a lazily loaded item, fading between a placeholder for
 * the loading and error states and the real tile once the item has loaded. The public composable
 * unwraps the loaded value, adds viewport visibility tracking only for single live event tiles,
 * and binds each callback to that value or its id before handing it to the private dispatcher. The
 * dispatcher picks the concrete tile composable by the model's runtime type, and for every type
 * except the single live event tile it passes a null position to the click and CTA callbacks. The
 * three top-level properties work out tile width, height and aspect ratio from the current window
 * size.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.rails.horizontalContentPadding as collectionStartPadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.pxToDp
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.viewportTracker
import collections.cta.CollectionsCtaSetUiModel
import live.details.DrareLiaPosition
import app.placeholder.ShowcaseCarouselPlaceholderTile
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseCarouselClipTileUiModel
import app.tiles3.ShowcaseCarouselCollectionHubTileUiModel
import app.tiles3.ShowcaseCarouselEpgLinearTileUiModel
import app.tiles3.ShowcaseCarouselEpgVodTileUiModel
import app.tiles3.ShowcaseCarouselLinearChannelTileUiModel
import app.tiles3.TrackableItem.Id as ContentId
import app.tiles3.ShowcaseCarouselPlaylistTileUiModel
import app.tiles3.ShowcaseCarouselSingleLiveEventTileUiModel
import app.tiles3.ShowcaseCarouselVodChannelTileUiModel
import app.tiles3.ShowcaseCarouselVodTileUiModel
import ui.common.OverrideImageError
import ui.common.highVisibilityRule
import responsive.responsiveValue as windowSizeAspectRatio

/**
 * This wrapped composable controls the display of the actual tile composable with transition
 * effects and viewport observer.
 *
 * The transition is keyed on the class of the [LazyItem], so it runs when the item switches
 * between its loading, error and loaded states.
 */
@Composable
fun ShowcaseCarouselTile(
    lazyItem: LazyItem<out LiveEventTileUiModel>,
    isSelected: () -> Boolean,
    onTileClick: (tile: LiveEventTileUiModel, position: DrareLiaPosition?) -> Unit,
    onCtaClick: (tile: LiveEventTileUiModel, type: CollectionsCtaSetUiModel.Type, position: DrareLiaPosition?) -> Unit,
    onMoreOptionsClick: (tile: LiveEventTileUiModel) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor?) -> Unit,
    onSponsorAdDisplay: (ContentId) -> Unit,
    onSponsorAdFail: (ContentId) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onDrareLiaVisibilityTracker: (visible: Boolean, trackingTileId: String) -> Unit,
    player: @Composable (state: ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (ContentId) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // Because the content key is the item's class, a new LoadedItem that replaces an older
    // LoadedItem keeps the same content slot and recomposes without a fade. The incoming content
    // fades in from transparent while the outgoing one only fades to 0.7 alpha, and `using null`
    // sets no SizeTransform, so the container does not animate its size between placeholder and
    // tile.
    AnimatedContent(
        targetState = lazyItem,
        modifier = modifier,
        transitionSpec = {
            fadeIn() togetherWith fadeOut(targetAlpha = 0.7f) using null
        },
        contentAlignment = Alignment.Center,
        label = "ShowcaseTile",
        contentKey = { it::class },
    ) { item ->
        when (item) {
            is LazyItem.ErrorItem -> {
                // Errors show the same placeholder as loading, so a failed item gives no distinct
                // visual or retry from this composable.
                ShowcaseCarouselPlaceholderTile()
            }

            is LazyItem.LoadingItem -> {
                // Shown until the item reaches LoadedItem, after which the fade above swaps in the
                // real tile.
                ShowcaseCarouselPlaceholderTile()
            }

            is LazyItem.LoadedItem -> {
                // The lambdas below capture item.value rather than tile, but both refer to the
                // same loaded model.
                val tile = item.value

                // This local shadows the modifier parameter: the caller's modifier goes only on
                // the AnimatedContent container, and the inner tile starts from a fresh Modifier.
                var modifier: Modifier = Modifier
                // we won't apply viewport tracking on comonent which doesn't have trackable item
                if (tile is ShowcaseCarouselSingleLiveEventTileUiModel) {
                    // The built tracker takes no tracker key (the item key joined with its
                    // expiration seconds), so a tile whose expiration changes is not tracked anew.
                    modifier = modifier.viewportTracker(
                        rule = highVisibilityRule,
                    ) { transition ->
                        onDrareLiaVisibilityTracker(transition == ViewportTransition.Enter, item.key)
                    }
                }

                // Each wrapper fixes the loaded model (or its id) into the callback, so the tile
                // composables only report the position or CTA type.
                Tile(
                    tile = tile,
                    isSelected = isSelected,
                    onTileClick = {
                        onTileClick(item.value, it)
                    },
                    onCtaClick = { type, position ->
                        onCtaClick(item.value, type, position)
                    },
                    onMoreOptionsClick = { onMoreOptionsClick(item.value) },
                    onPaletteReady = onPaletteReady,
                    onSponsorAdDisplay = { onSponsorAdDisplay(item.value.id) },
                    onSponsorAdFail = { onSponsorAdFail(item.value.id) },
                    onImageErrors = onImageErrors,
                    player = player,
                    hasActivePlayback = hasActivePlayback,
                    modifier = modifier,
                )
            }
        }
    }
}

/**
 * Picks the composable for the concrete model type. A model that matches none of the branches
 * renders nothing, because the when is a statement with no else branch.
 */
@Composable
private fun Tile(
    tile: LiveEventTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: (position: DrareLiaPosition?) -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type, DrareLiaPosition?) -> Unit,
    onMoreOptionsClick: () -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor?) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    player: @Composable (state: ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (ContentId) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // Only the single live event branch forwards position-aware callbacks unchanged; every other
    // branch wraps them and sends null as the position.
    when (tile) {
        is ShowcaseCarouselClipTileUiModel -> {
            // Clip tiles get no sponsor ad or image error callbacks, so those events are never
            // reported for this type.
            ShowcaseCarouselClipTile(
                model = tile,
                isSelected = isSelected,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselCollectionHubTileUiModel -> {
            // Collection hub tiles get the sponsor ad callbacks but not onImageErrors.
            ShowcaseCarouselCollectionHubTile(
                model = tile,
                isSelected = isSelected,
                player = player,
                hasActivePlayback = hasActivePlayback,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselLinearChannelTileUiModel -> {
            // Linear channel tiles, like clip tiles, take neither sponsor ad nor image error
            // callbacks.
            ShowcaseCarouselLinearChannelTile(
                model = tile,
                isSelected = isSelected,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselPlaylistTileUiModel -> {
            // Playlist tiles report sponsor ad display and failure, which the caller maps to the
            // loaded model's id.
            ShowcaseCarouselPlaylistTile(
                model = tile,
                isSelected = isSelected,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselSingleLiveEventTileUiModel -> {
            // This is the only type that gets viewport tracking in the caller, and the only one
            // whose click and CTA callbacks can carry a non-null position.
            ShowcaseCarouselSingleLiveEventTile(
                model = tile,
                isSelected = isSelected,
                onTileClick = onTileClick,
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = onCtaClick,
                onPaletteReady = onPaletteReady,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselVodChannelTileUiModel -> {
            // VOD channel tiles take neither sponsor ad nor image error callbacks.
            ShowcaseCarouselVodChannelTile(
                model = tile,
                isSelected = isSelected,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselVodTileUiModel -> {
            // The only branch that receives onImageErrors, so image override errors reach the
            // caller only for VOD tiles.
            ShowcaseCarouselVodTile(
                model = tile,
                isSelected = isSelected,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                onImageErrors = onImageErrors,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselEpgLinearTileUiModel -> {
            // EPG linear models are drawn by ShowcaseCarouselLinearEpgTile, with no sponsor ad
            // callbacks.
            ShowcaseCarouselLinearEpgTile(
                model = tile,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                isSelected = isSelected,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }

        is ShowcaseCarouselEpgVodTileUiModel -> {
            // EPG VOD models are drawn by ShowcaseCarouselVodEpgTile, again without sponsor ad or
            // image error callbacks.
            ShowcaseCarouselVodEpgTile(
                model = tile,
                onTileClick = { onTileClick(null) },
                onMoreOptionsClick = onMoreOptionsClick,
                isSelected = isSelected,
                onCtaClick = { onCtaClick(it, null) },
                onPaletteReady = onPaletteReady,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
            )
        }
    }
}

/**
 * Full window container width converted from pixels to dp, minus the collection's horizontal
 * padding on both sides. For example, a container of 400.dp with 16.dp padding gives 400 − 32 =
 * 368.dp. It reads LocalWindowInfo, so it can only be read during composition and follows window
 * size changes.
 */
val tileWidth: Dp
    @Composable get() = LocalWindowInfo.current.containerSize.width.pxToDp() - collectionStartPadding * 2

/**
 * Derived from the width so the tile keeps the chosen aspect ratio. For example, a 368.dp width
 * with a ratio of 16/9 (about 1.78) gives a height of about 207.dp.
 */
val tileHeight: Dp
    @Composable get() = tileWidth / tileAspectRatio

/**
 * The responsive helper picks one of the three ratios according to the current window size, and
 * the chosen AspectRatio's ratio value is returned as a Float.
 */
val tileAspectRatio: Float
    @Composable get() = windowSizeAspectRatio(
        AspectRatio.ThreeByFour,
        AspectRatio.SixteenByNine,
        AspectRatio.TwentyByNine,
    ).ratio
