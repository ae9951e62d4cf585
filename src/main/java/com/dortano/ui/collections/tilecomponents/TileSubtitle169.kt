/*
 * Shows a tile subtitle as one ellipsized line in the secondary text colour.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.design.Theme
import app.format.LocalTileDimensionProvider

@Composable
internal fun TileSubtitle169(title: String, modifier: Modifier = Modifier) {
    // The style is read from LocalTileDimensionProvider rather than the theme, so whichever
    // provider is in scope sets the font.
    Text(
        text = title,
        style = LocalTileDimensionProvider.current.tileSubtitleTextStyle,
        color = Theme.colorScheme.text.secondary,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
