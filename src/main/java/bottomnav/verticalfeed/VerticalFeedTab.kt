package bottomnav.verticalfeed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import bottomnavigation.BottomNavigationTab
import drawableres.DrawableResourceIds

/**
 * The bottom bar's tab of the vertical feed (the ZentaBex section), drawn like its sibling tabs:
 * the selected icon when selected, otherwise the plain one.
 */
@Composable
fun VerticalFeedTab(
    isSelected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    BottomNavigationTab(
        isSelected = isSelected,
        isHighlighted = isHighlighted,
        onClick = onClick,
        modifier = modifier.testTag("vertical-feed-tab"),
        iconResource = remember(isSelected) { { verticalFeedTabIcon(isSelected) } },
        label = label,
    )
}

private fun verticalFeedTabIcon(isSelected: Boolean) =
    if (isSelected) {
        DrawableResourceIds.verticalFeedSelectedIcon
    } else {
        DrawableResourceIds.verticalFeedIcon
    }
