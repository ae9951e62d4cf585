/*
 * Draws a square box, fixed by the 1:1 aspect ratio, and passes a circle shape to the placeholder
 * so it appears round.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun GenrePlaceholderRoundedTile(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .placeholder(shape = CircleShape)
    )
}
