/*
 * A serializable data class that holds one My TV entry's display, playback, schedule, rating and
 * access fields, and presents them through the BaseItemBasicDetails contract with overriding
 * getters. Most getters hand back a single stored field unchanged, and a few return null.
 * itemEndpoint picks between two stored endpoints based on the content type, and isPremiumAsset is
 * worked out from the access right. Because this is a data class, equals, hashCode and copy cover
 * every constructor property.
 */
package myTv

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pdp.series.EventTimeInfo
import player.model.SkipIntroMarkers

/**
 * The SerialName annotation fixes the name kotlinx.serialization records for this class, so moving
 * or renaming the class leaves that name unchanged. episodeName, isAvailable,
 * channelLogoHeightPercentage, contentId, genreList and subGenreList have no default, so every
 * caller must pass them and decoding fails if they are absent. Several string fields default to an
 * empty string rather than null, so an absent value and an explicit null stay distinct.
 */
@Serializable
@SerialName("com.selnelix.domain.myTv.entity.MyTvItem")
data class MyTvItem(
    val identifier: String? = null,
    val title: String? = null,
    val titleLogoUrl: String? = null,
    val playerTitleForEpisode: String? = null,
    // The episode title
    val episodeName: String?,
    val isAvailable: Boolean,
    val endpoint: String? = null,
    val pdpEndPoint: String? =null,
    val landscapeImage: String? = null,
    val titleArtUrl: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoHeightPercentage: Double,
    val channelName: String? = null,
    val classification: String? = null,
    val sectionNavigation: String? = null,
    val catalogItemType: String? = null,
    val season: String? = "",
    val episode: String? = "",
    val episodeNumber: Int = 0,
    val seasonNumber: Int = 0,
    val criticRatingPercentage: String? = "",
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val daysLeft: String? = "",
    override val contentId: String,
    val timeProgressed: String? = null,
    // The progress bar percentage info
    val progress: Int = 0,
    // The progress bar time info
    val streamPosition: Int = 0,
    val startOfCredits: Double = 0.0,
    override val providerVariantId: String? = "",
    val providerSeriesId: String? = "",
    val certificate: String? = null,
    val genre: String? = "",
    val year: String? = "",
    val synopsisBrief: String? = "",
    val synopsisLong: String? = "",
    val uuid: String? = null,
    val channelLogoStyle: String? = null,
    val seriesTitle: String? = null,
    val episodeTitle: String? = null,
    val pdpEpisodeTitle: String? = null,
    val availabilityInfo: String? = null,
    val pdpAvailabilityInfo: String? = null,
    val seasonAsString: String? = null,
    val eventTimeInfo: EventTimeInfo? = null,
    val eventStage: String? = null,
    val showPremiumBadge: Boolean = false,
    val seriesName: String? = null,
    val genreList: List<String>?,
    val subGenreList: List<String>?,
    val privacyRestrictions: ArrayList<String>? = null,
    val accessRight: AssetAccessRight? = null,
    val groupCampaign: Campaign? = null,
    val airingType: String? = null,
    val durationAsString: String? = null,
    val gracenoteId: String? = null,
    val gracenoteSeriesId: String? = null,
    val airTimeStamp: Int? = null,
    val startTimeUtc: Long? = null,
    val eventStartTimeInSeconds: Double? = 0.0,
    val eventDisplayStartTimeInMillis: Double? = 0.0,
    val eventDurationTimeInSeconds: Double? = 0.0,
    val eventMonthDay: String = "",
    val endDateSecondsTimestamp: Double? = null,
    val durationMinutes: Int = 0,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val images: Images? = null,
    val advisory: ArrayList<Advisory>? = null,
    val targetAudience: TargetAudience? = null,
    val badging: Badging? = null,
) : BaseItemBasicDetails() {

    /**
     * Item's content ID.
     */
    override val itemContentId: String get() {
        // Both the content ID and the download ID resolve to contentId, so the item is downloaded
        // under the same key that identifies it.
        return contentId
    }

    override val itemDownloadId: String get() {
        return contentId
    }

    // This contract always reports no duration for these items, even though the class stores
    // durationAsString and durationMinutes.
    override val itemDuration: String? get() {
        return null
    }

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() {
        return dynamicContentRatings
    }

    /**
     * Item's asset type.
     */
    override val itemAssetType: String? get() {
        // This raw catalogItemType string is the same value that itemEndpoint compares against
        // ContentType values.
        return catalogItemType
    }

    override val itemGroupCampaign: Campaign? get() {
        return groupCampaign
    }

    // The long synopsis is exposed and the brief one is not; because it defaults to an empty
    // string, an unset synopsis yields "" rather than null.
    override val itemSynopsis: String? get() {
        return synopsisLong
    }

    override val itemEndpoint: String? get() {
        // For example, a series or episode whose pdpEndPoint is "/pdp/x" returns "/pdp/x". An
        // episode whose pdpEndPoint is empty or null falls back to endpoint. Any other type,
        // including a null catalogItemType, returns endpoint even when pdpEndPoint is set.
        if ((catalogItemType == ContentType.TYPE_CATALOGUE_SERIES.value
                    || catalogItemType == ContentType.TYPE_ASSET_EPISODE.value)
            && !pdpEndPoint.isNullOrEmpty()
        ) {
            return pdpEndPoint
        }
        return endpoint
    }

    /**
     * Item's title.
     */
    override val itemTitle: String? get() {
        return title
    }

    override val itemAccessRight: AssetAccessRight? get() {
        return accessRight
    }

    override val itemBadging: Badging? get() {
        return badging
    }

    /**
     * Item's image url.
     */
    override val itemImageUrl: String? get() {
        // Only the landscapeImage string is used here; the images object is not consulted.
        return landscapeImage
    }

    override val itemAdvisory: ArrayList<Advisory>? get() {
        return advisory
    }

    override val itemTimeInfo: String? get() {
        // Both time-info getters return null when eventTimeInfo is null, rather than throwing.
        return eventTimeInfo?.timeInfo
    }

    override val itemPreTimeInfo: String? get() {
        return eventTimeInfo?.preTimeInfo
    }

    override val itemFanTomatoRatingPercentage: String? get() {
        return null
    }

    override val itemFanRatingIconUrl: String? get() {
        return null
    }

    override val itemChannelLogoUrl: String? get() {
        // Only the light logo variant is exposed here; channelLogoUrlDark is reachable only
        // through the property itself.
        return channelLogoUrlLight
    }

    override val itemTitleLogoUrl: String? get() {
        return titleLogoUrl
    }

    override val itemStarringList: String? get() {
        return null
    }

    override val itemSubGenreList: List<String>? get() {
        return subGenreList
    }

    // This is true only when accessRight equals NONE. A null accessRight, which is the default, or
    // any other value yields false.
    override val isPremiumAsset: Boolean get() = accessRight == AssetAccessRight.NONE

    // The stored ArrayList is returned typed as a read-only List, but it is the same object, so
    // changes made through the field are visible here.
    override val itemPrivacyRestrictions: List<String>? get() {
        return privacyRestrictions
    }

    override val itemTrailerItem: TrailerItem? get() {
        return null
    }

    // This defaults to an empty string, so callers can receive "" rather than null when no variant
    // is known.
    override val itemProviderVariantId: String? get() {
        return providerVariantId
    }

    override val itemTargetAudience: TargetAudience? get() {
        return targetAudience
    }
}
