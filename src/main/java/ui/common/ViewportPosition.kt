/*
 * Compares, hashes and prints positions by their row and column values. Each axis is wrapped in
 * its own Int value class, so a row cannot be passed where a column is expected.
 */
package ui.common

/**
 * A tile's place in a scrolling layout: its row (vertical) and its column or page (horizontal).
 */
class ViewportPosition(
    val vertical: Vertical,
    val horizontal: Horizontal
) {
    @JvmInline
    value class Horizontal(val position: Int)

    @JvmInline
    value class Vertical(val position: Int)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewportPosition) return false

        if (vertical != other.vertical) return false
        if (horizontal != other.horizontal) return false

        return true
    }

    /**
     * Combines both axes as 31 times the row hash plus the column hash; for example, row 2 and
     * column 3 give 65.
     */
    override fun hashCode(): Int {
        var result = vertical.hashCode()
        result = 31 * result + horizontal.hashCode()
        return result
    }

    override fun toString(): String {
        return "ViewportPosition(vertical=$vertical, horizontal=$horizontal)"
    }
}
