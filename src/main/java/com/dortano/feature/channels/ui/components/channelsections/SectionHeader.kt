/*
 * Draws a 22dp-high section header on the primary background: the title, then a 1dp divider line
 * running after it.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import channelrow.itemSpacing
import com.dortano.ui.design.Theme

@Composable
internal fun SectionHeader(
    title: String,
    width: Dp,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .background(Theme.colorScheme.background.primary)
            .height(22.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // widthIn(min = width) keeps the title at least width wide, so dividers start at the same
        // x across headers with shorter titles. itemSpacing() adds a gap before the divider.
        Text(
            text = title,
            modifier = Modifier
                .widthIn(min = width)
                .padding(end = itemSpacing()),
            color = Theme.colorScheme.text.secondary,
            style = Theme.typography.labelS
        )

        // Material3's HorizontalDivider fills the width it is given, so it takes the rest of the
        // row after the title.
        HorizontalDivider(
            thickness = 1.dp,
            color = Theme.colorScheme.screen.outlineVariant
        )
    }
}
