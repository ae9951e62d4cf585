/*
 * Draws a 96dp tap target that calls onPlayPauseClick on every tap and, only while isVisible is
 * true, shows a spinner or an icon chosen from playState. The click handler is attached to the Box
 * itself, so the area stays tappable even when nothing is drawn inside it.
 */
package com.dortano.player.ui.hudv2.features.playpause

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.loading.LoadingSpinner
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

@Composable
fun PlayPauseTapArea(
    isVisible: Boolean,
    playState: PlayState?,
    onPlayPauseClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(96.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onPlayPauseClick,
                role = Role.Button,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Hiding only the content leaves the Box clickable, so taps while isVisible is false still
        // reach onPlayPauseClick.
        if (isVisible) {
            if (playState == PlayState.Loading) {
                LoadingSpinner()
            } else {
                // The icon shows the action a tap performs: pause while playing, play while paused.
                val icon = when (playState) {
                    PlayState.Playing -> DrawableResourceIds.ico_pause_icon
                    PlayState.Paused -> DrawableResourceIds.ico_play_icon
                    else -> null
                }
                // Error, Unknown and a null playState give no icon, so the area is empty but still
                // clickable.
                icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = Theme.colorScheme.icon.primary,
                    )
                }
            }
        }
    }
}
