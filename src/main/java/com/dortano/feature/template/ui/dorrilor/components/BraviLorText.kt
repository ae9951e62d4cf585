/*
 * Renders a text widget pane either as one Text or as a carousel of overlapping Texts whose fade
 * and sideways shift follow a pager's scroll. In both cases a label key, when present, replaces
 * the literal text list with one resolved label. The carousel keeps the last page scrolled past in
 * remembered state, updated inside the draw layer and read back to pick each text's shift
 * direction. The single variant may take its width type from portrait and landscape entries before
 * falling back to the element's own.
 */
package com.dortano.feature.template.ui.dorrilor.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import app.navigation.route.DorriLor
import app.navigation.route.DorriLor.WidthType

import responsive.pickWidthType

import dorrilor.toColor
import dorrilor.toTypography

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByKeyComposable

/**
 * Draws every text in a centred Box at once, stacked, so only alpha, translation and zIndex tell
 * the visible page apart.
 */
@Suppress("LongMethod")
@Composable
internal fun BraviLorCarouselMappedText(
    element: DorriLor.WidgetPane.Text,
    pagerState: PagerState?,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.testTag("carousel-text-box"),
        contentAlignment = Alignment.Center
    ) {
        // Survives recomposition and is written from the graphics layer, so it carries scroll
        // history between frames; it starts at page 0.
        val latestPageIndex = remember { mutableIntStateOf(0) }
        // Largest sideways shift, 24dp in pixels for the current density.
        val carouselSpaceInBetweenPx = with(LocalDensity.current) { 24.dp.toPx() }
        // With a label key the carousel holds one entry, so every wrap and direction check below
        // works on size 1.
        val textList = element.label?.let { listOf(labelByKeyComposable(it)) } ?: element.text
        textList.forEachIndexed { index, text ->
            val textColor = element.color.toColor()
                ?: Theme.colorScheme.text.primary
            val textStyle = element.styleName?.toTypography()
                ?: Theme.typography.defaultStyle
            Text(
                text = text,
                modifier = Modifier
                    .testTag("${element.alias}$index")
                    .zIndex(if (pagerState != null && index == pagerState.currentPage.wrapPageIndex(textList)) 1f else 0f)
                    .graphicsLayer {
                        // Without a pager state the layer is left untouched and all texts draw
                        // fully opaque on top of each other.
                        pagerState?.let {
                            val currentRoundedPage = roundedPage(
                                pagerState.currentPage,
                                pagerState.currentPageOffsetFraction
                            )
                            // Start and target are wrapped against textList, the same list the
                            // index comes from.
                            val pageFraction = pageFraction(
                                page = index,
                                currentPage = pagerState.currentPage.wrapPageIndex(textList),
                                targetPage = roundedPage(
                                    pagerState.currentPage,
                                    pagerState.currentPageOffsetFraction
                                ).wrapPageIndex(textList),
                                currentPageOffsetFraction = pagerState.currentPageOffsetFraction
                            )
                            // Since && binds tighter than ||, this records the page when the
                            // rounded page has moved away from both the current page and the last
                            // record, or when the pager has settled. The unwrapped page is stored;
                            // it is wrapped only when read.
                            if (currentRoundedPage != pagerState.currentPage && currentRoundedPage != latestPageIndex.intValue ||
                                currentRoundedPage == pagerState.currentPage && !pagerState.isScrollInProgress
                            ) {
                                // Remember the page the carousel last scrolled past
                                latestPageIndex.intValue = pagerState.currentPage
                            }
                            val direction = getCarouselScrollDirection(
                                index,
                                latestPageIndex.intValue.wrapPageIndex(textList),
                                textList.size
                            )
                            // A fraction of 0.25 gives alpha 0.75 here and, below, a shift of 24dp
                            // × 0.25 = 6dp times the direction.
                            alpha = 1f - pageFraction
                            // Direction 0 leaves the text in place while it fades.
                            translationX = carouselSpaceInBetweenPx * pageFraction * direction
                        }
                    }
                    .then(
                        if (element.widthType == WidthType.Half) {
                            // Half width takes 50% of the space the parent offers.
                            Modifier.fillMaxWidth(0.5f)
                        } else {
                            Modifier
                        }
                    ),
                color = textColor,
                maxLines = element.maxLines,
                style = textStyle
            )
        }
    }
}

@Composable
internal fun BraviLorText(element: DorriLor.WidgetPane.Text, modifier: Modifier = Modifier) {
    // An empty text list yields an empty string rather than failing.
    val text = (element.label?.let { listOf(labelByKeyComposable(it)) } ?: element.text).getOrElse(0) { "" }
    val textColor = element.color.toColor()
        ?: Theme.colorScheme.text.primary
    val textStyle = element.styleName?.toTypography()
        ?: Theme.typography.defaultStyle
    // Falls back to the element's width type both when no responsive map exists and when the map
    // resolves to null.
    val whichWidthTypeToUse = evaluateWhichWidthTypeToUse(element) ?: element.widthType
    Text(
        text = text,
        modifier = modifier
            .testTag(element.alias)
            .then(
                if (whichWidthTypeToUse == WidthType.Half) {
                    Modifier.fillMaxWidth(0.5f)
                } else {
                    Modifier
                }
            ),
        color = textColor,
        maxLines = element.maxLines,
        style = textStyle
    )
}

/**
 * Only the "portrait" and "landscape" keys are read; other keys are ignored.
 */
@Composable
private fun evaluateWhichWidthTypeToUse(element: DorriLor.WidgetPane.Text): WidthType? = if (element.responsiveWidth != null) {
    val portraitWidthType = element.responsiveWidth?.get("portrait")?.findWidthTypeByName()
    val landscapeWidthType = element.responsiveWidth?.get("landscape")?.findWidthTypeByName()
    portraitWidthType.pickWidthType(landscapeWidthType)
} else {
    null
}

/**
 * Matching ignores case, so "half" finds Half; an unknown name gives null.
 */
private fun String.findWidthTypeByName(): WidthType? =
    WidthType.entries.find { it.name.equals(this, ignoreCase = true) }

/**
 * Returns 1 for the page after the last one scrolled past and -1 for the page before, with
 * wrap-around. With size 3, index 0 after page 2 gives 1, and index 2 after page 0 gives -1. With
 * size 2 the "after" check runs first, so the other page always gets 1.
 */
private fun getCarouselScrollDirection(
    index: Int,
    realLatestPageScrolledPast: Int,
    carouselSize: Int
): Int = if (index == realLatestPageScrolledPast.plus(1) || (
        realLatestPageScrolledPast == carouselSize.minus(1) &&
            index == 0
        )
) {
    1
} else if (index == realLatestPageScrolledPast.minus(1) || (
        realLatestPageScrolledPast == 0 &&
            index == carouselSize.minus(1)
        )
) {
    -1
} else {
    0
}
