/*
 * Draws a small icon button with a thin rounded border, where the border and the icon tint share
 * one colour that dims while the button is disabled or pressed. A single interaction source is
 * created here and handed to the IconButton, so the pressed state the button reports is what
 * drives the colour, and each click simply forwards to the callback.
 */
package captcha

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

@Composable
internal fun CaptchaIconButton(
    icon: Painter,
    callback: () -> Unit,
    enabled: Boolean = true,
) {
    // Remembered so the same source survives recomposition; the IconButton must receive this exact
    // instance, or isPressed would never become true.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Full colour only while enabled and not pressed, otherwise dimmed
    val activeColor = if (enabled && !isPressed) {
        Color.a()
    } else {
        // Same base colour at 30% opacity, used for both the disabled and the pressed look.
        Color.a().copy(alpha = 0.3f)
    }
    IconButton(
        onClick = {
            callback()
        },
        modifier = Modifier
            .border(
                width = 1.dp,
                color = activeColor,
                shape = RoundedCornerShape(4.dp)
            )
            .size(36.dp),
        enabled = enabled,
        interactionSource = interactionSource,
    ) {
        // The empty content description means accessibility services announce no label for the
        // icon itself.
        Icon(
            painter = icon,
            contentDescription = "",
            tint = activeColor,
        )
    }
}
