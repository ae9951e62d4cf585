/*
 * Holds one tile's data as a kotlinx Serializable data class and also extends ItemBasicDetails, so
 * a tile can be passed wherever the details base type is taken. The overrides at the end are
 * getters over the constructor fields, computed on each read rather than stored. Most return a
 * field unchanged, some pick one field out of a pair, and two copy their list into a new
 * ArrayList. Because railTitle is a var in the primary constructor, a tile's rail title can change
 * after construction, and that change also alters equals and hashCode.
 */
package com.dortano.legacy.collectionadapter.models

import app.trailers.TrailerItem
import app.watchnext.PlaybackAction
import app.sections2.SectionKind
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ChannelKind
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.LinkType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.AlternativeDate
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Facts
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import player.model.SkipIntroMarkers
import streams.StreamType

/**
 * The UI model of one asset tile in a collection rail (continue watching, My Stuff, PDP
 * collections, downloads). Every field has a default, so each mapper fills only what its source
 * carries.
 */
@Serializable
data class CollectionAssetUiModel(
    val id: String? = null,
    val title: String? = null,
    val synopsis: String? = null,
    val classification: String? = null,
    val streamType: StreamType? = null,
    val type: ContentType? = null,
    val airingType: String? = null,
    val tileImageUrl: String? = null,
    val tileImagePlaceHolderUrl: String? = null,
    val sectionNavigation: String? = null,
    val serviceKey: String? = null,
    val programmeId: String? = null,
    val identifier: String? = null,
    val uuid: String? = null,
    val nodeId: String = "",
    val parentNodeId: String? = null,
    val movieNodeId: String? = null,
    val linkType: LinkType = LinkType.Unknown,
    val channelName: String? = null,
    val channelLogoStyle: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoPdp: Boolean = false,
    val channelType: ChannelKind? = null,
    val showPremiumBadge: Boolean = false,
    val videoType: String? = null,
    val contentId: String? = null,
    val upcoming: Boolean = false,
    val startTime: Double? = null,
    val eventStartTimeInSeconds: Double? = null,
    val eventDurationTimeInSeconds: Double? = null,
    val eventStartTime: Long? = null,
    val eventEndTime: Long? = null,
    val eventMonthDay: String? = null,
    val eventStage: String? = null,
    val airTimeStamp: Int? = null,
    val displayStartTime: Double? = null,
    val endDateSecondsTimestamp: Double? = null,
    val accessibilityLabel: String? = null,
    val endpoint: String? = null,
    val pdpEndpoint: String? = null,
    val pdpEpisodeTitle: String? = null,
    val seasonAsString: String? = null,
    val seasonEpisodeString: String? = null,
    val genre: String? = null,
    val genreList: List<String>? = null,
    val subGenreList: List<String>? = null,
    val episodeTitle: String? = null,
    val episodeName: String? = null,
    val episodeNumber: Int? = null,
    val seasonNumber: Int? = null,
    val seriesName: String? = null,
    val seriesUuid: String? = null,
    val seriesId: String? = null,
    val cast: String? = null,
    val providerId: String? = null,
    val providerSeriesId: String? = null,
    val providerSeasonId: String? = null,
    val providerVariantId: String? = null,
    val serviceVariantId: String? = null,
    val oceanId: String? = null,
    val hd: Boolean? = null,
    val chromecastUrl: String? = null,
    val duration: String? = null,
    val durationAsString: String? = null,
    val durationInMilliseconds: Long? = null,
    val images: Images? = null,
    val posterUrl: String? = null,
    val thumbnailUrl: String? = null,
    val streamPosition: Long? = null,
    val progress: Double? = null,
    val startOfCredits: Long? = null,
    val badging: Badging? = null,
    val playerTitleForEpisode: String? = null,
    val fanCriticRatings: List<FanCriticRating>? = null,
    val fanRatingPercentage: String? = null,
    val fanRatingIconUrl: String? = null,
    val criticRatingPercentage: String? = null,
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val rating: String? = null,
    val assetPdpAvailabilityInfo: String? = null,
    val availabilityInfo: String? = null,
    val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val advisory: List<Advisory>? = null,
    val audioDescription: Boolean = false,
    val certificate: String? = null,
    val talviTia: String? = null,
    val dynamicContentRatings: List<DynamicContentRating>? = null,
    val year: String? = null,
    val gracenoteId: String? = null,
    val gracenoteSeriesId: String? = null,
    val targetAudience: TargetAudience? = null,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val isNow: Boolean = false,
    val nowAndNextUrl: String? = null,
    val privacyRestrictions: List<String>? = null,
    val contentSegments: List<String> = emptyList(),
    val smartCallToAction: PlaybackAction = PlaybackAction.DEFAULT,
    val isDownloadable: Boolean = false,
    val subtitled: Boolean = false,
    val closedCaptioned: Boolean = false,
    val showReference: String? = null,
    val subLabels: String? = null,
    val secondaryLabel: String? = null,
    val groupCampaign: Campaign? = null,
    val isSelected: Boolean = false,
    val subtitle: String? = null,
    val description: String? = null,
    val parentalRating: String? = null,
    val size: String? = null,
    val showStartOfCredits: Long? = null,
    val labelText: String? = null,
    val videoId: String? = null,
    val trailer: TrailerItem? = null,
    override val isKidsContent: Boolean = false,
    val ageRatingText: String? = null,
    val alternativeDate: List<AlternativeDate>? = null,
    val facts: List<Facts>? = null,
    val assetCampaign: Campaign? = null,
    val assetContentSegments: List<String>? = null,
    val seriesContentSegments: List<String>? = null,
    val railId: String? = null,
    val railLinkId: String? = null,
    val railTemplate: String? = null,
    var railTitle: String? = null,
    val parentRailCollectionGroupMetaData: ParentRailCollectionGroupMetaData? = null,
    val parentIndex: Int? = null,
    val assetIndex: Int? = null,
    val itemsCount: Int? = null,
    val children: Int? = null,
    val availableSeasons: Int? = null,
    val seasonEpisode: String? = null,
    val timeInfo: String? = null,
    val preTimeInfo: String? = null,
    val longAvailabilityInfo: String? = null,
    val backgroundFocusUrl: String? = null,
    val message: String? = null,
    val isViewAll: Boolean = false,
    val viewAllText: String? = null,
    val showMoreOption: Boolean = false,
    val downloadState: DownloadItem.DownloadState? = null,
    /** The kind of section a catalogue link opens (a hub, a collection...); null when not known. */
    val catalogueType: SectionKind? = null,
    // A callback, not data: left out of serialization.
    @Transient
    val openDrawerAction: ((DownloadItem) -> Unit)? = null,
) : ItemBasicDetails() {
    // Reads contentId, not id. The two are separate fields, so a model with only id set reports
    // null here.
    override val itemContentId: String? get() = contentId
    override val itemProviderVariantId: String? get() = providerVariantId
    // Returns title unchanged; a null title stays null.
    override val itemTitle: String? get() = title
    // Reads synopsis, not description, so a tile with only description set reports null here.
    override val itemSynopsis: String? get() = synopsis
    // Null when images is null; otherwise the default URL held by the Images object.
    override val itemImageUrl: String? get() = images?.defaultUrl
    // The content type's text value, or null when no type was set.
    override val itemAssetType: String? get() = type?.value
    // Returns endpoint; pdpEndpoint is a separate field that is not read here.
    override val itemEndpoint: String? get() = endpoint
    // Null when images is null.
    override val itemTitleLogoUrl: String? get() = images?.titleLogoUrl
    // Returns fanRatingPercentage, which is kept as text, not as a number.
    override val itemFanTomatoRatingPercentage: String? get() = fanRatingPercentage
    // Passes fanRatingIconUrl through unchanged.
    override val itemFanRatingIconUrl: String? get() = fanRatingIconUrl
    // Prefers duration and uses durationAsString only when duration is null, so a null duration
    // with durationAsString "45m" gives "45m".
    override val itemDuration: String? get() = duration ?: durationAsString
    // Builds a new ArrayList on each read, so callers can change the returned list without
    // touching advisory; a null advisory gives null.
    override val itemAdvisory: ArrayList<Advisory>? get() = advisory?.let { ArrayList(it) }
    // Returns the same list object as privacyRestrictions, not a copy.
    override val itemPrivacyRestrictions: List<String>? get() = privacyRestrictions
    // Same value as itemContentId, since the download id is the contentId.
    override val itemDownloadId: String? get() = contentId
    // Always returns the light logo URL; channelLogoUrlDark is not consulted.
    override val itemChannelLogoUrl: String? get() = channelLogoUrlLight
    // cast is a single string, returned as the starring list text.
    override val itemStarringList: String? get() = cast
    // Copies into a new ArrayList on each read, as itemAdvisory does, and gives null when the
    // field is null.
    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() = dynamicContentRatings?.let { ArrayList(it) }
    // Returns trailer, which is null unless a mapper filled it.
    override val itemTrailerItem: TrailerItem? get() = trailer
    // Returns accessRight, which is null when the mapper left it at its default.
    override val itemAccessRight: AssetAccessRight? get() = accessRight
    // Returns targetAudience, which is null by default.
    override val itemTargetAudience: TargetAudience? get() = targetAudience
    // The group campaign; the asset's own campaign is returned by itemAssetCampaign below.
    override val itemGroupCampaign: Campaign? get() = groupCampaign
    override val itemAssetCampaign: Campaign? get() = assetCampaign
    // timeInfo and preTimeInfo are read separately, and neither falls back to the other.
    override val itemTimeInfo: String? get() = timeInfo
    override val itemPreTimeInfo: String? get() = preTimeInfo
    // The same list as alternativeDate, exposed under the base type's name.
    override val alternativeDateRelease: List<AlternativeDate>? get() = alternativeDate
    // Returns fanCriticRatings under the base type's singular name.
    override val fanCriticRating: List<FanCriticRating>? get() = fanCriticRatings
    // upcoming defaults to false, so this is false unless a mapper set it.
    override val isUpcoming: Boolean get() = upcoming
    // Never null, because contentSegments defaults to an empty list.
    override val itemContentSegments: List<String> get() = contentSegments
    // Returns badging, which is null by default.
    override val itemBadging: Badging? get() = badging
    // Reads subGenreList only; genreList is not consulted.
    override val itemSubGenreList: List<String>? get() = subGenreList
    // A function in the base type, not a property. It returns audioDescription, which is false by
    // default.
    override fun hasAudioDescription() = audioDescription
}
