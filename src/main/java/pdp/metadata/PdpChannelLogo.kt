/*
 * Renders a channel logo from a URL and draws nothing when the URL is null or blank. In preview
 * and inspection mode it draws a white placeholder box with a label instead of loading anything.
 * Otherwise a feature flag picks one of two async image loaders to draw the logo. Both loaders are
 * capped at the same 120dp width and a responsive height. Compact-width windows also get an 8dp
 * bottom gap.
 */
package pdp.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as CoilImage
import app.ui.size.Pixel as ImageHeight
import windowsize.currentWindowSize
import responsive.responsiveValue

/**
 * Width cap shared by the preview placeholder and both image loaders, so the preview matches the
 * real layout.
 */
private val logoSize = 120.dp

@Composable
fun PdpChannelLogo(channelLogoUrl: String?, modifier: Modifier = Modifier) {
    if (channelLogoUrl.isNullOrBlank()) {
        return
    }

    // Returning early here means previews never read the feature flag or the window size, and
    // never load the image.
    if (LocalInspectionMode.current) {
        // Placeholder box shown in previews instead of loading the image
        Box(
            modifier = modifier
                .size(width = logoSize, height = channelLogoHeight)
                .background(Color.White)
        ) {
            Text(
                text = "Channel Logo",
                modifier = Modifier.align(Alignment.Center)
            )
        }
        return
    }

    val coilEnabled = FeatureFlags.isEnabled(FeatureFlag.Coil).value
    val windowSize = currentWindowSize()

    // Only compact widths get the bottom padding; every other size class passes the caller's
    // modifier through unchanged.
    val modifiedModifier = when (windowSize) {
        WindowWidthSizeClass.Compact -> modifier.padding(bottom = 8.dp)
        else -> modifier
    }

    // sizeIn only sets maximum bounds, so a logo smaller than the cap keeps its own size.
    if (coilEnabled) {
        CoilImage(
            model = channelLogoUrl,
            contentDescription = null,
            modifier = modifiedModifier.sizeIn(maxWidth = logoSize, maxHeight = channelLogoHeight)
        )
    } else {
        // This loader also receives the height as a whole number: for example, 32.dp becomes 32f
        // and then ImageHeight(32). The dp value is passed as-is, not scaled by screen density.
        PeacockAsyncImage(
            model = channelLogoUrl,
            contentDescription = null,
            modifier = modifiedModifier.sizeIn(maxWidth = logoSize, maxHeight = channelLogoHeight),
            height = ImageHeight(channelLogoHeight.value.toInt())
        )
    }
}

private val channelLogoHeight: Dp
    @Composable
    get() = responsiveValue(24.dp, 32.dp, 30.dp)
