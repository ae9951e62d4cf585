/*
 * Gives each index the content type header or channel, so LazyColumn reuses slots only within one
 * kind.
 */
package com.dortano.feature.channels.ui.components.channelsections

internal class ItemContentTypeLookup(
    private val items: List<SectionItem>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = when (items[index]) {
        is SectionItem.HeaderItem -> "header"
        is SectionItem.ChannelItem -> "channel"
    }
}
