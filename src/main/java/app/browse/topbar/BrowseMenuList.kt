/*
 * Lays out a single row of top-bar menu buttons that fits the available width and moves any items
 * that don't fit behind a "more" dropdown button. BrowseMenuList measures the dropdown first. It
 * then subcomposes and measures each item in order, stopping at the first one that doesn't fit.
 * The dropdown is placed only when at least one item was dropped. The x position where the visible
 * items end is published through BrowseMenuItemsEndAlignmentLine so a parent can align against it.
 */
package app.browse.topbar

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
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.VerticalAlignmentLine
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.clearAndSetButtonSemantics
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import ui.browse.BrowseMenuItemUiModel

/** Reports the x position where the visible menu items end. */
val BrowseMenuItemsEndAlignmentLine = VerticalAlignmentLine { _, new -> new }

@Composable
fun BrowseMenuList(
    menuItems: List<BrowseMenuItemUiModel>,
    onMenuItemClick: (String) -> Unit,
    onMenuMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // SubcomposeLayout is needed because which items get composed depends on sizes measured during
    // this same layout pass.
    SubcomposeLayout(
        modifier = modifier.defaultMinSize(
            minHeight = 48.dp,
        ),
    ) { constraints ->
        // Overflow needs to be at the appropriate position, and we need to measure this.
        // Therefore, we first subcompose the constant 'overflow' slot before we subcompose each
        // menu item, ensuring we can dynamically decide how many menu items to show based
        // on the space available for them.
        val overflowConstraints = constraints.copy(minHeight = 0, minWidth = 0)
        // The overflow uses a fixed slot id and items use (MenuItem, index), so the two kinds of
        // slot can never collide.
        val overflowPlaceables = subcompose(MenuSlot.Overflow) {
            BrowseMenuItemDropdownButton(
                text = LabelStringIds.more.formattedLabelComposable(),
                onClick = onMenuMoreClick,
            )
        }
        check(overflowPlaceables.size == 1) {
            "Only supports one overflow composable."
        }
        // Dropping the min constraints lets the button report its natural width instead of being
        // stretched, since that width is reserved beside every non-last item.
        val overflowPlaceable = overflowPlaceables.first().measure(overflowConstraints)

        var totalWidth = 0
        var maxVisibleHeight = 0

        val visibleMenuItemPlaceables = buildList {
            for ((index, menuItem) in menuItems.withIndex()) {
                val menuItemPlaceables = subcompose(
                    slotId = Pair(MenuSlot.MenuItem, index),
                ) {
                    BrowseMenuItem(menuItem, onMenuItemClick)
                }

                check(menuItemPlaceables.size == 1) {
                    "Only supports one composable per menu item."
                }

                // Items get the same relaxed constraints, so each width is natural and only the
                // sum is checked against constraints.maxWidth.
                val placeable = menuItemPlaceables.first().measure(overflowConstraints)

                // Every item but the last reserves room for the overflow button.
                // The last item only has to fit on its own, as no further items would be hidden.
                val extraPadding = if (index == menuItems.lastIndex) 0 else overflowPlaceable.width
                // Example with maxWidth 300, overflow 80 and four items 100 wide: item 0 needs 180
                // and item 1 needs 280, both fit; item 2 needs 100+200+80=380 and breaks, hiding
                // items 2 and 3. With only three items, item 2 is last and needs exactly 300, so
                // all three show.
                val widthRequired = placeable.width + totalWidth + extraPadding

                if (widthRequired > constraints.maxWidth) {
                    // This item and all following ones are left to the overflow.
                    break
                } else {
                    add(placeable)
                    totalWidth += placeable.width
                    // Height only counts visible items, so a tall hidden item doesn't grow the
                    // row.
                    maxVisibleHeight = maxVisibleHeight.coerceAtLeast(placeable.height)
                }
            }
        }

        // True only when the loop broke early; an empty list gives false and a zero-width row.
        val isOverflowVisible = visibleMenuItemPlaceables.size < menuItems.size

        val overflowWidth = if (isOverflowVisible) overflowPlaceable.width else 0
        val overflowHeight = if (isOverflowVisible) overflowPlaceable.height else 0
        val width = totalWidth + overflowWidth
        val height = maxOf(maxVisibleHeight, overflowHeight)

        // The 48dp min height from the modifier is applied through constraints.minHeight here. The
        // alignment line reports totalWidth, which excludes the overflow button.
        layout(
            width = width.coerceAtLeast(constraints.minWidth),
            height = height.coerceAtLeast(constraints.minHeight),
            alignmentLines = mapOf(BrowseMenuItemsEndAlignmentLine to totalWidth),
        ) {
            var horizontalReferencePoint = 0

            visibleMenuItemPlaceables.forEach {
                // Every child sits at y=0, so items shorter than the row are top-aligned, not
                // centered.
                it.place(horizontalReferencePoint, 0)
                horizontalReferencePoint += it.width
            }

            if (isOverflowVisible) {
                // The overflow sits directly after the last visible item.
                overflowPlaceable.place(horizontalReferencePoint, 0)
            }
        }
    }
}

@Composable
private fun BrowseMenuItem(
    menuItem: BrowseMenuItemUiModel,
    onMenuItemClick: (String) -> Unit,
) {
    // Semantics are replaced so accessibility services see one button labelled with the title,
    // firing the same id callback as a tap.
    TextButton(
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp),
        onClick = { onMenuItemClick(menuItem.id) },
        modifier = Modifier
            .testTag("browse-top-nav-item")
            .clearAndSetButtonSemantics(
                contentDescription = menuItem.title,
                onClick = { onMenuItemClick(menuItem.id) },
                selected = false,
            ),
    ) {
        Text(
            text = menuItem.title,
            maxLines = 1,
            style = Theme.typography.labelLarge.copy(
                color = Theme.colorScheme.text.primary,
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}

@Composable
fun BrowseMenuItemDropdownButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Without end padding, the arrow icon sits at the button's trailing edge.
    TextButton(
        contentPadding = PaddingValues(
            start = 12.dp,
            top = 16.dp,
            bottom = 16.dp,
        ),
        onClick = onClick,
        modifier = modifier
            .testTag("browse-top-nav-item-dropdown")
            .clearAndSetButtonSemantics(
                contentDescription = text,
                onClick = onClick,
                selected = false,
            ),
    ) {
        Text(
            text = text,
            maxLines = 1,
            style = Theme.typography.labelLarge.copy(
                color = Theme.colorScheme.text.primary,
                fontWeight = FontWeight.Medium,
            ),
        )
        // The icon has no description because the button's semantics already carry the label.
        Image(
            painter = painterResource(DrawableResourceIds.arrowDownIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp)
                .size(16.dp),
            colorFilter = ColorFilter.tint(Theme.colorScheme.text.primary),
        )
    }
}
