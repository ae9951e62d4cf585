/*
 * Draws a single row for the cast VOD channel HUD: a logo, a caption, and a second logo, all
 * centred vertically. The FeatureFlag2.Coil flag chooses the loader for both logos: a Coil
 * ImageRequest when it is enabled, and the com.dortano AsyncImage wrapper when it is not.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.request.ImageRequest
import coil3.size.Dimension
import imaging.AsyncImage as CoilAsyncImage
import imaging.toDimension
import app.features.FeatureFlag2
import app.features.FeatureFlags
import size.Dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage

@Composable
fun CastVodChannelLogoInfo(
    logoUrl: String,
    secondLogoUrl: String,
    text: String?,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is chained onto an empty Modifier, so the caller's size and padding
    // apply to the whole row.
    Row(
        Modifier.then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The flag is read here and again for the second logo. Both logos normally use the same
        // loader.
        if (isEnabled(FeatureFlags, FeatureFlag2.Coil).value) {
            // The Coil request passes 48 dp through toDimension as the width and leaves the height
            // undefined. The fallback wrapper is given Dp(24) instead.
            CoilAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(logoUrl)
                    .size(48.dp.toDimension(), Dimension.Undefined)
                    .build(),
                contentDescription = null,
                Modifier.align(Alignment.CenterVertically)
            )
        } else {
            AsyncImage(logoUrl, null, Modifier.align(Alignment.CenterVertically), Dp(24))
        }

        // A null text shows as an empty string. weight(1f) lets the caption take all leftover
        // width, which pushes the second logo to the row's end.
        Text(
            text = text ?: "",
            Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 10.dp)
                .weight(1f),
            color = Color.White,
            style = Theme.typography.body
        )

        if (isEnabled(FeatureFlags, FeatureFlag2.Coil).value) {
            CoilAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(secondLogoUrl)
                    .size(48.dp.toDimension(), Dimension.Undefined)
                    .build(),
                contentDescription = null,
                Modifier.align(Alignment.CenterVertically)
            )
        } else {
            AsyncImage(secondLogoUrl, null, Modifier.align(Alignment.CenterVertically), Dp(24))
        }
    }
}
