/*
 * Draws the header of a numbered collection and builds a spoken description for it. The padding
 * uses the rail's shared side margin plus a bottom padding that depends on window size.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.CuratedSponsorUiModel
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import header.CollectionHeader
import responsive.responsiveValue

/**
 * Sets the gap under the title: 12dp on compact windows and 16dp on medium ones.
 */
private val titleBottomPadding: Dp
    @Composable get() = responsiveValue(
        compact = 12.dp,
        medium = 16.dp,
    )

@Composable
internal fun NumberedCollectionHeader(
    title: String?,
    subtitle: String?,
    sponsor: CuratedSponsorUiModel?,
    tileCount: Int,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tile count label is only spoken when a subtitle is shown
    val accessibilityString = buildString {
        // Example: with a subtitle, tileCount 10 and title "Top", the result is the formatted
        // count label, a space, then "Top". With no subtitle, it is just "Top", and a null title
        // then gives an empty string.
        if (subtitle.isNotNullOrBlank()) {
            append(
                formattedLabelComposable(
                    id = LabelStringIds.collectionTileCount,
                    "tileCount" to tileCount.toString(),
                ),
            )
            // The space keeps the count label from running into the title.
            append(" ")
        }
        // A null title is appended as empty text.
        append(title.orEmpty())
    }
    // The built string is passed as the content description.
    CollectionHeader(
        title = title,
        iconUrl = subtitle,
        sponsor = sponsor,
        onSponsorAdDisplay = onSponsorAdDisplay,
        onSponsorAdFail = onSponsorAdFail,
        modifier = modifier.padding(
            start = horizontalPadding,
            end = horizontalPadding,
            bottom = titleBottomPadding,
        ),
        contentDescription = accessibilityString,
    )
}
