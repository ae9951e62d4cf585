package com.dortano.player.ui.hudv2.features.seek

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.components.button.ButtonTertiaryDarkCustomIcon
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
        SeekDirection.Forward -> DrawableResourceIds.seekForwardIcon to "Seek 10s forward"
        SeekDirection.Backward -> DrawableResourceIds.seekBackwardIcon to "Seek 10s backwards"
    }
    // The icon's own description is null, so screen readers announce only the button's
    // description, not both.
    ButtonTertiaryDarkCustomIcon(
        startIcon = {
            Icon(
                painter = painterResource(icon),
                contentDescription = null
            )
        },
        text = "",
        onClick = onClick,
        contentDescription =contentDescription,
        modifier = modifier
    )
}
