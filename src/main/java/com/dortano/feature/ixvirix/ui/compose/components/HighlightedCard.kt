/*
 * Renders a card body as a column of up to four optional parts: eyebrow, title, description and
 * description entries. Each part is left out when its argument is null.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ixvirix.compose.IxviRixDimensions
import app.ixvirix.mapping.IxviRixUiModel

@Composable
fun HighlightedCard(
    eyebrow: String?,
    title: String?,
    description: String?,
    descriptionEntries: List<IxviRixUiModel.DescriptionEntry>?,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
) {
    Column(modifier = modifier) {
        // The highlighted flag reaches only the eyebrow. Each spacer sits inside its let, so a
        // missing part leaves no gap.
        eyebrow?.let {
            cardEyebrow(eyebrow, highlighted)
            Spacer(modifier = Modifier.height(IxviRixDimensions.tinySpacing))
        }

        title?.let {
            cardTitle(title)
            Spacer(modifier = Modifier.height(IxviRixDimensions.titleTopPadding))
        }

        description?.let {
            CardDescription(description)
            Spacer(modifier = Modifier.height(IxviRixDimensions.smallSpacing))
        }

        // The entries get no spacer after them, so the column ends flush with the last entry.
        descriptionEntries?.let { cardDescriptionEntries(it) }
    }
}
