/*
 * Holds one rail as an immutable record that is at once a Section, a MenuItem2 and a
 * ContentMarker; only id, type and images are non-null.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Because Rail is itself a ContentMarker, its items list can hold other rails, and itemsCount is
 * kept apart from that list's size.
 */
@Instrumented
data class Rail(
    override val id: String,
    override val type: ContentType2,
    val channel: Channel?,
    val title: String?,
    val itemsCount: Int?,
    val slug: String?,
    val catalogueType: String?,
    val sectionNavigation: String?,
    val segmentId: String?,
    val segmentName: String?,
    val description: String?,
    val items: List<ContentMarker>?,
    val linkId: String?,
    val rank: Int?,
    val maxItems: Int?,
    val renderHint: RenderHint?,
    val image: Image?,
    val images: List<Image>,
    val imageTemplate: ImageTemplate?,
    val endpointOverride: String?,
    val privacyRestrictions: List<String>?,
    val contentSegments: List<String>?,
    val campaigns: List<Sponsor>?,
    val orientation: String?,
    val pinned: Boolean?,
    val tagline: String?,
    val links: SectionsLinks?,
    val styleMap: String?,
) : Section, MenuItem2, ContentMarker
