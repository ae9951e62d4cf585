/*
 * Horizontal tap regions of the seek backdrop: left edge, middle, right edge.
 */
package com.dortano.player.ui.hudv2.features.seek

internal enum class SeekZone {
    Left,
    Center,
    Right,
}
