/*
 * Builds a centered metadata row for a showcase carousel tile from an optional prefix, an optional
 * rating element, the text items and, behind a feature flag, an age rating badge.
 * ShowcaseCarouselMetadataRow first asks shouldShowMetadata whether anything would be drawn and
 * returns early if not. Otherwise rememberMetadataLine shortens the item texts to a character
 * budget, and the row lays them out in a FlowRow capped at two lines. SeparatorElement places a
 * bullet between neighbouring pieces, and toMetadataItem wraps a plain string as an item for
 * callers.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import com.dortano.ui.design.components.RatingIconTextElement
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.FreshnessRating

/**
 * isSelected is a lambda rather than a Boolean and is handed unchanged to every
 * withSelectedSemantics call. The rating element is drawn only when ratingIcon and ratingScore are
 * both non-null.
 */
@SuppressLint("CyclomaticComplexMethod")
@Composable
fun ShowcaseCarouselMetadataRow(
    items: List<ShowcaseCarouselMetadataItem>,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
    isPlayerVisible: Boolean = false,
    freshnessRating: FreshnessRating? = null,
    ratingScore: Int? = null,
    ratingIcon: String? = null,
    certificateDescription: String? = null,
    certificate: String? = null,
    prefix: (@Composable () -> Unit)? = null,
) {
    // Returns before any modifier or test tag is built when there is no prefix, no complete
    // rating, no text and no flag-enabled certificate, so an empty FlowRow is never composed.
    if (!shouldShowMetadata(items, ratingScore, ratingIcon, certificateDescription, certificate, prefix != null)) {
        return
    }

    // Keyed on items, so truncation is recomputed only when a different list is passed.
    val formattedItems = rememberMetadataLine(items)
    val metadataModifier = modifier
        .testTag("showcase-carousel-tile-metadata")
        .withSelectedSemantics(isSelected)
        .playerVisibilityAnimator(isPlayerVisible, true)

    // With maxLines = 2 and one Text per word, long items can wrap between words rather than only
    // between whole items.
    FlowRow(
        modifier = metadataModifier,
        horizontalArrangement = Arrangement.Center,
        verticalArrangement = Arrangement.Center,
        maxLines = 2,
    ) {
        // The prefix comes first and gets no separator after it.
        prefix?.invoke()

        // rating score
        if (ratingIcon != null && ratingScore != null) {
            RatingIconTextElement(
                isAdult = null,
                criticScore = ratingIcon,
                iconWidth = 16.dp,
                audienceScore = ratingScore,
                textStyle = Theme.typography.bodySmall,
                hasBeenRated = !FeatureFlags.isEnabled(FeatureFlag.Coil).value,
            )
            // Placed unconditionally after the rating, before any text item.
            SeparatorElement()
        }

        // text information
        formattedItems.forEachIndexed { index, item ->
            if (index != 0) {
                SeparatorElement()
            }
            // Splitting on single spaces and re-adding a space after every word but the last lets
            // the row wrap inside an item. For "Drama Thriller" the Texts are "Drama " and
            // "Thriller".
            val string = item.split(" ")
            string.forEachIndexed { id, word ->
                val textWord = word + if (id == string.size - 1) "" else " "

                Text(
                    textWord,
                    modifier = Modifier
                        .withSelectedSemantics(isSelected)
                        .then(
                            // the last word describes the whole item, the other words are hidden from accessibility
                            if (id == string.size - 1) {
                                // The full item text is the content description, so a screen
                                // reader announces each item once.
                                Modifier.semantics {
                                    contentDescription = item
                                }
                            } else Modifier.clearAndSetSemantics { },
                        ),
                    style = Theme.typography.bodySmall,
                )
            }
        }

        // age rating badge
        if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseHeroArea).value) {
            // A bullet separates the text from the badge only when text precedes it and a
            // certificate or description exists. With no text items, no bullet is added here.
            if (formattedItems.isNotEmpty() && (certificate.isNotNullOrEmpty() || certificateDescription.isNotNullOrEmpty())) {
                SeparatorElement()
            }
            val smallMetadataTextStyle = Theme.typography.labelSmall
            // certificateDescription is passed as imageUrl, and useAsyncImage follows the Coil
            // flag.
            AgeRatingBadge(
                style = smallMetadataTextStyle,
                modifier = Modifier
                    .withSelectedSemantics(isSelected)
                    .border(1.dp, Theme.colorScheme.palette.outline, RoundedCornerShape(50))
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                contentModifier = Modifier.size(20.dp),
                certificate = certificate,
                imageUrl = certificateDescription,
                color = Theme.colorScheme.palette.outline,
                useAsyncImage = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
            )
        }
    }
}

@Composable
private fun rememberMetadataLine(items: List<ShowcaseCarouselMetadataItem>): List<String> {
    return remember(items) {
        // characters beyond this total are cut from the first item that allows truncation
        val maxFakeMetadata = 60

        // Can be negative. For a 45-character total it is -15, which the next line clamps to 0, so
        // nothing is truncated.
        val totalCharCount = items.sumOf { it.text.length }.minus(maxFakeMetadata)

        val dropFromLast = totalCharCount.coerceAtLeast(0)
        if (dropFromLast > 0) {
            // Only the first item with truncateEnabled is shortened. If no item allows it, index
            // is null, no i matches, and every text passes through unchanged even when over
            // budget.
            val index = items.indexOfFirst { it.truncateEnabled }.takeIf { it != -1 }

            // dropLast stops at the start of the string, so an item shorter than the amount
            // removed becomes just "...".
            items.mapIndexed { i, item ->
                if (i == index) {
                    // The last dropFromLast plus SHOWCASE_CAROUSEL_CHAR_PADDING characters are
                    // removed, then "..." is appended. For example, a 70-character total gives
                    // dropFromLast 10, so the chosen item loses its last 13 characters and gains
                    // "...".
                    val droppedAll = item.text.dropLast(dropFromLast + SHOWCASE_CAROUSEL_CHAR_PADDING)
                    "$droppedAll..."
                } else {
                    item.text
                }
            }
        } else {
            items.map { it.text }
        }
    }
}

@SuppressLint("CyclomaticComplexMethod")
@Composable
private fun shouldShowMetadata(
    items: List<ShowcaseCarouselMetadataItem>,
    ratingScore: Int? = null,
    ratingIcon: String? = null,
    certificateDescription: String? = null,
    certificate: String? = null,
    hasPrefix: Boolean = false,
): Boolean {
    // Kotlin's && binds tighter than ||, so the rating counts only when both icon and score are
    // present.
    if (items.isNotEmpty() || hasPrefix || ratingIcon != null && ratingScore != null) {
        return true
    }
    // Certificates make the row visible only while the age rating badge flag is on, matching the
    // branch that draws the badge.
    return if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseHeroArea).value) {
        certificate.isNotNullOrEmpty() || certificateDescription.isNotNullOrEmpty()
    } else {
        false
    }
}

@Composable
private fun SeparatorElement() {
    // Uses the same bodySmall style as the item text, and the bullet carries its own spaces on
    // both sides, keeping the spacing even.
    val smallMetadataTextStyle = Theme.typography.bodySmall
    Text(
        style = smallMetadataTextStyle,
        text = " \u2022 ",
        // decorative only, hidden from accessibility
        modifier = Modifier.clearAndSetSemantics { },
    )
}

/**
 * Converts a string to [ShowcaseCarouselMetadataItem].
 */
fun String.toMetadataItem(
    truncateEnabled: Boolean = false,
): ShowcaseCarouselMetadataItem {
    // No trimming or length check happens here; truncation is decided later in
    // rememberMetadataLine and only for items created with truncateEnabled true.
    return ShowcaseCarouselMetadataItem(
        text = this,
        truncateEnabled = truncateEnabled,
    )
}

/**
 * Removed on top of the overflow to make room for the three-character "..." suffix. This keeps the
 * total at the 60-character budget when the truncated item is long enough: 70 characters lose 13
 * and gain 3.
 */
private const val SHOWCASE_CAROUSEL_CHAR_PADDING = 3
