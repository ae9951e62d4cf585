package com.dortano.feature.channels.ui.components.channelsections

import app.guide.ChannelUiModel

/**
 * Every row in a channel section list carries the id of the section it belongs to, so headers and
 * channels can be grouped by that id.
 */
sealed class SectionItem {
    abstract val sectionId: String

    data class HeaderItem(
        override val sectionId: String,
        val title: String
    ) : SectionItem() {
        // String form uses the short "Header" label.
        override fun toString(): String = "Header(sectionId=$sectionId, title=$title)"
    }

    data class ChannelItem(
        override val sectionId: String,
        val channel: ChannelUiModel
    ) : SectionItem() {
        // String form uses the short "Channel" label.
        override fun toString(): String = "Channel(sectionId=$sectionId, channel=$channel)"
    }
}
