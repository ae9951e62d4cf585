/*
 * Lays out a toolbar with a navigation slot at the start, action buttons at the end, and a title
 * centered across the full width. A custom measure policy finds each child by its layoutId. It
 * measures the side slots first, then limits the title width so the title cannot overlap either
 * side.
 */
package hud

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp

import kotlin.math.max

/**
 * This is only a cap: the layout takes constraints.maxHeight, so the height is the parent's
 * maximum limited to 56 dp.
 */
private val toolbarHeight = 56.dp

@Composable
fun CenteredHudToolbar(
    navigationButton: @Composable () -> Unit,
    title: @Composable () -> Unit,
    actionButtons: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    // The ids must match the strings the measure policy looks up, because first throws if one is
    // missing. Side slots keep the parent's max width with minWidth 0. The title gets the width
    // minus twice the wider side, floored at 0. For example, at 400 px with a 48 px navigation
    // slot and 144 px of actions, the title may use 112 px and sits at (400 - w) / 2.
    // placeRelative mirrors x in right-to-left layouts.
    Layout(
        content = {
            Box(
                modifier = Modifier.layoutId("navigationIcon")
            ) {
                navigationButton()
            }
            Box(
                modifier = Modifier.layoutId("title")
            ) {
                title()
            }
            Row(
                modifier = Modifier.layoutId("actionIcons")
            ) {
                actionButtons()
            }
        },
        modifier = modifier
            .heightIn(max = toolbarHeight),
        measurePolicy = { measurables, constraints ->
            val widthPx = constraints.maxWidth
            val heightPx = constraints.maxHeight

            val navigationIconPlaceable = measurables.first { it.layoutId == "navigationIcon" }
                .measure(constraints.copy(minWidth = 0))
            val actionIconsPlaceable = measurables.first { it.layoutId == "actionIcons" }
                .measure(constraints.copy(minWidth = 0))

            // Reserve the wider side on both ends so the title stays centered
            val actionsMax = max(navigationIconPlaceable.width, actionIconsPlaceable.width)
            val availableTitleWidth = (widthPx - (actionsMax * 2)).coerceAtLeast(0)
            val titlePlaceable = measurables.first { it.layoutId == "title" }
                .measure(constraints.copy(minWidth = 0, maxWidth = availableTitleWidth))

            layout(widthPx, heightPx) {
                // Center the navigation icon vertically
                navigationIconPlaceable.placeRelative(
                    0,
                    (heightPx - navigationIconPlaceable.height) / 2
                )
                // Center the title horizontally and vertically
                titlePlaceable.placeRelative(
                    (widthPx - titlePlaceable.width) / 2,
                    (heightPx - titlePlaceable.height) / 2
                )
                // Center the action icons vertically
                actionIconsPlaceable.placeRelative(
                    x = widthPx - actionIconsPlaceable.width,
                    y = (heightPx - actionIconsPlaceable.height) / 2
                )
            }
        }
    )
}
