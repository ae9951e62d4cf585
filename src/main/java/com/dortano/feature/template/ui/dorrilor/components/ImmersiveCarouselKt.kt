/*
 * Shows a list of panes in a horizontal pager that seems endless, because every pager page number
 * is mapped onto the list with a floor modulo. Each page's alpha and each indicator dot's size and
 * color come from pageFraction. That function compares a page with the current page and with the
 * neighbour roundedPage picks from the scroll offset. ImmersiveCarousel reports each newly settled
 * pane to onClick, except the first, and draws HorizontalPagerIndicator below the pager when there
 * is more than one pane.
 */
package com.dortano.feature.template.ui.dorrilor.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs
import app.navigation.route.DorriLor.PaneData

@Composable
fun ImmersiveCarousel(
    pages: List<PaneData>,
    pagerState: PagerState?,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    beyondBoundsPageCount: Int = 2,
    content: @Composable BoxScope.(pane: PaneData) -> Unit = {}
) {
    // The infinite scroll is faked by wrapping the page index, which limits how many pages can be shown.
    require(pages.size < 107368) {
        "Because of how we fake the infinite scroll here, this component is limited to displaying lists " +
                "that are less than 107368 in size"
    }

    // Besides rejecting an empty list, this smart-casts pagerState to non-null for the rest of the
    // function and keeps wrapPageIndex from taking a modulo by zero.
    require(pages.isNotEmpty() && pagerState != null) { "pages must contain at least one element" }

    // Reports the settled page to onClick, except for the page shown on first composition.
    val realSettledPage = pagerState.settledPage.wrapPageIndex(pages)
    // Kept across recompositions by remember, so only the effect's first run is skipped and each
    // later change of the settled pane calls onClick once.
    val isFirstPageLaunched = remember { mutableStateOf(true) }
    val latestOnClickPageState by rememberUpdatedState(onClick)

    // Keyed on the wrapped index, so a full lap onto the same pane gives the same key and does not
    // call onClick, for example pager page 2 to 7 with 5 panes.
    LaunchedEffect(realSettledPage) {
        if (isFirstPageLaunched.value) {
            isFirstPageLaunched.value = false
        } else {
            latestOnClickPageState(realSettledPage)
        }
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Pages get this height and the indicator gets PagerEndInset, so together they are as tall
        // as the available width.
        val pageWidth = maxWidth - PagerEndInset
        Column(
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .background(backgroundColor)
                    .testTag("immersive-carousel"),
                beyondViewportPageCount = beyondBoundsPageCount,
            ) { page ->
                val pageValue = page.wrapPageIndex(pages)
                val currentPage = pagerState.currentPage.wrapPageIndex(pages)
                val targetPage = roundedPage(pagerState.currentPage, pagerState.currentPageOffsetFraction)
                    .wrapPageIndex(pages)
                val fraction = pageFraction(pageValue, currentPage, targetPage, pagerState.currentPageOffsetFraction)
                // With current pane 4, offset 0.3 and target 5, pane 4 gets fraction 0.3 and alpha
                // 0.7, and pane 5 gets 0.7 and alpha 0.3. Every other pane gets 1, which is
                // clamped up to alpha 0.2.
                val pageAlpha = (1f - fraction).coerceIn(0.2f, 1f)
                val pageModifier = Modifier
                    .height(pageWidth)
                    .fillMaxWidth()
                    .padding(start = ItemHorizontalPadding, top = ItemVerticalPadding, end = ItemHorizontalPadding)
                    .alpha(pageAlpha)
                    .semantics(mergeDescendants = true) {
                        // With mergeDescendants the page reads as one node; when the pane has no
                        // accessibility text, no description is set here and the merged children
                        // supply it.
                        val accessibility = pages[pageValue].accessibility
                        if (accessibility != null) {
                            contentDescription = accessibility
                        }
                    }

                Box(
                    modifier = pageModifier,
                    contentAlignment = Alignment.Center,
                    propagateMinConstraints = false,
                ) {
                    content(pages[pageValue])
                }
            }

            if (pages.size > 1) {
                // Uses the same wrapped current and rounded target as the pages, so each dot
                // follows its page's fade.
                HorizontalPagerIndicator(
                    pageCount = pages.size,
                    currentPage = pagerState.currentPage.wrapPageIndex(pages),
                    targetPage = roundedPage(pagerState.currentPage, pagerState.currentPageOffsetFraction)
                        .wrapPageIndex(pages),
                    currentPageOffsetFraction = pagerState.currentPageOffsetFraction,
                    modifier = Modifier
                        .background(backgroundColor)
                        .height(PagerEndInset)
                        .padding(top = ItemVerticalPadding)
                        .testTag("page-indicator")
                )
            }
        }
    }
}

/**
 * Draws one dot per pane, which moves toward activeColor and activeIndicatorSize as its fraction
 * nears 0 and toward the inactive values as it nears 1.
 */
@Composable
private fun HorizontalPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    targetPage: Int,
    currentPageOffsetFraction: Float,
    modifier: Modifier = Modifier,
    activeColor: Color = Color.White,
    inactiveColor: Color = Color.Gray,
    inactiveIndicatorSize: Dp = 5.dp,
    activeIndicatorSize: Dp = 10.dp,
    spacing: Dp = 3.dp,
) {
    Row(
        modifier = modifier
            .wrapContentWidth()
            .height(activeIndicatorSize + spacing * 2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (page in 0 until pageCount) {
            val fraction = pageFraction(page, currentPage, targetPage, currentPageOffsetFraction)
            // With the defaults and fraction 1, a dot is 5dp with (10 + 6 - 5) / 2 = 5.5dp on each
            // side. That makes 16dp, the same as a 10dp active dot with 3dp on each side.
            val indicatorSize = lerp(activeIndicatorSize, inactiveIndicatorSize, fraction)
            val indicatorColor = lerp(activeColor, inactiveColor, fraction)
            // Every indicator takes the width of the active one so the row does not shift while animating.
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = (activeIndicatorSize + spacing * 2 - indicatorSize) / 2,
                        vertical = indicatorSize / 4
                    )
                    .clip(CircleShape)
                    .background(indicatorColor)
                    .size(indicatorSize)
            )
        }
    }
}

/**
 * floorMod keeps the result in 0 until size even for negative input: with 3 panes, -1 gives 2 and
 * 7 gives 1. An empty list throws ArithmeticException.
 */
fun Int.wrapPageIndex(list: List<Any>): Int =
    Math.floorMod(this, list.size)

/**
 * Picks the neighbour the pager moves toward only while the offset is under half a page. Page 4
 * with offset 0.3 gives 5, with -0.2 gives 3, and with 0, 0.5 or 0.6 stays 4.
 */
fun roundedPage(currentPage: Int, currentPageOffsetFraction: Float): Int =
    currentPage +
            if (currentPageOffsetFraction < 0f && currentPageOffsetFraction > -0.5) {
                -1
            } else if (currentPageOffsetFraction > 0f && currentPageOffsetFraction < 0.5) {
                1
            } else {
                0
            }

fun pageFraction(
    page: Int,
    currentPage: Int,
    targetPage: Int,
    currentPageOffsetFraction: Float,
): Float {
    return when (page) {
        // At offset 0 the target equals the current page and this branch is checked first, so that
        // page gets 0.
        currentPage -> abs(currentPageOffsetFraction)
        targetPage -> 1 - abs(currentPageOffsetFraction)
        else -> 1f
    }
}

/**
 * Subtracted from the page height and reused as the indicator's height.
 */
private val PagerEndInset = 30.dp
private val ItemVerticalPadding = 16.dp
private val ItemHorizontalPadding = 24.dp
