/*
 * Renders a collection rail header: an optional title row with a leading icon, followed by an
 * optional sponsor image. CollectionHeader picks the outer layout by screen size and hands every
 * argument unchanged to CollectionHeaderDetails. The details keep a per-image loaded flag that the
 * sponsor image's success callback sets, and the display tracker reads it through its enabled
 * lambda. An image load failure calls onSponsorAdFail instead. RailIcon draws the icon only when a
 * URL is present, and both images choose their loader from the same feature flag.
 */
package header

import app.ui.visibility.TrackComponentDisplay as AdDisplayTracker
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilAsyncImage
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.ui.size.Pixel
import app.collections.ui.CuratedSponsorUiModel
import responsive.responsiveValue

@Composable
internal fun CollectionHeader(
    title: String?,
    iconUrl: String?,
    sponsor: CuratedSponsorUiModel?,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // This is true only on compact widths. There, title and sponsor stack in a start-aligned
    // column 2 dp apart. Otherwise they sit side by side 12 dp apart, aligned to their bottom
    // edges.
    if (responsiveValue(compact = true, medium = false)) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // This call and the one in the Row branch pass identical arguments, so any new
            // parameter has to be added to both.
            CollectionHeaderDetails(
                title = title,
                sponsor = sponsor,
                iconUrl = iconUrl,
                contentDescription = contentDescription,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
            )
        }
    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            CollectionHeaderDetails(
                title = title,
                sponsor = sponsor,
                iconUrl = iconUrl,
                contentDescription = contentDescription,
                onSponsorAdDisplay = onSponsorAdDisplay,
                onSponsorAdFail = onSponsorAdFail,
            )
        }
    }
}

@Composable
private fun CollectionHeaderDetails(
    title: String?,
    sponsor: CuratedSponsorUiModel?,
    iconUrl: String?,
    contentDescription: String?,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
) {
    // Set only by a sponsor image's success callback and read by AdDisplayTracker through
    // isLoaded, so the display can count as loaded only once the image has drawn. Keyed on the
    // sponsor image URL, so it resets when that image changes or this composable leaves the
    // composition.
    var loaded by remember(sponsor?.sponsorImageUrl) { mutableStateOf(false) }
    run {
        // isNotNullOrBlank skips null, empty and whitespace-only titles. When it is false, the
        // icon is dropped too, since RailIcon lives inside this row, but the sponsor below still
        // renders.
        if (title.isNotNullOrBlank()) {
            // The icon-to-title gap is 4 dp on compact widths and 8 dp otherwise.
            val gap = if (responsiveValue(compact = true, medium = false)) 4.dp else 8.dp
            Row(
                horizontalArrangement = Arrangement.spacedBy(gap, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RailIcon(iconUrl)
                Text(
                    text = title,
                    modifier = Modifier.semantics {
                        // Screen readers announce the caller's description when one is given and
                        // fall back to the visible title otherwise.
                        this.contentDescription = contentDescription ?: title
                        // Marking the title as a heading lets accessibility services jump between
                        // rail headers.
                        this.heading()
                        this.testTag = "rail-title"
                    },
                    style = responsiveValue(
                        Theme.typography.titleSmall,
                        Theme.typography.titleMedium,
                    ),
                )
            }
        }
    }

    // The sponsor section depends only on sponsor being non-null, not on whether a title was
    // shown.
    if (sponsor != null) {
        // onSponsorAdDisplay is passed through unchanged, and the tracker decides when it fires. A
        // null sponsor name becomes an empty string in the sponsored-by label rather than hiding
        // the image.
        AdDisplayTracker(
            onDisplay = onSponsorAdDisplay,
            enabled = { loaded },
            content = {
                // Chooses the Coil-based image loader when its feature flag is enabled
                val useCoil3 = FeatureFlags.isEnabled(FeatureFlag2.Coil).value
                val contentDescription = formattedLabelComposable(
                    key = LabelStringIds.sponsoredBy,
                    args = arrayOf(
                        "sponsorName" to (sponsor.name ?: ""),
                    ),
                )
                val imageModifier = Modifier
                    .height(responsiveValue(16.dp, 22.dp))
                    .testTag("rail-title-sponsor-image")

                if (useCoil3) {
                    // On error, only onSponsorAdFail is called and loaded stays false, so the
                    // tracker stays disabled for that image URL.
                    CoilAsyncImage(
                        model = sponsor.sponsorImageUrl,
                        contentDescription = contentDescription,
                        modifier = imageModifier,
                        onSuccess = { loaded = true },
                        onError = { onSponsorAdFail() },
                    )
                } else {
                    // width is null here, unlike the fixed Pixel(32) in RailIcon, so only the
                    // modifier's 16 dp or 22 dp height constrains the image. Both callbacks ignore
                    // their arguments.
                    PeacockAsyncImage(
                        model = sponsor.sponsorImageUrl,
                        contentDescription = contentDescription,
                        modifier = imageModifier,
                        width = null,
                        onSuccess = { _, _ -> loaded = true },
                        onFailure = { _ -> onSponsorAdFail() },
                    )
                }
            },
        )
    }
}

@Composable
internal fun RailIcon(icon: String?) {
    // Only null and empty strings return early, so a whitespace-only URL still reaches the image
    // loader.
    if (icon.isNullOrEmpty()) return

    // Chooses the Coil-based image loader when its feature flag is enabled
    val useCoil3 = FeatureFlags.isEnabled(FeatureFlag2.Coil).value

    if (useCoil3) {
        // contentDescription is null, so accessibility services skip the icon and the title text
        // carries the meaning. The icon is a fixed 32 dp square in both loader branches.
        CoilAsyncImage(
            model = icon,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .testTag("rail-title-icon"),
        )
    } else {
        // The 32 passed as Pixel matches the 32 dp box the icon is drawn in.
        PeacockAsyncImage(
            model = icon,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .testTag("rail-title-icon"),
            width = Pixel(32),
        )
    }
}
