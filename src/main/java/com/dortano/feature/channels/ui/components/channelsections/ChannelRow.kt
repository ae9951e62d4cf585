/*
 * Renders one channel's row of programs by configuring GeneralChannelRow with a responsive style
 * and supplying the content of each program cell. Each cell reports taps as ViewEvent.ProgramClick
 * and viewport entry as ViewEvent.Impression through the caller's onEvent. Impressions are tagged
 * with rowIndex as the channel index and the program's index within the row. The cell also exposes
 * its column to accessibility and shows a lock icon on the first program of upsell-badged
 * channels.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.events.GeneralChannelRow
import app.ui.events.GeneralChannelRowStyle
import app.ui.events.ViewEvent
import channelrow.contentPadding
import channelrow.itemSpacing
import app.ui.events.getTitle
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import app.guide.ChannelUiModel
import playback.lockicon.LockIcon
import responsive.responsiveValue
import tracking.ProgramPosition
import ui.common.timedRule

/**
 * rowIndex is only used as the channelIndex reported in impressions, not for layout.
 */
@Composable
internal fun ChannelRow(
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    cellWidth: Dp,
    rowWidth: Dp,
    rowIndex: Int,
    modifier: Modifier = Modifier
) {
    // The row height is one of two candidates, 60dp or 80dp, picked by responsiveValue, and is
    // applied to the whole row below.
    val height = responsiveValue(
        60.dp,
        80.dp
    )
    // itemWidth splits the space left after the channel cell. For example, with rowWidth 400dp,
    // cellWidth 100dp and contentPadding() of 16dp, the first candidate is (400 − 16 − 100) / 1.2
    // ≈ 236.7dp and the second is 142dp. The third ignores padding and gives (400 − 100) / 2 =
    // 150dp. It is also the case where the logo container grows from 27dp to 56dp square and loses
    // its end padding.
    val style = GeneralChannelRowStyle(
        cellWidth = cellWidth,
        backgroundActive = Color.Transparent,
        logoContainerPaddingEnd = responsiveValue(
            contentPadding(),
            contentPadding(),
            0.dp
        ),
        logoContainerWidth = responsiveValue(27.dp, 27.dp, 56.dp),
        logoContainerHeight = responsiveValue(27.dp, 27.dp, 56.dp),
        contentWidth = responsiveValue(166.dp, 198.dp),
        itemWidth = responsiveValue(
            (rowWidth - contentPadding() - cellWidth) / 1.2f,
            (rowWidth - contentPadding() - cellWidth) / 2f,
            (rowWidth - cellWidth) / 2f
        )
    )

    GeneralChannelRow(
        channel = channel,
        style = style,
        onEvent = onEvent,
        modifier = modifier
            .fillMaxWidth()
            .height(height)
    ) { index, program, _, itemWidth ->
        val programPosition = ProgramPosition(
            channelIndex = rowIndex,
            quadrantPosition = index
        )

        fun emitProgramSelected() {
            onEvent(ViewEvent.ProgramClick(channel = channel, program = program))
        }

        // Builds an Impression from the program id, the program index (passed both as
        // quadrantPosition and as index), rowIndex and the channel id.
        fun emitChannelClicked(it: ViewportTransition) {
            onEvent(
                ViewEvent.Impression(
                    program.id,
                    programPosition.quadrantPosition,
                    programPosition.channelIndex,
                    index,
                    channel.id
                )
            )
        }

        // Exposes the program's column within the row to accessibility services.
        fun applyIndexSemantics(semantics: SemanticsPropertyReceiver) {
            semantics.collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
        }

        // The padding sits inside the fixed itemWidth and clickable is applied after it, so the
        // 8dp margin does not respond to taps.
        Row(
            horizontalArrangement = Arrangement.spacedBy(itemSpacing(), Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .width(itemWidth)
                .padding(8.dp)
                .clickable(onClick = ::emitProgramSelected)
                .trackViewport(timedRule) { emitChannelClicked(ViewportTransition.Enter) }
                .semantics(properties = ::applyIndexSemantics)
        ) {
            val displayTitle = program.getTitle()

            Text(
                text = displayTitle,
                modifier = Modifier.testTag("channel-row-title"),
                color = Theme.colorScheme.content.primary,
                style = Theme.typography.titleS,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A null upsellBadging counts as false, and only the row's first program gets the
            // lock.
            if (channel.upsellBadging == true && index == 0) {
                LockIcon(
                    modifier = Modifier.size(16.dp),
                    customColor = Theme.colorScheme.content.primary.copy(alpha = 0.8f)
                )
            }
        }
    }
}
