/*
 * Draws the player's restart icon as a round Compose control that can be clicked. Its tint springs
 * between the enabled and disabled colours, and click and long-click handlers are attached only
 * while it is enabled.
 */
package restartbutton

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
import com.dortano.ui.labels.toLocalisedString
import drawableres.DrawableResourceIds

@Composable
fun RestartButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = Theme.colorScheme.playerControls().enabled(),
    disabledColor: Color? = Theme.colorScheme.playerControls().disabled(),
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit = ::doNothing,
    onLongClick: (() -> Unit)? = null
) {
    // Uses color when enabled; when disabled uses disabledColor, or color if that is null, so
    // enabled=false with disabledColor=null keeps color. Stiffness 200 eases the change instead of
    // jumping.
    val tint by
        animateColorAsState(
            targetValue = color.takeIf { enabled } ?: disabledColor ?: color,
            animationSpec = spring(stiffness = 200f), label = "IxdaNorButtonColor"
        )
    // Clipping before the background keeps both the background and the click indication circular.
    Icon(
        painter = painterResource(DrawableResourceIds.restartIcon),
        contentDescription = LabelStringIds.restartButton.toLocalisedString(),
        tint = tint,
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .run {
                // Clicks are only handled while the button is enabled
                if (enabled) {
                    // A null onLongClick leaves long presses without a handler, while a tap still
                    // calls onClick.
                    combinedClickable(
                        enabled = enabled,
                        onLongClick = onLongClick,
                        onClick = onClick
                    )
                } else
                    this
            },
    )
}

/**
 * Default onClick, so the button can be placed without a handler.
 */
private fun doNothing() = Unit
