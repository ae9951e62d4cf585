/*
 * Shows a live-event category as one line of primary-coloured text, cut with an ellipsis when it
 * is too long.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.format.LocalTileDimensionProvider
import com.dortano.ui.design.Theme

@Composable
fun SingleLiveEventCategory169(
    category: String,
    modifier: Modifier = Modifier,
) {
    // The text style comes from the current tile dimension provider.
    Text(
        text = category,
        color = Theme.colorScheme.content.primary,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalTileDimensionProvider.current.sleCategoryTextStyle,
    )
}
