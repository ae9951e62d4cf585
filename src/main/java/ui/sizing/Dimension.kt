/*
 * Models one image dimension as either a positive pixel count or undefined.
 */
package ui.sizing

sealed interface Dimension {

    @JvmInline
    value class Pixels(val px: Int) : Dimension {

        init {
            require(px > 0) { "px must be > 0." }
        }
    }

    data object Undefined : Dimension
}
