/*
 * Builds the placeholder modifier from a cached draw step. While the supplied predicate returns
 * true, it fills the given shape with a fixed dark color beneath the node's own content. The
 * library gradient overlay for the same shape is then chained on top.
 */
package app.placeholder

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.clipPath
import com.dortano.ui.collections.tilecomponents.applyGradientOverlay

fun Modifier.placeholderDrawWithCache(
	shape: Shape = RectangleShape,
	shouldShowPlaceholder: () -> Boolean = { true }
) = drawWithCache {
	// The outline and path are rebuilt only when the draw cache is invalidated, such as on a size
	// change; the predicate is still checked on every draw.
	val outline: Outline = shape.createOutline(size, layoutDirection, this)
	val path = Path().apply { addOutline(outline) }
	onDrawWithContent {
		if (shouldShowPlaceholder.invoke()) {
			// Fills the shape with the placeholder color underneath the content.
			clipPath(path, clipOp = ClipOp.Intersect) {
				drawRect(color = shimmerColor)
			}
		}
		// Content is drawn whether or not the predicate holds, and always after the fill, so the
		// fill never covers it.
		drawContent()
	}
}

private const val gradient20 = 0xFF272727
val shimmerColor = Color(gradient20)

fun Modifier.placeholder(
	shape: Shape = RectangleShape,
	shouldShowPlaceholder: () -> Boolean = { true }
): Modifier {
	// The gradient overlay is applied with the same shape whatever shouldShowPlaceholder returns;
	// only the color fill is gated by it.
	return placeholderDrawWithCache(shape, shouldShowPlaceholder)
		.applyGradientOverlay(shape)
}
