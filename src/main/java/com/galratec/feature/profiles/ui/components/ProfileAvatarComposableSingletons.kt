/*
 * Holds a composable lambda that draws an avatar from an AvatarUiModel.ImageSource, scaled to fill
 * the available width. A resource id is drawn directly from local resources. A URL is loaded
 * asynchronously through one of two loaders, chosen by a feature flag at composition time, and a
 * null source draws nothing.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import avatar.AvatarUiModel
import coil3.request.ImageRequest
import coilimage.CoilAsyncImage
import coilimage.dpToPixelDimension
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import imageflags.ImageFeatureFlags
import imageflags.ImageLoaderType
import imagesize.ImageDimension
import imagesizing.ImageSizeHint

internal object ProfileAvatarComposableSingletons {
    var `lambda-1`: @Composable (AvatarUiModel.ImageSource?) -> Unit = { imageSource ->
        when (imageSource) {
            is AvatarUiModel.ImageSource.Resource -> Image(
                painter = painterResource(imageSource.resId),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
            )
            is AvatarUiModel.ImageSource.Url -> {
                // Coil loading is behind a feature flag
                if (isEnabled(ImageFeatureFlags, ImageLoaderType.Coil).value) {
                    // The request asks for a width of 200 dp converted to pixels and leaves the
                    // height as ImageDimension.Undefined.
                    CoilAsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(imageSource.url)
                            .size(dpToPixelDimension(200.dp), ImageDimension.Undefined)
                            .build(),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                    )
                } else {
                    // This loader is used when the Coil flag is off, and it gets a plain size hint
                    // of 200 instead of a pixel-sized request.
                    AsyncImage(
                        url = imageSource.url,
                        contentDescription = null,
                        sizeHint = ImageSizeHint(200),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
            // A null source emits no UI at all, so the avatar slot stays empty rather than showing
            // a placeholder.
            null -> Unit
        }
    }
}
