/*
 * Holds an optional pre-time label and an optional time value, joins them into one display string,
 * and compares instances by both fields.
 */
package com.dortano.ui.collections.tilecomponents

internal class TimeInfo(
    val preTimeInfo: String? = null,
    private val timeInfo: String? = null,
) {
    override fun toString(): String {
        // A space is added only when both parts are set, so "Today" and "20:15" give "Today
        // 20:15". One part alone comes back unchanged, and no parts give "".
        return when {
            preTimeInfo != null && timeInfo != null -> "$preTimeInfo $timeInfo"
            preTimeInfo != null -> preTimeInfo
            timeInfo != null -> timeInfo
            else -> ""
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeInfo) return false

        if (preTimeInfo != other.preTimeInfo) return false
        if (timeInfo != other.timeInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which agrees with equals treating two nulls as equal.
        var result = preTimeInfo?.hashCode() ?: 0
        result = 31 * result + (timeInfo?.hashCode() ?: 0)
        return result
    }
}
