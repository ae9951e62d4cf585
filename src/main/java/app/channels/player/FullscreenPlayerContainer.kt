/*
 * The caller passes the player as content and decides what leaving fullscreen means; this wrapper
 * only sizes, colours, centres and catches back.
 */
package app.channels.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Holds the player over the whole screen on black; back leaves fullscreen through onExit.
 */
@Composable
fun FullscreenPlayerContainer(
    content: @Composable () -> Unit,
    onExit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While composed, this takes back presses from the activity's default handling, so back leaves
    // fullscreen instead of the screen.
    BackHandler(onBack = onExit)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        // Centred, so content narrower or shorter than the screen shows black around it.
        content()
    }
}
