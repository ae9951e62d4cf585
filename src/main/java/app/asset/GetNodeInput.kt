/*
 * Pairs a string node id with optional content segments, as a data class.
 */
package app.asset

data class GetNodeInput(
    val id: String,
    val contentSegments: List<String>?
)
