package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/** Tile corner radius, as TileScaffold's default cornerSize. */
private val tileCornerSize = 8.dp

/**
 * Shadow under a tile, drawn in the tile's rounded shape with the theme's shadow colour, so a
 * placeholder casts the same shadow as the tile it stands in for.
 */
@Composable
fun Modifier.tileShadow(): Modifier {
    val shadowColor = Theme.colorScheme.elevation.shadow.spotColor
    return shadow(
        elevation = 2.dp,
        shape = RoundedCornerShape(tileCornerSize),
        ambientColor = shadowColor,
        spotColor = shadowColor,
    )
}

/** Gives a tile the width of its grid cell and the tile's rounded corners. */
fun Modifier.applyTileSizing(): Modifier = fillMaxWidth().clip(RoundedCornerShape(tileCornerSize))

/**
 * A [TileTitle] whose text is read from [text] when the title is composed, so state read inside
 * the lambda (for example whether more options are open) updates only the title.
 */
@Composable
fun DeferredTileTitle(
    text: () -> String?,
    modifier: Modifier = Modifier,
) {
    TileTitle(
        title = text(),
        modifier = modifier,
    )
}
