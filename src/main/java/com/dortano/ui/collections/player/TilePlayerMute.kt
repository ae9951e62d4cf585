/*
 * Draws a round, scrim-backed mute toggle pinned to the top end corner of an enclosing Box,
 * showing the muted icon only when the state is Muted. The callback takes no argument, so the
 * caller works out the new state from its own copy.
 */
package com.dortano.ui.collections.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.playback.MuteState
import responsive.responsiveValue
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.Theme
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton

@Instrumented
@Composable
fun BoxScope.TilePlayerMute(
    state: MuteState,
    onMuteStateChange: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Inset from the top and end edges of the tile.
    val padding = responsiveValue(8.dp, 24.dp)
    // Padding comes before size and clip, so the inset lies outside the circle and is not filled
    // by the scrim.
    Box(
        modifier = modifier
            .align(Alignment.TopEnd)
            .padding(top = padding, end = padding)
            .size(40.dp)
            .clip(CircleShape)
            .background(Theme.colorScheme.elevation.scrimColor)
            .clickable {
                onMuteStateChange()
            },
        contentAlignment = Alignment.Center,
    ) {
        // The 40dp circle and this icon both call onMuteStateChange, so a tap anywhere on the
        // circle toggles sound.
        SoundButton(
            state == MuteState.Muted,
            modifier = Modifier.size(24.dp),
            tint = Theme.colorScheme.core.primary,
            onClick = onMuteStateChange,
        )
    }
}
