/*
 * Draws tile titles of up to two lines and computes the vertical space such a title takes, so
 * layouts can reserve room whether or not a title is present. The height getters measure a
 * two-line sample in the matching title style and add a fixed bottom padding. The result is cached
 * per measurer, style and density.
 */
package com.dortano.ui.collections.tilecomponents

import adaptive.responsive
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import kotlin.math.ceil

/**
 * This value is added below the measured text in both height getters and is used as top padding by
 * titleHorizontalPadding.
 */
private val titleBottomPadding = 8.dp

@Composable
fun TileTitle(
    title: String?,
    modifier: Modifier = Modifier,
) {
    // Null, empty or whitespace-only titles emit nothing, so callers that need fixed space should
    // reserve tileTitleHeight.
    if (title.isNullOrBlank()) return

    Text(
        text = title,
        color = Color.Unspecified,
        style = tileTitleStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        modifier = modifier.testTag("tile-title"),
    )
}

/**
 * Returns dp as a plain Float. For example, a 110 px two-line measurement at density 2.625 gives
 * 41.9, which rounds up to 42 dp; adding 8 dp of padding returns 50f.
 */
val tileTitleHeight: Float
    @Composable
    get() {
        val textMeasurer = rememberTextMeasurer()
        val density = LocalDensity.current
        val textStyle = tileTitleStyle
        // Remember is keyed on the measurer, style and density, so the measurement is redone
        // if any of them changes later.
        return remember(textMeasurer, textStyle, density) {
            // Height of two lines of text in the title style
            val textHeightPx = textMeasurer.measure(
                text = "w\r\nw",
                style = textStyle,
            ).size.height
            // ceil rounds up so the reserved space is never smaller than the measured text.
            val textHeightDp = ceil(textHeightPx / density.density).dp
            textHeightDp + titleBottomPadding
        }.value
    }

/**
 * Computed the same way as tileTitleHeight, but with roundedTileTitleStyle.
 */
val roundedTileTitleHeight: Float
    @Composable
    get() {
        val textMeasurer = rememberTextMeasurer()
        val density = LocalDensity.current
        val textStyle = roundedTileTitleStyle
        return remember(textMeasurer, textStyle, density) {
            // Height of two lines of text in the title style
            val textHeightPx = textMeasurer.measure(
                text = "w\r\nw",
                style = textStyle,
            ).size.height
            val textHeightDp = ceil(textHeightPx / density.density).dp
            textHeightDp + titleBottomPadding
        }.value
    }

private val roundedTileTitleStyle: TextStyle
    @Composable
    get() = responsive(
        small = Theme.typography.titleSmall,
        large = Theme.typography.titleLarge,
    )

private val tileTitleStyle: TextStyle
    @Composable
    get() = responsive(
        small = Theme.typography.titleSmall,
        large = Theme.typography.titleLarge,
    )

/**
 * Adds titleBottomPadding above the content and no horizontal inset.
 */
fun Modifier.titleHorizontalPadding(): Modifier {
    return this.padding(top = titleBottomPadding)
}
