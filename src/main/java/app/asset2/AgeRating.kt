/*
 * Age rating display data with four nullable fields, constructed only in-module.
 */
package app.asset2

data class AgeRating internal constructor(
    val display: String?,
    val pictogram: String?,
    val ratingSystemDescription: String?,
    val ratingSystemLogo: String?,
)
