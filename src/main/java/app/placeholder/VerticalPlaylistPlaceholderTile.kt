/*
 * Draws an empty Spacer as the loading placeholder for a vertical playlist tile.
 */
package app.placeholder

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.collections.tilecomponents.applyTileSizing
import com.dortano.ui.core.compose.AspectRatio

@Composable
internal fun VerticalPlaylistPlaceholderTile(modifier: Modifier = Modifier) {
    // The Spacer has no content, so the modifier chain sets its size and look: the caller's
    // modifier, then a nine-by-sixteen aspect ratio, placeholder() and applyTileSizing(), in that
    // order.
    Spacer(
        modifier =
            modifier
                .aspectRatio(AspectRatio.NineBySixteen.ratio)
                .placeholder()
                .applyTileSizing(),
    )
}
