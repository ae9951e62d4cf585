/*
 * Lays out a horizontal pager of collection pages whose page width, side and vertical padding and
 * page spacing are all derived from an animator value, so pages move between a fixed adaptive
 * width and the screen width. Each page loads its lazy item, tags the current page for tests, and
 * draws the caller's content above the drawable overlay. The pager reports its size changes
 * through onSizeChange and exposes its page count as collection semantics.
 */
package com.galratec.feature.dorvenia.ui

import adaptive.adaptiveValue
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.galratec.feature.dorvenia.ui.bottomsheet.PdpDrawableOverlay
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import mathutil.clampedFraction
import mathutil.reverseScale

@Composable
fun PdpPager(
    state: PagerState,
    items: LazyItemList<DorveNiaCollection>,
    animatorValue: Animatable<Float, AnimationVector1D>,
    onSizeChange: (IntSize) -> Unit,
    pdpDrawableState: AnchorDraggableState,
    pageContent: @Composable (LazyItem<DorveNiaCollection>, Int) -> Unit,
) {
    // The status bar's top inset, converted from pixels to a dp number so the minimum side padding
    // clears it.
    val inset = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp().value }
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val animatorValue = animatorValue.value
    val width = clampedFraction(animatorValue, notExpandedWidth.toFloat(), screenWidthDp.toFloat())
    val minimumHorizontalPadding = inset + 16.dp.value
    // Caps the page so that at least the minimum padding stays on each side. With a 400 dp screen
    // and a 24 dp inset, the minimum is 40 and the cap is 320, so a width of 344 becomes 320.
    val actualWidth = width.coerceAtMost(screenWidthDp - 2 * minimumHorizontalPadding.toFloat())
    // Centres the page by splitting the leftover width evenly; for example, 400 minus 312 gives 44
    // dp on each side.
    val horizontalPadding = ((screenWidthDp - actualWidth) / 2).dp
    // The spacing and the vertical padding both come from reverseScale of the animator value: the
    // spacing over 0 to 8, and the padding over 0 to the minimum padding.
    val cornerRadius = reverseScale(animatorValue, 0f, 8f).dp
    val verticalPadding = reverseScale(animatorValue, 0f, minimumHorizontalPadding).dp
    HorizontalPager(
        state = state,
        modifier = Modifier
            .onSizeChanged { onSizeChange(it) }
            .semantics { setPageSemantics(state, this) },
        contentPadding = PaddingValues(
            horizontal = horizontalPadding,
            vertical = verticalPadding
        ),
        pageSize = PageSize.Fixed(actualWidth.dp),
        pageSpacing = cornerRadius,
    ) { page ->
        PdpPagerItem(
            items = items,
            state = state,
            pdpDrawableState = pdpDrawableState,
            pageContent = pageContent,
            page = page
        )
    }
}

@Composable
private fun PdpPagerItem(
    items: LazyItemList<DorveNiaCollection>,
    state: PagerState,
    pdpDrawableState: AnchorDraggableState,
    pageContent: @Composable (LazyItem<DorveNiaCollection>, Int) -> Unit,
    page: Int
) {

    val item = items.get(page)
    // The load call sits in a group keyed by the item, so a different item at this page gets a
    // fresh group.
    key(item) {
        items.load(page)
    }

    var modifier = Modifier
        .fillMaxSize()
    if (page == state.currentPage) {
        modifier = modifier.testTag("mini-pdp-focused-item")
    }
    Box(
        modifier = modifier
    ) {
        PdpDrawableOverlay(pdpDrawableState)
        pageContent(item, page)
    }

}

private fun setPageSemantics(state: PagerState, semanticsPropertyReceiver: SemanticsPropertyReceiver) {
    with(semanticsPropertyReceiver) {
        // One row with a column for each page.
        collectionInfo = CollectionInfo(1, state.pageCount)
    }
}

/**
 * Adaptive width in dp, 312 or 344 depending on adaptiveValue, used as the lower end passed to
 * clampedFraction.
 */
private val notExpandedWidth: Int
    @Composable get() = adaptiveValue(312, 344)
