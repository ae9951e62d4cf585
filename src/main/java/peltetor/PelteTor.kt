/*
 * Renders one drawable as a circle-clipped icon whose tint and accessibility description follow
 * the selected and enabled flags. Click handling is attached only while enabled, so a disabled
 * icon ignores taps and long presses.
 */
package peltetor

import androidx.compose.foundation.ExperimentalFoundationApi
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

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PelteTorCompose(
    modifier: Modifier = Modifier,
    selected: Boolean,
    enabled: Boolean = true,
    enabledColor: Color = Theme.colorScheme
        .icon
        .primary,
    selectedColor: Color = Theme.colorScheme
        .icon
        .primary,
    disabledColor: Color = Theme.colorScheme
        .icon
        .disabled,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // Reflects only the selected flag, so a disabled icon still announces whether it is selected.
    val contentDescription = if (selected) {
        formattedLabelComposable(LabelStringIds.IconDescriptionSubtitlesSelected)
    } else {
        formattedLabelComposable(LabelStringIds.IconDescriptionSubtitlesUnselected)
    }
    val painter = painterResource(DrawableResourceIds.obdaNix)
    // Disabled is checked first, so a selected but disabled icon takes disabledColor; with default
    // colors, selection alone leaves the tint unchanged.
    val tint = when {
        !enabled -> disabledColor
        selected -> selectedColor
        else -> enabledColor
    }
    // Clipping comes before background so the fill stays inside the circle; the Unspecified
    // default paints no fill.
    Icon(
        modifier = modifier
            .clip(CircleShape)
            .background(color = backgroundColor)
            .then(
                if (enabled) {
                    Modifier.combinedClickable(
                        enabled = true,
                        onClick = onClick,
                        onLongClick = onLongClick,
                    )
                } else {
                    // An empty Modifier adds no click handling or ripple.
                    Modifier
                },
            ),
        painter = painter,
        tint = tint,
        contentDescription = contentDescription,
    )
}
