/*
 * Lays out one horizontal line of tile metadata: an optional rating element, then the non-null
 * labels, then an age-rating badge when a feature flag is on. Bullet separators go between these
 * groups and between consecutive labels, and all of them are drawn by the private separator in the
 * shared text style. Both flag reads happen during composition, so their current values decide
 * what the row shows on each recomposition.
 */
package com.dortano.ui.collections.tilecomponents

import adaptive.responsive
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.FreshnessRating
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.RatingIconTextElement
import ui.common.AgeRatingUiModel

/**
 * Every argument is optional. With all defaults and the badge flag off, the row is empty apart
 * from its test tag.
 */
@Composable
fun TileMetadataRow169(
    modifier: Modifier = Modifier,
    rating: String? = null,
    freshness: FreshnessRating? = null,
    score: Int? = null,
    labels: List<String?>? = null,
    ageRating: AgeRatingUiModel? = null,
    textStyle: TextStyle = Theme.typography.labelLarge,
) {
    Row(
        modifier = modifier.testTag("tile-metadata"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The rating element needs both values. If either is null, the element is skipped together
        // with its trailing separator.
        if (score != null && rating != null) {
            RatingIconTextElement(
                criticScore = rating,
                audienceScore = score,
                isAdult = freshness == FreshnessRating.CertifiedFresh,
                iconWidth = responsive(
                    small = 12.dp,
                    large = 16.dp,
                ),
                textStyle = textStyle,
                hasBeenRated = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
            )

            // This separator follows the rating only when labels come after; the badge draws its own.
            if (!labels?.filterNotNull().isNullOrEmpty()) {
                SeparatorElement(textStyle)
            }
        }

        // Nulls are dropped before indexing, so a separator goes before every label except the
        // first. With a rating shown and labels A, null, B, the row reads rating • A • B.
        labels?.let { it.filterNotNull() }?.forEachIndexed { index, label ->
            if (index != 0) {
                SeparatorElement(textStyle)
            }
            // Weight with fill set to false lets labels shrink and ellipsize when space runs out,
            // without stretching them to fill the row.
            Text(
                text = label,
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
        }

        // The badge is still composed when both of its fields are null or empty; only the
        // separator before it depends on them.
        if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value) {
            val ageRatingPictogram = ageRating?.pictogram
            val ageRatingDisplay = ageRating?.display

            // Only separate the badge when something precedes it and the badge has content
            val shouldShowSeparator = (labels.isNotNullOrEmpty() || (score != null && rating != null))
                && (ageRatingPictogram.isNotNullOrEmpty() || ageRatingDisplay.isNotNullOrEmpty())

            if (shouldShowSeparator) {
                SeparatorElement(textStyle)
            }

            // The badge height uses the style's numeric line height as dp, so it lines up with the
            // text around it.
            AgeRatingBadge169(
                label = ageRatingPictogram,
                certificate = ageRatingDisplay,
                style = textStyle,
                modifier = Modifier
                    .height(height = textStyle.lineHeight.value.dp)
                    .align(Alignment.CenterVertically),
            )
        }
    }
}

/**
 * Clearing semantics keeps screen readers from announcing the bullet.
 */
@Composable
private fun SeparatorElement(textStyle: TextStyle) {
    Text(
        text = " • ",
        style = textStyle,
        modifier = Modifier.clearAndSetSemantics { },
    )
}
