/*
 * Pairs a season uuid string with optional content segments, as a data class.
 */
package app.asset

data class GetSeasonInput(
    val seasonUuid: String,
    val contentSegments: List<String>?
)
