/*
 * Draws an empty 16:9 placeholder tile by chaining, after the caller's modifier, the aspect ratio,
 * then the shared tile sizing, then the placeholder modifier, in that order.
 */
package app.placeholder

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.collections.tilecomponents.applyTileSizing
import com.dortano.ui.core.compose.AspectRatio

@Composable
fun PlaceholderTile169(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .applyTileSizing()
            .placeholder(),
    )
}
