/*
 * Wraps a nullable Date as a Position whose positionMs is its epoch milliseconds, or a fixed
 * constant when it is null; equality and hashing use only the date.
 */
package app.position

import java.util.Date

class DatePosition(
    private val date: Date?
) : Position(date?.time ?: -9223372036854775807L) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DatePosition) return false

        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        return date?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "DatePosition(position=$date)"
    }
}
