/*
 * Wraps a millisecond value as a Position with the same positionMs; two instances are equal
 * exactly when their values are equal.
 */
package app.position

class TimePosition(
    private val position: Long
) : Position(position) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimePosition) return false

        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        return position.hashCode()
    }

    override fun toString(): String {
        return "TimePosition(position=$position)"
    }
}
