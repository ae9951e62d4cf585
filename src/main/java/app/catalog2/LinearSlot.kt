/*
 * Carries a linear slot's channel, formats, images, advisory, badging and stream position, and can
 * act as a MenuItem2 and a ContentMarker; only id, type and images are non-null.
 */
package app.catalog2

data class LinearSlot(
    override val id: String,
    override val type: ContentType2,
    val channel: Channel?,
    val classification: String?,
    val formats: Formats?,
    val images: List<Image>,
    val sectionNavigation: String?,
    val serviceKey: String?,
    val title: String?,
    val advisory: Advisory2?,
    val streamPosition: Int?,
    val badging: Badging2?,
    val styleMap: String?
) : MenuItem2, ContentMarker
