package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.format.liveTilesRatio
import com.dortano.ui.collections.tilecomponents.tileSizing

@Composable
fun LiveTilesPlaceholderTile(modifier: Modifier = Modifier) {
	// Same placeholder and aspect ratio as the live interactive tile, so the layout does not jump
	// when the real tile replaces it.
	Box(
		modifier
			.aspectRatio(liveTilesRatio())
			.tileSizing()
			.placeholder()
	)
}
