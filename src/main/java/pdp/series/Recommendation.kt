/*
 * A serializable record for one recommended item on a series page, exposed through the
 * BaseItemBasicDetails contract by read-only overrides. Values arrive only through the
 * constructor, usually by kotlinx.serialization decoding, and every override is a getter
 * recomputed on each read from those stored fields. Several overrides return a fixed null whatever
 * the stored data holds, so anything reading this item through the base type never sees those
 * fields.
 */
package pdp.series

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import player.model.SkipIntroMarkers

/**
 * The SerialName value is the type name kotlinx.serialization writes and matches when this class
 * is handled polymorphically; contentId, providerVariantId, channelLogoHeightPercentage and
 * eventTimeInfo have no defaults, so decoding throws if any of them is absent, although
 * providerVariantId may be an explicit null.
 */
@Serializable
@SerialName("com.selnelix.domain.pdp.entity.Recommendation")
data class Recommendation(
    override val contentId: String,
    override val providerVariantId: String?,
    val accessRight: AssetAccessRight? = null,
    val advisory: ArrayList<Advisory>? = null,
    val airTimeStamp: Int? = null,
    val airingType: String? = null,
    val availabilityInfo: String? = null,
    val backgroundUrl: String? = null,
    val badging: Badging? = null,
    val catalogItemType: String? = null,
    val certificate: String? = null,
    val channelLogoHeightPercentage: Double,
    val channelLogoStyle: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelName: String? = null,
    val classification: String? = null,
    val contentSegments: List<String> = emptyList(),
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingPercentage: String? = null,
    val displayStartTime: Double? = null,
    val durationSeconds: Double? = null,
    val duration: String? = null,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endDateSecondsTimestamp: Double? = null,
    val endpoint: String? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val episodesAsString: String? = null,
    val eventMonthDay: String = "",
    val eventStage: String? = null,
    val eventStartTimeInSeconds: Double? = null,
    val eventTimeInfo: EventTimeInfo,
    val genreList: List<String>? = null,
    val genres: String? = null,
    val groupCampaign: Campaign? = null,
    val identifier: String? = null,
    val landscapeImageUrl: String? = null,
    val midsizeUrl: String? = null,
    val portraitImageUrl: String? = null,
    val posterUrl: String? = null,
    val providerSeriesId: String? = null,
    val seasonCount: Int? = null,
    val seasonNumber: Int? = null,
    val seasonsAsString: String? = null,
    val sectionNavigation: String? = null,
    val seriesUuid: String? = null,
    val showPremiumBadge: Boolean = false,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val startOfCredits: Long? = null,
    val subGenreList: List<String>? = null,
    val synopsis: String? = null,
    val targetAudience: TargetAudience? = null,
    val title: String? = null,
    val titleArtUrl: String? = null,
    val titleLogoUrl: String? = null,
    val uuid: String? = null,
    val year: String? = null,
    val closedCaptioned: Boolean = false,
    val subtitled: Boolean = false,
    val ageRating: String? = null,
    val pictogram: String? = null
) : BaseItemBasicDetails() {
    // Portrait wins over landscape, and blank strings count as missing: portrait "" with landscape
    // "l.jpg" yields "l.jpg", while both null or blank yields null, so an empty URL is never
    // returned; posterUrl and midsizeUrl are not consulted.
    override val itemImageUrl: String? get() {
        return when {
            !portraitImageUrl.isNullOrBlank() -> portraitImageUrl
            !landscapeImageUrl.isNullOrBlank() -> landscapeImageUrl
            else -> null
        }
    }

    // Downloads are keyed by the non-null contentId, whereas itemContentId below returns uuid, so
    // the two ids can differ or the latter can be null.
    override val itemDownloadId: String? get() {
        return contentId
    }

    override val itemEndpoint: String? get() {
        return endpoint
    }

    override val itemStarringList: String? get() {
        return null
    }

    override val itemSubGenreList: List<String>? get() {
        return subGenreList
    }

    // Always null here, regardless of the duration and durationSeconds values this record carries.
    override val itemDuration: String? get() {
        return null
    }

    override val itemFanRatingIconUrl: String? get() {
        return null
    }

    override val itemFanTomatoRatingPercentage: String? get() {
        return null
    }

    override val itemTitle: String? get() {
        return title
    }

    override val itemSynopsis: String? get() {
        return synopsis
    }

    override val itemProviderVariantId: String? get() {
        return providerVariantId
    }

    override val itemAccessRight: AssetAccessRight? get() {
        return accessRight
    }

    override val itemPrivacyRestrictions: List<String>? get() {
        return null
    }

    override val itemContentSegments: List<String> get() {
        return contentSegments
    }

    // Only the light logo variant is exposed; channelLogoUrlDark and channelLogoStyle are not
    // consulted by this getter.
    override val itemChannelLogoUrl: String? get() {
        return channelLogoUrlLight
    }

    override val itemTitleLogoUrl: String? get() {
        return titleLogoUrl
    }

    override val itemAdvisory: ArrayList<Advisory>? get() {
        return advisory
    }

    override val itemGroupCampaign: Campaign? get() {
        return groupCampaign
    }

    override val itemBadging: Badging? get() {
        return badging
    }

    // Always null, so code reading through the base type gets no trailer from this item.
    override val itemTrailerItem: TrailerItem? get() {
        return null
    }

    override val itemAssetType: String? get() {
        return catalogItemType
    }

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() {
        return dynamicContentRatings
    }

    // True only when accessRight equals NONE; a null accessRight gives false, and the
    // showPremiumBadge field plays no part in the result.
    override val isPremiumAsset: Boolean get() {
        return accessRight == AssetAccessRight.NONE
    }

    // Returns uuid, which defaults to null, rather than the required contentId, so callers must
    // handle a missing id even though contentId always has a value.
    override val itemContentId: String? get() {
        return uuid
    }

    override val itemTargetAudience: TargetAudience? get() {
        return targetAudience
    }
}
