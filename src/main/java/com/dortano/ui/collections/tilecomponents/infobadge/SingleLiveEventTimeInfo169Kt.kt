/*
 * Renders a single-line, ellipsized time label for a stream's availability, with the same color
 * and tile time style as EpgEventTimeInfo.
 */
package com.dortano.ui.collections.tilecomponents.infobadge

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.format.LocalTileDimensionProvider
import app.tiles3.StreamAvailability
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventTimeInfoFormattedLabel
import com.dortano.ui.design.Theme

@Composable
public fun SingleLiveEventTimeInfo169(
    stage: StreamAvailability,
    showLabel: Boolean,
    modifier: Modifier = Modifier,
) {
    // The text comes wholly from this helper, with showLabel passed through; unlike
    // EpgEventTimeInfo, Text is always emitted.
    val label = getSingleLiveEventTimeInfoFormattedLabel(
        stage,
        showLabel,
    )
    return Text(
        text = label,
        modifier = modifier,
        color = Theme.colorScheme.text.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalTileDimensionProvider.current.sleTimeInfoTextStyle,
    )
}
