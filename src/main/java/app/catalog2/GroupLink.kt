/*
 * Immutable catalogue node that is at once a Section, a MenuItem2 and a ContentMarker, so one
 * instance can be passed wherever any of those is expected. Its items and asset are
 * ContentMarkers, so a GroupLink can hold other GroupLinks. Besides id and type, only images and
 * liveItems are non-null; every other property may be null.
 */
package app.catalog2

import app.schedule.model.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.LocalDate

/**
 * As a data class, its equality, hashCode and copy cover every constructor property, including the
 * lists.
 */
@Instrumented
data class GroupLink(
    override val id: String,
    override val type: ContentType2,
    val title: String?,
    val slug: String?,
    val image: Image?,
    val catalogueType: String?,
    val colorDominant: String?,
    val colorSecondary: String?,
    val colorUnfocus: String?,
    val createdDate: LocalDate?,
    val collectionId: String?,
    val description: String?,
    val images: List<Image>,
    val sectionNavigation: String?,
    val linkId: String?,
    val linkInfo: LinkInfo?,
    val linkIdRank: Int?,
    val renderHint: RenderHint?,
    val contentSegments: List<String>?,
    val maxItems: Int?,
    val orientation: String?,
    val uri: String?,
    val externalUrl: String?,
    val tagline: String?,
    val tileImageUrl: String?,
    val pinned: Boolean?,
    val links: SectionsLinks?,
    val contentExperienceFeatures: List<String>?,
    val items: List<ContentMarker>?,
    val asset: ContentMarker?,
    val personalisedGenreId: OffsetModel?,
    val liveItems: List<ContentItem>,
    val styleMap: String?
) : Section, MenuItem2, ContentMarker

/** The name the collection, my-stuff and continue-watching code uses for a [GroupLink]. */
typealias AssetListResponse = GroupLink
