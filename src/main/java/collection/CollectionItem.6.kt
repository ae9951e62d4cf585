/*
 * Holds one collection item as an immutable, serializable record of display text, artwork URLs,
 * playback and scheduling values, ratings and classification data. It extends AssetBase, calling
 * its constructor with no arguments, and overrides four of its members (badging, progress,
 * episodeNumber, nodeId), so code typed against AssetBase reads those values from here. Most
 * properties are nullable and default to null, while ten have no default and must always be
 * supplied.
 */
package collection

import attribution.ItemExtras
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ItemCategory
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.TargetAudience
import kind.ItemKind
import kotlinx.serialization.Serializable
import metadata.ItemMetadata

/**
 * kotlinx.serialization builds the serializer from this constructor. When decoding, a missing key
 * for a defaulted property falls back to null, but a missing key for any of the ten parameters
 * without a default (title, isDownloadable, type, metadata, isLive, category, providerSeriesId,
 * isNew, kind, isPremium) makes decoding fail instead of producing an item. As a data class,
 * equals, hashCode and copy cover every constructor property, so two items that differ only in
 * trailerUrl are unequal, and copy(progress = 0.5) keeps all other values unchanged.
 */
@Serializable
data class CollectionItem(
    val id: String? = null,
    val accessRight: AssetAccessRight? = null,
    val title: String,
    val genres: List<String>? = null,
    val year: Int? = null,
    val synopsisShort: String? = null,
    val synopsisLong: String? = null,
    val isDownloadable: Boolean,
    val channelName: String? = null,
    override val badging: Badging? = null,
    val certification: String? = null,
    val landscapeUrl: String? = null,
    val portraitUrl: String? = null,
    val logoUrl: String? = null,
    val backgroundUrl: String? = null,
    val titleArtUrl: String? = null,
    val contentId: String? = null,
    val providerVariantId: String? = null,
    val serviceKey: String? = null,
    val seriesUuid: String? = null,
    val seriesName: String? = null,
    val ratingType: Rating.Type? = null,
    val durationSeconds: Double? = null,
    val durationText: String? = null,
    val seasonNumber: Int? = null,
    val subtitleLanguages: List<String>? = null,
    override val progress: Double? = null,
    val seasonUuid: String? = null,
    val episodeTitle: String? = null,
    override val episodeNumber: Int? = null,
    val endpoint: String? = null,
    val startTime: Double? = null,
    val type: String,
    val sectionNavigation: String? = null,
    val endTime: Double? = null,
    val metadata: ItemMetadata,
    val audioLanguages: List<String>? = null,
    val airingDate: String? = null,
    val availabilityText: String? = null,
    val seasonIds: List<String>? = null,
    override val nodeId: String? = null,
    val slug: String? = null,
    val classification: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val images: Images? = null,
    val isLive: Boolean,
    val category: ItemCategory,
    val providerSeriesId: String,
    val fanTitle: String? = null,
    val tileImageUrl: String? = null,
    val heroImageUrl: String? = null,
    val trailerUrl: String? = null,
    val channelLogoUrl: String? = null,
    val deepLink: String? = null,
    val playbackType: String? = null,
    val stationId: String? = null,
    val programmeUuid: String? = null,
    val privacyRestrictions: List<String>? = null,
    val averageRating: Double? = null,
    val releaseDate: String? = null,
    val externalId: String? = null,
    val accentColor: String? = null,
    val episodesCount: Int? = null,
    val eventStage: String? = null,
    val segmentId: String? = null,
    val ratingLabel: String? = null,
    val language: String? = null,
    val country: String? = null,
    val isNew: Boolean,
    val extras: ItemExtras? = null,
    val kind: ItemKind,
    val startTimeEpoch: Long? = null,
    val endTimeEpoch: Long? = null,
    val tags: List<String>? = null,
    val sponsor: String? = null,
    val targetAudience: TargetAudience? = null,
    val promoText: String? = null,
    val shortTitle: String? = null,
    val originalTitle: String? = null,
    val parentId: String? = null,
    val collectionId: String? = null,
    val linkUrl: String? = null,
    val isPremium: Boolean,
    val caption: String? = null,
    val director: String? = null,
    val studio: String? = null,
    val copyright: String? = null,
) : AssetBase()
