package com.dortano.ui.collections.tilecomponents.infobadge

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import format.LocalTileDimensionProvider
import app.tiles3.StreamAvailability
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventTimeInfoFormattedLabel
import com.dortano.ui.design.Theme

@Composable
public fun SingleLiveEventTimeInfo169(
    stage: StreamAvailability,
    showLabel: Boolean,
    modifier: Modifier = Modifier,
) {
    // showLabel is only passed through; the helper decides its effect.
    val label = getSingleLiveEventTimeInfoFormattedLabel(
        streamAvailability = stage,
        showLabel = showLabel,
    )
    // Always drawn, unlike EpgEventTimeInfo, with the same one-line ellipsized badge style.
    return Text(
        text = label,
        modifier = modifier,
        color = Theme.colorScheme.textColors().badgeText(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalTileDimensionProvider.current.badgeTextStyle(),
    )
}
