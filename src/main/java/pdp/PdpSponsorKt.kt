/*
 * Renders a sponsor's logo image, or nothing when there is no sponsor. In previews a white box
 * with placeholder text stands in for the image; otherwise a feature flag chooses between two
 * AsyncImage implementations that receive identical arguments. Both share the height from
 * sponsorImageHeight and a label-based content description filled with the sponsor's name.
 */
package pdp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import responsive.responsiveValue as adaptiveValue
import app.coil.AsyncImage
import app.content.ui.PdpUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Must be read inside composition because adaptiveValue picks one of three values; the first two
 * are both 16.dp and the third is 24.dp.
 */
private val sponsorImageHeight: Dp
    @Composable get() = adaptiveValue(16.dp, 16.dp, 24.dp)

@Composable
public fun PdpSponsor(sponsor: PdpUiModel.Sponsor?) {
    // A null sponsor emits no UI at all, so callers need not check for it first.
    sponsor?.let {
        if (LocalInspectionMode.current) {
            // Placeholder shown instead of the image in previews
            Box(
                modifier = Modifier
                    .height(sponsorImageHeight)
                    .wrapContentWidth()
                    .background(Color.White)
            ) {
                Text(text = "Sponsor Image", modifier = Modifier.align(Alignment.Center))
            }
        } else {
            // The Coil flag picks which image loader draws the sponsor logo
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                // FillHeight under a fixed height with wrapContentWidth lets the width follow the
                // image's aspect ratio, and CenterStart keeps the logo start-aligned.
                AsyncImage(
                    model = it.url,
                    contentDescription = LabelStringIds.SponsorImageDescription.formattedLabelComposable(
                        "sponsorName" to it.name
                    ),
                    contentScale = ContentScale.FillHeight,
                    alignment = Alignment.CenterStart,
                    modifier = Modifier
                        .height(sponsorImageHeight)
                        .wrapContentWidth()
                )
            } else {
                // Fully qualified to tell it apart from the imported app.coil AsyncImage; keep its
                // arguments in step with the other branch.
                com.dortano.ui.image.compose.AsyncImage(
                    model = it.url,
                    contentDescription = LabelStringIds.SponsorImageDescription.formattedLabelComposable(
                        "sponsorName" to it.name
                    ),
                    contentScale = ContentScale.FillHeight,
                    alignment = Alignment.CenterStart,
                    modifier = Modifier
                        .height(sponsorImageHeight)
                        .wrapContentWidth()
                )
            }
        }
    }
}
