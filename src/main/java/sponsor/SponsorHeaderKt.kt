/*
 * Draws a sponsor header as a full-width background image with a gradient behind it and, centred
 * over it, an optional title and a small sponsor logo. The Coil feature flag picks one of two
 * image loaders at each composition. Both logo branches set the shared `success` state on load,
 * and the display tracker reads that state as its exit condition. Padding and title style come
 * from composable getters that pass candidates to adaptiveValue.
 */
package sponsor

import adaptive.adaptiveValue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilAsyncImage
import app.collections.ui.CuratedSponsorUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.visibility.trackComponentDisplay
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun SponsorHeader(
    title: String?,
    sponsor: CuratedSponsorUiModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Remembered so a loaded logo keeps `success` true across recompositions; without remember it
    // would reset to false and tracking would resume.
    val success = remember { mutableStateOf(false) }

    // A null sponsor name becomes "" through orEmpty, so the label always gets a String for
    // sponsorName.
    val label = formattedLabelComposable(
        id = LabelStringIds.sponsorLogoContentDescription,
        args = arrayOf(
            "sponsorName" to sponsor.name.orEmpty()
        )
    )

    Box(modifier = modifier) {
        // Both branches pass the same model, modifier and content scale, so a change to one must
        // be copied to the other.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilAsyncImage(
                model = sponsor.backgroundSponsorImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .withGradientBackground(),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            AsyncImage(
                model = sponsor.backgroundSponsorImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .withGradientBackground(),
                contentScale = ContentScale.FillBounds,
            )
        }

        // Box draws later children on top, so this column sits centred over the background image.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = headerDetailsPadding)
        ) {
            // Skips the title when it is null, empty or only whitespace, for example "  ".
            if (title.isNotNullOrBlank()) {
                Text(
                    text = title,
                    style = sponsorTitleTextStyle
                )
            }

            // Display tracking stops once the sponsor logo has loaded
            trackComponentDisplay(onClick = onClick, exitCondition = { success.value }) {
                if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                    CoilAsyncImage(
                        model = sponsor.sponsorImageUrl,
                        contentDescription = label,
                        modifier = Modifier.size(16.dp),
                        onSuccess = { success.value = true },
                    )
                } else {
                    // This loader's onSuccess takes two arguments, both ignored; only the load
                    // event matters.
                    AsyncImage(
                        model = sponsor.sponsorImageUrl,
                        contentDescription = label,
                        modifier = Modifier.size(16.dp),
                        onSuccess = { _, _ -> success.value = true },
                    )
                }
            }
        }
    }
}

/**
 * A composable getter, so it can only be read during composition; 16.dp and 48.dp are the
 * candidates.
 */
private val headerDetailsPadding
    @Composable
    get() = adaptiveValue(16.dp, 48.dp)

/**
 * Public, so other composables can match the sponsor title style.
 */
@get:Composable
val sponsorTitleTextStyle: TextStyle
    get() = adaptiveValue(
        Theme.typography.titleSmall,
        Theme.typography.titleMedium,
        Theme.typography.titleLarge,
    )

/**
 * Colour stops at 0.5 and 1.0 keep the top half in the first colour and blend to the second at the
 * bottom. The result is drawn behind the image and shows where the image is transparent or not yet
 * loaded.
 */
private fun Modifier.withGradientBackground() =
    background(
        brush = Brush.verticalGradient(
            0.5f to Color.i(),
            1.0f to Color.a(),
        )
    )
