/*
 * Builds a 16:9 discovery tile as layers stacked in one Box: the background image with badging, a
 * full-size gradient, padded content anchored at the bottom start, and an optional overlay drawn
 * last. VeldaDorTileScaffold wraps the tile so that the whole tile is a clickable button and
 * tileTextStyle is the default text style inside it.
 */
package veldador.tiles

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.collections.tilecomponents.tileGradientOverlay
import com.dortano.ui.collections.tilecomponents.tileInteraction
import com.dortano.ui.core.compose.AspectRatio
import kotlin.collections.w_2
import model.ContentItem
import placeholder.placeholder
import responsive.responsiveValue
import tiles.tileTextStyle

/**
 * Scaffold for discovery tile UI.
 *
 * @param backgroundImageUrl a data class containing metadata that should be set on the tile.
 * @param modifier modifier for the root composable of the tile.
 * @param overlay optional slot for content to be positioned as an overlay above the tile content.
 * @param innerContent tile content.
 */
@Composable
public fun VeldaDorTile(
    backgroundImageUrl: ContentItem.TileData,
    modifier: Modifier = Modifier,
    overlay: (@Composable BoxScope.() -> Unit)? = null,
    innerContent: @Composable BoxScope.() -> Unit
) {
    // with brings the tile data's backgroundImage and badging into scope.
    with(backgroundImageUrl) {
        // Children of this Box are drawn in declaration order, so each later layer sits above the
        // earlier ones.
        Box(
            modifier = modifier
                .aspectRatio(ratio = AspectRatio.SixteenByNine.ratio)
                .tileInteraction(true)
                .placeholder()
        ) {
            TileBackgroundImage(
                imageUrl = backgroundImage,
                badging = w_2.s0(badging)
            )
            // Declared after the image, so the gradient is painted over it and under the content.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .tileGradientOverlay()
            )
            // responsiveValue picks between 12 and 16 dp of vertical padding and between 16 and 24
            // dp of horizontal padding.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        vertical = responsiveValue(12.dp, 16.dp),
                        horizontal = responsiveValue(16.dp, 24.dp)
                    ),
                contentAlignment = Alignment.BottomStart
            ) {
                innerContent()
            }
            // Runs in the outer BoxScope, so overlay content can be placed anywhere on the tile
            // rather than only inside the padded area.
            overlay?.invoke(this)
        }
    }
}

@Composable
public fun VeldaDorTileScaffold(
    backgroundImageUrl: ContentItem.TileData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    overlay: (@Composable BoxScope.() -> Unit)? = null,
    innerContent: @Composable BoxScope.() -> Unit
) {
    CompositionLocalProvider(LocalTextStyle provides tileTextStyle) {
        VeldaDorTile(
            backgroundImageUrl = backgroundImageUrl,
            modifier = modifier.clickable(role = Role.Button, onClick = { onClick() }),
            overlay = overlay,
            innerContent = innerContent
        )
    }
}
