/*
 * Draws a circular icon button whose tint animates between active and inactive colors, and which
 * handles taps and long presses only while enabled.
 */
package ixdanor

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
import com.dortano.ui.labels.localizedString

import drawableres.DrawableResourceIds

@Composable
fun IxdaNorButtonCompose(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colorPrimary: Color = Theme.getColorScheme().button.active,
    color: Color? = Theme.getColorScheme().button.inactive,
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // Targets colorPrimary when enabled or when color is null, and otherwise color; a spring with
    // stiffness 200 animates each change, so disabling fades from active to inactive.
    val animatedColor by animateColorAsState(
        if (enabled || color == null) colorPrimary else color,
        animationSpec = spring(stiffness = 200f),
        label = "IxdaNorButtonColor"
    )

    // The localized label becomes the icon's content description.
    val description = localizedString(LabelStringIds.ixdaNorButton)

    // Clipping to a circle before background makes the fill and touch feedback round.
    Icon(
        painter = painterResource(id = DrawableResourceIds.ixdaNorButton),
        contentDescription = description,
        tint = animatedColor,
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .then(
                if (enabled) {
                    // Only applied when enabled; a null onLongClick leaves long presses unhandled.
                    Modifier.combinedClickable(
                        enabled = enabled,
                        onLongClick = onLongClick,
                        onClick = onClick
                    )
                } else Modifier
            ),
    )
}
