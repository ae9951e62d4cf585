/*
 * Renders a horizontally scrolling row of sections as tabs and highlights the one whose id matches
 * the state's selected id. SubNav turns that id into an index and sets the list's starting
 * position from it. It then animates toward the selection each time the index changes.
 * buildSubNavItems emits one keyed item per section, each with an accessibility label that
 * includes its position. The index is a remembered MutableIntState that SubNav creates and the
 * item builder only reads, so the highlight moves only when the caller passes a state with a new
 * selected id.
 */
package com.dortano.feature.channels.ui.components.subnav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import adaptive.LocalDimensions
import responsive.responsiveValue
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import kotlinx.coroutines.launch

/**
 * SubNav component displays a horizontal list of sections
 * with a highlighted selected item and smooth scrolling.
 *
 * @param state current state of the SubNav, including sections and selected section id
 * @param onClickOnItem callback invoked when user clicks an item, provides section ID
 * @param modifier modifier for styling and layout of the component
 */
@Composable
internal fun SubNav(
    state: SubNavState,
    onClickOnItem: (id: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val sections = state.sections
    val selectedSectionId = state.selectedSectionId

    // Keyed on both the id and the list, so a new section list recomputes the index. An unknown id
    // gives -1, which is raised to 0: with ids a, b, c and selected id x, the first section is
    // highlighted.
    val selectedIndex = remember(selectedSectionId, sections) {
        mutableIntStateOf(
            sections
                .indexOfFirst { section -> section.id == selectedSectionId }
                .coerceAtLeast(0),
        )
    }

    // These values apply only on first composition; the effect below handles later selection
    // changes.
    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = selectedIndex.intValue,
        initialFirstVisibleItemScrollOffset = calculateInitialOffset(),
    )

    val coroutineScope = rememberCoroutineScope()

    // Auto-scroll to selected item when selection changes
    LaunchedEffect(selectedIndex.intValue) {
        // Runs in the scope tied to the composition, not the effect's own scope, so a restarted
        // effect does not cancel it; a newer scroll on the same list state takes over instead.
        coroutineScope.launch {
            val idx = selectedIndex.intValue

            // With 6 sections, indexes 2 and 3 are centered, 0 and 5 scroll to the item's start,
            // and 1 and 4 do not scroll. With fewer than 5 sections the range is empty, so only
            // the first and last items trigger a scroll.
            if (idx in 2..<sections.size - 2) {
                lazyListState.animateScrollToItemCenter(idx)
            } else if (idx == 0 || idx == sections.size - 1) {
                lazyListState.animateScrollToItem(idx)
            }
        }
    }

    LazyRow(
        modifier = modifier
            .wrapContentHeight(Alignment.CenterVertically)
            .fillMaxWidth()
            .background(Theme.colorScheme.background.primary),
        state = lazyListState,
        contentPadding = PaddingValues(
            horizontal = LocalDimensions.current.spacing,
            vertical = 2.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        buildSubNavItems(
            state = state,
            onClickOnItem = onClickOnItem,
            selectedIndex = selectedIndex,
        )
    }
}

/**
 * Builds LazyRow items for each section.
 */
private fun LazyListScope.buildSubNavItems(
    state: SubNavState,
    onClickOnItem: (id: String) -> Unit,
    selectedIndex: MutableIntState,
) {
    val sections = state.sections
    val size = sections.size

    // Section ids must be unique, because Compose rejects duplicate keys in one list. A null
    // contentType puts every item in the same reuse pool.
    itemsIndexed(
        items = sections,
        key = { _, section -> section.id },
        contentType = { _, _ -> null },
    ) { index, section ->
        val position = index + 1

        // Position is 1-based, so the third of five sections gets position "3" and total "5".
        val label = formattedLabelComposable(
            key = LabelStringIds.subNavItemDescription,
            args = arrayOf(
                "genre" to section.title,
                "position" to position.toString(),
                "total" to size.toString(),
            ),
        )

        val isSelected = index == selectedIndex.intValue

        SubNavItem(
            section,
            isSelected,
            { selectedSectionId -> onClickOnItem(selectedSectionId) },
            Modifier.semantics(mergeDescendants = true) {
                contentDescription = label
                role = Role.Tab
            },
        )
    }
}

/**
 * Calculates initial scroll offset so the first item starts centered on screen.
 */
@Composable
private fun calculateInitialOffset(): Int {
    val density = LocalDensity.current
    val screenWidth = density.run { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val itemWidthPx = density.run { subNavItemWidth.toPx() }
    // Uses the full screen width, not the list's width. A 400 dp screen at density 2 (800 px) with
    // an 80 dp item (160 px) gives 80 - 400 = -320 px.
    return (itemWidthPx / 2 - screenWidth / 2).toInt()
}

/**
 * Width of a SubNav item.
 */
private val subNavItemWidth: Dp
    /**
     * The width is chosen through responsiveValue. It feeds only the initial offset and does not
     * size the items.
     */
    @Composable get() = responsiveValue(60.dp, 80.dp)

/**
 * Scrolls the LazyListState so that the item at given index is centered.
 */
private suspend fun LazyListState.animateScrollToItemCenter(index: Int) {
    // An item's size is known only while it is visible, so a target offscreen yields null.
    val targetOffsetPx = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.run {
        // Usable width between the paddings. With a 400 px viewport and 16 px on each side that is
        // 368, so an 80 px item gets (80 - 368) / 2 = -144, which centers it in that space.
        val value = layoutInfo.viewportSize.width - layoutInfo.beforeContentPadding - layoutInfo.afterContentPadding
        (size - value) / 2
    }
    if (targetOffsetPx != null) {
        animateScrollToItem(index, targetOffsetPx)
    } else {
        // Jumps without animation, leaving the item at the leading edge.
        scrollToItem(index)
    }
}
