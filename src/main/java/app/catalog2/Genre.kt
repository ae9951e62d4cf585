/*
 * Pairs a genre id with its title; either may be null.
 */
package app.catalog2

data class Genre(
    val id: String?,
    val title: String?,
)
