/*
 * Renders a horizontally scrolling row of day tabs, one for each date from the schedule window's
 * start through its end, and keeps the chosen tab near the middle of the screen. Timeline builds
 * the date list and finds the selected index from the passed-in date. It seeds the list state with
 * an offset from calculateInitialOffset so the first frame is already centred. After layout, each
 * change of index runs scrollToSelected, and a tap updates the local index before reporting the
 * date to the caller.
 */
package com.dortano.feature.welraro.ui.components.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.feature.welraro.ui.screens.ScheduleWindow
import com.dortano.feature.welraro.ui.screens.SelectedDate
import com.dortano.ui.design.Theme
import responsive.responsiveValue
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@Composable
fun Timeline(
    scheduleWindow: ScheduleWindow,
    selectedDate: SelectedDate,
    onDateSelection: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    // Rebuilt only when a window bound changes, so recomposition keeps the same list and item
    // keys.
    val timelineDates = remember(scheduleWindow.start, scheduleWindow.end) {
        createTimelineDates(
            scheduleWindow.start,
            scheduleWindow.end,
        )
    }
    // When end is before start the day count is negative and the range is empty, so nothing is
    // drawn.
    if (timelineDates.isEmpty()) return

    // Keyed only on the date list, so a new selectedDate with the same window does not move the
    // index. A date outside the window falls back to the first tab.
    var selectedIndex by remember(timelineDates) {
        mutableIntStateOf(
            timelineDates.indexOfFirst { it.value == selectedDate.value }
                .takeIf { it != -1 }
                ?: 0,
        )
    }

    // The list state is recreated on orientation change so the initial offset matches the new screen width.
    val lazyListState = key(LocalConfiguration.current.orientation) {
        // The index and offset are read only when this state is first created. Later index changes
        // go through the LaunchedEffect below.
        val initialOffset = calculateInitialOffset()
        rememberLazyListState(
            initialFirstVisibleItemIndex = selectedIndex,
            initialFirstVisibleItemScrollOffset = initialOffset,
        )
    }

    // This also runs on first composition, where the guard below returns early.
    LaunchedEffect(selectedIndex) {
        // Before the first layout the initial offset already centres the selected tab.
        if (lazyListState.layoutInfo.visibleItemsInfo.isEmpty()) return@LaunchedEffect
        scrollToSelected(lazyListState, selectedIndex)
    }

    Row(
        modifier = modifier
            .background(Theme.colorScheme.background.primary),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        LazyRow(
            modifier = Modifier
                .wrapContentSize(
                    align = Alignment.Center,
                    unbounded = false,
                )
                .background(Theme.colorScheme.background.primary)
                .semantics(mergeDescendants = false) {
                    // Exposes the tabs to accessibility services as one row with a column per
                    // date.
                    collectionInfo = CollectionInfo(rowCount = 1, columnCount = timelineDates.size)
                },
            state = lazyListState,
        ) {
            itemsIndexed(
                items = timelineDates,
                key = { _, item -> item.key },
            ) { index, item ->
                TimelineItem(
                    modifier = Modifier
                        .width(timelineTabWidth)
                        .semantics(mergeDescendants = false) {
                            collectionItemInfo = CollectionItemInfo(
                                rowIndex = 0,
                                rowSpan = 1,
                                columnIndex = index,
                                columnSpan = 1,
                            )
                        },
                    date = item,
                    selected = index == selectedIndex,
                    onClick = {
                        selectedIndex = index
                        onDateSelection(item.value)
                    }
                )
            }
        }
    }
}

private val timelineTabWidth: Dp
    /**
     * The centring offset reads this same value, so it matches the width tabs are drawn with.
     */
    @Composable get() = responsiveValue(60.dp, 80.dp)

// Offset that places the selected tab in the middle of the screen.
@Composable
private fun calculateInitialOffset(): Int {
    val density = LocalDensity.current
    val screenWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val tabWidthPx = with(density) { timelineTabWidth.toPx() }
    val halfTabWidth = tabWidthPx / 2
    val halfScreenWidth = screenWidth / 2

    // For a 1080 px screen and 160 px tab this is 80 - 540 = -460.
    return (halfTabWidth - halfScreenWidth).toInt()
}

private suspend fun scrollToSelected(state: LazyListState, index: Int) {
    val selectedItem = state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (selectedItem != null) {
        // With viewportEndOffset 1000 and an item at offset 700 of size 200, the item centre is
        // 800. Scrolling by 300 brings it to 500.
        val viewportCenter = state.layoutInfo.viewportEndOffset / 2
        val itemCenter = selectedItem.offset + selectedItem.size / 2
        state.animateScrollBy((itemCenter - viewportCenter).toFloat())
    } else {
        // An off-screen tab is jumped to without animation and lands at the start, not centred.
        state.scrollToItem(index)
    }
}

/**
 * DAYS.between excludes the end day, so the inclusive range adds it back. Dates two days apart
 * give 0..2, which is three tabs.
 */
private fun createTimelineDates(start: LocalDate, end: LocalDate): List<TimelineDate> = (0..ChronoUnit.DAYS.between(start, end)).map {
    start.plusDays(it).let { day -> TimelineDate(key = day.toString(), value = day) }
}
