/*
 * Builds the layout for a showcase carousel tile in Jetpack Compose. The tile is a clipped,
 * clickable Box with a fixed aspect ratio that stacks a background, a trailer player and content
 * supplied by the caller. isPlayerVisible turns the host's active-playback check into
 * lifecycle-aware state. That flag drives the translate and scale animation of the content column,
 * the collapse of optional text, and the gradient drawn over the trailer. Sizes and offsets come
 * from composable getters built on responsiveValue, so they can only be read during composition.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.dortano.feature.ctasets.CtaSetButton
import com.dortano.feature.ctasets.getAccessibilityLabel
import com.dortano.ui.collections.tiles.showcase.showcaseTrailerEasing as showcaseTransitionEasing
import com.dortano.ui.collections.tiles.showcasecarousel.ShowcaseCarouselPlayerArgs
import com.dortano.ui.collections.tiles.showcasecarousel.tileAspectRatio as showcaseCarouselTileAspectRatio
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelString
import collections.cta.CollectionsCtaSetUiModel
import collections.cta.CtaPriority
import app.placeholder.placeholder as loadingPlaceholder
import responsive.grid.getWindowWidthSizeClass as currentWindowWidthSizeClass
import responsive.responsiveValue
import app.tiles3.LiveEventTileUiModel
import app.tiles3.TrackableItem

val defaultSpacing = 8.dp

private val horizontalMargin: Dp
    @Composable get() = responsiveValue(24.dp, 32.dp)

private val bottomMargin: Dp
    @Composable get() = responsiveValue(16.dp, 32.dp)

/**
 * There is no top padding, so the content column sits directly on the bottom and side margins of
 * the tile.
 */
private val tilePadding: PaddingValues
    @Composable get() = PaddingValues(
        bottom = bottomMargin,
        start = horizontalMargin,
        end = horizontalMargin,
    )

/**
 * This is a fraction passed to fillMaxWidth: 1f takes the full width of the tile and 0.5f takes
 * half of it.
 */
private val maxWidthPercentage: Float
    @Composable get() = responsiveValue(1f, 0.5f)

val borderRadius: Dp
    @Composable get() = responsiveValue(16.dp, 8.dp)

val showcaseCarouselHorizontalAlignment: Alignment.Horizontal
    @Composable get() = responsiveValue(Alignment.CenterHorizontally, Alignment.Start)

/**
 * This is the pixel y-coordinate of the radial gradient's center in BottomGradientCircle, with x
 * fixed at the left edge.
 */
private val circleGradientY: Float
    @Composable get() = responsiveValue(1200f, 400f, 400f)

private val circleGradientRadius: Float
    @Composable get() = responsiveValue(1000f, 600f, 600f)

/**
 * These are pixel offsets that playerVisibilityAnimator scales by its progress, so -80 at progress
 * 0.5 shifts the column by -40 px.
 */
val horizontalTitleMovement: Int
    @Composable get() = responsiveValue(0, -30, -80)

val verticalTitleMovement: Int
    @Composable get() = responsiveValue(15, 30, 30)

/**
 * This is the default bottomOffset of ShowcaseCarouselMetadataColumn.
 */
val showcaseCarouselContentLargePadding: Dp
    @Composable get() = responsiveValue(12.dp, 16.dp)

/**
 * Returns null when the value contains "nologo".
 */
fun String?.takeUnlessNoLogo(): String? {
    // The check is case-sensitive, so "a/nologo.png" yields null while "NoLogo" passes through
    // unchanged; a null receiver stays null.
    if (this != null && this.contains("nologo")) {
        return null
    }
    return this
}

@Composable
internal fun ButtonRow(
    model: LiveEventTileUiModel,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onMoreOptionsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When true, the whole row is removed from the semantics tree, and screen readers reach the
    // CTA and more options through the custom actions that applyCtaSemantics puts on the tile.
    val isAccessibilitySelected = LocalAccessibilityState.current
    val accessibleModifier =
        modifier.then(
            if (isAccessibilitySelected) {
                Modifier.clearAndSetSemantics {
                    // hide from screen reader
                }
            } else {
                Modifier
            }
        )

    Row(
        modifier = accessibleModifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With no CTA only the dots are shown; weight with fill = false lets the button shrink to
        // leave room for the dots but never stretch past its content.
        model.cta?.let { cta ->
            CtaSetButton(
                cta,
                onClick = onCtaClick,
                modifier = Modifier
                    .testTag("showcase-carousel-tile-cta")
                    .weight(1f, fill = false),
                overrideStyle = CtaPriority.Primary,
                label = cta.getAccessibilityLabel(model.title),
            )
        }
        if (model.moreOptions) {
            ShowcaseCarouselActionDots(onClick = onMoreOptionsClick)
        }
    }
}

/**
 * Adds custom accessibility actions for the CTA and, optionally, for more options.
 */
private fun Modifier.applyCtaSemantics(
    hasMoreOptions: Boolean,
    ctaLabel: String,
    onCtaClick: () -> Unit,
    moreOptionsLabel: String,
    onMoreOptionsClick: () -> Unit,
): Modifier {
    // Each action returns true to report that it was handled. The CTA action is always added,
    // while the scaffold's onCtaClick does nothing when the model has no CTA.
    return this.semantics {
        customActions = buildList {
            add(CustomAccessibilityAction(ctaLabel) { onCtaClick(); true })

            if (hasMoreOptions) {
                add(CustomAccessibilityAction(moreOptionsLabel) { onMoreOptionsClick(); true })
            }
        }
    }
}

/**
 * Shared content column for metadata, description, and button row.
 * Centralizes the common structure to avoid duplication across branches.
 */
@Composable
fun BoxScope.ShowcaseCarouselContentColumn(
    isPlayerVisible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // On compact widths the column is capped at 257.dp tall; on wider screens it is not capped but
    // is limited to maxWidthPercentage of the width.
    val isCompact = currentWindowWidthSizeClass() == WindowWidthSizeClass.Compact
    val horizontalAlignment = showcaseCarouselHorizontalAlignment
    var columnModifier = modifier
        .padding(tilePadding)
        .fillMaxWidth(maxWidthPercentage)
    if (isCompact) {
        columnModifier = columnModifier.heightIn(max = 257.dp)
    }

    // The animator is applied after padding and alignment, so the translate and scale act on the
    // whole padded column anchored at the bottom start of the tile.
    Column(
        modifier = columnModifier
            .align(Alignment.BottomStart)
            .playerVisibilityAnimator(isPlayerVisible),
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}

/**
 * Shared column for metadata, description, and button rows.
 */
@Composable
internal fun ShowcaseCarouselMetadataColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(defaultSpacing),
    bottomOffset: Dp = showcaseCarouselContentLargePadding,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Reserves [bottomOffset] of space above the content whenever the content has any height.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // At density 2, an offset of 16.dp becomes 32 px, so 100 px of content reports a
                // height of 132 and is drawn from y = 32. Empty content reports 0, so no gap is
                // left.
                val offsetPx = bottomOffset.roundToPx()
                layout(placeable.width, if (placeable.height > 0) placeable.height + offsetPx else 0) {
                    placeable.placeRelative(0, offsetPx)
                }
            },
        verticalArrangement = verticalArrangement,
        horizontalAlignment = showcaseCarouselHorizontalAlignment,
        content = content,
    )
}

@Composable
internal fun ShowcaseCarouselTileScaffold(
    model: LiveEventTileUiModel,
    onTileClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onMoreOptionsClick: () -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    isSelected: () -> Boolean,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
    onPaletteFailed: ((TrackableItem.Id, String?) -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // This starts true, so the loading placeholder shows. The background clears it through the
    // last callback, and nothing in this scaffold sets it back to true.
    var hasActiveOverlayPlayback by remember { mutableStateOf(true) }
    // This is recomputed on every recomposition from hasActivePlayback, then made lifecycle-aware
    // by isPlayerVisible.
    val isPlayerVisible = isPlayerVisible(hasActivePlayback(model.id))
    val hasMoreOptions = model.moreOptions
    val accessibilityLabel = model.cta.getAccessibilityLabel(model.title)
    // Semantics come before clip and clickable. The indication is null, so a tile click shows no
    // ripple. The placeholder reads the state through a lambda each time it checks.
    Box(
        modifier = modifier
            .applyCtaSemantics(
                hasMoreOptions = hasMoreOptions,
                ctaLabel = accessibilityLabel,
                onCtaClick = { model.cta?.type?.let(onCtaClick) },
                moreOptionsLabel = labelString(LabelStringIds.moreOptions),
                onMoreOptionsClick = onMoreOptionsClick,
            )
            .aspectRatio(showcaseCarouselTileAspectRatio)
            .clip(RoundedCornerShape(borderRadius))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onTileClick,
            )
            .withSelectedSemantics(isSelected)
            .loadingPlaceholder(shouldShowPlaceholder = { hasActiveOverlayPlayback }),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws its children in order, so the background sits at the bottom, the trailer and
        // its gradient sit above it, and the caller's content is drawn on top.
        ShowcaseCarouselTileBackground(
            model.backgroundImageUrl,
            model.id.value,
            onPaletteReady,
            isSelected,
            isPlayerVisible,
            onPaletteFailed,
            { hasActiveOverlayPlayback = false },
        )
        ShowcaseCarouselTrailer(
            player = player,
            isPlayerVisible = isPlayerVisible,
            tileId = model.id,
            hasTrailer = model.hasTrailer,
        )

        content()
    }
}
/**
 * Trailer player wrapper.
 */
@Composable
private fun ShowcaseCarouselTrailer(
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    isPlayerVisible: Boolean,
    tileId: TrackableItem.Id,
    hasTrailer: Boolean,
) {
    // Held in pixels and updated only on compact widths. Elsewhere it stays 0, so the player
    // receives 0 as its height.
    var measuredPlayerHeight by remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (currentWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
                    // The first composition passes 0. Once layout reports the size, this state
                    // write recomposes and the player gets 90% of it, so 600 px becomes 540.
                    Modifier.onGloballyPositioned { coordinates ->
                        measuredPlayerHeight = coordinates.size.height
                    }
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        player(
            ShowcaseCarouselPlayerArgs(
                tileId,
                hasTrailer,
                (measuredPlayerHeight * 0.9).toInt(),
            ),
        )
        // The gradient is laid over the bottom of the player only while it is visible, as a linear
        // fade on compact widths and a radial one otherwise.
        if (isPlayerVisible) {
            if (currentWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
                BottomGradient()
            } else {
                BottomGradientCircle()
            }
        }
    }
}

/**
 * Collapses and fades [content] out while the player is visible.
 */
@Composable
fun ColumnScope.ShowcaseCarouselTrailerAnimatedVisibility(
    isPlayerVisible: Boolean,
    content: @Composable () -> Unit
) {
    // Content is shown only when the player is hidden. It uses the same 600 ms and easing as
    // playerVisibilityAnimator, so the collapse and the column movement stay in step.
    AnimatedVisibility(
        visible = !isPlayerVisible,
        enter = expandVertically(tween(durationMillis = 600, easing = showcaseTransitionEasing))
            + fadeIn(tween(durationMillis = 600, easing = showcaseTransitionEasing)),
        exit = shrinkVertically(tween(durationMillis = 600, easing = showcaseTransitionEasing))
            + fadeOut(tween(durationMillis = 600, easing = showcaseTransitionEasing)),
    ) {
        content()
    }
}

/**
 * Whether the player is visible: follows [hasActivePlaybackState] while resumed
 * and turns off when the lifecycle pauses or the effect is disposed.
 */
@Composable
fun isPlayerVisible(hasActivePlaybackState: Boolean): Boolean {
    // The first composition returns false even when playback is active, and the value only changes
    // once the resume effect runs. A change of key restarts the effect, which first runs
    // onPauseOrDispose.
    var isVisible by remember { mutableStateOf(false) }
    LifecycleResumeEffect(hasActivePlaybackState) {
        isVisible = hasActivePlaybackState
        onPauseOrDispose {
            isVisible = false
        }
    }
    return isVisible
}

/**
 * Moves and shrinks the content while the player is visible and, when
 * [skipRestorationAnimation] is set, also fades it out.
 */
@Composable
fun Modifier.playerVisibilityAnimator(
    isPlayerVisible: Boolean,
    skipRestorationAnimation: Boolean = false,
): Modifier {
    val animationSpec = tween<Float>(durationMillis = 600, easing = showcaseTransitionEasing)
    // Progress animates from 0 to 1 as the player appears and back to 0 as it hides, and is shared
    // by both translations.
    val progress by animateFloatAsState(
        targetValue = if (isPlayerVisible) 1f else 0f,
        animationSpec = animationSpec,
    )

    // toInt truncates toward zero, so 30 × 0.5 gives 15, while -30 × 0.33 gives -9 rather than
    // -10.
    val textTranslationX = (horizontalTitleMovement * progress).toInt()
    val textTranslationY = (verticalTitleMovement * progress).toInt()
    // graphicsLayer scales around its default center origin, so at 0.8 the column shrinks toward
    // its own middle.
    val thumbnailScale by animateFloatAsState(
        targetValue = if (isPlayerVisible) 0.8f else 1f,
        animationSpec = animationSpec,
    )
    // This is always animated, but it only takes effect when skipRestorationAnimation is true;
    // otherwise the column stays fully opaque.
    val trailerAlpha by animateFloatAsState(
        targetValue = if (isPlayerVisible) 0f else 1f,
        animationSpec = animationSpec,
    )

    // Translation is computed in composition, so it recomposes each frame, while the delegated
    // scale and alpha are read inside this layer block.
    return this.graphicsLayer {
        translationX = textTranslationX.toFloat()
        translationY = textTranslationY.toFloat()
        scaleX = thumbnailScale
        scaleY = thumbnailScale
        if (skipRestorationAnimation) {
            alpha = trailerAlpha
        }
    }
}

/**
 * Bottom gradient for compact layouts, from transparent to black.
 */
@Composable
private fun BottomGradient(modifier: Modifier = Modifier) {
    // The brush has constant stops and no size-dependent parameters, so a single remembered
    // instance serves every recomposition.
    val bottomGradient = remember {
        Brush.verticalGradient(
            0f to Color.Transparent,
            1f to Color.Black,
        )
    }
    // The parent Box aligns to BottomCenter, so this strip covers the bottom third of the trailer
    // area.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.33f)
            .background(bottomGradient)
    )
}

/**
 * Radial bottom gradient for non-compact layouts.
 */
@Composable
private fun BottomGradientCircle(modifier: Modifier = Modifier) {
    val gradientY = circleGradientY
    val gradientRadius = circleGradientRadius
    // Keyed on both values, so the brush is rebuilt when the window size changes the center or the
    // radius.
    val gradientBrush = remember(gradientY, gradientRadius) {
        Brush.radialGradient(
            0f to Color.Black,
            1f to Color.Transparent,
            center = Offset(x = 0f, y = gradientY),
            radius = gradientRadius,
        )
    }
    // This fills the whole trailer area; the brush is black around (0, gradientY) and fades to
    // transparent at gradientRadius pixels.
    Spacer(modifier = modifier.fillMaxSize().background(brush = gradientBrush))
}
