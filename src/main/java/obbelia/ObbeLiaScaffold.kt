package obbelia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.xr.compose.spatial.Orbiter
import androidx.xr.compose.spatial.OrbiterEdge
import androidx.xr.compose.spatial.OrbiterOffsetType

/**
 * Scaffold layout for the Player Top Bar.
 *
 * This composable provides the structural layout for the top bar, including the left action
 * and the right actions, each placed in its own orbiter. It manages the arrangement and
 * alignment of these components.
 *
 * @param leftAction The content to display at the start (left) of the top bar (e.g., back button).
 * @param rightActions The content to display at the end (right) of the top bar.
 * @param modifier Modifier to be applied to the layout.
 * @param height The minimum height of the top bar.
 * @param padding The overall padding around the top bar content.
 * @param spacing The spacing between right actions.
 * @param leftColor The background color of the left action group.
 * @param rightColor The background color of the right action group.
 * @param cornerRadius The corner radius for the action capsules.
 * @param groupPadding The padding inside the action capsules.
 */
@Composable
fun ObbeLiaScaffold(
    leftAction: @Composable () -> Unit,
    rightActions: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 56.dp,
    padding: PaddingValues = PaddingValues(8.dp, 8.dp),
    spacing: Dp = 8.dp,
    leftColor: Color? = null,
    rightColor: Color? = null,
    cornerRadius: Dp = 28.dp,
    groupPadding: PaddingValues = PaddingValues(
        horizontal = 6.dp,
        vertical = 4.dp
    )
) {
    // The height is a minimum, so taller actions can make the bar grow. The padding is applied
    // after fillMaxWidth and so sits inside the full width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = height)
            .padding(padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left Action Container
        Orbiter(
            position = OrbiterEdge.Top,
            offset = 16.dp,
            offsetType = OrbiterOffsetType.InnerEdge,
            alignment = Alignment.Start
        ) {
            // Both groups share cornerRadius and groupPadding, so the left and right capsules keep
            // the same shape; only their colors can differ.
            GroupContainer(
                color = leftColor,
                cornerRadius = cornerRadius,
                padding = groupPadding
            ) {
                leftAction()
            }
        }
        
        // Right Actions Container
        Orbiter(
            position = OrbiterEdge.Top,
            offset = 16.dp,
            offsetType = OrbiterOffsetType.InnerEdge,
            alignment = Alignment.End
        ) {
            // Placed in an orbiter aligned to the end of the top edge, with the same 16 dp
            // inner-edge offset as the left group, so the two line up.
            GroupContainer(
                color = rightColor,
                cornerRadius = cornerRadius,
                padding = groupPadding
            ) {
                // The spacing parameter applies only between right actions. The left group holds a
                // single slot, so it has no spacing.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Runs in this inner Row's scope, so RowScope modifiers such as weight or
                    // align refer to this row, not the outer one.
                    rightActions()
                }
            }
        }
    }
}

/**
 * A container for action groups (left/right), providing a capsule-shaped background and padding.
 *
 * @param color The background color of the container.
 * @param cornerRadius The corner radius of the container shape.
 * @param padding The padding inside the container.
 * @param content The content to be wrapped in the container.
 */
@Composable
private fun GroupContainer(
    color: Color?,
    cornerRadius: Dp,
    padding: PaddingValues,
    content: @Composable () -> Unit,
) {
    // A null color falls back to transparent, so a group with no color shows only its content and
    // no visible capsule.
    Surface(
        shape = RoundedCornerShape(cornerRadius),
        color = color ?: Color.Transparent,
    ) {
        // The clip comes before the padding, so the rounded shape covers the whole padded area and
        // the content is cut at the same corners as the Surface.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(cornerRadius))
                .then(Modifier.padding(padding)),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
