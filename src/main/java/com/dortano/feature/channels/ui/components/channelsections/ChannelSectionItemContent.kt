/*
 * Renders one lazy-list slot by index. A section header becomes a SectionHeader, and a channel
 * entry becomes a ChannelRow with dividers added through drawBehind. The item comes from its own
 * items list, but neighbours and channel positions come from state.items. ChannelSections passes
 * state.items for both, so the indices match.
 */
package com.dortano.feature.channels.ui.components.channelsections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui.events.ViewEvent

internal class ChannelSectionItemContent(
    private val items: List<SectionItem>,
    private val state: ChannelSectionsState,
    private val paddingDp: Dp,
    private val onEvent: (ViewEvent) -> Unit,
    private val height: Dp,
    private val dividerColor: Color,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Number of channel rows above this item.
        val channelIndex = remember(state.items) {
            // Counts rows strictly before index. For example, [header, channel, channel, header,
            // channel] at index 4 gives 2. The count is kept until state.items changes.
            state.items.subList(0, index).count { it is SectionItem.ChannelItem }
        }
        // The header at index 0 renders nothing here, and every other header gets a SectionHeader.
        if (index != 0 && item is SectionItem.HeaderItem) {
            SectionHeader(
                item.title,
                paddingDp,
                Modifier.padding(start = startPadding),
            )
        } else if (item is SectionItem.ChannelItem) {
            val nextItem = state.items.getOrNull(index + 1)
            var rowModifier: Modifier = Modifier.fillMaxWidth()
            // Only the row at index 1, which is the row right after the first item, gets a top
            // divider.
            if (index == 1) {
                rowModifier = rowModifier.drawBehind(remember(dividerColor) { TopBorderDrawer(dividerColor) })
            }
            // A row followed by a header gets no bottom divider. The last row has a null next
            // item, so it keeps one.
            if (nextItem !is SectionItem.HeaderItem) {
                rowModifier = rowModifier.drawBehind(remember(dividerColor) { BottomBorderDrawer(dividerColor) })
            }
            ChannelRow(
                item.channel,
                onEvent,
                paddingDp,
                height,
                channelIndex,
                rowModifier.padding(start = startPadding),
            )
        }
    }
}
