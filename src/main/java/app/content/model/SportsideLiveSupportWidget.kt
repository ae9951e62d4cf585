/*
 * A default image plus a map from genre key to its GenreImage.
 */
package app.content.model

data class SportsideLiveSupportWidget(
    val defaultImage: String?,
    val genres: Map<String, GenreImage>
)
