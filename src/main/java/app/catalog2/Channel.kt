/*
 * Holds a channel's display and rating data; every field is nullable, so any may be absent.
 */
package app.catalog2

data class Channel(
    val name: String?,
    val logos: List<ImageTemplate>?,
    val logoStyle: String?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRating?,
    val episodeLogoOnPdp: Boolean?,
    val providerId: String?
)
