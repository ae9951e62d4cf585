package app.units

/**
 * A data class that represents a 3D size with integer values for width, height, and depth.
 *
 * @property width The width of the volume
 * @property height The height of the volume
 * @property depth The depth of the volume
 */
data class IntVolumeSize(val width: Int, val height: Int, val depth: Int) {
    companion object {
        /**
         * Shared all-zero size, usable as a default or empty value.
         */
        val ZERO = IntVolumeSize(0, 0, 0)
    }
}
