package pdp.scroll

import androidx.compose.ui.geometry.Offset

/**
 * Represents the direction of scrolling motion within a scrollable component.
 * 
 * Values:
 * - Up: scrolls the content downward, revealing items above.
 * - Down: scrolls the content upward, revealing items below.
 */
enum class ScrollDirection {
    /**
     * Up matches a positive y offset and Down a negative one, as fromOffset maps them.
     */
    Up, Down,
    None;

    companion object {
        /**
         * Determines [ScrollDirection] from offset
         *
         * @see ScrollableState.dispatchRawDelta
         */
        fun fromOffset(offset: Offset) = when {
            // An exact zero y gives None even when x is non-zero.
            offset.y == 0f -> None
            offset.y > 0f -> Up
            else -> Down
        }
    }
}
