/*
 * Draws an empty 16:9 box filled entirely by the default rectangular placeholder, with no content
 * on top.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import com.dortano.ui.core.compose.AspectRatio

@Composable
fun LiveTilesPlaceholderTile(modifier: Modifier = Modifier) {
	Box(
		modifier
			.aspectRatio(AspectRatio.SixteenByNine.ratio)
			.fillMaxSize()
			.placeholder()
	)
}
