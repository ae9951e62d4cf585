/*
 * Lays out a 32 dp circle and a 32 dp bar, both drawn only as placeholder fills. They sit
 * vertically centered in a row of the caller's height, capped at 300 dp wide.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.roundCorners

@Composable
fun PlaceholderBralaFen(height: Dp, modifier: Modifier = Modifier) {
	Row(
		modifier = modifier
			.height(height)
			.widthIn(max = 300.dp)
			.fillMaxWidth(),
		verticalAlignment = Alignment.CenterVertically
	) {
		// The circle shape is passed to placeholder as well, so the fill and overlay follow the
		// round clip rather than the square bounds.
		Box(
			Modifier
				.height(32.dp)
				.width(32.dp)
				.clip(CircleShape)
				.placeholder(shape = CircleShape)
		)

		// fillMaxWidth takes only the width left after the circle, and the 16 dp start padding
		// comes out of that. For example, a 300 dp row leaves 300 - 32 - 16 = 252 dp for the bar.
		Box(
			Modifier
				.padding(start = 16.dp)
				.height(32.dp)
				.fillMaxWidth()
				.clip(RectangleShape)
				.roundCorners()
				.placeholder()
		)
	}
}
