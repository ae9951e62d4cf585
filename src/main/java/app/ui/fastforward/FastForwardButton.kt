/*
 * Draws a fast-forward icon clipped to a circle. Its tint animates between the enabled and
 * disabled colors, and it responds to clicks and long clicks only while enabled. The content
 * description comes from a formatted label whose placeholder is filled with a seconds value. The
 * caller's modifier is extended with the clip, the background and, only when enabled, the click
 * handler.
 */
package app.ui.fastforward

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
internal fun FastForwardButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = Theme.colorScheme.icon.primary,
    disabledColor: Color? = Theme.colorScheme.icon.disabled,
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // The disabled tint applies only when the button is disabled and disabledColor is non-null, so
    // passing null keeps the normal color even when disabled. The spring animates every change of
    // target.
    val colorToUse =
        animateColorAsState(
            targetValue = if (!enabled && disabledColor != null) disabledColor else color,
            animationSpec = spring(stiffness = 200f),
            label = "FastForwardButtonColor",
        ).value

    val contentDescription = formattedLabelComposable(
        LabelStringIds.fastForwardButtonDescription,
        "NUMBER_OF_SECONDS" to "10",
    )

    Icon(
        painter = painterResource(DrawableResourceIds.fastForward),
        contentDescription = contentDescription,
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            // Clicks are only handled while the button is enabled
            .let {
                // When the button is disabled the modifier is left unchanged, so the icon carries
                // no click semantics at all rather than being a disabled clickable.
                if (enabled) {
                    it.combinedClickable(
                        enabled = enabled,
                        onLongClick = onLongClick,
                        onClick = onClick,
                    )
                } else {
                    it
                }
            },
        tint = colorToUse,
    )
}
