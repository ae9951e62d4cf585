package com.galratec.feature.courtsidelive.ui.components.navigation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.design.Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

private val itemWidth = 128.dp

internal fun getItemWidth(): Dp = itemWidth

/** The height Navigation's bar takes: one item's width. */
val NavigationBarHeight: Dp get() = itemWidth

/**
 * Key combines the item position with the raw index, so each repeated copy gets a unique key. The
 * raw index alone would also be unique; the modulo part keeps the item position visible in the
 * key.
 */
private fun itemKey(
    list: List<NavigationItem>,
    index: Int,
): Any = "nav_item_${index % list.size}_$index"

@Composable
private fun LazyItemScope.itemContent(
    list: List<NavigationItem>,
    shouldRequestFocus: Boolean,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
    listState: LazyListState,
    centerIndex: State<Int>,
    index: Int,
) {
    val itemIndex = index % list.size
    val item = list[itemIndex]
    val centerIndexValue = getCenterIndex(centerIndex)
    // Compares raw indices, so only the centred copy is selected, not every copy of the same item.
    val isCurrentlySelected = index == centerIndexValue
    val thisItemModifier =
        if (isCurrentlySelected && shouldRequestFocus) {
            // Only the selected copy carries the requester; requestFocus needs exactly one
            // attached target.
            Modifier.focusRequester(focusRequester)
        } else {
            Modifier
        }

    CameraItem(
        data = item,
        isSelected = isCurrentlySelected,
        onClick = { launchScrollToItem(scope, index, listState, centerIndex) },
        modifier = thisItemModifier,
        enabled = !item.isDisabled,
    )
}

private fun launchScrollToItem(
    scope: CoroutineScope,
    index: Int,
    listState: LazyListState,
    centerIndex: State<Int>,
) {
    scope.launch {
        val distance = kotlin.math.abs(index - getCenterIndex(centerIndex))
        // The duration grows with travel distance. Example: 2 items away gives 300 + 2 * 150 = 600
        // ms.
        val duration = 300 + (distance * 150)
        val spec = tween<Float>(durationMillis = duration, easing = easing)
        listState.animateScrollToItemWithSpec(index, spec)
    }
}

private fun LazyListScope.LazyRowContent(
    itemCount: Int,
    list: List<NavigationItem>,
    shouldRequestFocus: Boolean,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
    listState: LazyListState,
    centerIndex: State<Int>,
) {
    items(
        count = itemCount,
        key = { index -> itemKey(list, index) },
    ) { index ->
        itemContent(
            list = list,
            shouldRequestFocus = shouldRequestFocus,
            focusRequester = focusRequester,
            scope = scope,
            listState = listState,
            centerIndex = centerIndex,
            index = index,
        )
    }
}

private fun getCenterIndex(centerIndex: State<Int>): Int = centerIndex.value

private fun getHasInitialized(state: MutableState<Boolean>): Boolean = state.value

private fun setHasInitialized(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun getIsProgrammaticScroll(state: MutableState<Boolean>): Boolean = state.value

private fun setIsProgrammaticScroll(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun getCurrentOnItemSelect(
    state: State<(Int, String, CameraSource) -> Unit>,
): (Int, String, CameraSource) -> Unit = state.value

private suspend fun LazyListState.animateScrollToItemCenter(index: Int) {
    val calculatedOffset = computeItemOffset(layoutInfo, index)

    if (calculatedOffset != null) {
        // The item is already visible, so this jumps to it with no animation.
        scrollToItem(index = index, scrollOffset = calculatedOffset)
    } else {
        animateScrollToItem(index = index)
    }
}

private suspend fun LazyListState.animateScrollToItemWithSpec(
    index: Int,
    animationSpec: AnimationSpec<Float>,
) {
    val layoutInfo = layoutInfo
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    // Items that are off screen have no measured centre, so this falls back to index-based
    // scrolling.
    if (itemInfo == null) {
        animateScrollToItemCenter(index)
        return
    }
    val viewportCenter = layoutInfo.viewportStartOffset +
        (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset) / 2
    val itemCenter = itemInfo.offset + itemInfo.size / 2
    // Positive when the item is right of centre, so scrolling by this much brings its centre to
    // the viewport centre.
    val targetScrollOffset = (itemCenter - viewportCenter).toFloat()
    animateScrollBy(targetScrollOffset, animationSpec)
}

@Composable
private fun calculateInitialScrollOffset(): Int {
    val density = LocalDensity.current
    val screenWidth = LocalWindowInfo.current.containerSize.width
    return with(density) {
        val itemWidthPx = cameraItemWidth.toPx()
        (itemWidthPx / 2 - screenWidth / 2).toInt()
    }
}

// Gradient alpha values for fade edges
// 0% - fully transparent
// 5% - 25% opaque
// 10% - 50% opaque
// 15% - 75% opaque
// 20% - fully opaque (start of center region)
// 80% - fully opaque (end of center region)
// 85% - 75% opaque
// 90% - 50% opaque
// 95% - 25% opaque
// 100% - fully transparent
private fun Modifier.withFadeEdges(): Modifier =
    this
        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            // Gradient mask to fade edges
            drawRect(
                brush =
                    Brush.horizontalGradient(
                        colorStops =
                            arrayOf(
                                0f to Color.Transparent, // 100% transparent at edge
                                0.05f to Color.Black.copy(alpha = 0.25f), // 25% opaque
                                0.10f to Color.Black.copy(alpha = 0.5f), // 50% opaque
                                0.15f to Color.Black.copy(alpha = 0.75f), // 75% opaque
                                0.20f to Color.Black, // 100% opaque (center starts)
                                0.80f to Color.Black, // 100% opaque (center ends)
                                0.85f to Color.Black.copy(alpha = 0.75f), // 75% opaque
                                0.90f to Color.Black.copy(alpha = 0.5f), // 50% opaque
                                0.95f to Color.Black.copy(alpha = 0.25f), // 25% opaque
                                1f to Color.Transparent, // 100% transparent at edge
                            ),
                        startX = 0f,
                        endX = size.width,
                    ),
                blendMode = BlendMode.DstIn,
            )
        }

/**
 * Computes the scroll offset needed to center an item within the viewport.
 *
 * @return The scroll offset to center the item, or null if item is not currently visible.
 */
private fun computeItemOffset(
    layoutInfo: LazyListLayoutInfo,
    index: Int,
): Int? {
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return null
    val visibleWidth =
        layoutInfo.viewportSize.width -
            layoutInfo.beforeContentPadding -
            layoutInfo.afterContentPadding
    // The result is negative whenever the item is narrower than the viewport, which shifts the
    // item right to the centre. Example: item 200 px and visible width 1000 px give (200 - 1000) /
    // 2 = -400.
    return (itemInfo.size - visibleWidth) / 2
}

private fun findCenteredItemIndex(
    listState: LazyListState,
    fallbackIndex: Int,
): Int {
    val centerPosition =
        listState.layoutInfo.viewportStartOffset +
            (listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset) / 2

    // Find the item whose center is closest to the viewport center
    return listState.layoutInfo.visibleItemsInfo
        .minByOrNull { itemInfo ->
            val itemCenter = itemInfo.offset + itemInfo.size / 2
            kotlin.math.abs(itemCenter - centerPosition)
        }?.index ?: fallbackIndex
}

/**
 * Requests focus via [focusRequester] when focus is requested and a screen reader is enabled.
 */
@Composable
private fun AccessibilityFocusEffect(
    shouldRequestFocus: Boolean,
    isScreenReaderEnabled: Boolean,
    focusRequester: FocusRequester,
    onFocusRequested: () -> Unit,
) {
    // Keyed only on shouldRequestFocus, so turning on a screen reader later does not retry until
    // the flag changes.
    LaunchedEffect(shouldRequestFocus) {
        if (shouldRequestFocus && isScreenReaderEnabled) {
            focusRequester.requestFocus()
            onFocusRequested()
        }
    }
}

@Composable
private fun FocusRing(modifier: Modifier = Modifier) {
    Box(
        modifier =
            modifier
                .offset(y = (-6).dp)
                .border(
                    width = 4.dp,
                    color = Theme.colorScheme.accent.primary,
                    shape = CircleShape,
                ).size(76.dp),
    )
}

/**
 * A composable function that renders a navigation UI with a single circle focus ring overlay.
 * The navigation carousel scrolls through items and supports accessibility focus.
 *
 * @param navigationState The state containing the list of navigation items and the current index.
 * @param modifier The [Modifier] to be applied to the UI elements.
 * @param shouldRequestFocus Whether to request accessibility focus on the selected item.
 * @param onFocusRequested Callback invoked after focus is requested.
 */
@Composable
fun Navigation(
    navigationState: NavigationState,
    onItemSelect: (Int, String, CameraSource) -> Unit,
    modifier: Modifier = Modifier,
    shouldRequestFocus: Boolean = false,
    onFocusRequested: () -> Unit = {},
) {
    Box(
        modifier =
            modifier
                .height(itemWidth)
                .fillMaxWidth()
                // Gradient background
                .background(
                    Brush.verticalGradient(
                        0f to Theme.colorScheme.background.primary.copy(alpha = 0f),
                        1f to Theme.colorScheme.background.primary,
                    ),
                ),
        contentAlignment = Alignment.Center,
    ) {
        val list = navigationState.items

        if (list.isNotEmpty()) {
            NavigationCarousel(
                list = list,
                selectedIndex = navigationState.currentIndex,
                shouldRequestFocus = shouldRequestFocus,
                onFocusRequested = onFocusRequested,
                onItemSelect = onItemSelect,
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp).withFadeEdges(),
            )

            // Drawn after the carousel, so it sits over the centred item with the same vertical
            // padding.
            FocusRing(Modifier.padding(top = 16.dp, bottom = 4.dp))
        }
    }
}

@Composable
private fun NavigationCarousel(
    list: List<NavigationItem>,
    selectedIndex: Int,
    shouldRequestFocus: Boolean,
    onFocusRequested: () -> Unit,
    onItemSelect: (Int, String, CameraSource) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Guards the modulo and division by list.size below, which throw on an empty list.
    if (list.isEmpty()) return // Handle empty list case

    // Duplicate by repeating the list
    val repetitions = 10000
    // The row is a long repetition of the list so it looks endless. A raw index maps to an item
    // through index % list.size everywhere below.
    val itemCount = list.size * repetitions
    // Rounds the midpoint down to a multiple of list.size so the start page begins at item 0.
    // Example: 3 items give itemCount 30000, and 30000 / 2 / 3 * 3 = 15000, so startIndex = 15000
    // + selectedIndex and the item under it is list[selectedIndex]. That leaves about 5000 copies
    // of room to scroll either way.
    val initialScroll = itemCount / 2 / list.size * list.size
    val startIndex = initialScroll + selectedIndex

    val listState =
        rememberLazyListState(
            initialFirstVisibleItemIndex = startIndex,
            initialFirstVisibleItemScrollOffset = calculateInitialScrollOffset(),
        )
    val scope = rememberCoroutineScope()

    val currentOnItemSelect = rememberUpdatedState(onItemSelect)

    val haptic = LocalHapticFeedback.current

    // The centred raw index is derived from layout, so readers recompute only when the
    // nearest-to-centre item changes. When nothing is visible, it falls back to initialScroll.
    val centerIndex = remember { derivedStateOf { findCenteredItemIndex(listState, initialScroll) } }

    // Tracks whether the initial selection has been reported. The selection detection effect
    // is not active until this is true.
    val hasInitialized = remember { mutableStateOf(false) }

    // Set to true during programmatic scrolls so selection collectors can distinguish
    // them from user-initiated scrolls. Reset after each programmatic scroll completes.
    val isProgrammaticScroll = remember { mutableStateOf(false) }

    // Accessibility focus management
    val isScreenReaderEnabled = LocalAccessibilityState.current
    val focusRequester = remember { FocusRequester() }

    AccessibilityFocusEffect(
        shouldRequestFocus = shouldRequestFocus,
        isScreenReaderEnabled = isScreenReaderEnabled,
        focusRequester = focusRequester,
        onFocusRequested = onFocusRequested,
    )

    // Reports the initial selection once via onItemSelect, then sets the flag that enables
    // the selection detection effect below.
    LaunchedEffect(list.size) {
        // The flag is remembered, so a later change in list size does not report again.
        if (!getHasInitialized(hasInitialized) && list.isNotEmpty()) {
            // selectedIndex must be within list; otherwise this throws.
            val item = list[selectedIndex]
            getCurrentOnItemSelect(currentOnItemSelect)(
                selectedIndex,
                item.id,
                item.relationship,
            )
            setHasInitialized(hasInitialized, true)
        }
    }

    // Scroll to selectedIndex when it changes
    LaunchedEffect(selectedIndex) {
        // Wait for initialization
        if (!getHasInitialized(hasInitialized)) return@LaunchedEffect

        // Compares item positions, not raw indices, because the same item exists on every page.
        val currentItemIndex = getCenterIndex(centerIndex) % list.size

        if (currentItemIndex != selectedIndex) {
            // The page is the block of list.size raw indices that holds the centred item. Example:
            // size 3 with centre 15004 gives page 5001, which starts at 15003.
            val targetPage = getCenterIndex(centerIndex) / list.size
            val targetPageStart = targetPage * list.size

            // Find the nearest instance of selectedIndex in the 3 nearest "pages"
            val possibleTargets =
                listOf(
                    targetPageStart - list.size + selectedIndex, // One page back
                    targetPageStart + selectedIndex, // Current page
                    targetPageStart + list.size + selectedIndex, // One page forward
                )

            // Picks the copy of selectedIndex nearest the centre, so the row never travels more
            // than about one page. Example: size 3, centre 15003, selected 2 gives candidates
            // 15002, 15005 and 15008. 15002 wins at distance 1.
            val closestTarget = possibleTargets.minBy { kotlin.math.abs(it - getCenterIndex(centerIndex)) }

            // The flag stays true for the whole suspended scroll, so the collector skips haptics
            // for selections this scroll produces. It is cleared when animateScrollToItem
            // returns or is cancelled.
            setIsProgrammaticScroll(isProgrammaticScroll, true)

            try {
                // Center the target item within the viewport
                val scrollOffset =
                    computeItemOffset(listState.layoutInfo, closestTarget)
                        ?: listState.layoutInfo.visibleItemsInfo.firstOrNull()?.let {
                            computeItemOffset(listState.layoutInfo, it.index)
                        } ?: 0
                listState.animateScrollToItem(index = closestTarget, scrollOffset = scrollOffset)
            } finally {
                setIsProgrammaticScroll(isProgrammaticScroll, false)
            }
        }
    }

    // Restarting on selectedIndex keeps the captured value that the comparison uses in sync.
    LaunchedEffect(list.size, selectedIndex) {
        // Combine centerIndex and scroll state so both are captured in one snapshot.
        snapshotFlow { Pair(getCenterIndex(centerIndex), listState.isScrollInProgress) }
            .distinctUntilChanged()
            // Ignore values while scrolling is in progress
            .filter { (_, isScrolling) -> !isScrolling }
            .debounce(150.milliseconds)
            .collect { value ->
                val rawIndex = value.first
                // Wait for initialization
                if (!getHasInitialized(hasInitialized)) return@collect
                // Maps raw center index to the original list item index
                val newIndex = rawIndex % list.size
                // Skips the callback when the resting item is already selected. This also stops
                // the initial report from being repeated.
                if (newIndex != selectedIndex) {
                    val item = list[newIndex]
                    if (!getIsProgrammaticScroll(isProgrammaticScroll)) {
                        haptic.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick)
                    }
                    getCurrentOnItemSelect(currentOnItemSelect)(newIndex, item.id, item.relationship)
                }
            }
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        LazyRow(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics {
                        collectionInfo =
                            CollectionInfo(
                                rowCount = 1,
                                columnCount = list.size,
                            )
                    },
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            // Snap to items after a fling
            flingBehavior = rememberSnapFlingBehavior(listState),
        ) {
            LazyRowContent(
                itemCount = itemCount,
                list = list,
                shouldRequestFocus = shouldRequestFocus,
                focusRequester = focusRequester,
                scope = scope,
                listState = listState,
                centerIndex = centerIndex,
            )
        }
    }
}
