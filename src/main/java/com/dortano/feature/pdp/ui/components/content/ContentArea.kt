/*
 * Shows a product page's related content collections as a tab row above a horizontal pager, with
 * one tab and one page per collection item. ContentArea creates a single PagerState and coroutine
 * scope and hands both to the tab row and the pager, so they stay in step. Tapping a tab launches
 * an animated pager scroll, and the pager's currentPage in turn picks the selected tab, the
 * indicator position and the label colour. TabRowContainer chooses a per-tab width from the window
 * size class, and each page picks a grid composable by collection subtype, passing onEvent through
 * unchanged.
 */
package com.dortano.feature.pdp.ui.components.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as Breakpoint
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pdp.PdpConstants
import app.content.ui.ContentArea as ContentAreaCollection
import app.content.ui.PdpEvent
import app.content.ui.PdpUiModel
import shape.IndicatorShape
import windowsize.currentWindowSize
import windowsize.isAtLeast

/**
 * Entry point for the area: the caller passes its own modifier, which is applied only to the outer
 * Box.
 */
@Composable
fun ContentArea(
    model: PdpUiModel,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val items = model.relatedContentArea?.items

    // Returns before any state is remembered, so nothing is drawn when the area is null or has no
    // items; this also guarantees that TabRowContainer gets a size of at least 1.
    if (items.isNullOrEmpty()) return

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // The page-count lambda reads items.size, so the page count follows the list if the model
        // changes.
        val pagerState = rememberPagerState { items.size }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TabRowContainer(
                size = items.size,
            ) { edgePadding ->
                CollectionTabRow(
                    list = items,
                    pagerState = pagerState,
                    scope = coroutineScope,
                    edgePadding = edgePadding,
                )
            }

            CollectionContentPager(
                pagerState = pagerState,
                list = items,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun TabRowContainer(
    size: Int,
    content: @Composable (Dp) -> Unit,
) {
    // On Medium or wider windows, each tab gets an equal share of the row width; for example, a
    // 600dp row with 3 items passes 200dp per tab. Narrower windows pass Dp.Unspecified instead.
    if (currentWindowSize().isAtLeast(Breakpoint.Medium)) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Division is safe here because ContentArea only reaches this call with a non-empty
            // list.
            content(maxWidth / size)
        }
    } else {
        // Dp.Unspecified is the signal CollectionTabRow reads to decide that tabs get no minimum
        // width.
        content(Dp.Unspecified)
    }
}

@Composable
private fun CollectionContentPager(
    pagerState: PagerState,
    list: List<ContentAreaCollection>,
    onEvent: (PdpEvent) -> Unit,
) {
    // Pages are keyed by titleLabel, so titles should be distinct across items. An index that
    // falls outside the list gets the page number as its key.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        key = { page ->
            list.getOrNull(page)?.titleLabel ?: page
        },
    ) { page ->
        CollectionPageContent(
            item = list.getOrNull(page),
            gridState = rememberLazyGridState(),
            onEvent = onEvent,
            modifier = Modifier
                .padding(horizontal = PdpConstants.columnSpacing)
                .safeDrawingPadding(),
        )
    }
}

@Composable
private fun CollectionPageContent(
    item: ContentAreaCollection?,
    gridState: LazyGridState,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each ContentAreaCollection subtype maps to its own grid. The null branch is reached only
    // when getOrNull finds no item for the page, and it fills the page with an empty Box.
    when (item) {
        is ContentAreaCollection.Collections -> {
            ExtrasCollectionGrid(
                pageItem = item,
                gridState = gridState,
                onEvent = onEvent,
                modifier = modifier,
            )
        }

        is ContentAreaCollection.Episodes -> {
            EpisodeCollectionGrid(
                pageItem = item,
                gridState = gridState,
                onEvent = onEvent,
                modifier = modifier,
            )
        }

        is ContentAreaCollection.Recommendations -> {
            RecommendationsCollectionGrid(
                pageItem = item,
                gridState = gridState,
                onEvent = onEvent,
                modifier = modifier,
            )
        }

        null -> {
            Box(modifier = Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun CollectionTabRow(
    list: List<ContentAreaCollection>,
    pagerState: PagerState,
    scope: CoroutineScope,
    edgePadding: Dp = Dp.Unspecified,
) {
    // The flag is true only when TabRowContainer supplied a width share, which means on Medium or
    // wider windows.
    val scrollable = edgePadding != Dp.Unspecified

    // The selected tab always mirrors pagerState.currentPage, so a swipe in the pager also moves
    // the selection. The row's own edge padding is fixed at 0dp and the divider is left empty.
    SecondaryScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .height(PdpConstants.buttonHeight)
            .fillMaxWidth()
            .background(Theme.colorScheme.background.primary)
            .padding(bottom = 20.dp),
        containerColor = Theme.colorScheme.background.primary,
        edgePadding = 0.dp,
        indicator = {
            TabRowIndicator(pagerState, scrollable)
        },
        divider = {
            // no-op
        },
    ) {
        CollectionTabRowTabs(
            list = list,
            pagerState = pagerState,
            scrollable = scrollable,
            scope = scope,
            edgePadding = edgePadding,
        )
    }
}

@Composable
private fun TabIndicatorScope.TabRowIndicator(
    pagerState: PagerState,
    scrollable: Boolean,
) {
    // When scrollable is false, the indicator is sized to the tab's content; when it is true, the
    // indicator spans the whole tab. The indicator is then padded up from the bottom and clipped
    // to IndicatorShape.
    TabRowDefaults.SecondaryIndicator(
        modifier = Modifier
            .tabIndicatorOffset(
                selectedTabIndex = pagerState.currentPage,
                matchContentSize = !scrollable,
            )
            .padding(bottom = 8.dp)
            .clip(IndicatorShape),
        height = PdpConstants.indicatorHeight,
        color = Theme.colorScheme.accent.primary,
    )
}

@Composable
private fun CollectionTabRowTabs(
    list: List<ContentAreaCollection>,
    pagerState: PagerState,
    scrollable: Boolean,
    scope: CoroutineScope,
    edgePadding: Dp,
) {
    // Tabs are emitted in list order, so each tab's index equals the pager page it selects.
    list.forEachIndexed { index, item ->
        val selected = pagerState.currentPage == index
        // When the tabs share the available width, each tab is at least its share wide
        val tabModifier = if (scrollable) Modifier.widthIn(min = edgePadding) else Modifier

        // A click only requests a scroll. The tab becomes selected once the pager's currentPage
        // reaches that index.
        Tab(
            selected = selected,
            onClick = {
                scrollToPage(scope, pagerState, index)
            },
            modifier = tabModifier,
            text = {
                TabLabel(item, pagerState, index)
            },
        )
    }
}

@Composable
private fun TabLabel(
    item: ContentAreaCollection,
    pagerState: PagerState,
    index: Int,
) {
    // The colour is worked out from currentPage on every recomposition: the label for the current
    // page uses the primary content colour, and every other label uses secondary text.
    Text(
        text = formattedLabelComposable(
            item.titleLabel,
        ),
        modifier = Modifier.padding(bottom = 4.dp),
        color = if (pagerState.currentPage == index) Theme.colorScheme.content.primary else Theme.colorScheme.text.secondary,
        style = Theme.typography.labelLarge,
    )
}

/**
 * animateScrollToPage is a suspend function, so it runs in the remembered scope. That scope is
 * cancelled when ContentArea leaves composition, which also stops any animation still running.
 */
private fun scrollToPage(scope: CoroutineScope, pagerState: PagerState, index: Int) {
    scope.launch {
        pagerState.animateScrollToPage(index)
    }
}
