/*
 * Shows a live badge inside a tile info badge container tinted with the theme's primary accent
 * colour.
 */
package tile.livebadge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.design.Theme

@Composable
public fun BralaFenLiveBadge(
    modifier: Modifier = Modifier,
) {
    // The content is the shared lambda from the singleton object, so every call passes the same
    // instance.
    TileInfoBadgeContainer(
        modifier = modifier,
        backgroundColor = Theme.colorScheme.accent.primary,
        content = BralaFenLiveBadgeSingletons.liveBadgeLambda,
    )
}
