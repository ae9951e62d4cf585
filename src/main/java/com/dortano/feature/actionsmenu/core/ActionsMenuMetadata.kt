/*
 * Renders the metadata row of an actions menu: optional critic and audience ratings, text metadata
 * items and an age-rating badge, laid out in a flow row that wraps onto at most two lines.
 * ActionsMenuMetadataRow first asks shouldShowMetadata whether there is anything to show, then
 * FlowRowContent emits the pieces in a fixed order with bullet separators between them. Whether
 * the age-rating badge is shown depends on a feature flag that both functions read on their own.
 * getFormattedDurationString turns a length in seconds into a localized duration label for use as
 * metadata text.
 */
package com.dortano.feature.actionsmenu.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.FreshnessRating
import app.tiles3.TilesActionsMenuUiModel
import com.fenrario.ui.bottomactionsmenu.ActionsMenuDimens
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.RatingIconTextElement
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import java.time.Duration

@Composable
fun ActionsMenuMetadataRow(
    items: List<MetadataTextItem>,
    modifier: Modifier = Modifier,
    firstRating: TilesActionsMenuUiModel.ContentAsset.Rating? = null,
    secondRating: TilesActionsMenuUiModel.ContentAsset.Rating? = null,
    ageRatingText: String? = null,
    ageRating: String? = null,
) {
    // When this is false nothing is emitted at all, so the top padding and test tag are not
    // applied either.
    if (!shouldShowMetadata(items, firstRating, secondRating, ageRatingText, ageRating)) return

    // maxLines = 2 means any words that would wrap onto a third line are not shown.
    FlowRow(
        modifier = modifier
            .testTag("actions-menu-metadata")
            .padding(top = ActionsMenuDimens.padding)
            .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Center,
        itemVerticalAlignment = Alignment.CenterVertically,
        maxLines = 2,
    ) {
        FlowRowContent(
            items,
            firstRating,
            secondRating,
            ageRatingText,
            ageRating,
        )
    }
}

/**
 * The row is shown when any item exists, or when both ratings are non-null, or when the flag is on
 * and either age value is non-empty; a single rating with no items and no age data does not show
 * the row.
 */
@Composable
private fun shouldShowMetadata(
    items: List<MetadataTextItem>,
    firstRating: TilesActionsMenuUiModel.ContentAsset.Rating?,
    secondRating: TilesActionsMenuUiModel.ContentAsset.Rating?,
    ageRatingText: String?,
    ageRating: String?,
) = items.isNotEmpty() ||
        firstRating != null && secondRating != null ||
        FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseHeroArea).value &&
        (ageRating.isNotNullOrEmpty() || ageRatingText.isNotNullOrEmpty())

@Composable
private fun FlowRowScope.FlowRowContent(
    items: List<MetadataTextItem>,
    firstRating: TilesActionsMenuUiModel.ContentAsset.Rating?,
    secondRating: TilesActionsMenuUiModel.ContentAsset.Rating?,
    ageRatingText: String?,
    ageRating: String?,
) {
    // A rating is drawn only when its url is non-null, even though shouldShowMetadata checks only
    // that the rating itself is non-null.
    firstRating?.url?.let {
        RatingIconTextElement(
            isAdult = firstRating.type == FreshnessRating.CertifiedFresh,
            isCriticScore = true,
            criticScore = it,
            audienceScore = firstRating.percentage,
            iconWidth = 16.dp,
            textStyle = Theme.typography.label,
            hasBeenRated = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
        )
        // Each drawn rating is followed by a separator, so the first text item does not add its
        // own.
        SeparatorElement()
    }

    secondRating?.url?.let {
        RatingIconTextElement(
            isAdult = secondRating.type == FreshnessRating.CertifiedFresh,
            isCriticScore = false,
            criticScore = it,
            audienceScore = secondRating.percentage,
            iconWidth = 16.dp,
            textStyle = Theme.typography.label,
            hasBeenRated = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
        )
        SeparatorElement()
    }

    // The separator goes before every item except the first, so items read as "a • b • c".
    items.forEachIndexed { index, metadata ->
        if (index != 0) {
            SeparatorElement()
        }

        val words = metadata.text.split(" ")

        // Each word is its own Text so the row can wrap between words; only the last one carries the accessibility text
        words.forEachIndexed { wordIndex, word ->
            val isLast = wordIndex == words.size - 1
            // Every word except the last keeps a trailing space so the words are still spaced when
            // they sit side by side on one line.
            val text = "$word${if (isLast) "" else " "}"

            Text(
                text = text,
                modifier = if (isLast) {
                    Modifier.semantics {
                        // The item's whole accessibility string is set on the last word, and the
                        // row's merged semantics picks it up.
                        contentDescription = metadata.accessibility
                    }
                } else {
                    Modifier.clearAndSetSemantics {}
                },
                color = Theme.colorScheme.text.secondary,
                style = Theme.typography.label,
            )
        }
    }

    if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseHeroArea).value) {
        // A separator is added only when text items came before and there is age data to show;
        // with no items, any rating has already added one.
        if (items.isNotEmpty() && (ageRating.isNotNullOrEmpty() || ageRatingText.isNotNullOrEmpty())) {
            SeparatorElement()
        }
        ActionsMenuAgeRatingBadge(
            ageRating,
            ageRatingText,
        )
    }
}

@Composable
private fun SeparatorElement() {
    Text(
        text = " • ",
        modifier = Modifier.clearAndSetSemantics {},
        style = Theme.typography.label,
    )
}

/**
 * Seconds are dropped and only the two largest non-zero units are kept; for example, 93784 s gives
 * days 1, hours 26 - 24 = 2, minutes 3, which produces the day and hour abbreviations "1… 2…" with
 * the minutes left out.
 */
@Composable
fun getFormattedDurationString(seconds: Long): String {

    val duration: Duration = Duration.ofSeconds(seconds)

    val days: Long = duration.toDays()
    // toHours counts total hours, so the whole days are taken away to get the hours left over
    // within the day.
    val hours: Long = duration.toHours() - days * 24
    val minutes: Int = (duration.toMinutes() % 60).toInt()

    return buildString {
        append(
            when {
                days > 0 && hours > 0 ->
                    "$days${formattedLabelComposable(LabelStringIds.durationDaysAbbreviation)} " +
                        "$hours${formattedLabelComposable(LabelStringIds.durationHoursAbbreviation)}"

                // Whole days with no leftover hours use the full, count-aware day label, for
                // example 86400 s gives "1" followed by the day label for 1.
                days > 0 ->
                    "$days ${formattedLabelComposable(LabelStringIds.durationDays, days.toInt())}"

                hours > 0 && minutes > 0 ->
                    "$hours${formattedLabelComposable(LabelStringIds.durationHoursAbbreviation)} " +
                        "$minutes${formattedLabelComposable(LabelStringIds.durationMinutesAbbreviation)}"

                hours > 0 ->
                    "$hours ${formattedLabelComposable(LabelStringIds.durationHours, hours.toInt())}"

                else ->
                    "$minutes ${formattedLabelComposable(LabelStringIds.durationMinutes, minutes)}"
            },
        )
    }
}
