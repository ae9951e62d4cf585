/*
 * Draws the rewind icon as a circular, clickable control whose tint animates between the normal
 * and disabled colours whenever enabled changes. Its accessibility label is filled from a label
 * template with the seconds value fixed at 10.
 */
package app.playback.rewind

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import drawableres.DrawableResourceIds

@Composable
fun RewindButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = Theme.colorScheme.icon.primary,
    iconTint: Color? = Theme.colorScheme.icon.disabled,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // When the button is disabled but iconTint is null, the tint stays at color, so only a
    // non-null iconTint gives a visible disabled state.
    val tintColor by animateColorAsState(
        targetValue = if (!enabled && iconTint != null) iconTint else color,
        animationSpec = spring(stiffness = 200f),
        label = "RewindButtonColor"
    )

    val contentDescription =
        formattedLabelComposable(
            LabelStringIds.RewindContentDescription,
            "NUMBER_OF_SECONDS" to "10"
        )
    Icon(
        painter = painterResource(DrawableResourceIds.Rewind),
        contentDescription = contentDescription,
        // Clicks are only handled while the button is enabled
        modifier = modifier.clip(CircleShape).background(backgroundColor).let {
            // Clip comes before background and before clickable, so both the background and the
            // click ripple are bounded by the circle.
            if (enabled) {
                it.combinedClickable(
                    onClick = onClick,
                    enabled = enabled,
                    onLongClick = onLongClick,
                    onLongClickLabel = null,
                )
            } else {
                // When disabled, the modifier is returned unchanged, so the icon carries no click
                // semantics at all rather than disabled ones.
                it
            }
        },
        tint = tintColor,
    )
}
