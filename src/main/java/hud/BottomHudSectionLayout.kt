/*
 * Stacks a HUD bottom section in a Column: a skip-actions slot at the end edge, then the main
 * controls slot, then a full-width row that pushes secondary actions and video controls to
 * opposite edges. The caller passes each slot as a composable lambda. The two row slots get
 * RowScope so their children can use row modifiers.
 */
package hud

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Used as the 16 dp gap between secondary action items, not as padding.
 */
private val sectionPadding = 16.dp
/**
 * The 8 dp gap between video control items.
 */
private val sectionSpacing = 8.dp

@Composable
fun BottomHudSectionLayout(
    skipActions: @Composable () -> Unit,
    mainControls: @Composable () -> Unit,
    secondaryActions: @Composable RowScope.() -> Unit,
    videoControls: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // Skip actions are aligned to the end edge above the main controls
        Box(
            modifier = Modifier.align(Alignment.End),
        ) {
            skipActions()
        }

        // Main playback control row
        mainControls()

        // Secondary actions at the start, video controls at the end
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Secondary actions
            Row(
                horizontalArrangement = Arrangement.spacedBy(sectionPadding),
            ) {
                // This runs inside its own inner Row, so any RowScope modifiers apply there and
                // not to the outer SpaceBetween row.
                secondaryActions()
            }
            // Video controls
            Row(
                horizontalArrangement = Arrangement.spacedBy(sectionSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                videoControls()
            }
        }
    }
}
