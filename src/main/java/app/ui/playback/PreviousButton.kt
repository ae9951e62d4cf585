/*
 * Draws a circular previous icon whose tint animates between enabled and disabled colors, and
 * which accepts taps and optional long presses only while enabled.
 */
package app.ui.playback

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
fun PreviousButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = Theme.colorScheme.icon.primary,
    disabledContentColor: Color? = Theme.colorScheme.icon.disabled,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // A null disabledContentColor keeps contentColor when disabled, so only click handling
    // changes. The spring with stiffness 200 eases the color switch instead of snapping.
    val color =
        animateColorAsState(
            targetValue = if (enabled || disabledContentColor == null) contentColor else disabledContentColor,
            animationSpec = spring(stiffness = 200f),
            label = "PreviousButtonColor",
        )
    // Clipping before the background makes both the fill and the click indication circular.
    Icon(
        modifier =
            modifier
                .clip(CircleShape)
                .background(backgroundColor)
                .then(
                    if (enabled) {
                        // When disabled, no clickable modifier is attached at all, so the icon
                        // gets no click or long-press handling; enabled is therefore always true
                        // here.
                        Modifier.combinedClickable(
                            enabled = enabled,
                            onLongClick = onLongClick,
                            onClick = onClick,
                        )
                    } else {
                        Modifier
                    },
                ),
        painter = painterResource(DrawableResourceIds.previousIcon),
        tint = color.value,
        contentDescription = LabelStringIds.previousButton.formattedLabelComposable(),
    )
}
