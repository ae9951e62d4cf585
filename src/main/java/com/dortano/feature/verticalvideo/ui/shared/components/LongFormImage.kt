/*
 * Shows a long-form artwork image in a 3:4 box with rounded corners and a secondary background
 * colour. It picks between two image loaders at composition time from a feature flag variant. Both
 * branches share the same padding, clipping, crop scaling and preview background, and both get the
 * fallback URLs.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import b0.RoundedCornerShape
import app.coil.ImageRequest
import com.dortano.ui.core.compose.featureflags.isFeatureVariantActive
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import app.features.ImageLoaderFlag
import app.features.ImageLoaderVariant
import app.coil.AsyncImage as CoilAsyncImage
import app.coil.imageRequestData
import y1.Dp

@Composable
fun LongFormImage(
    imageUrl: String,
    fallbackUrls: List<String>,
    horizontalPadding: Dp,
    modifier: Modifier = Modifier
) {
    // Read once so both loader branches use the same preview check.
    val inspectionMode = LocalInspectionMode.current
    // The outer box and the inner image clip share one corner radius, so the image corners line up
    // with the box.
    val corner = 4.0f

    // A ratio of 0.75 makes a box 300 wide 400 tall, and the image is centred in it.
    Box(
        modifier = modifier
            .aspectRatio(0.75f)
            .clip(RoundedCornerShape(Dp(corner)))
            .background(Theme.colorScheme.background.secondary)
            .testTag("vv-metadata-longform-image"),
        contentAlignment = Alignment.Center,
    ) {
        // The image loader used depends on the active feature flag variant.
        if (isFeatureVariantActive(ImageLoaderFlag, ImageLoaderVariant.Coil).value) {
            // Builds a request from the current composition context and puts the main URL, with a
            // fallback chain made from fallbackUrls, into the request data. Padding after
            // fillMaxSize insets the image by horizontalPadding on every side.
            CoilAsyncImage(
                ImageRequest.Builder(LocalContext.current)
                    .data(
                        imageRequestData(imageUrl) {
                            fallback(fallbackChain(fallbackUrls))
                        }
                    )
                    .build(),
                null,
                Modifier
                    .fillMaxSize()
                    .padding(horizontalPadding)
                    .clip(RoundedCornerShape(Dp(corner)))
                    // Previews cannot load images, so they show a visible placeholder instead.
                    .background(if (inspectionMode) Color.Gray else Color.Transparent),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The design-system composable takes the URL and fallbackUrls directly instead of a
            // built request. Its modifiers match the Coil branch, so switching the flag does not
            // change the layout.
            AsyncImage(
                imageUrl,
                null,
                Modifier
                    .fillMaxSize()
                    .padding(horizontalPadding)
                    .clip(RoundedCornerShape(Dp(corner)))
                    .background(if (inspectionMode) Color.Gray else Color.Transparent),
                contentScale = ContentScale.Crop,
                fallbackUrls = fallbackUrls,
            )
        }
    }
}
