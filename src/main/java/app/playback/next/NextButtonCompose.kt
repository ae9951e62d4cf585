/*
 * Draws a circular right-caret icon whose tint animates toward a color picked from the enabled
 * flag, and which reacts to clicks, and to long clicks when a handler is given, only while
 * enabled. The only state held here is the animated tint. Everything else comes from the
 * parameters on each recomposition.
 */
package app.playback.next

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
fun NextButtonCompose(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = Theme.colorScheme.accent.primary,
    contentColor: Color? = Theme.colorScheme.accent.primary,
    disabledContainerColor: Color = Color.Transparent,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null
) {
    // The target is containerColor when enabled, or when disabled with a null contentColor;
    // otherwise it is contentColor. For example, enabled=false with contentColor=Color.Red
    // animates toward red. The spring with stiffness 200f makes the change gradual rather than
    // instant.
    val buttonColor: State<Color> = animateColorAsState(
        targetValue = if (enabled || contentColor == null) containerColor else contentColor,
        label = "NextButtonColor",
        animationSpec = spring(stiffness = 200f)
    )
    // Clipping comes before the background so the fill is circular. disabledContainerColor is
    // painted in every state, not only when disabled.
    Icon(
        modifier = modifier
            .clip(CircleShape)
            .background(disabledContainerColor)
            .then(
                if (enabled) {
                    // Long-press handling is attached only when a handler is supplied; otherwise
                    // only plain clicks are handled.
                    if (onLongClick != null) {
                        Modifier.combinedClickable(
                            enabled = enabled,
                            onClick = onClick,
                            onLongClick = onLongClick
                        )
                    } else {
                        Modifier.combinedClickable(
                            enabled = enabled,
                            onClick = onClick
                        )
                    }
                } else {
                    // While disabled, no click handler is attached, so onClick and onLongClick are
                    // never invoked.
                    Modifier
                }
            ),
        painter = painterResource(DrawableResourceIds.caret_right_game),
        contentDescription = formattedLabelComposable(LabelStringIds.nextButtonDescription),
        tint = buttonColor.value
    )
}
