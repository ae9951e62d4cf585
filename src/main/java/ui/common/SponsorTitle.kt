/*
 * Draws a 20 dp sponsor image and picks the image loader by the Coil feature flag.
 */
package ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as CoilAsyncImage
import com.dortano.ui.core.compose.featureflags.isEnabled

@Composable
fun showSponsorImage(imageUrl: String?) {
    // A null URL draws nothing.
    if (imageUrl == null) {
        return
    }

    // Both branches use the same size and test tag, so UI tests find the image whichever loader
    // runs.
    when (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        true -> {
            CoilAsyncImage(
                imageUrl,
                null,
                Modifier
                    .size(20.dp)
                    .testTag("rail-title-sponsor-image")
            )
        }

        false -> {
            // The non-Coil loader gets the same URL, no content description, and an extra trailing
            // null argument.
            com.dortano.ui.image.compose.AsyncImage(
                imageUrl,
                null,
                Modifier
                    .size(20.dp)
                    .testTag("rail-title-sponsor-image"),
                null
            )
        }
    }
}
