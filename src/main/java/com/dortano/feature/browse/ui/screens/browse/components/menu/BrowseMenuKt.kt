/*
 * Lays out the browse menu as one row of text buttons and swaps the trailing buttons for a single
 * "more" dropdown button when they don't fit. The public BrowseMenuList turns each menu item into
 * a TextButton and supplies the dropdown as the overflow slot. It then hands both slots to a
 * SubcomposeLayout that calls measureMenu. measureMenu composes the overflow only when needed,
 * places the kept buttons left to right, and reports through BrowseMenuAlignmentLine where the
 * regular items end.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.VerticalAlignmentLine
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.clearAndSetButtonSemantics
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import kotlin.math.max

/**
 * Keys that keep the content and overflow subcompositions separate inside the same
 * SubcomposeLayout.
 */
private enum class MenuSlot {
    Content, Overflow
}

// Marks the horizontal end of the visible menu items, not counting the overflow item
val BrowseMenuAlignmentLine = VerticalAlignmentLine { _, new -> new }

/**
 * Example: maxWidth 300, items 100, 100, 100 and 50 give a total of 350, so the overflow (60) is
 * added for 410; dropping 50 gives 360 and dropping 100 gives 260, which fits; the result places
 * 100, 100 and the overflow, with the alignment line at 200.
 */
private fun SubcomposeMeasureScope.measureMenu(
    content: @Composable () -> Unit,
    overflow: @Composable () -> Unit,
    constraints: Constraints,
): MeasureResult {
    // Zeroing the minimums lets each child take its natural width instead of being stretched to
    // the menu's minimum, while maxWidth still caps every child.
    val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
    val contentPlaceable: List<Placeable> = subcompose(MenuSlot.Content, content)
        .map { it.measure(looseConstraints) }

    // If total width is more than allotted space, we need to display overflow item
    var totalItemsWidth = contentPlaceable.fold(0) { count, item -> count + item.measuredWidth }
    // Read again when building the alignment line, which must leave out the overflow's width only
    // when the overflow is shown.
    var displayOverflow = false
    val itemsPlaceable = if (totalItemsWidth > looseConstraints.maxWidth) {
        displayOverflow = true
        // Subcomposed only in this branch, so the overflow button is never composed while every
        // item fits.
        val overflowPlaceable = subcompose(MenuSlot.Overflow, overflow)
            .let { measurables ->
                check(measurables.size == 1) {
                    "Only supports one overflow composable."
                }
                // The check above guarantees exactly one measurable, so taking the last one takes
                // the only one.
                measurables.last().measure(looseConstraints)
            }

        // The overflow width is counted first so that the drop loop below frees enough room for
        // it.
        totalItemsWidth += overflowPlaceable.measuredWidth
        // Drop trailing items until the remaining ones and the overflow item fit
        contentPlaceable.dropLastWhile { item ->
            (totalItemsWidth > looseConstraints.maxWidth).also { exceeds ->
                if (exceeds) {
                    // Dropping stops at the first item for which the total fits; if every item is
                    // dropped, only the overflow remains.
                    totalItemsWidth -= item.measuredWidth
                }
            }
        } + overflowPlaceable
    } else {
        // Everything fits, so all items are kept and no overflow is composed.
        contentPlaceable
    }

    // The reported width is the kept items' total, raised to the incoming minimum width when that
    // is larger.
    val occupiedWidth = max(constraints.minWidth, totalItemsWidth)
    // Height is that of the tallest kept child, or 0 with no children, raised to the minimum
    // height (48dp by default from BrowseMenuList).
    val height = max(constraints.minHeight, itemsPlaceable.maxOfOrNull { it.measuredHeight } ?: 0)

    // The overflow is always the last placeable when shown, so subtracting its width leaves the
    // end of the visible regular items.
    return layout(
        width = occupiedWidth,
        height = height,
        alignmentLines = mapOf(
            BrowseMenuAlignmentLine to if (displayOverflow) totalItemsWidth - itemsPlaceable.last().measuredWidth else totalItemsWidth,
        ),
    ) {
        // Items are placed edge to edge from x = 0 at the top, with no spacing, in the order they
        // were kept.
        var position = 0
        itemsPlaceable.forEach { placeable ->
            placeable.place(
                x = position,
                y = 0,
            )
            position += placeable.measuredWidth
        }
    }
}

/**
 * Shared single-line label style, used by both the regular menu buttons and the dropdown button.
 */
@Composable
private fun BrowseMenuItemButtonText(text: String) = Text(
    text = text,
    maxLines = 1,
    style = Theme.typography.label.copy(
        fontWeight = FontWeight(500),
        color = Theme.colorScheme.text.primary,
    ),
)

/**
 * Replaces the button's semantics so accessibility reads only the text, not the decorative arrow.
 */
@Composable
fun BrowseMenuItemDropdownButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = TextButton(
    onClick = onClick,
    modifier = modifier
        .testTag("browse-top-nav-item-dropdown")
        .clearAndSetButtonSemantics(contentDescription = text, onClick = onClick, selected = false),
    contentPadding = PaddingValues(start = 12.dp, top = 16.dp, bottom = 16.dp),
) {
    BrowseMenuItemButtonText(text = text)

    // The arrow uses the same tint as the label text and has no content description, so it stays
    // decorative.
    val arrowBottom = DrawableResourceIds.arrowDownIcon
    Image(
        painter = painterResource(arrowBottom),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 4.dp)
            .size(16.dp),
        colorFilter = ColorFilter.tint(Theme.colorScheme.text.primary),
    )
}

/**
 * Slot-based overload, where defaultMinSize reaches measureMenu as constraints.minHeight.
 */
@Composable
private fun BrowseMenuList(
    overflow: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = SubcomposeLayout(
    modifier = modifier.defaultMinSize(minHeight = 48.dp),
) { constraints ->
    measureMenu(content = content, overflow = overflow, constraints = constraints)
}

/**
 * Builds the "more" dropdown as the overflow slot and one button per menu item as the content
 * slot.
 */
@Composable
fun BrowseMenuList(
    menuItems: List<BrowseMenuItemUiModel>,
    onMenuItemClick: (BrowseMenuItemUiModel) -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) = BrowseMenuList(
    overflow = {
        BrowseMenuItemDropdownButton(
            text = LabelStringIds.more.formattedLabelComposable(),
            onClick = onMoreClick,
        )
    },
    modifier = modifier,
) {
    // Buttons follow the list order, which makes later items the first ones moved into the
    // overflow.
    menuItems.forEach {
        // The button's click and its accessibility click both pass the item itself to
        // onMenuItemClick.
        TextButton(
            onClick = { onMenuItemClick(it) },
            modifier = Modifier
                .testTag("browse-top-nav-item")
                .clearAndSetButtonSemantics(
                    contentDescription = it.title,
                    onClick = { onMenuItemClick(it) },
                    selected = false,
                ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp),
        ) {
            BrowseMenuItemButtonText(text = it.title)
        }
    }
}
