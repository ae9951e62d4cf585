/*
 * Renders a horizontally paged showcase rail that can be covered at first by a brand loading
 * animation. ShowcaseCarouselCollection decides whether the animation runs. It passes the carousel
 * as the design and LoadingCampaign as the overlay to ShowcaseWithAnimation, which stacks them and
 * fades the overlay out after a fixed delay. ShowcaseCarouselItem hosts a HorizontalPager whose
 * tiles report gradient colors into a shared state map, and those colors are blended by pager
 * offset into the top and bottom gradients. The bottom gradient gets no color until the
 * animation-finished flag is set. Clicks, page changes, viewport changes and impressions go to
 * caller callbacks with a ViewportPosition built from the rail index and the page.
 */
package com.dortano.ui.collections.rails

import adaptive.phoneOrTablet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.zIndex
import app.coil.AsyncImage as CoilImage
import app.collections.ui.ShowcaseCarouselCollectionUiModel
import app.tiles3.LiveEventTileUiModel
import app.tiles3.TrackableItem
import live.details.DrareLiaPosition
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.bottomGradientBackground
import com.dortano.ui.collections.tilecomponents.showcasecarousel.topGradientBackground
import com.dortano.ui.collections.tiles.showcasecarousel.ShowcaseCarouselPlayerArgs
import com.dortano.ui.collections.tiles.showcasecarousel.ShowcaseCarouselTile
import com.dortano.ui.collections.tiles.showcasecarousel.tileAspectRatio as showcaseCarouselTileAspectRatio
import com.dortano.ui.collections.tiles.showcasecarousel.tileWidth as showcaseCarouselTileWidth
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.and
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.core.compose.viewport.viewportTracker
import com.dortano.ui.image.compose.AsyncImage
import collections.cta.CollectionsCtaSetUiModel
import app.ui.size.Dp as ImageDimension
import app.features.FeatureFlag
import app.features.FeatureFlags
import insets.collectionTopInset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import app.report.ErrorReport
import logging.Log
import logging.create as logAttributes
import ui.common.OverrideImageError
import ui.common.ViewportPosition
import ui.common.timedRule as impressionTrackerRules
import kotlin.math.abs
import kotlin.math.sign

/**
 * Together with tileWidth, caps the logo image size in LoadingCampaign (327 by 142).
 */
private val tileHeight = ImageDimension(142)

private val tileWidth = ImageDimension(327)

/**
 * Used for any page that has not reported colors yet, that reported null, or that lies outside the
 * list, such as page -1.
 */
private val fallbackColors = ShowcaseCarouselGradientColor(Color.Unspecified, Color.Unspecified)

private val loadingBackgroundColor = Color.Unspecified

/**
 * Space below the pager and the bottom gradient: 16dp on phone, 24dp on tablet.
 */
private val bottomPadding: Dp
    @Composable get() = phoneOrTablet(16.dp, 24.dp)

/**
 * Horizontal content padding of the pager, which leaves room at each side for the neighbouring
 * tiles to show.
 */
val horizontalContentPadding: Dp
    @Composable get() = phoneOrTablet(16.dp, 32.dp)

/**
 * Lays out the pager with its tiles, the top gradient behind them and the bottom gradient, which
 * is drawn underneath through zIndex. Per-page colors flow from each tile into colors, then
 * through currentColors into both gradients.
 */
@Composable
private fun ShowcaseCarouselItem(
    model: ShowcaseCarouselCollectionUiModel,
    index: Int,
    onTileClick: (LiveEventTileUiModel, ViewportPosition, DrareLiaPosition?) -> Unit,
    onCtaClick: (LiveEventTileUiModel, CollectionsCtaSetUiModel.Type, ViewportPosition, DrareLiaPosition?) -> Unit,
    onMoreOptionsClick: (LiveEventTileUiModel, ShowcaseCarouselCollectionUiModel, ViewportPosition) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id, ViewportPosition) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onDrareLiaVisibilityTracker: (Boolean, String) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    onShowcaseCarouselItemChange: (LiveEventTileUiModel, ViewportPosition) -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs, ViewportPosition.Horizontal, Int) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
    isAnimationFinished: () -> Boolean,
) {
    // Remembered once so the pager and the bottom gradient share one display-cutout padding
    // instance.
    val cutoutPaddingModifier = remember { Modifier.displayCutoutPadding() }
    // The page count is a lambda, so the pager follows the current size of model.tiles.
    val pagerState = rememberPagerState(pageCount = { model.tiles.size })
    // Derived so that readers such as the player lambda recompose only when the settled page
    // changes, not on every scroll frame.
    val settledPage by remember { derivedStateOf { pagerState.settledPage } }
    val scope = rememberCoroutineScope()
    val isInViewport = remember { mutableStateOf(true) }
    // Keyed by page index and filled by the tiles' color callbacks. It is not cleared when the
    // model changes.
    val colors = remember { mutableStateMapOf<Int, ShowcaseCarouselGradientColor>() }
    // Reads currentPage, currentPageOffsetFraction and the map, so it updates on every swipe
    // frame. It is recreated when the device switches between phone and tablet.
    val currentColors by remember(phoneOrTablet(false, true)) {
        derivedStateOf { pagerStateCurrentPageColors(pagerState, colors) }
    }
    val topColor = currentColors.top
    val bottomColor = currentColors.bottom

    // Reports page changes after the first page to onShowcaseCarouselItemChange.
    TrackPageChange(model, pagerState, index, onShowcaseCarouselItemChange)

    Box(modifier = modifier.testTag("showcase-carousel")) {
        ShowcaseCarouselTopGradient(color = { topColor })
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = horizontalContentPadding),
            modifier = Modifier
                .padding(bottom = bottomPadding, top = collectionTopInset)
                .then(cutoutPaddingModifier)
                .semantics {
                    // Declares the rail as one row with one column per tile.
                    collectionInfo = CollectionInfo(rowCount = 1, columnCount = model.tiles.size)
                    contentDescription = "rail"
                },
        ) { page ->
            val viewportPosition = ViewportPosition(ViewportPosition.Vertical(index), ViewportPosition.Horizontal(page))
            val tiles = model.tiles
            val lazyItem = tiles[page]
            // Requests loading of the item at this page inside a group keyed on the lazy item.
            key(lazyItem) {
                tiles.loadItemAt(page)
            }
            // True only for the current page. It is derived so the tile recomposes only when
            // selection flips.
            val selected by remember { derivedStateOf { pagerState.currentPage == page } }
            ShowcaseCarouselTile(
                lazyItem,
                { selected },
                { tileUiModel, sponsorAd ->
                    scrollToPageOrExecute(pagerState, scope, page) {
                        onTileClick(tileUiModel, viewportPosition, sponsorAd)
                    }
                },
                { item, ctaType, sponsorAd ->
                    scrollToPageOrExecute(pagerState, scope, page) {
                        onCtaClick(item, ctaType, viewportPosition, sponsorAd)
                    }
                },
                { onMoreOptionsClick(it, model, viewportPosition) },
                { colors[page] = it ?: fallbackColors },
                { onSponsorAdDisplay(it, viewportPosition) },
                onSponsorAdFail,
                onImageErrors,
                onDrareLiaVisibilityTracker,
                { args -> player(args, ViewportPosition.Horizontal(page), settledPage) },
                hasActivePlayback,
                Modifier
                    .testTag("showcase-carousel-tile")
                    .carouselRailTileModifier(pagerState, page, { selected }, phoneOrTablet(8.dp, 16.dp))
                    .fillMaxWidth()
                    .semantics {
                        collectionItemInfo = CollectionItemInfo(
                            rowIndex = 0,
                            rowSpan = 1,
                            columnIndex = page,
                            columnSpan = 1,
                        )
                    }
                    .viewportTracker({
                        trackingRule { it.visibleArea > 0.5f } and
                            trackingRule { it.visibleArea < 0.5f }
                    }) { rule ->
                        isInViewport.value = rule == ViewportTransition.Enter
                    }
                    .trackViewport(impressionTrackerRules) {
                        // Tracking metadata exists only for loaded items. For an unloaded item the
                        // key is still reported, but typesUsed and styleMap are null.
                        val impression =
                            (lazyItem as? LazyItem.LoadedItem)?.value?.trackingMetadata
                        onImpressionsVisibilityTracker(
                            lazyItem.key,
                            model.id.value,
                            page,
                            viewportPosition,
                            impression?.typesUsed,
                            impression?.styleMap,
                        )
                    },
            )
        }
        // The color stays null until isAnimationFinished returns true. The bottom gradient
        // therefore gets a color only after ShowcaseWithAnimation reports completion.
        ShowcaseCarouselBottomGradient(
            color = { bottomColor.takeIf { isAnimationFinished() } },
            modifier = Modifier
                .padding(top = collectionTopInset)
                .then(cutoutPaddingModifier),
        )
    }
}

/**
 * Reports the tile on each new current page after the first, and skips pages whose item is not
 * loaded yet. The effect restarts when the tiles list or the pager state changes, and each restart
 * skips the first emission again.
 */
@Composable
private fun TrackPageChange(
    model: ShowcaseCarouselCollectionUiModel,
    pagerState: PagerState,
    verticalPosition: Int,
    onShowcaseCarouselItemChange: (LiveEventTileUiModel, ViewportPosition) -> Unit,
) {
    // Lets the long-running collector call the newest callback without restarting the effect.
    val latestOnShowcaseCarouselItemChange by rememberUpdatedState(onShowcaseCarouselItemChange)
    LaunchedEffect(model.tiles, pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .drop(1) // Skip the initially selected page
            .collect { page ->
                val tile = (model.tiles[page] as? LazyItem.LoadedItem)?.value ?: return@collect
                latestOnShowcaseCarouselItemChange(
                    tile,
                    ViewportPosition(ViewportPosition.Vertical(verticalPosition), ViewportPosition.Horizontal(page)),
                )
            }
    }
}

/**
 * Spans the tile height (tile width divided by aspect ratio) plus the top inset, so it fills the
 * area behind the tile row.
 */
@Composable
private fun ShowcaseCarouselTopGradient(
    color: () -> Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(showcaseCarouselTileWidth / showcaseCarouselTileAspectRatio + collectionTopInset)
            .topGradientBackground(color),
    )
}

/**
 * Draws the bottom gradient at tile height, shifted down and enlarged so it spreads beneath the
 * pager. zIndex -1 draws it below its siblings even though it is declared after the pager.
 */
@Composable
private fun ShowcaseCarouselBottomGradient(
    color: () -> Color?,
    modifier: Modifier = Modifier,
) {
    val gradientHeight = showcaseCarouselTileWidth / showcaseCarouselTileAspectRatio
    val isTablet = phoneOrTablet(false, true)
    // Shifted by half the height on phone and a third on tablet. For a 200dp height, that is 100dp
    // or about 66.7dp.
    val translation = phoneOrTablet(gradientHeight / 2f, gradientHeight / 3f)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(gradientHeight)
            .graphicsLayer {
                translationY = translation.toPx()
                // On tablet the layer is widened by 1.1 only. On phone it is enlarged 1.5 times in
                // both directions.
                if (isTablet) {
                    scaleX = 1.1f
                } else {
                    scaleX = 1.5f
                    scaleY = 1.5f
                }
            }
            .zIndex(-1f)
            .bottomGradientBackground(color),
    )
}

/**
 * Gives each tile its carousel look from its distance to the current page. It spreads neighbouring
 * tiles apart, fades them, shrinks them toward the center side and draws the selected tile on top.
 */
private fun Modifier.carouselRailTileModifier(
    pagerState: PagerState,
    index: Int,
    isSelected: () -> Boolean,
    midpointSpacing: Dp,
): Modifier =
    this
        .zIndex(if (isSelected()) 1f else 0f)
        .graphicsLayer {
            // pageOffset is positive for pages left of the current position and negative for pages
            // to the right.
            val pageOffset = pagerState.pageOffset(index)
            val pageOffsetAbsoluted = abs(pageOffset)
            val maxTranslation = 16.dp.toPx()
            val distanceFromMidpoint = pageOffsetAbsoluted - 0.5f
            // Spacing is 8dp and offset goes 0, 0.5, 1. At offset 0, distance -0.5 gives 0. At
            // offset 0.5, distance 0 gives -4dp (half the spacing, against the offset sign). At
            // offset 1, distance 0.5 gives 16dp*0.5*2 = +16dp.
            translationX = maxTranslation * distanceFromMidpoint.coerceAtLeast(0f) * 2f * sign(pageOffset) +
                (midpointSpacing / 2).toPx() * (1f - abs(distanceFromMidpoint) * 2f) * -sign(pageOffset)
            // Full opacity at the current position, 0.32 at one page away.
            alpha = lerp(1f, 0.32f, pageOffsetAbsoluted)
        }
        .graphicsLayer {
            val pageOffset = pagerState.pageOffset(index)
            // Scale 0.9 at one page away. The origin is the right edge for pages on the left and
            // the left edge otherwise, so each tile shrinks away from the edge nearest the center.
            val scale = lerp(1f, 0.9f, abs(pageOffset))
            scaleX = scale
            scaleY = scale
            transformOrigin = TransformOrigin(if (pageOffset > 0f) 1f else 0f, 0.5f)
        }

/**
 * Distance of page index from the scroll position. With current page 2, fraction 0.25 and index 1,
 * the result is 1.25.
 */
private fun PagerState.pageOffset(index: Int): Float =
    currentPage - index + currentPageOffsetFraction

/**
 * A negative offset blends toward the previous page's color and a positive one toward the next.
 * Exactly 0 returns the current color. Since currentPageOffsetFraction stays within -0.5 to 0.5,
 * the blend goes at most halfway. An offset of 0.3 gives 30% of the next color.
 */
private fun blendColor(
    pagerOffset: Float,
    currentColor: Color,
    previousColor: Color,
    nextColor: Color,
): Color {
    if (pagerOffset < 0f) {
        return lerp(currentColor, previousColor, -pagerOffset)
    }
    if (pagerOffset > 0f) {
        return lerp(currentColor, nextColor, pagerOffset)
    }
    return currentColor
}

private fun pagerStateCurrentPageColors(
    pagerState: PagerState,
    colors: Map<Int, ShowcaseCarouselGradientColor>,
): ShowcaseCarouselGradientColor {
    // Neighbours outside the list or not yet reported, such as page - 1 on page 0, use
    // fallbackColors.
    val page = pagerState.currentPage
    val current = colors[page] ?: fallbackColors
    val previous = colors[page - 1] ?: fallbackColors
    val next = colors[page + 1] ?: fallbackColors

    val pageOffsetFraction = pagerState.currentPageOffsetFraction
    val bottom = blendColor(pageOffsetFraction, current.bottom, previous.bottom, next.bottom)
    val top = blendColor(pageOffsetFraction, current.top, previous.top, next.top)

    return ShowcaseCarouselGradientColor(top, bottom)
}

/**
 * Runs callback only when the clicked page is already current. Otherwise it launches an animated
 * scroll to that page in coroutineScope and never runs callback.
 */
private fun scrollToPageOrExecute(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    clickedPageIndex: Int,
    callback: () -> Unit,
) {
    if (pagerState.currentPage == clickedPageIndex) {
        callback()
        return
    }
    coroutineScope.launch {
        pagerState.animateScrollToPage(clickedPageIndex)
    }
}

/**
 * Stacks animation over design at the design's size. It hides the overlay with a 400ms fade 800ms
 * after composition, or at once if showAnimation is false. The 800ms count starts at composition,
 * not when images finish loading.
 */
@Composable
fun ShowcaseWithAnimation(
    showAnimation: Boolean,
    animation: @Composable () -> Unit,
    design: @Composable () -> Unit,
    onAnimationFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Takes showAnimation only on first composition. After that, only the effect below changes it.
    val animationOnGoing = remember { mutableStateOf(showAnimation) }
    val latestAnimationFinished by rememberUpdatedState(onAnimationFinished)
    // Restarts when showAnimation changes. If it turns false during the delay, the delay is
    // cancelled and the overlay hides and reports completion at once. Either path calls
    // onAnimationFinished.
    LaunchedEffect(showAnimation) {
        if (showAnimation) {
            delay(800)
        }
        animationOnGoing.value = false
        latestAnimationFinished()
    }
    Layout(
        content = {
            design()
            AnimatedVisibility(
                visible = animationOnGoing.value,
                exit = fadeOut(animationSpec = tween(400)),
            ) {
                animation()
            }
        },
        modifier = modifier,
        measurePolicy = { measurables, constraints ->
            // Sizes the layout to the design and stretches the animation over it
            val designPlaceable = measurables.first().measure(constraints)
            val overlayConstraints = Constraints.fixed(designPlaceable.width, designPlaceable.height)
            val overlayPlaceables = measurables.drop(1).map { it.measure(overlayConstraints) }
            layout(designPlaceable.width, designPlaceable.height) {
                designPlaceable.place(0, 0)
                overlayPlaceables.forEach { it.place(0, 0) }
            }
        },
    )
}

/**
 * Shows the brand background image and a logo that fades in once the background loads. A
 * successful background load calls startAnimation, and a failure calls hideLoading and logs an
 * error.
 */
@Composable
private fun LoadingCampaign(
    imageUrl: String?,
    backgroundImageUrl: String?,
    startAnimation: () -> Unit,
    hideLoading: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Becomes true only after the background loads, which animates the logo alpha from 0 to 1.
    val isVisible = remember { mutableStateOf(false) }

    val animatedAlpha by animateFloatAsState(
        targetValue = if (isVisible.value) 1f else 0f,
    )
    Box(
        modifier = modifier.background(loadingBackgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        // The feature flag picks between two image loaders. Both branches wire the same success,
        // failure and size behaviour.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilImage(
                model = backgroundImageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                onSuccess = {
                    startAnimation()
                    isVisible.value = true
                },
                onError = {
                    hideLoading()
                    Log.error(ErrorReport().withMarker(logAttributes("error" to "brandAnimationError"))) {
                        "Background image failed to load - $backgroundImageUrl"
                    }
                },
            )
            CoilImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .graphicsLayer {
                        alpha = animatedAlpha
                    }
                    .sizeIn(maxWidth = tileWidth.value.dp, maxHeight = tileHeight.value.dp),
            )
        } else {
            AsyncImage(
                model = backgroundImageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                onSuccess = { _, _ ->
                    startAnimation()
                    isVisible.value = true
                },
                onFailure = {
                    hideLoading()
                    Log.error(ErrorReport().withMarker(logAttributes("error" to "brandAnimationError"))) {
                        "Background image failed to load - $backgroundImageUrl"
                    }
                },
            )
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                width = tileWidth,
                height = tileHeight,
                modifier = Modifier
                    .graphicsLayer {
                        alpha = animatedAlpha
                    }
                    .sizeIn(maxWidth = tileWidth.value.dp, maxHeight = tileHeight.value.dp),
            )
        }
    }
}

/**
 * Logs only when brand animation is requested but the background URL chosen for this device is
 * null or empty. If either background URL is set, the set one belongs to the other orientation. If
 * only the logo is set, there is no background at all.
 */
private fun trackBrandAnimationImageErrors(model: ShowcaseCarouselCollectionUiModel, brandBackgroundImage: String?) {
    if (!brandBackgroundImage.isNullOrEmpty()) {
        return
    }
    if (model.shouldShowBrandAnimation == true) {
        if (model.brandImageBackground34Url.isNotNullOrEmpty() || model.brandImageBackgroundUrl.isNotNullOrEmpty()) {
            Log.warn(ErrorReport().withMarker(logAttributes("error" to "brandAnimationError"))) {
                "Image sent does not correspond with device orientation, for rail with id - ${model.id}"
            }
        } else if (model.brandImageLogoUrl.isNotNullOrEmpty()) {
            Log.warn(ErrorReport().withMarker(logAttributes("error" to "brandAnimationError"))) {
                "Image sent is only for logo and no background, for rail with id - ${model.id}"
            }
        }
    }
}

/**
 * Entry point for the rail. It chooses the background URL by form factor and starts the brand
 * animation only if it is requested, that URL is non-empty and no screen reader is on. It then
 * passes the finished state to the carousel so its bottom gradient shows afterward.
 */
@Composable
internal fun ShowcaseCarouselCollection(
    model: ShowcaseCarouselCollectionUiModel,
    index: Int,
    onTileClick: (LiveEventTileUiModel, ViewportPosition, DrareLiaPosition?) -> Unit,
    onCtaClick: (LiveEventTileUiModel, CollectionsCtaSetUiModel.Type, ViewportPosition, DrareLiaPosition?) -> Unit,
    onMoreOptionsClick: (LiveEventTileUiModel, ShowcaseCarouselCollectionUiModel, ViewportPosition) -> Unit,
    onShowcaseCarouselItemChange: (LiveEventTileUiModel, ViewportPosition) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id, ViewportPosition) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onDrareLiaVisibilityTracker: (Boolean, String) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    onAnimationStart: () -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs, ViewportPosition.Horizontal, Int) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
    val isScreenReaderEnabled = LocalAccessibilityState.current
    // Phone uses brandImageBackgroundUrl. Tablet uses brandImageBackground34Url.
    val backgroundImageUrl = phoneOrTablet(model.brandImageBackgroundUrl, model.brandImageBackground34Url)
    // Decided once on first composition. Later model or accessibility changes do not restart the
    // animation.
    val animationOnGoing = remember {
        mutableStateOf(
            model.shouldShowBrandAnimation == true &&
                backgroundImageUrl.isNotNullOrEmpty() &&
                !isScreenReaderEnabled,
        )
    }
    // Starts true when there is no animation. Otherwise it turns true only through
    // onAnimationFinished.
    val animationFinished = remember { mutableStateOf(animationOnGoing.value.not()) }
    // Runs once per composition entry. No orientation warnings are logged while a screen reader is
    // on.
    LaunchedEffect(Unit) {
        if (!isScreenReaderEnabled) {
            trackBrandAnimationImageErrors(model, backgroundImageUrl)
        }
    }

    ShowcaseWithAnimation(
        showAnimation = animationOnGoing.value,
        animation = {
            LoadingCampaign(
                imageUrl = model.brandImageLogoUrl,
                backgroundImageUrl = backgroundImageUrl,
                startAnimation = onAnimationStart,
                hideLoading = {
                    animationOnGoing.value = false
                },
                modifier = Modifier.fillMaxSize(),
            )
        },
        design = {
            ShowcaseCarouselItem(
                model = model,
                index = index,
                onTileClick = onTileClick,
                onCtaClick = onCtaClick,
                onMoreOptionsClick = onMoreOptionsClick,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
                onImageErrors = onImageErrors,
                onDrareLiaVisibilityTracker = onDrareLiaVisibilityTracker,
                onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
                onShowcaseCarouselItemChange = onShowcaseCarouselItemChange,
                player = player,
                hasActivePlayback = hasActivePlayback,
                modifier = modifier,
                isAnimationFinished = { animationFinished.value },
            )
        },
        onAnimationFinished = {
            animationFinished.value = true
        },
    )
}
