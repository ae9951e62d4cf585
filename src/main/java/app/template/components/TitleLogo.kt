/*
 * Shows a remote logo image in a fixed 100 by 30 dp box, scaled to fit, and picks one of two image
 * loaders by a feature flag. Both branches use the same size, scaling and "title-logo" test tag,
 * so tests find the logo whichever loader runs.
 */
package app.template.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as RemoteImage
import app.ui.size.Pixel as ImageWidth
import app.coil.AsyncImage as CoilRemoteImage

@Composable
fun TitleLogo(
    titleLogoUrl: String,
) {
    // Reads the Coil flag on each composition; when it is enabled, the Coil-backed loader draws
    // the image instead.
    if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
        CoilRemoteImage(
            model = titleLogoUrl,
            contentDescription = null,
            modifier = Modifier
                .height(height = 30.dp)
                .width(width = 100.dp)
                .testTag(tag = "title-logo"),
            contentScale = ContentScale.Fit
        )
    } else {
        // Unlike the Coil branch, this loader also receives a width hint built as Pixel(100).
        RemoteImage(
            model = titleLogoUrl,
            contentDescription = null,
            modifier = Modifier
                .height(height = 30.dp)
                .width(width = 100.dp)
                .testTag(tag = "title-logo"),
            width = ImageWidth(100),
            contentScale = ContentScale.Fit
        )
    }
}
