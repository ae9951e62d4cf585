/*
 * Draws a circular "more options" button whose surface-colored disc is painted with three dots on
 * a Canvas and invokes the callback when tapped. Theme colors and a localized label are read
 * first, then applied through the modifier chain that sizes, shapes and makes the canvas
 * clickable.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Circular background colored icon representing actions menu.
 *
 * @param onClick onClick callback
 * @param modifier [Modifier] to be applied to the layout.
 */
@Composable
public fun ShowcaseCarouselActionDots(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Theme.colorScheme
    val dotsColor = colors.content.onSurface
    val backgroundColor = colors.screen.surface
    // Exposed as the content description so accessibility services announce the button even though
    // it contains no text.
    val description = formattedLabelComposable(LabelStringIds.moreOptions)
    // Clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside the circle.
    val modifier = modifier
        .testTag("showcase-carousel-tile-actions-menu")
        .semantics { contentDescription = description }
        .size(size = TrackWidth)
        .clip(shape = CircleShape)
        .background(backgroundColor)
        .clickable(onClick = onClick)

    Canvas(modifier = modifier) {
        // Half the stroke width, so each dot is 4 dp across.
        val radius = StrokeWidth.toPx() / 2f
        val y = TrackWidth.toPx() / 2f
        // Three dots spread evenly across the horizontal center line
        for (i in 1..3) {
            // Quarter points of the width: for 40 dp, dots sit at 10, 20 and 30 dp.
            val x = TrackWidth.toPx() * i / 4
            drawCircle(color = dotsColor, radius = radius, center = Offset(x, y))
        }
    }
}

/**
 * Sets both the button's size and the spacing of the dots.
 */
private val TrackWidth = 40f.dp

private val StrokeWidth = 4f.dp
