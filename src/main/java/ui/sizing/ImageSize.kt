/*
 * Pairs a width and height Dimension with value equality; UNSPECIFIED, with both undefined, is the
 * size that isOriginal checks for.
 */
package ui.sizing

class ImageSize(
    val width: Dimension,
    val height: Dimension,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSize) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both hashes with the usual 31 multiplier, keeping hashCode consistent with
        // equals on width and height.
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        @JvmField
        val UNSPECIFIED = ImageSize(Dimension.Undefined, Dimension.Undefined)
    }
}
