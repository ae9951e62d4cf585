/*
 * Holds a three-part numeric version, parses it from dotted text and orders versions for the
 * comparison helpers.
 */
package com.fenrario.dortano.util

data class Version(
    val major: Int,
    val minor: Int,
    val build: Int
) : Comparable<Version> {

    /**
     * Compares major, then minor, then build, so 1.10.0 is greater than 1.9.5 because 10 > 9.
     */
    override operator fun compareTo(other: Version): Int {
        if (major < other.major) return -1
        if (major > other.major) return 1
        if (minor < other.minor) return -1
        if (minor > other.minor) return 1
        if (build < other.build) return -1
        if (build > other.build) return 1
        return 0
    }

    fun isGreaterOrEqualsThan(other: Version): Boolean = this >= other
    fun isGreaterThan(other: Version): Boolean = this > other
    fun isLessOrEqualsThan(other: Version): Boolean = this <= other
    fun isLessThan(other: Version): Boolean = this < other
    fun isSameThan(other: Version): Boolean = this == other

    companion object {
        fun fromString(version: String): Version {
            // Drops any suffix after the first hyphen and reads the first three dot parts:
            // "2.3.1-beta" gives 2.3.1, and "4" gives 4.0.0.
            val versionParts = version.split("-")[0].split(".")
            return Version(
                versionParts.toIntOrZero(0),
                versionParts.toIntOrZero(1),
                versionParts.toIntOrZero(2)
            )
        }

        /**
         * A missing or non-numeric part becomes 0, so "2.x" parses as 2.0.0.
         */
        private fun List<String>.toIntOrZero(position: Int): Int =
            if (size <= position) 0 else try {
                this[position].toInt()
            } catch (_: NumberFormatException) {
                0
            }
    }
}
