/*
 * Draws a circular play/pause icon button whose icon, accessibility label and test tag all switch
 * on isPlaying. The tint animates with a spring between containerColor and iconColor, and click
 * handling is attached only while isEnabled is true.
 */
package ui.resumepause

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import androidx.compose.ui.res.painterResource

@Suppress("LongParameterList")
@Composable
fun ResumePauseButton(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    isEnabled: Boolean = true,
    containerColor: Color = Theme.colorScheme.core.primary,
    iconColor: Color? = Theme.colorScheme.button.contentColor,
    backgroundColor: Color = Color.Transparent,
    iconSize: Dp = 0.dp,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    // Enabled buttons, or disabled ones with a null iconColor, are tinted with containerColor; a
    // disabled button with a non-null iconColor fades to iconColor, so passing null keeps the
    // colour unchanged when disabled.
    val buttonColor by animateColorAsState(
        targetValue = if (isEnabled || iconColor == null) {
            containerColor
        } else {
            iconColor
        },
        animationSpec = spring(stiffness = 200f),
        label = "ResumePauseButtonColor",
    )
    // The label names the action a tap would perform, pause while playing and play otherwise, and
    // it becomes the icon's content description.
    val buttonLabel = if (isPlaying) {
        formattedLabelComposable(LabelStringIds.pauseGlobalLabel)
    } else {
        formattedLabelComposable(LabelStringIds.playGlobalLabel)
    }
    val buttonIcon = painterResource(
        if (isPlaying) DrawableResourceIds.ico_pause_icon else DrawableResourceIds.ico_play_icon,
    )

    // Clip comes before background so the fill is circular, and padding comes after both so the
    // filled circle extends iconSize beyond the icon on each side.
    var iconModifier = modifier
        .clip(CircleShape)
        .background(backgroundColor)
        .padding(iconSize)
    // Clicks are only handled while the button is enabled.
    if (isEnabled) {
        iconModifier = iconModifier.combinedClickable(
            enabled = isEnabled,
            onClick = onClick,
            onLongClick = onLongClick,
        )
    }

    Icon(
        painter = buttonIcon,
        contentDescription = buttonLabel,
        modifier = iconModifier
            .testTag(if (isPlaying) "pause_button" else "resume_button"),
        tint = buttonColor,
    )
}
