package com.galratec.feature.courtsidelive.ui.components.player

/**
 * The horizontal zone of the playlist area a tap lands in: the start edge (previous clip), the
 * middle (pause toggle) or the end edge (next clip).
 */
internal enum class TapZone {
    Left,
    Center,
    Right,
}
