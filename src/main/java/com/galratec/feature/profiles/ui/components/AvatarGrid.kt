/*
 * Renders a horizontal avatar carousel. On compact-width windows it uses a snapping pager that
 * shows the neighbouring pages at the edges; on other widths it uses a lazy row of fixed-width
 * items. Either layout can act as an infinite list: it exposes Int.MAX_VALUE virtual positions and
 * maps each one back to a real index modulo the item count. On the compact path, pager state
 * drives each item's focus, width fraction and translation, plus a blended colour reported through
 * onColor. Helper composables report the focused item and scroll to a newly requested one, and
 * callers draw each slot from the AvatarListItem they receive.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import app.pager.lerp
import app.pager.pageOffset
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.sign

/**
 * Only the expanded row uses this width; the compact pager works out its own item width from the
 * available width.
 */
private val itemWidth = 176.dp
private val contentPadding = 60.dp

@Composable
internal fun AvatarList(
    itemsCount: Int,
    itemKey: (Int) -> String,
    focusedItem: Int,
    avatarColors: Map<Int, Color>,
    modifier: Modifier = Modifier,
    initialColor: Color? = null,
    onFocusedItem: (Int) -> Unit = {},
    onItemsRendered: () -> Unit = {},
    onColor: (Color) -> Unit = {},
    isInfiniteList: Boolean = false,
    itemContent: @Composable (AvatarListItem) -> Unit,
) {
    // Restart the list state when it switches between empty and non-empty.
    key(itemsCount == 0) {
        // Only the compact branch receives avatarColors and onFocusedItem, and only the expanded
        // branch receives itemKey and initialColor.
        if (getWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
            AvatarListCompact(itemsCount, avatarColors, focusedItem, isInfiniteList, onFocusedItem, onColor, modifier, itemContent)
        } else {
            AvatarListExpanded(itemsCount, itemKey, initialColor, focusedItem, isInfiniteList, onColor, modifier, itemContent)
        }
        SendItemRenderedEvent(itemsCount, onItemsRendered)
    }
}

@Composable
private fun AvatarListCompact(
    itemsCount: Int,
    colors: Map<Int, Color>,
    focusedItem: Int,
    isInfiniteList: Boolean,
    onFocusedItem: (Int) -> Unit,
    onColor: (Color) -> Unit,
    modifier: Modifier = Modifier,
    itemContent: @Composable (AvatarListItem) -> Unit,
) {
    // With Int.MAX_VALUE pages, every page index must be reduced modulo itemsCount before use.
    // Subtracting the remainder makes the base a multiple of itemsCount, so the start page
    // resolves to focusedItem. For example, with 5 items the base is 1073741823 - 3 = 1073741820,
    // and focusedItem 2 gives page 1073741822, which mod 5 is 2.
    val pageCount = if (isInfiniteList) Int.MAX_VALUE else itemsCount
    // An infinite list starts in the middle of the virtual range so it can scroll both ways.
    val pagerState = rememberPagerState(
        initialPage = focusedItem.takeIf { !isInfiniteList } ?: (1073741823 - (1073741823 % itemsCount) + focusedItem),
        pageCount = { pageCount },
    )

    // The colour is read during composition, so each change in the derived colour recomposes this
    // function and onColor is called again. onColor also runs on every other recomposition.
    val gradientColor = rememberGradientColor(itemsCount, pagerState, colors, focusedItem, isInfiniteList)
    onColor(gradientColor.value)

    // This reports page changes to the caller, while NavigateToInitialItem animates the pager to
    // focusedItem whenever the caller changes it.
    SendFocusedItemEvent(pagerState, itemsCount, onFocusedItem, isInfiniteList)
    NavigateToInitialItem(pagerState, itemsCount, focusedItem, isInfiniteList)

    BoxWithConstraints(modifier = modifier) {
        // Each page takes 54% of the width, and the rest is split evenly as side padding so the
        // centred page shows its neighbours. For a 400dp width: item 216dp, padding 92dp per side,
        // gap about 16dp.
        val itemWidth = maxWidth * 0.54f
        val gap = maxWidth * 0.04000002f
        // The gap is not passed to the pager as page spacing; it is converted to pixels and
        // applied later as a draw-time translation.
        val pageSpacingPx = with(LocalDensity.current) { gap.toPx() }
        val availableSpace = maxWidth - itemWidth
        val peekPadding = availableSpace / 2

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .semantics {
                    role = Role.Carousel
                    // On infinite lists this reports Int.MAX_VALUE items to accessibility
                    // services.
                    collectionInfo = CollectionInfo(1, pagerState.pageCount)
                }
                .testTag("avatar-list"),
            contentPadding = PaddingValues(horizontal = peekPadding),
            pageSize = PageSize.Fixed(itemWidth),
        ) { page ->
            val realIndex = getResolvedPageIndex(isInfiniteList, page, itemsCount)
            // Derived state makes the item recompose only when this equality flips, not on every
            // scroll frame.
            val isInFocus = remember { derivedStateOf { pagerState.currentPage == page } }
            // The settled current page gets 1, and the value falls as the pager scrolls away. The
            // neighbour in the direction of the offset's sign gets the matching share, and all
            // other pages get 0. Example: currentPage 3 with offset 0.3 gives page 3 a value of
            // 0.7 and page 4 a value of 0.3.
            val computedWidth = remember(page) {
                derivedStateOf {
                    val pageOffset = pagerState.currentPageOffsetFraction
                    when {
                        pagerState.currentPage == page -> 1f - abs(pageOffset)
                        pagerState.currentPage + sign(pageOffset).toInt() == page -> abs(pageOffset)
                        else -> 0f
                    }
                }
            }
            // Each page is pushed away from the centre by up to pageSpacingPx, in proportion to
            // its offset clamped to one page. This visual gap grows as a page moves off-centre.
            // The state is rebuilt when the width changes pageSpacingPx.
            val translation = remember(pageSpacingPx) {
                derivedStateOf {
                    val rawOffset = pageOffset(pagerState, page)
                    lerp(
                        0f,
                        if (rawOffset < 0) -pageSpacingPx else pageSpacingPx,
                        abs(rawOffset).coerceIn(0f, 1f),
                    )
                }
            }
            // The translation is applied in graphicsLayer, so scroll-driven changes redraw the box
            // without recomposing or remeasuring it.
            Box(
                modifier = Modifier
                    .testTag("avatar-item-$realIndex")
                    .semantics { collectionItemInfo = CollectionItemInfo(0, 1, realIndex, 1) }
                    .graphicsLayer { translationX = translation.value },
            ) {
                itemContent(AvatarListItem(realIndex, isInFocus, computedWidth, itemWidth))
            }
        }
    }
}

/**
 * Colour comes only from initialColor, scroll position does not affect it, and no focused-item
 * events are sent from this path.
 */
@Composable
private fun AvatarListExpanded(
    itemsCount: Int,
    itemKey: (Int) -> String,
    initialColor: Color?,
    focusedItem: Int,
    isInfiniteList: Boolean,
    onColor: (Color) -> Unit,
    modifier: Modifier = Modifier,
    itemContent: @Composable (AvatarListItem) -> Unit,
) {
    val density = LocalDensity.current
    // containerSize is in pixels, so the offset below is worked out in pixels as well.
    val windowWidth = LocalWindowInfo.current.containerSize.width
    // Scroll offset that centers the first visible item in the window.
    val itemRealSize = remember(windowWidth) {
        // Example at density 2 with a 1000px window: padding 240px and item 352px give (1000 -
        // 240) / 2 - 176 = 204, so the start offset is -204px.
        with(density) {
            val itemWidthPx = itemWidth.toPx()
            (windowWidth - (contentPadding * 2).toPx()) / 2 - itemWidthPx / 2
        }.toInt()
    }

    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = focusedItem.takeIf { !isInfiniteList } ?: (1073741823 - (1073741823 % itemsCount) + focusedItem),
        initialFirstVisibleItemScrollOffset = -itemRealSize,
    )

    val gradientColor = remember(initialColor) { derivedStateOf { initialColor ?: Color.Unspecified } }
    onColor(gradientColor.value)

    LazyRow(
        modifier = modifier
            .semantics { collectionInfo = CollectionInfo(1, itemsCount) }
            .testTag("avatar-list"),
        state = listState,
        contentPadding = PaddingValues(horizontal = contentPadding),
        horizontalArrangement = Arrangement.spacedBy(responsiveValue(32.dp, 32.dp, 48.dp), Alignment.CenterHorizontally),
    ) {
        // In infinite mode, real items repeat, so the virtual index is appended to keep keys
        // unique. For 5 items, indices 2 and 7 both map to itemKey(2), giving keys such as "x_2"
        // and "x_7".
        items(
            count = if (isInfiniteList) Int.MAX_VALUE else itemsCount,
            key = { index -> if (isInfiniteList) "${itemKey(index % itemsCount)}_$index" else itemKey(index) },
        ) { index ->
            val realIndex = if (isInfiniteList) index % itemsCount else index
            Box(
                modifier = Modifier
                    .width(itemWidth)
                    .testTag("avatar-item-$realIndex")
                    .semantics { collectionItemInfo = CollectionItemInfo(0, 1, realIndex, 1) }
                    .animateItem(),
            ) {
                // Each item gets its own scale state starting at 1; nothing in this function
                // changes it.
                val scaleAnimation = remember { mutableFloatStateOf(1f) }
                itemContent(AvatarListItem(index = realIndex, scaleAnimation = scaleAnimation, width = itemWidth))
            }
        }
    }
}

/**
 * The remembered state is rebuilt only when itemsCount or colors change. Inside it, the derived
 * state reads pager snapshot state, so the colour follows scrolling without recomposing the
 * caller's inputs.
 */
@Composable
private fun rememberGradientColor(
    itemsCount: Int,
    pagerState: PagerState?,
    colors: Map<Int, Color>,
    focusedItem: Int,
    isInfinite: Boolean,
): State<Color> = remember(itemsCount, colors) {
    derivedStateOf {
        if (colors.isNotEmpty() && pagerState != null) {
            computablePagerColor(pagerState, colors, isInfinite)
        } else {
            // This branch runs when colors is empty or no pager state is given. An empty map
            // always yields Color.Unspecified.
            colors[focusedItem] ?: Color.Unspecified
        }
    }
}

private fun computablePagerColor(
    pagerState: PagerState,
    colors: Map<Int, Color>,
    isInfinite: Boolean,
): Color {
    // Finite lists use currentPage as it is, while infinite lists wrap it by the number of
    // colours. The neighbour lookups wrap too: with 4 colours, page 0 has previous 3 and next 1.
    val pageIndex = pagerState.currentPage.takeIf { !isInfinite } ?: Math.floorMod(pagerState.currentPage, colors.size)
    val centerColor = colors[pageIndex] ?: Color.Unspecified
    val previousColor = colors[Math.floorMod(pageIndex - 1, colors.size)] ?: Color.Unspecified
    val nextColor = colors[(pageIndex + 1) % colors.size] ?: Color.Unspecified
    // In Compose this fraction lies between -0.5 and 0.5. Its sign picks the neighbour and its
    // size sets the blend: 0.25 moves a quarter of the way from the centre colour toward the next
    // one.
    val colorAnimation = pagerState.currentPageOffsetFraction

    return when {
        colorAnimation < 0 -> lerp(centerColor, previousColor, -colorAnimation)
        colorAnimation > 0 -> lerp(centerColor, nextColor, colorAnimation)
        else -> centerColor
    }
}

/** Maps a pager page to the real item index; infinite lists wrap around [size]. */
internal fun getResolvedPageIndex(isInfiniteList: Boolean, pageIndex: Int, size: Int): Int =
    if (isInfiniteList) pageIndex.wrapPageIndex(size) else pageIndex

/** Non-negative remainder of this index by [other]; unchanged when [other] is zero. */
internal fun Int.wrapPageIndex(other: Int): Int {
    // A zero divisor returns the index unchanged instead of throwing. For a positive divisor, mod
    // is never negative, so (-1).mod(5) is 4.
    if (other == 0) return this
    return this.mod(other)
}
