/*
 * Composes the metadata row for a single live event page from air date, duration and genre, in
 * that order. A visible builder uses " • " separators and an accessibility builder uses commas.
 * Each part adds a separator only when a later part is present, so the text never ends with one.
 * The row shows no inline icons and renders nothing when the visible text is empty.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.feature.actionsmenu.core.getDurationAccessibility
import com.dortano.feature.actionsmenu.core.getGenreAccessibility
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventFormattedLabelWithDate
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun SingleLiveEventPdpBody(
    asset: DorveNiaUiModel.Asset.SingleLiveEvent,
    isFocusedPage: () -> Boolean,
) {
    val annotatedString = AnnotatedString.Builder()
    val nonAnnotatedString = AnnotatedString.Builder()

    // The start time only decides whether the date part is shown; the label itself is derived from
    // the event stage and the live flag.
    if (asset.displayStartTime != null) {
        val formattedAirDate = getSingleLiveEventFormattedLabelWithDate(
            singleLiveEventStage = asset.singleLiveEventStage,
            isAiringTypeLive = asset.isAiringTypeLive,
        )
        val formattedDate = formattedLabelComposable(
            stringId = LabelStringIds.airDateAccessibility,
            "AIR_DATE" to formattedAirDate,
        )
        annotatedString.append(formattedDate)
        nonAnnotatedString.append(formattedAirDate)
        // For example, with a date and a genre but no duration, the separator is added here and
        // the duration block is skipped, giving "date  •  genre".
        if (asset.duration != null || asset.genre != null) {
            annotatedString.append(", ")
            nonAnnotatedString.append("  •  ")
        }
    }
    asset.duration?.let {
        // The formatted duration is computed once and reused for both the spoken and the visible
        // text.
        val duration = it.getFormattedDurationString()
        annotatedString.append(getDurationAccessibility(duration))
        nonAnnotatedString.append(duration)
        if (asset.genre != null) {
            annotatedString.append(", ")
            nonAnnotatedString.append("  •  ")
        }
    }
    asset.genre?.let {
        annotatedString.append(getGenreAccessibility(it))
        nonAnnotatedString.append(it)
    }
    val metaDetails = nonAnnotatedString.toAnnotatedString()

    // When the date, duration and genre are all absent, the builder stays empty and nothing is
    // rendered.
    if (metaDetails.isEmpty()) return
    DorveNiaMetadata(
        annotatedString = metaDetails,
        inlineContent = emptyMap(),
        accessibilityLabel = annotatedString.toAnnotatedString().toString(),
        isFocusedPage = isFocusedPage,
    )
}
