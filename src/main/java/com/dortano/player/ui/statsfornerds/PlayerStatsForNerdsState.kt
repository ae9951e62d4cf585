/*
 * Holds what the stats-for-nerds panel shows: whether it is visible, plus three lists of text
 * lines.
 */
package com.dortano.player.ui.statsfornerds

data class PlayerStatsForNerdsState(
    val isVisible: Boolean,
    val playbackSessionInfo: List<String> = emptyList(),
    val metadataInfo: List<String> = emptyList(),
    val ovpInfo: List<String> = emptyList()
)
