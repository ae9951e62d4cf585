/*
 * Draws a horizontal carousel of cards. The card at the pager's current page is drawn wide and
 * tall, and the others are narrowed, shortened, shifted and dimmed. BingeCarousel measures the
 * available width to get a start padding, then passes everything to BingeCarouselContent. That
 * function derives the pixel geometry once per composition. For each page it then computes scale,
 * translation, height, inset, highlight and dim from the pager's current page, offset fraction and
 * scroll direction. Three effects watch the pager state to report the settled page and scroll
 * start or stop, and to move focus to the current card.
 */
package com.galratec.ui.binge.carousel

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import bingecard.BingeCardEvent
import ui.binge.BingeCardState
import ui.binge.BingeMyStuff
import com.dortano.ui.core.compose.AspectRatio
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Rounds to the nearest thousandth, e.g. 0.12345 becomes 0.123, so values that differ by less than
 * half a thousandth come out equal.
 */
private fun Float.roundTo3Decimals() = (this * 1000).roundToInt() / 1000f

private fun Dp.toPx(density: Density): Float = with(density) { toPx() }

private fun Float.toDp(density: Density): Dp = with(density) { toDp() }

/**
 * True only while a scroll runs and the last scroll went backward, because lastScrolledBackward
 * keeps its value after scrolling stops.
 */
private fun PagerState.isMovingBackward() = lastScrolledBackward && isScrollInProgress

private fun PagerState.isMovingForward() = lastScrolledForward && isScrollInProgress

@Composable
fun BingeCarousel(
    modifier: Modifier = Modifier,
    carouselHeight: Dp = 165.dp,
    carouselWidth: Dp = 330.dp,
    itemWidth: Dp = 202.dp,
    itemSpacing: Dp = 8.dp,
    stepFraction: Float = 0.35f,
    itemScale: Float = 0.85f,
    heroScale: Float = 0.9f,
    aspectRatio: AspectRatio? = AspectRatio.ThreeByFour,
    heroHeightFraction: Float = 0.88f,
    offsetStep: Float = 80f,
    overlapFraction: Float = 0.2f,
    items: List<BingeCardState>,
    onEvent: (BingeCardEvent) -> Unit = { },
) {
    // Fills the width at a fixed height, so maxWidth below is the measured width that the start
    // padding is derived from.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(carouselHeight),
    ) {
        val availableWidth = maxWidth
        // The start padding is the width left after one page and one itemWidth, clamped at zero:
        // on 600 dp with the defaults it is 600 − 330 − 202 = 68 dp, and on 400 dp it is 0.
        // offsetStep becomes the snap spring's stiffness and overlapFraction the snap positional
        // threshold.
        BingeCarouselContent(
            maxWidth = availableWidth,
            carouselHeight = carouselHeight,
            carouselWidth = carouselWidth,
            startPadding = (availableWidth - carouselWidth - itemWidth).coerceAtLeast(0.dp),
            itemWidth = itemWidth,
            itemSpacing = itemSpacing,
            stepFraction = stepFraction,
            itemScale = itemScale,
            heroScale = heroScale,
            aspectRatio = aspectRatio,
            heroHeightFraction = heroHeightFraction,
            snapStiffness = offsetStep,
            snapPositionalThreshold = overlapFraction,
            items = items,
            onEvent = onEvent,
        )
    }
}

@Composable
private fun BingeCarouselContent(
    maxWidth: Dp,
    carouselHeight: Dp,
    carouselWidth: Dp,
    startPadding: Dp,
    itemWidth: Dp,
    itemSpacing: Dp,
    stepFraction: Float,
    itemScale: Float,
    heroScale: Float,
    aspectRatio: AspectRatio?,
    heroHeightFraction: Float,
    snapStiffness: Float,
    snapPositionalThreshold: Float,
    items: List<BingeCardState>,
    onEvent: (BingeCardEvent) -> Unit,
) {
    val density = LocalDensity.current
    // Share of the page width taken by the hero card
    val widthFraction = if (aspectRatio == null) {
        // With an aspect ratio, the hero's width follows the scaled card height: with the defaults
        // (165 × 0.85) / 330 = 0.425, times the ratio.
        stepFraction
    } else {
        (carouselHeight * itemScale) / carouselWidth * aspectRatio.ratio
    }

    // The page count is items.size, and each page later reads items[page], so every page index
    // must exist in items.
    val pagerState = rememberPagerState { items.size }
    // Wrapped so the effects below, each started once per pager state, call the latest onEvent
    // without restarting.
    val currentOnEvent = rememberUpdatedState(onEvent)
    // snapshotFlow also emits the starting settled page, so one SettledPageChanged is sent on
    // first composition and then one per distinct settled page.
    LaunchedEffect(pagerState) {
        // Report every settled page
        snapshotFlow { pagerState.settledPage }.collect { page ->
            currentOnEvent.value(BingeCardEvent.SettledPageChanged(page))
        }
    }

    // isScrollInProgress starts false, so ScrollStopped is reported once before any scroll
    // happens.
    LaunchedEffect(pagerState) {
        // Report when scrolling starts and stops
        snapshotFlow { pagerState.isScrollInProgress }.collect { isScrolling ->
            if (isScrolling) {
                currentOnEvent.value(BingeCardEvent.ScrollStarted)
            } else {
                currentOnEvent.value(BingeCardEvent.ScrollStopped)
            }
        }
    }

    val focusRequester = remember { FocusRequester() }
    // drop(1) skips the starting value, so focus is not requested on first composition; the
    // requester is attached only to the current page's card.
    LaunchedEffect(pagerState) {
        // Move focus to the hero card whenever the settled page changes
        snapshotFlow { pagerState.settledPage }.drop(1).collect {
            focusRequester.requestFocus()
        }
    }

    // Used by the cards' event handler to animate to a tapped page that is not current.
    val scope = rememberCoroutineScope()
    // atMost(1) keeps a fling within one page of where it started; the snap spring stops within
    // the Int visibility threshold, converted to a float.
    val flingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(1),
        decayAnimationSpec = rememberSplineBasedDecay(),
        snapAnimationSpec = spring(
            stiffness = snapStiffness,
            visibilityThreshold = Int.VisibilityThreshold.toFloat(),
        ),
        snapPositionalThreshold = snapPositionalThreshold,
    )

    val carouselWidthPx = carouselWidth.toPx(density)
    // remainingWidthPx, the part of the page the hero leaves free, is the unit for moving side
    // cards.
    val heroWidthPx = carouselWidthPx * widthFraction
    val heroWidth = heroWidthPx.toDp(density)
    val remainingWidthPx = carouselWidthPx - heroWidthPx
    val carouselHeightPx = carouselHeight.toPx(density)
    val itemHeightPx = carouselHeightPx * itemScale
    val itemHeight = itemHeightPx.toDp(density)
    // How far a card moves per page of distance: a heroHeightFraction share of the hero width plus
    // one spacing.
    val pageStepPx = heroWidthPx * heroHeightFraction + itemSpacing.toPx(density)
    // With the defaults at density 1 this is (165 − 140.25) / 2 = 12.375 px.
    val verticalInsetPx = (carouselHeightPx - itemHeightPx) / 2
    val horizontalInsetPx = remainingWidthPx / 2

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .testTag("binge-carousel"),
        contentPadding = PaddingValues(start = startPadding, end = itemWidth),
        pageSize = PageSize.Fixed(carouselWidth),
        beyondViewportPageCount = 3,
        pageSpacing = itemSpacing,
        flingBehavior = flingBehavior,
        overscrollEffect = null,
    ) { page ->
        val currentPage = pagerState.currentPage
        val isHero = page == currentPage
        val pageOffset = pagerState.currentPageOffsetFraction.coerceIn(-0.5f, 0.5f)
        val absPageOffset = abs(pageOffset)
        // getOffsetDistanceInPages gives page − currentPage − offsetFraction, so distance is
        // positive behind the current page and negative ahead: with currentPage 3 and offset 0.2,
        // page 1 has distance 2.2 and the current page has distance 0.2.
        val distance = -pagerState.getOffsetDistanceInPages(page)
        val absDistance = abs(distance)
        val forwardDistance = distance.coerceAtLeast(0f)
        // Width and item height shrink from full size at distance 0 to widthFraction or itemScale
        // at one page or more: distance 0.5 with widthFraction 0.4 gives 1 − 0.6 × 0.5 = 0.7.
        val widthScale = 1f - (1f - widthFraction) * absDistance.coerceAtMost(1f)
        val itemHeightScale = 1f - (1f - itemScale) * absDistance.coerceAtMost(1f)
        // heroShrink and heroHeightScale are not clamped, so they keep falling with distance:
        // heroScale 0.9 at distance 2 gives 0.8.
        val heroShrink = 1f - (1f - heroScale) * absDistance
        var heightScale = heroShrink * itemScale
        val heroHeightScale = 1f - (1f - heroScale * itemScale) * absDistance
        if (page <= currentPage) {
            if (page == currentPage) {
                // While a scroll in either direction has a positive offset, the current page uses
                // heroHeightScale; when idle or at a non-positive offset it uses itemHeightScale.
                heightScale = if ((pagerState.isMovingForward() && pageOffset > 0f) ||
                    (pagerState.isMovingBackward() && pageOffset > 0f)
                ) {
                    heroHeightScale
                } else {
                    itemHeightScale
                }
            } else if (page == currentPage - 1 &&
                ((pagerState.isMovingForward() && pageOffset < 0f) || (pagerState.isMovingBackward() && pageOffset < 0f))
            ) {
                heightScale = heroHeightScale
            }
        } else {
            heightScale = itemHeightScale
        }

        // Pages ahead keep the full itemHeight; only the current page and pages behind it change
        // height here.
        var cardHeight = itemHeight
        if (page <= currentPage) {
            if (page == currentPage) {
                if (pagerState.isMovingForward() && pageOffset > 0f) {
                    cardHeight = itemHeight * heroShrink
                } else if (pagerState.isMovingBackward() && pageOffset > 0f) {
                    cardHeight = itemHeight * heroShrink
                }
            } else {
                cardHeight = if (page == currentPage - 1) {
                    if (pagerState.isMovingForward() && pageOffset < 0f) {
                        itemHeight * heroShrink
                    } else if (pagerState.isMovingBackward() && pageOffset < 0f) {
                        itemHeight * heroShrink
                    } else {
                        // Other pages behind get carouselHeight times heightScale, e.g. 165 dp ×
                        // 0.5 = 82.5 dp.
                        carouselHeight * heightScale
                    }
                } else {
                    carouselHeight * heightScale
                }
            }
        }

        // Equals 1 for a settled current card and 0 at one page or more away, so the inset slides
        // from half the leftover width to the vertical inset.
        val settleFraction = 1f - absDistance.coerceIn(0f, 1f)
        var dimAmount = 0f
        val inset = lerp(horizontalInsetPx, verticalInsetPx, settleFraction).toDp(density)
        // Grows with how far the pager sits between pages, up to half the leftover width at offset
        // ±0.5.
        var shift = absPageOffset * remainingWidthPx
        var translation: Float
        if (page < currentPage) {
            val pagesBehind = currentPage - page
            // Two pages behind with offset 0, leftover 200 and step 150 give 1.5 × 200 + 2 × 150 =
            // 600. While scrolling, shift is subtracted for a negative offset (halved for the
            // nearest page) and added otherwise.
            translation = (pagesBehind - 0.5f) * remainingWidthPx + distance * pageStepPx
            if (pagerState.isMovingForward()) {
                if (pageOffset < 0f) {
                    if (pagesBehind == 1) {
                        shift *= 0.5f
                    }
                    translation -= shift
                } else {
                    translation += shift
                }
            } else if (pagerState.isMovingBackward()) {
                if (pageOffset < 0f) {
                    if (pagesBehind == 1) {
                        shift *= 0.5f
                    }
                    translation -= shift
                } else {
                    translation += shift
                }
            }
        } else if (isHero) {
            // For the current page distance equals the offset, so when idle it sits at offset ×
            // pageStepPx. With a negative offset forwardDistance is 0, and a cubic term is also
            // subtracted: offset −0.2 with leftover 200 moving forward gives −40 − 0.008 × 200 =
            // −41.6. Moving backward halves both terms.
            translation = if (pagerState.isMovingForward()) {
                if (pageOffset < 0f) {
                    forwardDistance * pageStepPx - shift -
                        absPageOffset * absPageOffset * absPageOffset * remainingWidthPx
                } else {
                    distance * pageStepPx + shift * 0.5f
                }
            } else if (!pagerState.isMovingBackward()) {
                distance * pageStepPx
            } else if (pageOffset > 0f) {
                distance * pageStepPx + shift * 0.5f
            } else {
                forwardDistance * pageStepPx - shift * 0.5f -
                    absPageOffset * absPageOffset * absPageOffset * remainingWidthPx * 0.5f
            }
        } else {
            // The next page starts at −0.5 leftover widths, the one after at −1.5, and so on,
            // before the direction-dependent shift.
            translation = -(page - currentPage - 0.5f) * remainingWidthPx
            if (pagerState.isMovingForward()) {
                if (pageOffset < 0f) {
                    // Moving forward with a negative offset moves every page ahead by 1.5 shifts;
                    // with a non-negative offset, all but the next page move half a shift the
                    // other way.
                    shift *= 1.5f
                    translation -= shift
                } else if (page != currentPage + 1) {
                    shift *= 0.5f
                    translation += shift
                }
            } else if (pagerState.isMovingBackward()) {
                if (pageOffset > 0f) {
                    if (page == currentPage + 1) {
                        shift *= 0.5f
                    }
                    translation += shift
                } else {
                    translation -= shift
                }
            }
        }

        // The hero and the neighbour that is taking its place are highlighted
        val isHighlighted = isHero || (
            if (page == currentPage + 1) {
                (pagerState.isMovingForward() && pageOffset > 0f) ||
                    (pagerState.isMovingBackward() && pageOffset >= 0.005f)
            } else {
                // The previous page needs an offset below −0.005 when moving forward but any
                // negative offset when moving backward; the next page mirrors this with 0.005.
                page == currentPage - 1 &&
                    ((pagerState.isMovingBackward() && pageOffset < 0f) ||
                        (pagerState.isMovingForward() && pageOffset < -0.005f))
            }
            )

        // The inverse scales come from the already rounded scales, so each scale times its inverse
        // stays near 1 up to rounding.
        val scaleX = widthScale.roundTo3Decimals()
        val scaleY = heightScale.roundTo3Decimals()
        val translationX = translation.roundTo3Decimals()
        val inverseScaleX = (1f / scaleX).roundTo3Decimals()
        val inverseScaleY = (1f / scaleY).roundTo3Decimals()
        if (page < currentPage) {
            // Each page behind adds a quarter of dimming, capped at 0.6: one behind 0.25, two 0.5,
            // three or more 0.6.
            dimAmount = ((currentPage - page) * 0.25f).coerceAtMost(0.6f)
        }

        val item = items[page]
        val pageOnEvent: (BingeCardEvent) -> Unit = { event ->
            when (event) {
                BingeCardEvent.BackgroundImage -> {
                    // currentPage is read at tap time. A background tap on the current card
                    // reports a click with its index, and a tap on another card animates the pager
                    // to it; all other events pass through unchanged.
                    if (page == pagerState.currentPage) {
                        onEvent(BingeCardEvent.BingeCardClickAtIndex(page))
                    } else {
                        scope.launch {
                            pagerState.animateScrollToPage(page)
                        }
                    }
                }

                else -> onEvent(event)
            }
        }

        // The card receives page + 1 as both a float and an int, plus the item count and the hero
        // flag. Only the current card gets the focus requester, so the focus effect always targets
        // it. The My Stuff slot takes its width from the value the card supplies.
        BingeCarouselCard(
            item,
            BingeCardTransform(
                page + 1f,
                scaleX,
                scaleY,
                inverseScaleX,
                inverseScaleY,
                translationX,
                heroWidth,
                cardHeight,
                inset,
                isHighlighted,
                dimAmount,
                page + 1,
                items.size,
                isHero,
            ),
            pageOnEvent,
            Modifier.width(carouselWidth),
            if (isHero) focusRequester else null,
        ) { size ->
            BingeMyStuff(
                onClick = { onEvent(BingeCardEvent.MyStuffClicked(page)) },
                myStuff = item.myStuff,
                modifier = Modifier
                    .semantics { traversalIndex = 2f }
                    .width(size.value),
            )
        }
    }
}
