/*
 * Draws the sub-navigation back button as a circular icon button. Its background color is chosen
 * from the given style, and its icon content comes from a lambda in SubNavBackButtonSingletons
 * that every call shares.
 */
package navigation.components

import androidx.compose.foundation.background
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape

@Composable
internal fun SubNavBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: BackButtonStyle = BackButtonStyle.None,
) {
    // Filled maps to one fixed color and None to transparent, so with None only the icon shows.
    val backButtonColor =
        when (style) {
            BackButtonStyle.Filled -> Color(0x66444444)
            BackButtonStyle.None -> Color.Transparent
        }

    // The caller's modifier applies first, then clip and background, so the fill takes the
    // circle's shape.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .clip(CircleShape)
            .background(color = backButtonColor),
        content = SubNavBackButtonSingletons.buttonLambda
    )
}
