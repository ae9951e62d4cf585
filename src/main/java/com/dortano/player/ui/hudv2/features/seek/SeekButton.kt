package com.dortano.player.ui.hudv2.features.seek

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.components.button.ButtonTertiaryDark
import drawableres.DrawableResourceIds

/**
 * A button used for seeking forwards or backwards during playback.
 */
@Composable
fun SeekButton(
    direction: SeekDirection,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val (icon, contentDescription) = when (direction) {
        // The 10s in these labels must match the step of SEEK_STEP in SeekAccumulatorFeature.
        SeekDirection.Forward -> DrawableResourceIds.fastForward to "Seek 10s forward"
        SeekDirection.Backward -> DrawableResourceIds.Rewind to "Seek 10s backwards"
    }
    // The icon carries the description, so screen readers announce it as the button's
    // label, since the button has no text.
    ButtonTertiaryDark(
        icon = {
            Icon(
                painter = painterResource(icon),
                contentDescription = contentDescription
            )
        },
        text = "",
        onClick = onClick,
        testTag = contentDescription,
        modifier = modifier
    )
}
