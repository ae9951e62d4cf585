/*
 * Renders a one-line category label for tiles and supplies the padding that places it. Both pick a
 * small or large variant through responsive, so text size and insets change together.
 */
package com.dortano.ui.collections.tilecomponents

import adaptive.responsive
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Text that is too wide is cut to one line ending in an ellipsis. Color.Unspecified leaves the
 * colour to the style or to the surrounding content colour.
 */
@Composable
fun CategoryText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        color = Color.Unspecified,
        textAlign = TextAlign.Start,
        style = responsive(
            small = Theme.typography.labelSmall,
            large = Theme.typography.labelLarge,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = modifier,
    )
}

/**
 * This is read in composition because responsive is composable. The end inset is three times the
 * start inset (8 to 24, or 12 to 32), and no top inset is set.
 */
val tileCategoryPadding: PaddingValues
    @Composable
    get() = PaddingValues(
        start = responsive(
            small = 8.dp,
            large = 12.dp,
        ),
        end = responsive(
            small = 24.dp,
            large = 32.dp,
        ),
        bottom = 8.dp,
    )
