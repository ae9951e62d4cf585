/*
 * Carries an id and an optional list of content segments.
 */
package app.binge3

data class GetBingeCarouselInput(
    val id: String,
    val contentSegments: List<String>?
)
