package com.dortano.ui.collections.tilecomponents

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.design.Theme
import app.format.LocalTileDimensionProvider

/**
 * The title of a tile, shown on up to two lines.
 *
 * @param title the value to show as a title.
 * @param modifier Modifier to apply to the text.
 */
@Composable
fun TileTitle169(
    title: String,
    modifier: Modifier = Modifier,
) {
    // Text past the second line is cut with the chosen overflow; the size comes from the tile
    // dimensions, so tiles of one row match.
    Text(
        text = title,
        modifier = modifier.testTag("tile-title"),
        color = Theme.colorScheme.text.primary,
        style = LocalTileDimensionProvider.current.tileTitleTextStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}
