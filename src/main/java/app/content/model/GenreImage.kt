/*
 * A genre's image with a map of subgenre keys to strings.
 */
package app.content.model

data class GenreImage(
    val image: String?,
    val subgenres: Map<String, String>
)
