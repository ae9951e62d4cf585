/*
 * Holds one series episode as a serializable value and presents it through the shared item
 * contract that BaseItemBasicDetails and PlayableItem define. Every constructor property has a
 * default, so kotlinx.serialization treats each JSON key as optional. The item-prefixed overrides
 * are getter-only views that pass the matching stored field through, or return a fixed null.
 * Because they have no backing fields, they are never written when an Episode is serialized. They
 * also cannot disagree with the data they read.
 */
package pdp.series

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Facts
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import player.model.SkipIntroMarkers

/**
 * Episode() with no arguments gives an empty episode: blank strings, zero numbers, false flags and
 * null optionals. When decoding, the property named type is filled from the JSON key
 * "contentType", not "type".
 */
@Serializable
data class Episode(
    override val contentId: String = "",
    override val providerSeriesId: String? = null,
    override val providerVariantId: String = "",
    val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val accessibilityLabel: String? = null,
    val advisory: ArrayList<Advisory>? = null,
    val assetCampaign: Campaign? = null,
    val assetPdpAvailabilityInfo: String? = null,
    val audioDescription: Boolean = false,
    val availabilityInfo: String? = null,
    val backgroundUrl: String? = null,
    val badging: Badging? = null,
    val certification: String = "",
    val channelImageUrl: String? = null,
    val channelImageUrlAlt: String? = null,
    val channelLogoStyle: String? = null,
    val channelName: String = "",
    val channelLogoPdp: Boolean = false,
    val classification: String = "",
    val contentSegments: List<String> = emptyList(),
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingPercentage: String? = null,
    val duration: String? = null,
    val durationInMilliseconds: Long = 0,
    val durationMinutes: Double = 0.0,
    val durationSeconds: Int = 0,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endpoint: String? = null,
    val episodeName: String? = null,
    val episodeTitle: String? = null,
    val genreList: List<String>? = null,
    val genres: String? = null,
    val gracenoteId: String = "",
    val gracenoteSeriesId: String = "",
    val groupCampaign: Campaign? = null,
    val identifier: String? = null,
    val imageUrl: String = "",
    val isAvailable: Boolean = false,
    val isDownloadable: Boolean = false,
    val midsizeUrl: String? = null,
    val number: Int = 0,
    val pdpAvailabilityInfo: String? = null,
    val pdpEndPoint: String = "",
    val pdpEpisodeTitle: String? = null,
    val playerTitleForEpisode: String = "",
    val portraitUrl: String? = null,
    val posterUrl: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val programmeUuid: String? = null,
    val progress: Int = 0,
    val providerSeasonId: String? = null,
    val seasonEpisodeString: String? = null,
    val seasonNumber: Int = 0,
    val sectionNavigation: String? = null,
    val seriesEndpoint: String? = null,
    val seriesId: String? = null,
    val seriesName: String = "",
    val shortDuration: String? = null,
    val showPremiumBadge: Boolean = false,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val startOfCredits: Double = 0.0,
    val streamPosition: Int = 0,
    val subGenreList: List<String>? = null,
    val synopsisBrief: String = "",
    val synopsisLong: String = "",
    val targetAudience: TargetAudience? = null,
    val title: String = "",
    val titleLogoUrl: String? = null,
    @SerialName("contentType") val type: String? = null,
    val upcoming: Boolean = false,
    val subtitled: Boolean = false,
    val closedCaptioned: Boolean = false,
    val facts: List<Facts>? = null,
    val providerId: String? = null
) : BaseItemBasicDetails(),
    PlayableItem {

    // Each getter below reads its field on every access, so a copy() with a new field value
    // changes the matching item property too.
    override val itemAccessRight: AssetAccessRight? get() = accessRight
    override val itemAdvisory: ArrayList<Advisory>? get() = advisory
    // The value comes from the "contentType" key through the type property.
    override val itemAssetType: String? get() = type
    override val itemBadging: Badging? get() = badging
    // Only channelImageUrl is exposed; channelImageUrlAlt and channelLogoStyle are not used by the
    // item contract.
    override val itemChannelLogoUrl: String? get() = channelImageUrl
    override val itemContentId: String get() = contentId
    override val itemContentSegments: List<String> get() = contentSegments
    // The download id is the same value as itemContentId. An empty contentId makes both ids empty
    // strings.
    override val itemDownloadId: String get() = contentId
    override val itemDuration: String? get() = duration
    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() = dynamicContentRatings
    override val itemEndpoint: String? get() = endpoint
    // Fan rating, starring list and trailer are always null for an episode, whatever the decoded
    // data holds.
    override val itemFanRatingIconUrl: String? get() = null
    override val itemFanTomatoRatingPercentage: String? get() = null
    override val itemGroupCampaign: Campaign? get() = groupCampaign
    override val itemImageUrl: String get() = imageUrl
    // The ArrayList is returned as a read-only List view of the same instance.
    override val itemPrivacyRestrictions: List<String>? get() = privacyRestrictions
    override val itemProviderVariantId: String get() = providerVariantId
    override val itemStarringList: String? get() = null
    override val itemSubGenreList: List<String>? get() = subGenreList
    // The long synopsis is exposed; synopsisBrief is not surfaced here.
    override val itemSynopsis: String get() = synopsisLong
    override val itemTargetAudience: TargetAudience? get() = targetAudience
    override val itemTitle: String get() = title
    override val itemTitleLogoUrl: String? get() = titleLogoUrl
    override val itemTrailerItem: TrailerItem? get() = null
    // True only when accessRight equals AssetAccessRight.NONE. A null accessRight gives false, and
    // so does any other value. showPremiumBadge has no effect on this result.
    override val isPremiumAsset: Boolean get() = accessRight == AssetAccessRight.NONE
    // Mirrors the decoded upcoming flag, which is false when the key is absent.
    override val isUpcoming: Boolean get() = upcoming
}
