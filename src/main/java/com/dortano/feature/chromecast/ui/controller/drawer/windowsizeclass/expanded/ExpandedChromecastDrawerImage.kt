/*
 * Shows a 16:9 image dimmed by a dark gradient, with the title and an optional device-name line in
 * white at its top-left corner. A feature flag picks which of two async image loaders fetches
 * imageUrl. Both loaders get the same modifier, so size and overlay match either way. The overlay
 * comes from a private modifier that paints the image first and the gradient over it.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.expanded

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Percent
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import coilimage.AsyncImage as CoilAsyncImage

@Composable
fun ExpandedChromecastDrawerImage(
    imageUrl: String,
    title: String,
    deviceName: String?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // aspectRatio comes first in the chain, so the size it picks bounds what fillMaxSize can
        // fill, and the gradient overlay is drawn over that same area.
        val imageModifier =
            Modifier
                .aspectRatio(16 / 9f)
                .fillMaxSize()
                .withGradientOverlay()

        // The flag is read during composition. Both branches pass a null contentDescription, which
        // marks the image as decorative for accessibility services.
        if (isEnabled(FeatureFlags.DEFAULT, FeatureFlag.Coil).value) {
            CoilAsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = imageModifier,
            )
        } else {
            com.dortano.ui.image.compose.AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = imageModifier,
                placeholderPercent = Percent(50),
            )
        }
        Column(
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = Theme.typography.titleMedium,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier,
            )
            // The subtitle is left out entirely when deviceName is null. Otherwise the
            // {DEVICE_NAME} token in the label is replaced, and a label without that token is
            // shown unchanged.
            if (deviceName != null) {
                Text(
                    text =
                        formattedLabelComposable(LabelStringIds.DeviceNameSubtitle).replace(
                            "{DEVICE_NAME}",
                            deviceName,
                        ),
                    style = Theme.typography.bodySmall,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
    }
}

private fun Modifier.withGradientOverlay() =
        drawWithCache {
            onDrawWithContent {
                drawGradientContent()
            }
        }

private fun ContentDrawScope.drawGradientContent() {
    // The content is drawn first, so the rectangle below paints the gradient over the loaded image
    // rather than under it.
    drawContent()
    // The stops give black at 0.8 alpha at both ends and 0.6 at the midpoint, so the image shows
    // through most in the middle.
    val gradient =
        Brush.r(
            0.0f to Color.Black.copy(alpha = 0.8f),
            0.5f to Color.Black.copy(alpha = 0.6f),
            1.0f to Color.Black.copy(alpha = 0.8f),
        )
    drawRect(
        brush = gradient,
        blendMode = BlendMode.y,
    )
}
