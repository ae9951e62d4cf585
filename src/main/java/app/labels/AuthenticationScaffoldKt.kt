/*
 * Lays out an authentication page, with an optional full-screen background image that is darkened
 * and drawn behind the content. The content lambda is wrapped once in movable content, so its
 * state survives switching between the bare layout and the layout with a background. A feature
 * flag chooses which image loader draws the background.
 */
package app.labels

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import app.dimens.dimen
import app.features.FeatureFlag
import app.features.FeatureFlags
import coil.compose.AsyncImage as CoilImage
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage

/**
 * Scaffold for the authentication pages that draws a tinted background image behind the content.
 */
@Composable
fun AuthenticationScaffold(
    background: AuthenticationBackground?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Movable so the content keeps its state whether or not a background is shown.
    val movableContent = remember { movableContentOf { content() } }

    // With no background the content is emitted directly, without the Box, so modifier is not
    // applied in this case.
    if (background == null) {
        movableContent()
        return
    }

    // Picks one of the three URLs by device form. A phone in landscape has no URL of its own, so
    // it goes by whatever dimen returns.
    val imageUrl = dimen(
        phone = background.portraitPhone,
        tabletPortrait = background.portraitTablet,
        tabletLandscape = background.landscapeTablet,
    )

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Read on each composition, so a change in the flag swaps the loader on the next
        // recomposition.
        val isCoilEnabled = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value
        if (isCoilEnabled) {
            // The tint lays 30%-opaque black over the image, so light text on top stays readable.
            CoilImage(
                model = imageUrl,
                contentDescription = "img_background",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.3f), BlendMode.SrcOver),
            )
        } else {
            // Unlike the Coil branch, this call passes no size modifier.
            AsyncImage(
                model = imageUrl,
                contentDescription = "img_background",
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.3f), BlendMode.SrcOver),
            )
        }
        // Emitted after the image so it draws on top, centred by the Box.
        movableContent()
    }
}
