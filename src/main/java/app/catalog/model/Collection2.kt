/*
 * Holds one catalogue collection as a Content value, with its identity, metadata, images,
 * sponsors, live and schedule details, trailers and playback state in read-only properties.
 * Equality, hashing and the text form are written by hand over the same 28 constructor properties,
 * in the same order. As a result, two instances built from equal values compare equal, share a
 * hash, and behave as one key in maps and sets.
 */
package app.catalog.model

import java.time.Instant

/**
 * Every property is set once at construction. Nullable properties stand for optional catalogue
 * fields, while the map and list properties are never null but may be empty.
 */
class Collection2(
    override val id: Content.Id,
    override val atomId: Content.AtomId,
    override val metadata: Content.Metadata,
    override val type: CatalogueItemType,
    override val sectionNavigation: String?,
    override val title: String?,
    override val trackingMetadata: Content.TrackingMetadata,
    val itemsCount: Int?,
    val slug: String?,
    val catalogueType: CatalogueSource?,
    val description: String?,
    val linkId: LinkType?,
    val maxItems: Int?,
    val images: Map<Image.ImageType, Image>,
    val imagesByArea: Map<Image.ImageArea, Image>,
    val imageTemplate: ImageTemplate?,
    val privacyRestrictions: List<String>,
    val contentSegments: List<String>,
    val sponsors: List<Sponsor>,
    val orientation: String?,
    val tagline: String?,
    val liveInfo: LiveInfo,
    val scheduleInfo: ScheduleInfo?,
    val badging: Badging2?,
    val assetCampaign: AssetCampaign?,
    val trailers: List<TrailerShortForm>,
    val state: PlaybackType2,
    val lastItemAddedTs: Instant?
) : Content {

    override fun equals(other: Any?): Boolean {
        // The same reference returns early and skips the field-by-field walk.
        if (this === other) return true
        // This rejects null and any other type, including other Content implementations that carry
        // the same id; the smart cast here lets the checks below read other's Collection2
        // properties.
        if (other !is Collection2) return false
        // Kotlin's == is null-safe, so two null fields count as equal. The first field that
        // differs returns false.
        if (id != other.id) return false
        if (atomId != other.atomId) return false
        if (metadata != other.metadata) return false
        if (type != other.type) return false
        if (sectionNavigation != other.sectionNavigation) return false
        if (title != other.title) return false
        if (trackingMetadata != other.trackingMetadata) return false
        if (itemsCount != other.itemsCount) return false
        if (slug != other.slug) return false
        if (catalogueType != other.catalogueType) return false
        if (description != other.description) return false
        if (linkId != other.linkId) return false
        if (maxItems != other.maxItems) return false
        // Maps and lists compare by content. A copy with the same entries still matches, but lists
        // holding the same sponsors or trailers in a different order do not.
        if (images != other.images) return false
        if (imagesByArea != other.imagesByArea) return false
        if (imageTemplate != other.imageTemplate) return false
        if (privacyRestrictions != other.privacyRestrictions) return false
        if (contentSegments != other.contentSegments) return false
        if (sponsors != other.sponsors) return false
        if (orientation != other.orientation) return false
        if (tagline != other.tagline) return false
        if (liveInfo != other.liveInfo) return false
        if (scheduleInfo != other.scheduleInfo) return false
        if (badging != other.badging) return false
        if (assetCampaign != other.assetCampaign) return false
        if (trailers != other.trailers) return false
        if (state != other.state) return false
        // Instant equality compares exact seconds and nanoseconds, so timestamps one nanosecond
        // apart make two collections unequal.
        if (lastItemAddedTs != other.lastItemAddedTs) return false
        return true
    }

    /**
     * This mixes in exactly the properties that equals compares, so equal instances always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // Each step multiplies by 31 and adds the next hash, wrapping silently on Int overflow.
        // For example, if id hashes to 1 and atomId to 2, result here is 31 * 1 + 2 = 33.
        result = 31 * result + atomId.hashCode()
        result = 31 * result + metadata.hashCode()
        result = 31 * result + type.hashCode()
        // A null optional field contributes 0, which agrees with equals treating two nulls as
        // equal.
        result = 31 * result + (sectionNavigation?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + trackingMetadata.hashCode()
        result = 31 * result + (itemsCount?.hashCode() ?: 0)
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (catalogueType?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (linkId?.hashCode() ?: 0)
        result = 31 * result + (maxItems?.hashCode() ?: 0)
        result = 31 * result + images.hashCode()
        result = 31 * result + imagesByArea.hashCode()
        result = 31 * result + (imageTemplate?.hashCode() ?: 0)
        result = 31 * result + privacyRestrictions.hashCode()
        result = 31 * result + contentSegments.hashCode()
        result = 31 * result + sponsors.hashCode()
        result = 31 * result + (orientation?.hashCode() ?: 0)
        result = 31 * result + (tagline?.hashCode() ?: 0)
        result = 31 * result + liveInfo.hashCode()
        result = 31 * result + (scheduleInfo?.hashCode() ?: 0)
        result = 31 * result + (badging?.hashCode() ?: 0)
        result = 31 * result + (assetCampaign?.hashCode() ?: 0)
        result = 31 * result + trailers.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (lastItemAddedTs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // This prints every property in declaration order, each through its own toString.
        return "Collection(id=$id, atomId=$atomId, metadata=$metadata, type=$type, sectionNavigation=$sectionNavigation, title=$title, trackingMetadata=$trackingMetadata, itemsCount=$itemsCount, slug=$slug, catalogueType=$catalogueType, description=$description, linkId=$linkId, maxItems=$maxItems, images=$images, imagesByArea=$imagesByArea, imageTemplate=$imageTemplate, privacyRestrictions=$privacyRestrictions, contentSegments=$contentSegments, sponsors=$sponsors, orientation=$orientation, tagline=$tagline, liveInfo=$liveInfo, scheduleInfo=$scheduleInfo, badging=$badging, assetCampaign=$assetCampaign, trailers=$trailers, state=$state, lastItemAddedTs=$lastItemAddedTs)"
    }
}
