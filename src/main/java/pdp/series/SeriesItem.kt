/*
 * Holds one series episode's display and playback data as an immutable, serializable record, and
 * exposes it through the generic item properties of BaseItemBasicDetails and PlayableItem. Every
 * constructor parameter has a default, so decoding can build an instance when any field is missing
 * from the input. The overrides below only read these fields and keep no extra state. Several of
 * them always answer null.
 */
package pdp.series

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.model.BaseItemBasicDetails
import player.model.SkipIntroMarkers
import app.trailers.TrailerItem
import app.watchnext.PlaybackAction

/**
 * The SerialName value, not the Kotlin class name, identifies this type in serialized form.
 * Renaming or moving the class therefore leaves encoded data readable, but changing this string
 * does not.
 */
@Serializable
@SerialName("com.selnelix.domain.pdp.entity.SeriesItem")
data class SeriesItem(
    override val contentId: String = "",
    override val providerSeriesId: String? = null,
    override val providerVariantId: String = "",
    val accessRight: AssetAccessRight? = null,
    val advisory: ArrayList<Advisory>? = null,
    val airTimeStamp: Int? = null,
    val availabilityAsString: String? = null,
    val badging: Badging? = null,
    val certificate: String? = null,
    val channelLogoStyle: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelName: String? = null,
    val classification: String? = null,
    val contentSegments: List<String>? = null,
    val contentType: String? = null,
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingPercentage: String? = null,
    val description: String? = null,
    val descriptionLong: String? = null,
    val duration: Int? = null,
    val durationAsString: String? = null,
    val durationSeconds: Int? = null,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endpoint: String? = null,
    val episodeName: String? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val eventStage: String? = null,
    val eventTimeInfo: EventTimeInfo? = null,
    val genres: String? = null,
    val gracenoteId: String = "",
    val gracenoteSeriesId: String = "",
    val groupCampaign: Campaign? = null,
    val identifier: String? = null,
    val imageUri: String? = null,
    val isAvailable: Boolean = false,
    val isDownloadable: Boolean = false,
    val isNextAvailableEntertainmentItem: Boolean = false,
    val itemType: Int? = null,
    val nbaEpisodeTitle: String? = null,
    val pdpEndpoint: String? = null,
    val playerTitleForEpisode: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val progress: Double = 0.0,
    val providerSeasonId: String? = null,
    val seasonAsString: String? = null,
    val seasonIndex: Int? = null,
    val seasonNumber: Int? = null,
    val sectionNavigation: String? = null,
    val seriesId: String? = null,
    val seriesName: String? = null,
    val showPremiumBadge: Boolean = false,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val smartCallToAction: PlaybackAction = PlaybackAction.DEFAULT,
    val startOfCredits: Double = 0.0,
    val startTime: String? = null,
    val streamPosition: Int = 0,
    val targetAudience: TargetAudience? = null,
    val title: String? = null,
    val titleLogoUrl: String? = null,
    val year: String? = null,
    val programmeUuid: String? = null,
    val seriesUuid: String? = null,
    val ageRatingText: String? = null,
    val ageRatingPictogramUrl: String? = null,
    val providerId: String? = null,
) : BaseItemBasicDetails(), PlayableItem {
    override val itemAccessRight: AssetAccessRight?
        get() = accessRight
    override val itemAdvisory: ArrayList<Advisory>?
        get() = advisory
    override val itemAssetType: String?
        get() = contentType
    override val itemBadging: Badging?
        get() = badging
    // Only the light logo URL is exposed here. channelLogoUrlDark and channelLogoStyle are not
    // read by any override in this class.
    override val itemChannelLogoUrl: String?
        get() = channelLogoUrlLight
    override val itemContentId: String
        get() = contentId
    // The download id and the content id are the same value, so both are the empty string when
    // contentId is absent from the decoded input.
    override val itemDownloadId: String
        get() = contentId
    // Returns the preformatted text, not the numeric duration or durationSeconds fields.
    override val itemDuration: String?
        get() = durationAsString
    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>?
        get() = dynamicContentRatings
    // Prefers pdpEndpoint unless it is null, empty or only whitespace. For example, a pdpEndpoint
    // of " " with an endpoint of "/a" yields "/a". The result is null only when pdpEndpoint is
    // unusable and endpoint is also null.
    override val itemEndpoint: String?
        get() = if (pdpEndpoint.isNullOrBlank().not()) pdpEndpoint else endpoint
    // Fan rating, starring list and trailer have no source field in this class, so these overrides
    // return null for every instance.
    override val itemFanRatingIconUrl: String?
        get() = null
    override val itemFanTomatoRatingPercentage: String?
        get() = null
    override val itemGroupCampaign: Campaign?
        get() = groupCampaign
    override val itemImageUrl: String?
        get() = imageUri
    override val itemPrivacyRestrictions: List<String>?
        get() = privacyRestrictions
    // providerVariantId defaults to the empty string rather than null, which fits the non-null
    // String type this override requires.
    override val itemProviderVariantId: String
        get() = providerVariantId
    override val itemStarringList: String?
        get() = null
    // Uses the short description; descriptionLong is never read here.
    override val itemSynopsis: String?
        get() = description
    override val itemTargetAudience: TargetAudience?
        get() = targetAudience
    override val itemTitle: String?
        get() = title
    override val itemTitleLogoUrl: String?
        get() = titleLogoUrl
    override val itemTrailerItem: TrailerItem?
        get() = null

    // Compares by equality, so the result is true only for NONE. A null accessRight, or any other
    // value, gives false.
    override val isPremiumAsset: Boolean get() = accessRight == AssetAccessRight.NONE
}
