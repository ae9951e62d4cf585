package live.details

import annotations.Marker

/**
 * Represents the visible index of a tile.
 */
@Marker
@JvmInline
value class DrareLiaPosition(val visibleIndex: Int)
