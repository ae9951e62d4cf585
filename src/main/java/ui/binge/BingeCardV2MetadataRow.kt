/*
 * Renders a wrapping row of binge card metadata: an optional rating icon with its score, the
 * non-blank text labels, and, behind a feature flag, an age rating badge, with bullet separators
 * between the parts. BingeMetadataRow first asks shouldShowMetadata whether any part would appear,
 * and emits nothing if none would. That predicate repeats the conditions used inside the row, so
 * the two must change together. RatingIconTextElement draws the icon and score, and
 * SeparatorElement draws a bullet that accessibility services skip.
 */
package ui.binge

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import features.Feature
import features.FeatureFlags
import imageloading.RemoteImage
import app.tiles3.FreshnessRating

/**
 * In each items pair, the first value is the visible label and the second is what screen readers
 * announce. maxLines caps how many wrapped lines the FlowRow shows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BingeMetadataRow(
    items: List<Pair<String, String>>,
    modifier: Modifier = Modifier,
    rating: FreshnessRating? = null,
    ageRating: String? = null,
    ratingScore: Int? = null,
    certificate: String? = null,
    ratingSource: String? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    maxLines: Int = 2,
) {
    // Returning early emits no FlowRow, so the caller's modifier, padding and test tag take no
    // space when there is nothing to show.
    if (
        !shouldShowMetadata(
            items = items,
            ageRating = ageRating,
            ratingScore = ratingScore,
            certificate = certificate,
            ratingSource = ratingSource,
        )
    ) {
        return
    }

    FlowRow(
        modifier = modifier.testTag("binge-metadata"),
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = Arrangement.Center,
        maxLines = maxLines,
    ) {
        // The rating element needs both the score and the image URL in ageRating. It ends with a
        // separator only when a label or the badge follows.
        if (ratingScore != null && ageRating != null) {
            RatingIconTextElement(rating, ageRating, ratingScore)
            // This repeats the checks for labels and for the badge, so a trailing bullet appears
            // only if something follows. For example, a score with only blank labels and the flag
            // off gives no bullet.
            if (items.any { it.first.isNotNullOrBlank() } ||
                (FeatureFlags.isEnabled(Feature.AgeRatingBadgeBrowseHeroArea).value &&
                    (ratingSource.isNotNullOrBlank() || certificate.isNotNullOrBlank()))
            ) {
                SeparatorElement(Modifier.align(Alignment.CenterVertically))
            }
        }
        // Blank labels are dropped before indexing, so the separators count only shown labels. The
        // pairs ("", "a") and ("4K", "b") give one label with no bullet before it.
        val metadataContent = items
            .filter { it.first.isNotNullOrBlank() }
        metadataContent.forEachIndexed { index, item ->
            if (index != 0) {
                SeparatorElement(Modifier.align(Alignment.CenterVertically))
            }
            Text(
                text = item.first,
                modifier = Modifier.align(Alignment.CenterVertically).semantics {
                    // The second pair value replaces the visible text for accessibility.
                    contentDescription = item.second
                },
                style = Theme.typography.metadata,
            )
        }
        // The leading separator is added only when a non-blank label precedes and a source or
        // certificate exists. When only the rating element precedes, its own separator is used.
        if (FeatureFlags.isEnabled(Feature.AgeRatingBadgeBrowseHeroArea).value) {
            if (metadataContent.isNotEmpty() &&
                (ratingSource.isNotNullOrBlank() || certificate.isNotNullOrBlank())
            ) {
                SeparatorElement(Modifier.align(Alignment.CenterVertically))
            }
            // The badge call is made whenever the flag is on, even when source and certificate are
            // both blank. It gets the outline color and the Coil flag value.
            AgeRatingBadge(
                Theme.typography.badge,
                Modifier
                    .border(1.dp, Theme.colorScheme.outline.primary, RoundedCornerShape(50))
                    .padding(horizontal = 4.dp, vertical = 1.dp)
                    .align(Alignment.CenterVertically),
                Modifier.height(20.dp).align(Alignment.CenterVertically),
                ratingSource,
                certificate,
                Theme.colorScheme.outline.primary,
                FeatureFlags.isEnabled(Feature.Coil).value,
            )
        }
    }
}

@Composable
private fun RatingIconTextElement(
    rating: FreshnessRating?,
    ageRating: String,
    ratingScore: Int?,
) {
    Row {
        // The Coil flag picks between RemoteImage and AsyncImage. Both draw at 16dp with no
        // description, because the score text's description covers the icon.
        if (FeatureFlags.isEnabled(Feature.Coil).value) {
            RemoteImage(
                url = ageRating,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        } else {
            AsyncImage(
                url = ageRating,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
        // CertifiedFresh gets its own label. Fresh, Splat and a null rating all use the plain
        // rating label.
        val ratingDesc = when (rating) {
            FreshnessRating.Fresh,
            FreshnessRating.Splat,
            -> {
                formattedLabelComposable(
                    labelKey = LabelStringIds.RatingIconDescription,
                    params = arrayOf("RATING" to ""),
                )
            }

            FreshnessRating.CertifiedFresh -> {
                formattedLabelComposable(
                    labelKey = LabelStringIds.CertifiedRatingIconDescription,
                    params = arrayOf("RATING" to ""),
                )
            }

            null -> formattedLabelComposable(
                labelKey = LabelStringIds.RatingIconDescription,
                params = arrayOf("RATING" to ""),
            )
        }
        // The score is turned into text with toString. BingeMetadataRow calls this only with a
        // non-null score, so no "null" text is shown.
        val ratingText = formattedLabelComposable(
            labelKey = LabelStringIds.RatingScore,
            params = arrayOf("RATING" to ratingScore.toString()),
        )
        Text(
            text = ratingText,
            modifier = Modifier
                .padding(start = 2.dp)
                .align(Alignment.CenterVertically)
                .testTag("binge-metadata-rating-icon")
                .semantics {
                    // The icon description and the score are joined so a screen reader reads them
                    // as one phrase.
                    contentDescription = "${ratingDesc} ${ratingText}"
                },
            style = Theme.typography.metadata,
        )
    }
}

/**
 * This is composable because it reads feature flag state. It returns true if any label, the rating
 * element, or the flagged badge would be drawn.
 */
@Composable
private fun shouldShowMetadata(
    items: List<Pair<String, String>>,
    ageRating: String? = null,
    ratingScore: Int? = null,
    certificate: String? = null,
    ratingSource: String? = null,
): Boolean = items.any { it.first.isNotNullOrBlank() } ||
    (ratingScore != null && ageRating != null) ||
    (FeatureFlags.isEnabled(Feature.AgeRatingBadgeBrowseHeroArea).value &&
        (ratingSource.isNotNullOrBlank() || certificate.isNotNullOrBlank()))

@Composable
private fun SeparatorElement(modifier: Modifier = Modifier) {
    // clearAndSetSemantics removes the bullet from the semantics tree, so screen readers don't
    // read it between labels.
    Text(
        text = " • ",
        modifier = modifier.clearAndSetSemantics { },
        style = Theme.typography.metadata,
    )
}
