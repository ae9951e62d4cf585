/*
 * Holds episode and season numbers as nullable strings rather than integers.
 */
package app.asset2

data class LabelParameters internal constructor(
    val episodeNumber: String?,
    val seasonNumber: String?,
)
