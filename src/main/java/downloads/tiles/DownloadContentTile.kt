/*
 * Lays out a 16:9 download tile as stacked layers in one Box: the background image with its
 * fallback URLs, a full-size gradient, a padded slot for the caller's content and an optional
 * overlay. Children of a Box draw in declaration order, so the gradient sits between the image and
 * the content, and the overlay sits on top of everything.
 */
package downloads.tiles

import adaptive.adaptiveValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.download.DownloadTileUiModel
import com.dortano.ui.collections.tilecomponents.applyGradientOverlay as applyGradientOverlayDefault
import com.dortano.ui.collections.tilecomponents.tileFocusEffect as applyTileStyle
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage as drawBackgroundImage
import com.dortano.ui.core.compose.AspectRatio
import app.placeholder.placeholder as placeholderDefault

@Composable
fun DownloadContentTile(
    backgroundImageUrl: DownloadTileUiModel.BackgroundImageUrl,
    modifier: Modifier = Modifier,
    overlay: (@Composable BoxScope.() -> Unit)? = null,
    innerContent: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes first, and the height follows from whatever width it allows
    // through the fixed 16:9 ratio.
    Box(
        modifier = modifier
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .applyTileStyle(true)
            .placeholderDefault(),
        contentAlignment = Alignment.Center,
    ) {
        // Background image
        drawBackgroundImage(
            url = backgroundImageUrl.url,
            fallbackUrls = backgroundImageUrl.fallbackUrls.toList(),
        )

        // Gradient overlay
        Box(
            modifier = Modifier.fillMaxSize().applyGradientOverlayDefault(),
        )

        // Content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    vertical = adaptiveValue(12.dp, 16.dp),
                    horizontal = adaptiveValue(16.dp, 24.dp),
                ),
            contentAlignment = Alignment.BottomStart,
        ) {
            // innerContent runs in the padded Box's scope, so it sits in the bottom-start corner
            // inside the adaptive padding rather than at the tile's edge.
            innerContent()
        }
        // The overlay receives the outer BoxScope, so it aligns against the whole unpadded tile
        // and is centred by default; a null overlay draws nothing.
        overlay?.invoke(this)
    }
}
