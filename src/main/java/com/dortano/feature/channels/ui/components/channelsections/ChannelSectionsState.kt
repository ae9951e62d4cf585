/*
 * Holds the flat list of section header and channel items, empty by default.
 */
package com.dortano.feature.channels.ui.components.channelsections

internal data class ChannelSectionsState(
    val items: List<SectionItem> = emptyList()
)
