/*
 * Builds the metadata line shown on a detail hero. PdpDetails picks a metadata composable for each
 * kind of hero content. The rating helper writes two things at the same time: visible text with
 * inline icon ids goes into the receiver builder, and spoken text goes into a separate
 * accessibility builder. DetailsRow renders the visible string with an inline content map and uses
 * the accessibility text as its content description. The map's keys must match the ids appended
 * here, such as "critics_icon" and "fan_score_icon", or the icons will not be drawn.
 */
package pdp.metadata.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.size.Pixel
import app.content.ui.PdpUiModel
import app.content.ui.PdpUiModel.HeroContent.Rating.RatingType
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import com.dortano.ui.labels.formattedLabelComposable as pluralLabelComposable
import app.coil.AsyncImage as CoilImage
import responsive.responsiveValue as responsiveTextStyle
import kotlin.time.Duration

/**
 * Both builders must come from the same caller so the visible and spoken text stay in step. For
 * example, critics 92 and fans 85 with showDivider true give visible text of critics icon, 92, two
 * spaces, fan icon, 85, then a bullet separator. The spoken text is the critic message and rating,
 * then ", ", then the audience description, then ", ".
 */
@Composable
internal fun AnnotatedString.Builder.AddAnnotatedStringRatings(
    criticsRating: Int?,
    criticsRatingType: RatingType?,
    fansRating: Int?,
    showDivider: Boolean,
    accessibilityBuilder: AnnotatedString.Builder,
) {
    if (criticsRating != null) {
        // Only certified fresh ratings get their own critics label
        val criticMessage = when (criticsRatingType) {
            RatingType.CertifiedFresh -> labelComposable(LabelStringIds.adultCriticRatingDescription, "RATING" to "")
            RatingType.Fresh,
            RatingType.Splat,
            null -> labelComposable(LabelStringIds.criticRatingDescription, "RATING" to "")
        }
        // The same formatted rating is used for both builders, so the number shown and the number
        // spoken always match.
        val rating = labelComposable(LabelStringIds.ratingValue, "RATING" to criticsRating.toString())
        accessibilityBuilder.append(criticMessage)
        accessibilityBuilder.append(rating)
        appendInlineContent("critics_icon")
        append(" ")
        append(rating)
        // When a fan rating follows, two spaces separate the two ratings and no bullet is drawn.
        // The bullet appears only after the last rating that is present.
        when {
            fansRating != null -> {
                append("  ")
                accessibilityBuilder.append(", ")
            }
            showDivider -> {
                accessibilityBuilder.append(", ")
                append("  \u2022  ")
            }
        }
    }
    // A null critics rating skips the block above, so the fan rating then starts the text with no
    // leading separator. If both ratings are null, neither builder gets any text.
    if (fansRating != null) {
        val rating = labelComposable(LabelStringIds.ratingValue, "RATING" to fansRating.toString())
        accessibilityBuilder.append(
            labelComposable(LabelStringIds.audienceRatingDescription, "AUDIENCE_RATING" to rating)
        )
        appendInlineContent("fan_score_icon")
        append(" ")
        append(rating)

        if (showDivider) {
            accessibilityBuilder.append(", ")
            append("  \u2022  ")
        }
    }
}

@Composable
internal fun DetailsRow(
    annotatedString: AnnotatedString,
    inlineContent: Map<String, InlineTextContent>,
    accessibilityLabel: String,
    modifier: Modifier = Modifier,
) {
    // The modifier passed by the caller applies to the Row, while the Text inside always fills the
    // row's width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            annotatedString,
            modifier = Modifier
                .testTag("pdp-metadata")
                .fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    contentDescription = accessibilityLabel
                },
            inlineContent = inlineContent,
            style = responsiveTextStyle(
                Theme.typography.caption,
                Theme.typography.caption,
                Theme.typography.body,
            ),
            color = Theme.colorScheme.text.secondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

@Composable
internal fun PdpDetails(asset: PdpUiModel.HeroContent) {
    // Uninitialized content draws nothing, so the hero has no metadata line until real content
    // arrives.
    when (asset) {
        is PdpUiModel.HeroContent.Programme -> ProgrammeMetadata(asset)
        is PdpUiModel.HeroContent.Series -> SeriesMetadata(asset)
        is PdpUiModel.HeroContent.SingleLiveEvent -> ScheduledMetadata(asset)
        is PdpUiModel.HeroContent.Epg -> EpgDetails(asset)
        is PdpUiModel.HeroContent.Uninitialized -> Unit
    }
}

/**
 * The placeholder is measured in sp and the image in dp with the same numbers, so the icon slot
 * grows with font scale while the image itself does not.
 */
@Composable
internal fun airDateTextInlineContent(): InlineTextContent = InlineTextContent(
    Placeholder(
        width = 16.sp,
        height = 18.sp,
        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
    ),
) {
    // The lambda receives the inline content's alternate text, and both image loaders use it
    // directly as the image model. The flag is read on each composition, so changing it switches
    // the loader.
    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        CoilImage(
            model = it,
            contentDescription = null,
            modifier = Modifier.size(16.dp, 18.dp),
        )
    } else {
        AsyncImage(
            model = it,
            contentDescription = null,
            modifier = Modifier.size(16.dp, 18.dp),
        )
    }
}

@Composable
public fun getFormattedDurationString(duration: Duration): String {
    // Each unit holds only the remainder left over from the larger unit. For example, 1 day 3 h 20
    // min gives 1, 3, 20.
    val durationDays = duration.inWholeDays
    val durationHours = (duration.inWholeHours % 24).toInt()
    val durationMinutes = (duration.inWholeMinutes % 60).toInt()

    return StringBuilder().apply {
        when {
            // Only the two largest non-zero units are shown. With 1 day 3 h 20 min, the minutes
            // are dropped and the result is the abbreviated day and hour form. An exact 2 days
            // gives "2" plus the plural day label.
            durationDays > 0 && durationHours > 0 -> {
                append("$durationDays${labelComposable(LabelStringIds.durationDaysAbbreviation)} $durationHours${labelComposable(LabelStringIds.durationHoursAbbreviation)}")
            }
            durationDays > 0 -> {
                append("$durationDays ${pluralLabelComposable(LabelStringIds.durationDays, durationDays.toInt())}")
            }
            // 90 minutes gives hours 1 and minutes 30, which takes the abbreviated hour and minute
            // form.
            durationHours > 0 && durationMinutes > 0 -> {
                append("$durationHours${labelComposable(LabelStringIds.durationHoursAbbreviation)} $durationMinutes${labelComposable(LabelStringIds.durationMinutesAbbreviation)}")
            }
            durationHours > 0 -> {
                append("$durationHours ${pluralLabelComposable(LabelStringIds.durationHours, durationHours)}")
            }
            else -> {
                // Durations under one minute reach this branch with a value of 0 and produce "0"
                // plus the plural minute label.
                append("$durationMinutes ${pluralLabelComposable(LabelStringIds.durationMinutes, durationMinutes)}")
            }
        }
    }.toString()
}

@Composable
internal fun ratingInlineTextContent(
    rating: PdpUiModel.HeroContent.Rating,
): InlineTextContent = InlineTextContent(
    Placeholder(
        width = 16.sp,
        height = 18.sp,
        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
    ),
) {
    // This works like the air date icon, but the image is loaded from the rating's url instead of
    // the alternate text.
    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        CoilImage(
            model = rating.url,
            contentDescription = null,
            modifier = Modifier.size(16.dp, 18.dp),
        )
    } else {
        AsyncImage(
            model = rating.url,
            contentDescription = null,
            modifier = Modifier.size(16.dp, 18.dp),
            width = Pixel(24),
        )
    }
}
