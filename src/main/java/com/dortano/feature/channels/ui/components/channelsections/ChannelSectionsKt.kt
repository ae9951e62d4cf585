/*
 * Shows the channel sections as a LazyColumn and reports scroll position through onEvent. A
 * derived flag sends SectionsOnTop each time the first visible index crosses 1. A nested-scroll
 * hook also sends SectionsOnTop(true) on positive-y pre-scroll at index 0. A snapshot flow of the
 * deciding item index goes through TitleFlow to that item's sectionId. The id is then deduplicated
 * and sent as SectionScroll by LatestTitleCollector. Every slot is drawn by one shared
 * ChannelSectionItemContent, with keys and content types from ItemKeyLookup and
 * ItemContentTypeLookup.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.events.ViewEvent
import channelsui.horizontalMargin
import com.dortano.ui.design.Theme
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import responsive.responsiveValue

/**
 * Stroke width shared by the top and bottom border drawers.
 */
internal val dividerThickness = 1.dp

internal val startPadding: Dp
    /**
     * Uses horizontalMargin for the first two responsiveValue cases and zero for the third.
     */
    @Composable get() = responsiveValue(horizontalMargin(), horizontalMargin(), 0.dp)

@Composable
internal fun ChannelSections(
    state: ChannelSectionsState,
    onEvent: (ViewEvent) -> Unit,
    topPadding: Dp,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
    sectionListState: LazyListState = rememberLazyListState(),
) {
    // The effects and the remembered scroll connection outlive recompositions, so they read the
    // newest onEvent through this State without restarting.
    val latestOnEvent = rememberUpdatedState(onEvent)
    // Changes only when the comparison flips. For example, indices 0 and 1 both read true and 2
    // reads false.
    val isAtTop by remember { derivedStateOf { sectionListState.firstVisibleItemIndex <= 1 } }

    // Runs on the first composition and again on every flip, so the initial value is reported too.
    LaunchedEffect(isAtTop) {
        latestOnEvent.value(ViewEvent.SectionsOnTop(isAtTop))
    }

    // Restarts the title pipeline when either the list state or the sections state object changes.
    LaunchedEffect(sectionListState, state) {
        // Once the list is scrolled to its end the last item decides the section, otherwise the first visible one.
        fun sectionItemIndex(listState: LazyListState): Int? {
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            val lastIndex = listState.layoutInfo.totalItemsCount - 1
            val lastVisible = visibleItems.lastOrNull()
            // For example, with 20 items and 15 to 19 visible this returns 19, so the last section
            // is reported even when it never reaches the top.
            if (lastVisible != null && lastVisible.index == lastIndex) {
                return lastIndex
            }
            // Null before anything is laid out, and filterNotNull drops it.
            return listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index
        }

        // The second filterNotNull drops indices outside state.items. distinctUntilChanged sends
        // SectionScroll only when the section id changes, not on every scroll frame.
        TitleFlow(snapshotFlow { sectionItemIndex(sectionListState) }.filterNotNull(), state)
            .filterNotNull()
            .distinctUntilChanged()
            .collect(LatestTitleCollector(latestOnEvent))
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Returning Offset.Zero consumes nothing, so the list still scrolls normally after
                // reporting.
                if (sectionListState.firstVisibleItemIndex == 0 && available.y > 0f) {
                    latestOnEvent.value(ViewEvent.SectionsOnTop(true))
                }
                return Offset.Zero
            }
        }
    }
    // Header padding is topPadding minus horizontalMargin in the first two responsive cases, and
    // plain topPadding in the third.
    val paddingDp = responsiveValue(topPadding - horizontalMargin(), topPadding - horizontalMargin(), topPadding)
    val dividerColor = Color.Black

    LazyColumn(
        modifier = modifier.fillMaxWidth().nestedScroll(nestedScrollConnection).testTag("channel-sections"),
        state = sectionListState,
        contentPadding = PaddingValues(bottom = 100.dp),
    ) {
        val sectionItems = state.items
        // Built once per content pass and shared by every slot.
        val itemContent = ChannelSectionItemContent(
            items = sectionItems,
            state = state,
            paddingDp = paddingDp,
            onEvent = onEvent,
            height = bottomPadding,
            dividerColor = dividerColor,
        )
        // Compose requires unique keys in a lazy list. Prefixing with sectionId keeps the same
        // channel in two sections distinct.
        items(
            count = sectionItems.size,
            key = ItemKeyLookup({ index, item -> sectionItemKey(index, item) }, sectionItems),
            contentType = ItemContentTypeLookup(sectionItems),
        ) { index ->
            itemContent(this, index)
        }
    }
}

/**
 * For example, channel id c7 in section s1 yields the key s1/c7.
 */
private fun sectionItemKey(index: Int, item: SectionItem): Any = when (item) {
    is SectionItem.HeaderItem -> "${item.sectionId}/${item.title}"
    is SectionItem.ChannelItem -> "${item.sectionId}/${item.channel.id}"
}
