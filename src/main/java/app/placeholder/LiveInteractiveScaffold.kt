/*
 * Shows a clickable 16:9 tile whose inner box draws a placeholder fill until the background
 * image's success callback clears a remembered flag, with the caller's content laid on top. Image
 * failures go to reportBackgroundImageError, which logs one of two error codes depending on
 * whether the URL was null or empty.
 */
package app.placeholder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.format.DefaultTileColors
import app.report.ErrorReport
import app.tiles3.ImageTileUiModel
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage as drawBackgroundImage
import com.dortano.ui.core.compose.AspectRatio
import logging.Log2
import logging.MarkerFactory

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveInteractiveScaffold(tileId: String, backgroundImageUrl: ImageTileUiModel.BackgroundImageUrl, onClick: () -> Unit, modifier: Modifier = Modifier, onLoaded: (() -> Unit)? = null, content: @Composable BoxScope.() -> Unit) {
	// Remembered across recompositions; the placeholder modifier reads it inside the draw pass, so
	// setting it to false triggers a redraw that skips the fill.
	val isPlaceholderShown = remember { mutableStateOf(true) }

	// The ripple from the clickable below uses DefaultTileColors as its configuration.
	CompositionLocalProvider(LocalRippleConfiguration provides DefaultTileColors) {
		Row(
			modifier = modifier
				.fillMaxSize()
				.aspectRatio(AspectRatio.SixteenByNine.ratio)
				.clickable(onClick = onClick)
		) {
			Box(
				modifier = Modifier
					.fillMaxSize()
					.placeholder(shouldShowPlaceholder = { isPlaceholderShown.value })
			) {
				// Success hides the placeholder before calling onLoaded; the error callback only
				// logs, so the placeholder stays drawn after a failure.
				drawBackgroundImage(
					url = backgroundImageUrl.url,
					fallbackUrls = backgroundImageUrl.fallbackUrls,
					onSuccess = {
						isPlaceholderShown.value = false
						onLoaded?.invoke()
					},
					onError = {
						reportBackgroundImageError(backgroundImageUrl.url, tileId)
					}
				)
				// Emitted after the background image in the same Box, so the content sits above
				// it.
				content()
			}
		}
	}
}

/**
 * A null or empty URL is logged with the not-found code and a dependency tag and leaves the URL
 * out of the message; any other URL is logged with the general error code and included in the
 * message.
 */
fun reportBackgroundImageError(imageUrl: String?, tileId: String) {
	if (imageUrl.isNullOrEmpty()) {
		Log2.error(
			ErrorReport(ErrorReport.Dependency.Clip).withMarker(
				MarkerFactory.create("errorCode" to "LiveInteractiveBackgroundImageNotFound")
			)
		) {
			"Failed to load live interactive background image. tileId=$tileId"
		}
	} else {
		Log2.error(
			ErrorReport()
				.withMarker(
					MarkerFactory.create("errorCode" to "LiveInteractiveBackgroundImageError")
				)
		) { "Failed to load live interactive background image. url=$imageUrl, tileId=$tileId" }
	}
}
