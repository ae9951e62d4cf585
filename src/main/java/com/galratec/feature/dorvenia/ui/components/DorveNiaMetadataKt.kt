/*
 * Builds and renders the one-line metadata row of a dorvenia page. AddAnnotatedStringRatings
 * writes critic and audience scores into a visible AnnotatedString with inline icon placeholders,
 * and at the same time writes a spoken version into a second builder. DorveNiaMetadata shows the
 * visible string with the caller's inlineContent map and exposes the spoken string as its content
 * description. ratingInlineTextContent supplies icon entries for that map, and
 * getFormattedDurationString turns a Duration into a short localized label.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.ui.core.compose.featureflags.featureFlagState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelComposable
import flags.FeatureFlag
import flags.FeatureFlags
import images.ImageConfig
import java.time.Duration
import app.tiles3.FreshnessRating

/**
 * Appends to both builders in step, so the visible text and the accessibility text list the same
 * scores in the same order. For example, critic 92, audience 85 and showSeparator true give
 * visible "[icon] 92  [icon] 85  •  ".
 */
@Composable
fun AnnotatedString.Builder.AddAnnotatedStringRatings(
    criticScore: Int?,
    freshness: FreshnessRating?,
    audienceScore: Int?,
    showSeparator: Boolean,
    accessibilityBuilder: AnnotatedString.Builder
) {

    if (criticScore != null) {
        // Only CertifiedFresh picks its own label; Splat, Fresh and a null freshness all use the
        // plain critic label.
        val membershipIcon = when (freshness) {
            FreshnessRating.Splat -> formattedLabelComposable(LabelStringIds.criticRating, "RATING" to "")
            FreshnessRating.Fresh -> formattedLabelComposable(LabelStringIds.criticRating, "RATING" to "")
            FreshnessRating.CertifiedFresh -> formattedLabelComposable(LabelStringIds.certifiedFreshCriticRating, "RATING" to "")
            null -> {
                formattedLabelComposable(LabelStringIds.criticRating, "RATING" to "")
            }
        }

        // The same formatted value goes to both builders. The spoken text also gets the icon's
        // label, which stands in for the picture that screen readers cannot see.
        val roomCriticScore = formattedLabelComposable(LabelStringIds.ratingValue, "RATING" to criticScore.toString())
        accessibilityBuilder.append(membershipIcon)
        accessibilityBuilder.append(roomCriticScore)
        // The "critics_icon" key must match a key in the inlineContent map given to
        // DorveNiaMetadata, or the placeholder renders as empty space.
        appendInlineContent("critics_icon")
        append(" ")
        append(roomCriticScore)
        // With an audience score after it, only a two-space gap follows the critic score, because
        // the bullet then comes after the audience score. Without one, the bullet is added only
        // when showSeparator is set.
        if (audienceScore != null) {
            append("  ")
            accessibilityBuilder.append(", ")
        } else {
            if (showSeparator) {
                accessibilityBuilder.append(", ")
                append("  \u2022  ")
            }
        }
    }

    // The visible text shows only the bare value. The spoken text wraps that value in the
    // audience-rating label.
    if (audienceScore != null) {
        val label = formattedLabelComposable(LabelStringIds.ratingValue, "RATING" to audienceScore.toString())
        accessibilityBuilder.append(
            formattedLabelComposable(LabelStringIds.audienceRating, "AUDIENCE_RATING" to label)
        )
        // Like "critics_icon", this key must be present in the inlineContent map or no icon is
        // drawn.
        appendInlineContent("fan_score_icon")
        append(" ")
        append(label)
        if (showSeparator) {
            accessibilityBuilder.append(", ")
            append("  \u2022  ")
        }
    }
}

@Composable
fun DorveNiaMetadata(
    annotatedString: AnnotatedString,
    inlineContent: Map<String, InlineTextContent>,
    accessibilityLabel: String,
    isFocusedPage: () -> Boolean,
    modifier: Modifier = Modifier
) {
    // The row has a fixed 24 dp height, and the Text is clipped to one ellipsized line, so long
    // metadata never grows the row.
    val metadataHeight = 24
    Row(
        modifier = modifier
            .height(metadataHeight.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clearAndSetSemantics drops the semantics of the inline icons. The lambda checks
        // isFocusedPage whenever semantics are computed, so pages that are not focused expose no
        // description at all.
        Text(
            modifier = Modifier
                .testTag("dorvenia-metadata")
                .fillMaxWidth()
                .clearAndSetSemantics {
                    // Only the focused page announces its metadata
                    if (isFocusedPage()) {
                        contentDescription = accessibilityLabel
                    }
                },
            text = annotatedString,
            inlineContent = inlineContent,
            style = Theme.typography.metadata(),
            color = Theme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun Duration.getFormattedDurationString() = buildString {
    // Rebuilding from whole seconds drops any sub-second part before the units are split.
    val durationTrimmedToSecond = Duration.ofSeconds(this@getFormattedDurationString.seconds)
    val durationDays = durationTrimmedToSecond.toDays()
    val durationHours = durationTrimmedToSecond.toHours() - (durationDays * 24)
    val durationMinutes = (durationTrimmedToSecond.toMinutes() % 60).toInt()
    // Branch order sets the precision. When days are present, minutes are never shown, so 1 day 3
    // hours 20 minutes prints as days plus hours in short form. An exact 2 hours uses the plural
    // label with ordinal 2. Anything under a minute falls to the last branch as 0 minutes.
    val formattedString = when {
        durationDays > 0 && durationHours > 0 -> {
            "$durationDays${formattedLabelComposable(LabelStringIds.daysShort)} $durationHours${formattedLabelComposable(LabelStringIds.hoursShort)}"
        }
        durationDays > 0 -> {
            "$durationDays ${labelComposable(id = LabelStringIds.daysPlural, ordinal = durationDays.toInt())}"
        }
        durationHours > 0 && durationMinutes > 0 -> {
            "$durationHours${formattedLabelComposable(LabelStringIds.hoursShort)} $durationMinutes${formattedLabelComposable(LabelStringIds.minutesShort)}"
        }
        durationHours > 0 -> {
            "$durationHours ${labelComposable(id = LabelStringIds.hoursPlural, ordinal = durationHours.toInt())}"
        }
        else -> "$durationMinutes ${labelComposable(id = LabelStringIds.minutesPlural, ordinal = durationMinutes)}"
    }
    append(formattedString)
}

/**
 * The text layout reserves a 16 by 18 sp slot, while the image is sized at 16 by 18 dp. The image
 * has no description because the accessibility text already names the rating.
 */
@Composable
fun ratingInlineTextContent(rating: DorveNiaUiModel.Asset.Rating) = InlineTextContent(
    Placeholder(
        width = 16.sp,
        height = 18.sp,
        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
    )
) {
    // The feature flag chooses between Coil's AsyncImage and the design library's AsyncImage,
    // which also takes an ImageConfig.
    if (featureFlagState(FeatureFlags, FeatureFlag.Coil).value) {
        AsyncImage(
            model = rating.url,
            contentDescription = null,
            modifier = Modifier.size(width = 16.dp, height = 18.dp)
        )
    } else {
        com.dortano.ui.image.compose.AsyncImage(
            model = rating.url,
            contentDescription = null,
            modifier = Modifier.size(width = 16.dp, height = 18.dp),
            config = ImageConfig(24)
        )
    }
}
