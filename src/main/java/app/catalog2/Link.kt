/*
 * A menu-capable link item whose title, slug, images, section navigation and render hint are all
 * optional.
 */
package app.catalog2

data class Link(
    override val id: String,
    override val type: ContentType2,
    val title: String?,
    val slug: String?,
    val image: Image?,
    val imageTemplate: ImageTemplate?,
    val sectionNavigation: String?,
    val renderHint: RenderHint?
) : MenuItem2, ContentMarker
